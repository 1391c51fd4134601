package app.doclist;

import app.permission.LogBuilder;

import android.support.v4.media.OooO_2;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener for the signing screen. Only OooO0O0 acts; the other two callbacks are empty.
 */
public class SignTabListener2 implements TabLayout.OooO0o_2 {
    private final SignPageActivity activity;

    public SignTabListener2(SignPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OooO0O0(TabLayout.OooOO0_2 tab) {
        // The tab's OooO0Oo value becomes the tab type, which is logged and then used to reload
        // the thumbnails.
        this.activity.tabType = tab.OooO0Oo;
        LogBuilder.appendAndLog(OooO_2.OooO00o("initTabs: "), this.activity.tabType);
        this.activity.reloadThumbnails();
    }

    @Override
    public void OooO00o(TabLayout.OooOO0_2 tab) {
    }

    @Override
    public void OooO0OO(TabLayout.OooOO0_2 tab) {
    }

}
