/*
 * Color-picker observer that hands each picked color unchanged to ImageAnnotActivity.applyColor,
 * the activity it was built with.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity;

import top.defaults.colorpicker.ColorPickerPopup;

public class AnnotColorListener extends ColorPickerPopup.ColorPickerObserver {
    public final ImageAnnotActivity activity;

    public AnnotColorListener(ImageAnnotActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onColorPicked(int color) {
        int unused = ImageAnnotActivity.DEFAULT_INDEX;
        activity.applyColor(color);
    }
}
