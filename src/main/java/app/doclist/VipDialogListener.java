/*
 * Reacts to the VIP dialog: cancelling saves the PDF through the preview activity, while the done
 * callback does nothing here.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;

import com.obmeren.publicklib.model.VipDialog;

public class VipDialogListener implements VipDialog.DialogCheckDoneListner {
    public final PDFPreviewRecycleActivity activity;

    public VipDialogListener(PDFPreviewRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onCancle() {
        activity.savePdf();
    }
}
