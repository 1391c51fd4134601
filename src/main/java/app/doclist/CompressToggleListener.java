/*
 * Keeps the replace-original switch in PicCompressActivity usable only while this toggle is off.
 * Checking the toggle disables replaceOldSwitch, and unchecking it enables the switch again.
 */
package app.doclist;

import android.widget.CompoundButton;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PicCompressActivity;

public class CompressToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final PicCompressActivity activity;

    public CompressToggleListener(PicCompressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.replaceOldSwitch.setEnabled(!isChecked);
    }
}
