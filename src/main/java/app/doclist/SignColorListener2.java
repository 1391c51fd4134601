package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;

import top.defaults.colorpicker.OooO0O0_2;

public class SignColorListener2 extends OooO0O0_2.OooO0O0_3 {

    private final SignPageActivity activity;

    public SignColorListener2(SignPageActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes each picked color to the sign page unchanged.
     */
    @Override
    public void OooO0O0(int color) {
        activity.setSignColor(color);
    }
}
