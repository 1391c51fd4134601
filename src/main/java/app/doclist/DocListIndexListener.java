/*
 * Forwards the index picked in a positioned list dialog straight to the activity's sortDocuments,
 * so the dialog's item order decides which sort runs.
 */
package app.doclist;

import app.ui.popup.PositionedListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

public class DocListIndexListener implements PositionedListDialog.OnItemSelectedListener {
    public final DocListV2Activity activity;
    public DocListIndexListener(DocListV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int item) {
        activity.sortDocuments(item);
    }
}
