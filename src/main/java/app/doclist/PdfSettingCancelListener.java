/*
 * Dialog click listener for the PDF settings screen that ignores its activity argument and every
 * click.
 */
package app.doclist;

import android.content.DialogInterface;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFSettingActivity;

public class PdfSettingCancelListener implements DialogInterface.OnClickListener {

    public PdfSettingCancelListener(PDFSettingActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
    }
}
