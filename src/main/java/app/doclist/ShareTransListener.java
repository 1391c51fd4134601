/*
 * Connects an ImageTransPreviewActivity to the share dialog's translation-type callback; the class
 * holds only that activity reference.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShareTrans;

public class ShareTransListener implements DialogShareTrans.TransTypeListener {
    public final ImageTransPreviewActivity activity;

    public ShareTransListener(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }
}
