package app.doclist;

import app.permission.LogBuilder;

import android.support.v4.media.StringBuilderStart;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener for the signing screen. Only onTabSelected acts; the other two callbacks are empty.
 */
public class SignTabListener2 implements TabLayout.OnTabSelectedListener {
    private final SignPageActivity activity;

    public SignTabListener2(SignPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position becomes the tab type, which is logged and then used to reload
        // the thumbnails.
        this.activity.tabType = tab.getPosition();
        LogBuilder.appendAndLog(StringBuilderStart.of("initTabs: "), this.activity.tabType);
        this.activity.reloadThumbnails();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

}
