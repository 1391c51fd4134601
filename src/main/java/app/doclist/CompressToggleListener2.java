/*
 * Couples two switches on PicCompressActivity by driving deleteOldSwitch's enabled state from
 * another button's checked state; deleteOldSwitch's own checked value is left unchanged.
 */
package app.doclist;

import android.widget.CompoundButton;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PicCompressActivity;

/**
 * 压缩页开关回调：勾选时禁用 deleteOldSwitch，取消勾选时启用。
 */
public class CompressToggleListener2 implements CompoundButton.OnCheckedChangeListener {

    private final PicCompressActivity activity;

    public CompressToggleListener2(PicCompressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.deleteOldSwitch.setEnabled(!isChecked);
    }
}
