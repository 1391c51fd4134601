/*
 * Turns a row picked in a document's popup menu into an action on the list activity. The menu has
 * two layouts. Outside selection mode, indices 0 to 5 mean rename, remove, move, password, and
 * export types 3 and 2. In selection mode, index 0 is password and index 1 is export type 1.
 */
package app.doclist;

import app.ui.popup.PositionedListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

public class FileMenuCallback implements PositionedListDialog.OnItemSelectedListener {

    public final DocListActivity activity;
    public final String name;
    public final boolean selectionMode;

    public FileMenuCallback(DocListActivity activity, String name, boolean selectionMode) {
        this.activity = activity;
        this.name = name;
        this.selectionMode = selectionMode;
    }

    @Override
    public void onItemSelected(int index) {
        String nodePath = name;
        // basePath is set before any action runs, so the handlers and dialogs can read it; an
        // index with no match still updates it.
        activity.basePath = nodePath;
        if (!selectionMode) {
            if(index == 0) {
                // Only rename receives the path directly; the other actions depend on basePath.
                activity.runWithSelection(new DocRenameHandler(activity, nodePath));
            }
            if(index == 1) {
                activity.runWithSelection(new DocListRemoveHandler(activity));
            }
            if(index == 2) {
                activity.runWithSelection(new DocListMoveHandler(activity));
            }
            if(index == 3) {
                activity.showPasswordDialog();
            }
            if(index == 4) {
                DocListActivity.exportByType(activity, 3);
            }
            if(index == 5) {
                DocListActivity.exportByType(activity, 2);
            }
        } else if(index == 0) {
            activity.showPasswordDialog();
        } else if(index == 1) {
            DocListActivity.exportByType(activity, 1);
        }
    }
}
