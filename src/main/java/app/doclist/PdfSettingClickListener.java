/*
 * Applies a choice from the PDF settings page dialog: the clicked index becomes pageIndex, the
 * labels refresh to show it, then the dialog is dismissed.
 */
package app.doclist;

import android.content.DialogInterface;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFSettingActivity;

public class PdfSettingClickListener implements DialogInterface.OnClickListener {

    private final PDFSettingActivity activity;

    public PdfSettingClickListener(PDFSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        activity.pageIndex = index;
        activity.refreshLabels();
        activity.pageDialog.dismiss();
    }
}
