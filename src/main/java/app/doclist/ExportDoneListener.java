/*
 * Confirm/cancel listener for a check dialog in the PDF reader: confirming opens the export list
 * screen, and cancelling does nothing.
 */
package app.doclist;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

public class ExportDoneListener implements DialogCheck.CheckListener {

    private final PDFReaderActivity activity;

    public ExportDoneListener(PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        Intent intent = new Intent(activity, ExportListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Declining leaves the reader as it is and touches no state.
     */
    @Override
    public void onCancle() {
    }
}
