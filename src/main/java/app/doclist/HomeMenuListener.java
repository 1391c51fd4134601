/*
 * Maps home menu positions to actions. Position 0 imports a PDF and 1 opens image selection.
 * Position 2 sets the select-all flag, toggles selection, enters edit mode and updates the
 * selection bar, in that order. Other positions do nothing.
 */
package app.doclist;

import app.ui.popup.PositionedListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

public class HomeMenuListener implements PositionedListDialog.OnItemSelectedListener {
    public final HomeV2Activity activity;

    public HomeMenuListener(HomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        if (position == 0) {
            activity.importPdf();
        }
        if (position == 1) {
            activity.openImageSelect();
        }
        if (position == 2) {
            activity.selectAll = true;
            activity.toggleSelectAll();
            activity.setEditMode(true);
            activity.updateSelectionBar();
        }
    }
}
