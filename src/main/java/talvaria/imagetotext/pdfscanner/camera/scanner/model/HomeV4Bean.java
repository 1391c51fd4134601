/*
 * Describes home screen tiles. getFuncData returns five function tiles with a title, a mipmap icon
 * and indices 0 to 4. getTopData returns three top cards that also carry a subtitle and a
 * background drawable taken from a separate R class.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public class HomeV4Bean {
    public String title;
    public String des;
    public int res;
    public int bg;
    public int index;

    /**
     * getFuncData builds its tiles with this constructor, so those tiles have a null des and a bg
     * of 0.
     */
    public HomeV4Bean(String title, int res, int index) {
        this.title = title;
        this.res = res;
        this.index = index;
    }

    public static List<HomeV4Bean> getFuncData() {
        List<HomeV4Bean> list = new ArrayList<>();
        list.add(new HomeV4Bean("转word", R.mipmap.v4_home_fun1, 0));
        list.add(new HomeV4Bean("拍笔记", R.mipmap.v4_home_fun2, 1));
        list.add(new HomeV4Bean("拍PPT", R.mipmap.v4_home_fun3, 2));
        list.add(new HomeV4Bean("拼长图", R.mipmap.v4_home_fun4, 3));
        list.add(new HomeV4Bean("拍书籍", R.mipmap.v4_home_fun5, 4));
        return list;
    }

    public static List<HomeV4Bean> getTopData() {
        List<HomeV4Bean> list = new ArrayList<>();
        list.add(new HomeV4Bean("试卷还原", "擦除手写痕迹", R.mipmap.v4_home_top1, 0, com.jiujin.shijuan.cuoti.R.drawable.hi));
        list.add(new HomeV4Bean("错题收集", "AI智能整理", R.mipmap.v4_home_top2, 1, com.jiujin.shijuan.cuoti.R.drawable.hj));
        list.add(new HomeV4Bean("作业美化", "去除杂乱元素", R.mipmap.v4_home_top3, 2, com.jiujin.shijuan.cuoti.R.drawable.hk));
        return list;
    }

    /**
     * Here res comes before index and bg comes last; the three trailing arguments are all int, so
     * a misordered call still compiles.
     */
    public HomeV4Bean(String title, String des, int res, int index, int bg) {
        this.title = title;
        this.des = des;
        this.res = res;
        this.index = index;
        this.bg = bg;
    }
}
