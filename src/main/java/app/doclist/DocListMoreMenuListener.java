/*
 * Handles the overflow menu of the folder-contents screen. currentFolder is set to this row's
 * path, positions 0 to 3 snapshot the selection into selectedPaths3 and pass a matching handler to
 * checkPasswords with 0, and positions 4 and 5 export everything with modes 2 and 3.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

import app.ui.popup.PositionedListDialog;

public class DocListMoreMenuListener implements PositionedListDialog.OnItemSelectedListener {

    public final DocListMoreActivity activity;
    public final String path;

    public DocListMoreMenuListener(DocListMoreActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }


    @Override
    public void onItemSelected(int pos) {
        DocListMoreActivity activity = this.activity;
        // Set for every position before the branches, so the handlers read this row's folder.
        activity.currentFolder = path;

        if (pos == 0) {
            RenameFileHandler handler = new RenameFileHandler(activity, path);
            // The selection is copied into selectedPaths3 before checkPasswords, so it is fixed
            // when the handler is passed.
            activity.selectedPaths3 = activity.getSelectedPaths();
            activity.checkPasswords(0, handler);
        }
        //删除
        if (pos == 1) {
            RemoveDocHandler handler = new RemoveDocHandler(activity);
            activity.selectedPaths3 = activity.getSelectedPaths();
            activity.checkPasswords(0, handler);
        }
        //移动/复制
        if (pos == 2) {
            MoveCopyOffHandler handler = new MoveCopyOffHandler(activity);
            activity.selectedPaths3 = activity.getSelectedPaths();
            activity.checkPasswords(0, handler);
        }
        //密码
        if (pos == 3) {
            PasswordSetHandler handler = new PasswordSetHandler(activity);
            activity.selectedPaths3 = activity.getSelectedPaths();
            activity.checkPasswords(0, handler);
        }
        // Export positions skip checkPasswords and the selection snapshot.
        if (pos == 4) {
            DocListMoreActivity.exportAll(activity, 2);
        }
        if (pos == 5) {
            DocListMoreActivity.exportAll(activity, 3);
        }
    }
}
