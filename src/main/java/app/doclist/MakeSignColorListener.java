package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MakeSignActivity;

import top.defaults.colorpicker.OooO0O0_2;

/**
 * Passes each int color delivered to OooO0O0 straight to the activity as the pen color.
 */
public class MakeSignColorListener extends OooO0O0_2.OooO0O0_3 {
    private final MakeSignActivity activity;


    public MakeSignColorListener(MakeSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OooO0O0(int color) {
        this.activity.setPenColor(color);
    }

}
