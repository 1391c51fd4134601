/*
 * Dialog confirmation callback for PdfSelectInterfaceActivity: confirming starts
 * ExportListActivity from that activity with an explicit Intent, and cancelling leaves the current
 * screen unchanged.
 */
package app.doclist;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

public class ExportNavListener implements DialogCheck.CheckListener {
    private final PdfSelectInterfaceActivity activity;

    public ExportNavListener(PdfSelectInterfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        this.activity.startActivity(new Intent(this.activity, ExportListActivity.class));
    }

    @Override
    public void onCancle() {
    }
}
