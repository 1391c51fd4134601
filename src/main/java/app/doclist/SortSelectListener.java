/*
 * Passes the index picked in a PositionedListDialog straight to the activity's sortDocs; no
 * mapping or range check happens here.
 */
package app.doclist;

import app.ui.popup.PositionedListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

public class SortSelectListener implements PositionedListDialog.OnItemSelectedListener {
    public final DocListMoreActivity activity;

    public SortSelectListener(DocListMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        activity.sortDocs(index);
    }
}
