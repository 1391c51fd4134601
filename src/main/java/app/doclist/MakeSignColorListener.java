package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MakeSignActivity;

import top.defaults.colorpicker.ColorPickerPopup;

/**
 * Passes each int color delivered to onColorPicked straight to the activity as the pen color.
 */
public class MakeSignColorListener extends ColorPickerPopup.ColorPickerObserver {
    private final MakeSignActivity activity;


    public MakeSignColorListener(MakeSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPicked(int color) {
        this.activity.setPenColor(color);
    }

}
