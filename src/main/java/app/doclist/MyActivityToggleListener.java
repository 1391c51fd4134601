/*
 * Listener for two MyActivity settings that need no checks, chosen by kind. Kind 0 toggles
 * "highLight" and applies the scan quality settings again; any other kind toggles "goto_edit". The
 * isChecked value is never read.
 */
package app.doclist;

import config2.ScanQualityConfig;

import android.widget.CompoundButton;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

public final class MyActivityToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    public final int kind;

    public final MyActivity activity;

    public MyActivityToggleListener(MyActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                activity.toggleSetting("highLight", 0);
                // The quality settings receive mActivity when showBackButton is false, and the
                // activity itself otherwise.
                ScanQualityConfig.applyQualitySettings(!activity.showBackButton ? activity.mActivity : activity);
                return;
            default:
                activity.toggleSetting("goto_edit", 0);
                return;
        }

    }


}
