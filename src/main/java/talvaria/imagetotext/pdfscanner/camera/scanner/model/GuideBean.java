/*
 * Defines onboarding guide pages with a title, subtitle, body text, a mipmap background and an
 * isOther flag. getData returns four fixed pages and flags only the fourth as isOther.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

import app.vip.VipConfig;

public class GuideBean {
    public String title;
    public String des;
    public int bg;
    public String content;
    public boolean isOther;

    public GuideBean(String title, String des, String content, int bg, boolean isOther) {
        this.title = title;
        this.des = des;
        this.bg = bg;
        this.content = content;
        this.isOther = isOther;
    }

    public static List<GuideBean> getData() {
        List<GuideBean> list = new ArrayList<>();
        list.add(new GuideBean("手机高清扫描仪","多功能智能扫描仪","告别扫描仪繁琐的操作，一个手机就搞定一切，纸质资料轻松管理", R.mipmap.guide1, false));
        list.add(new GuideBean("证件扫描","1:1扫描各种证件，自带高清扫描效果","一键生成扫描件电子版，支持上百种证件扫描", R.mipmap.guide2, false));
        list.add(new GuideBean("精准文字识别", "一秒图片转文字","识别精准，支持手写识别，可以识别52种语言", R.mipmap.guide3, false));
        list.add(new GuideBean("图片转WORD","精准识别文字，准确还原版式","将图片或PDF转换为保留原有格式的WORD文档，轻松编辑", R.mipmap.guide4, true));

        // When VipConfig.vipButtonVisible is true, getData appends a fifth page built with the
        // no-argument constructor. Its strings are null, bg is 0 and isOther is false, so
        // consumers get a page with no content.
        if (VipConfig.vipButtonVisible) {
            list.add(new GuideBean());
        }
        return list;
    }

    public GuideBean() {
    }
}
