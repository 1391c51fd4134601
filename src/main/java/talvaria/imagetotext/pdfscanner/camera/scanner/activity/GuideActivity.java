/*
 * Full-screen, title-less guide screen that shows GuideBean pages in a banner with page
 * indicators. Pages are built by GuideBannerFactory, and page taps go to
 * GuideBannerPageClickListener.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.GuideBannerFactory;
import app.doclist.GuideBannerPageClickListener;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.GuideBean;

import com.jiujin.shijuan.cuoti.R;
import com.zhouwei.mzbanner.MZBannerView;

public class GuideActivity extends BaseActivity {
    public MZBannerView banner;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window rejects it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.z);

        banner = (MZBannerView) findViewById(R.id.bl);
        banner.stopNestedScroll();
        // The two mipmaps are passed as the indicator pair for the current and the other pages.
        banner.setIndicatorRes(com.yalantis.ucrop.R.mipmap.indi, com.yalantis.ucrop.R.mipmap.indi1);
        banner.setBannerPageClickListener(new GuideBannerPageClickListener(this));

        //通过加载数据接口获取数据
        banner.setPages(GuideBean.getData(), new GuideBannerFactory(this));
    }
}
