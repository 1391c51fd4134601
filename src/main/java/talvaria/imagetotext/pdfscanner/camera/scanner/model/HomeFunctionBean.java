/*
 * Describes a home screen function card using string resource ids for the title and description, a
 * numeric type code, a mipmap background and an index. getData returns eight fixed cards.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFunctionBean {
    public int title;
    public int des;
    public int bg;
    public int index;
    public int type;

    /**
     * The constructor order is title, des, type, bg, index; all five are int, so swapped arguments
     * compile unnoticed.
     */
    public HomeFunctionBean(int title, int des, int type, int bg, int index) {
        this.title = title;
        this.des = des;
        this.type = type;
        this.bg = bg;
        this.index = index;
    }

    /**
     * List order differs from index order: the cards run with indices 0, 1, 2, 7, 6, 3, 4, 5, so
     * code mapping a position back to a card must use index. Their type codes are 11, 21, 31, 33,
     * 32, 41, 51, 61 in the same order.
     */
    public static List<HomeFunctionBean> getData() {
        List<HomeFunctionBean> list = new ArrayList<>();
        list.add(new HomeFunctionBean(R.string.function_title1, R.string.function_des1, 11, R.mipmap.ic_home_func_1, 0));
        list.add(new HomeFunctionBean(R.string.function_title2, R.string.function_des2, 21, R.mipmap.ic_home_func_2, 1));
        list.add(new HomeFunctionBean(R.string.function_title3, R.string.function_des3, 31, R.mipmap.ic_home_func_7, 2));
        list.add(new HomeFunctionBean(R.string.pic_2_word, R.string.pic_2_word_des, 33, R.mipmap.ic_home_func_3, 7));
        list.add(new HomeFunctionBean(R.string.wx_import, R.string.wx_import_des, 32, R.mipmap.ic_home_func_8, 6));
        list.add(new HomeFunctionBean(R.string.function_title4, R.string.function_des4, 41, R.mipmap.ic_home_func_4, 3));
        list.add(new HomeFunctionBean(R.string.function_title5, R.string.function_des5, 51, R.mipmap.ic_home_func_5, 4));
        list.add(new HomeFunctionBean(R.string.function_title6, R.string.function_des6, 61, R.mipmap.ic_home_func_6, 5));
        return list;
    }

}
