package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SignViewPager;

/**
 * Keeps the activity but defines no callback methods of its own.
 */
public class SignPagerListener implements SignViewPager.PagerCallback {

    private final SignPageActivity activity;

    public SignPagerListener(SignPageActivity activity) {
        this.activity = activity;
    }
}
