/*
 * Switches PicCompressActivity between its quality and size compression panels when a tab of the
 * NavigationTabStrip is chosen, keeping exactly one of them visible.
 */
package app.doclist;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PicCompressActivity;

import com.gigamole.navigationtabstrip.NavigationTabStrip;

/**
 * 压缩方式 Tab 切换回调，切换时显示/隐藏质量与大小两个区域。
 */
public class TabChangeListener implements NavigationTabStrip.OnTabStripSelectedIndexListener {

    private final PicCompressActivity activity;

    public TabChangeListener(PicCompressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTabSelected(String title, int position) {
        // Position 0 shows qualityLayout; every other position, such as 1, shows sizeLayout. GONE
        // also removes the hidden panel from the layout.
        if (position == 0) {
            activity.qualityLayout.setVisibility(View.VISIBLE);
            activity.sizeLayout.setVisibility(View.GONE);
        } else {
            activity.qualityLayout.setVisibility(View.GONE);
            activity.sizeLayout.setVisibility(View.VISIBLE);
        }
    }
}
