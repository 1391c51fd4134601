/*
 * Routes a menu choice from DocListV2Activity's positioned list, after storing path as
 * currentPath. For a single document, indices 0 to 2 send rename, remove and move handlers through
 * checkPasswordsThen, and index 3 calls verifyFolderPasswords. In folder mode only index 0 acts,
 * sending a PasswordInputHandler through the same gate.
 */
package app.doclist;

import app.ui.popup.PositionedListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

public class DocListV2MenuListener implements PositionedListDialog.OnItemSelectedListener {
    private final boolean folderMode;
    private final String path;
    private final DocListV2Activity activity;

    public DocListV2MenuListener(DocListV2Activity activity, String path, boolean folderMode) {
        this.activity = activity;
        this.path = path;
        this.folderMode = folderMode;
    }

    @Override
    public void onItemSelected(int index) {
        DocListV2Activity instance = activity;
        instance.currentPath = path;
        if (!folderMode) {
            if (index == 0) {
                // Rename reads instance.currentPath, which was just set to path.
                instance.checkPasswordsThen(new DocRenameHandler2(instance, instance.currentPath));
            }
            if (index == 1) {
                instance.checkPasswordsThen(new DocListV2RemoveHandler(instance));
            }
            if (index == 2) {
                instance.checkPasswordsThen(new DocListV2MoveHandler(instance));
            }
            if (index == 3) {
                // Index 3 calls the static method directly, not through checkPasswordsThen.
                DocListV2Activity.verifyFolderPasswords(instance);
            }
        } else if (index == 0) {
            instance.checkPasswordsThen(new PasswordInputHandler(instance));
        }
    }
}
