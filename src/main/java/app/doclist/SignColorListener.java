/*
 * Forwards a color picked in the color picker popup to SignActivity.setSignColor, passing the
 * picked color as its int value.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;

import top.defaults.colorpicker.ColorPickerPopup;

public class SignColorListener extends ColorPickerPopup.ColorPickerObserver {
    public final SignActivity activity;

    public SignColorListener(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPicked(int color) {
        activity.setSignColor(color);
    }
}
