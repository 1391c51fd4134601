/*
 * Holds the SignPageActivity passed to the constructor in a public final field, as an
 * AnnotPageView.QfzListener with no overridden methods.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;

public class AnnotPageListener implements AnnotPageView.QfzListener{
    public final SignPageActivity activity;
    public AnnotPageListener(SignPageActivity activity){
        this.activity = activity;
    }
}
