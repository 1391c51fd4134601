/*
 * Moves the guide banner on when a page is tapped: pages 0 to 3 go to the next page, and a tap on
 * page 4 records that the first-run guide has been seen.
 */
package app.doclist;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GuideActivity;

import com.zhouwei.mzbanner.MZBannerView;

import app.camera.FileOpenUtils;

/**
 * 引导图翻页
 */
public class GuideBannerPageClickListener implements MZBannerView.BannerPageClickListener {

    private final GuideActivity activity;

    public GuideBannerPageClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageClick(View view, int i) {
        if (i != 4) {
            activity.banner.getViewPager().setCurrentItem(i + 1);
        } else {
            // apply() stores the false flag asynchronously, and this listener does not close the
            // guide itself.
            FileOpenUtils.getInstance(activity).prefs.edit().putBoolean("_key_first_open", false).apply();
        }
    }
}
