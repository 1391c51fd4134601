package app.doclist;

import android.support.v4.media.OooO_2;

import app.permission.LogBuilder;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;

import com.google.android.material.tabs.TabLayout;

public class SignTabListener implements TabLayout.OooO0o_2 {
    public final SignActivity activity;

    public SignTabListener(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OooO00o(TabLayout.OooOO0_2 tab) {
    }

    /**
     * Only this callback acts. It stores tab.OooO0Oo as selectedSignIndex before refreshSignList
     * is called.
     */
    @Override
    public void OooO0O0(TabLayout.OooOO0_2 tab) {
        activity.selectedSignIndex = tab.OooO0Oo;
        LogBuilder.log(OooO_2.OooO00o("initTabs: "), activity.selectedSignIndex);
        activity.refreshSignList();
    }

    @Override
    public void OooO0OO(TabLayout.OooOO0_2 tab) {
    }
}
