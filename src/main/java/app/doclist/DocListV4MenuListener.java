/*
 * Routes a menu choice from DocListV4Activity's positioned list, after recording path as
 * currentPath. For a single document, indices 0 to 2 pass rename, remove and move handlers to
 * runWithSelection. Index 3 calls openUserFeature, and indices 4 and 5 call exportAllByType with 3
 * and 2. In folder mode, index 0 calls openUserFeature and index 1 exports with type 1.
 */
package app.doclist;

import app.ui.popup.PositionedListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

public class DocListV4MenuListener implements PositionedListDialog.OnItemSelectedListener {
    private final DocListV4Activity activity;
    private final String path;
    private final boolean folderMode;

    public DocListV4MenuListener(DocListV4Activity activity, String path, boolean folderMode) {
        this.activity = activity;
        this.path = path;
        this.folderMode = folderMode;
    }

    @Override
    public void onItemSelected(int index) {
        DocListV4Activity instance = activity;
        instance.currentPath = path;
        if (!folderMode) {
            if (index == 0) {
                // Rename is the only handler here built with path itself.
                instance.runWithSelection(new DocRenameDialogHandler(instance, path));
            }
            if (index == 1) {
                instance.runWithSelection(new DocRemoveHandler(instance));
            }
            if (index == 2) {
                instance.runWithSelection(new DocListMoveHandler2(instance));
            }
            if (index == 3) {
                DocListV4Activity.openUserFeature(instance);
            }
            if (index == 4) {
                DocListV4Activity.exportAllByType(instance, 3);
            }
            if (index == 5) {
                DocListV4Activity.exportAllByType(instance, 2);
            }
        } else if (index == 0) {
            DocListV4Activity.openUserFeature(instance);
        } else if (index == 1) {
            DocListV4Activity.exportAllByType(instance, 1);
        }
    }
}
