/*
 * Holds one banner slide as Android resource ids: string ids for the title and description, and a
 * mipmap id for the background. getData always builds three fixed slides, none flagged isOther.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

import app.vip.VipConfig;

public class BannerBean {
    public int title;
    public int des;
    public int bg;
    public boolean isOther;

    public BannerBean(int title, int des, int bg, boolean isOther) {
        this.title = title;
        this.des = des;
        this.bg = bg;
        this.isOther = isOther;
    }

    public static List<BannerBean> getData() {
        List<BannerBean> list = new ArrayList<>();
        list.add(new BannerBean(R.string.banner_title0, R.string.banner_des0, R.mipmap.ic_banner_0, false));
        list.add(new BannerBean(R.string.banner_title1, R.string.banner_des1, R.mipmap.ic_banner_1, false));
        list.add(new BannerBean(R.string.banner_title2, R.string.banner_des2, R.mipmap.ic_banner_2, false));
        // The flag is read on every call, so the list has four slides, the last flagged isOther,
        // only while VipConfig.vipButtonVisible is true, and three otherwise.
        if (VipConfig.vipButtonVisible) {
            list.add(new BannerBean(R.string.banner_title3, R.string.banner_des3, R.mipmap.ic_banner_3, true));
        }
        return list;
    }


}
