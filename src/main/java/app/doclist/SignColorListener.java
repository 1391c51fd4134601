package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;

import top.defaults.colorpicker.OooO0O0_2;

public class SignColorListener extends OooO0O0_2.OooO0O0_3 {
    public final SignActivity activity;

    public SignColorListener(SignActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards each picked color int unchanged to setSignColor.
     */
    @Override
    public void OooO0O0(int color) {
        activity.setSignColor(color);
    }
}
