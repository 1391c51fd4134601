package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.jiujin.shijuan.cuoti.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiles of the V3 home. index is what the click listeners switch on.
 */
public class HomeV3Bean {
    public String title;
    public String des;
    public int res;
    public int index;

    public HomeV3Bean(String title, String des, int res, int index) {
        this.title = title;
        this.des = des;
        this.res = res;
        this.index = index;
    }

    // Scan, ID photo camera, text recognition, ID photo sizes (HomeV3ItemClickListener).
    public static List<HomeV3Bean> getTopData() {
        List<HomeV3Bean> list = new ArrayList<>();
        list.add(new HomeV3Bean("拍照扫描", "文档高清扫描", R.mipmap.v4_home_top1, 0));
        list.add(new HomeV3Bean("拍证件", "证件扫描", R.mipmap.v4_home_top2, 1));
        list.add(new HomeV3Bean("文字识别", "图片转文字", R.mipmap.v4_home_top3, 2));
        list.add(new HomeV3Bean("证件照", "各类证件照", R.mipmap.v4_home_fun5, 3));
        return list;
    }

    // Images to PDF, image to Word, exam paper, PDF tools (HomeMenuClickListener).
    public static List<HomeV3Bean> getFuncData() {
        List<HomeV3Bean> list = new ArrayList<>();
        list.add(new HomeV3Bean("图片转PDF", null, R.mipmap.v4_home_fun1, 0));
        list.add(new HomeV3Bean("图片转Word", null, R.mipmap.v4_home_fun2, 1));
        list.add(new HomeV3Bean("试卷还原", null, R.mipmap.v4_home_fun3, 2));
        list.add(new HomeV3Bean("PDF工具", null, R.mipmap.v4_home_fun4, 3));
        return list;
    }
}
