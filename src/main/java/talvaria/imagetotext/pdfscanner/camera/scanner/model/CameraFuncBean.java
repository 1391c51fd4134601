/*
 * Describes a camera function entry with a title, a drawable or mipmap resource id and an index.
 * The no-argument getFuncData returns four fixed entries with indices 0 to 3, and the other
 * overload pairs caller-supplied titles with icons by position.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public class CameraFuncBean {
    public String title;
    public int res;
    public int index;

    public CameraFuncBean(String title, int res, int index) {
        this.title = title;
        this.res = res;
        this.index = index;
    }

    public static List<CameraFuncBean> getFuncData() {
        List<CameraFuncBean> list = new ArrayList<>();
        list.add(new CameraFuncBean("图片转PDF", R.mipmap.home_v3_func1, 0));
        list.add(new CameraFuncBean("图片转word", R.mipmap.home_v3_func2, 1));
        list.add(new CameraFuncBean("试卷还原", R.mipmap.home_v3_func3, 2));
        list.add(new CameraFuncBean("PDF工具箱", R.mipmap.home_v3_func4, 3));
        return list;
    }

    /**
     * Titles are matched to the icon array by position, so titles may hold at most eleven entries,
     * or ints[i] throws ArrayIndexOutOfBoundsException. An empty list yields an empty result, and
     * every entry gets index 0.
     */
    public static List<CameraFuncBean> getFuncData(List<String> titles) {
        List<CameraFuncBean> list = new ArrayList<>();
        // Some icons repeat: positions 1 and 6, 3 and 8, and 5 and 7 share the same drawable.
        int[] ints = new int[]{
                R.drawable.ic_app_1_0,
                R.drawable.ic_app_3_0,
                R.drawable.ic_app_1_4,
                R.drawable.ic_app_1_3,
                R.drawable.ic_app_0_0,
                R.drawable.ic_app_1_2,
                R.drawable.ic_app_3_0,
                R.drawable.ic_app_1_2,
                R.drawable.ic_app_1_3,
                R.drawable.ic_app_1_8,
                R.drawable.ic_app_0_1
        };
        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            list.add(new CameraFuncBean(title, ints[i], 0));
        }
        return list;
    }

}
