/*
 * Forwards the position picked in the dialog straight to the activity's sortList, which decides
 * what each position means.
 */
package app.doclist;

import app.ui.popup.PositionedListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

public class DocListSortListener implements PositionedListDialog.OnItemSelectedListener {
    public final DocListV4Activity activity;

    public DocListSortListener(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        activity.sortList(position);
    }
}
