package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity2;

import top.defaults.colorpicker.ColorPickerPopup;

public class Annot2ColorListener extends ColorPickerPopup.ColorPickerObserver {
    public final ImageAnnotActivity2 activity;

    public Annot2ColorListener(ImageAnnotActivity2 activity2) {
        this.activity = activity2;
    }

    /**
     * Passes the picked color straight to applyColor. INITIAL_INDEX is read but its value goes
     * unused.
     */
    @Override
    public void onColorPicked(int color) {
        int unused = ImageAnnotActivity2.INITIAL_INDEX;
        activity.applyColor(color);
    }
}
