/*
 * Color picker observer for the signing page that passes each picked color to the activity's
 * setSignColor.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;

import top.defaults.colorpicker.ColorPickerPopup;

public class SignColorListener2 extends ColorPickerPopup.ColorPickerObserver {

    private final SignPageActivity activity;

    public SignColorListener2(SignPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPicked(int color) {
        activity.setSignColor(color);
    }
}
