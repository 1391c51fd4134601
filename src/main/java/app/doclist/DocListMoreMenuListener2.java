/*
 * Maps a chosen action on one document-list entry to work in DocListMoreActivity. It records path
 * as the activity's currentFolder before looking at the index. A handler such as
 * DocListMoreRefreshHandler then reads currentFolder and selectedPaths3 only later, when
 * checkPasswords lets it run.
 */
package app.doclist;

import app.ui.popup.FileActionDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/**
 * Routes the action chosen for the entry at path. Every index except 1 snapshots the current
 * selection into selectedPaths3 and passes its handler to checkPasswords(0, ...). Indices
 * outside 0 to 8 do nothing.
 */
public class DocListMoreMenuListener2 implements FileActionDialog.OnActionSelectedListener {
    private final DocListMoreActivity activity;
    private final String path;

    public DocListMoreMenuListener2(DocListMoreActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onActionSelected(int index) {
        DocListMoreActivity instance = activity;
        // This is set on every call, even for an unmatched index, so currentFolder changes
        // whenever the menu is used.
        instance.currentFolder = path;
        // The checks are separate ifs rather than else-if, but one index value matches at most one
        // of them.
        if (index == 0) {
            // The share handler gets only the last segment of currentFolder, not the full path.
            String fileName = FileUtils2.getLastPathSegment(instance.currentFolder);
            DocListMoreRefreshHandler handler = new DocListMoreRefreshHandler(instance, fileName);
            // Taken before checkPasswords so the handler works on the selection as it was when
            // the action was chosen.
            instance.selectedPaths3 = instance.getSelectedPaths();
            instance.checkPasswords(0, handler);
        }
        if (index == 1) {
            // Export skips checkPasswords and does not refresh selectedPaths3 here, so it works
            // from whatever getSelectedPaths gives inside exportSelected.
            instance.exportSelected();
        }
        if (index == 2) {
            PasswordSetHandler handler = new PasswordSetHandler(instance);
            instance.selectedPaths3 = instance.getSelectedPaths();
            instance.checkPasswords(0, handler);
        }
        if (index == 3) {
            TagAddHandler handler = new TagAddHandler(instance);
            instance.selectedPaths3 = instance.getSelectedPaths();
            instance.checkPasswords(0, handler);
        }
        if (index == 4) {
            RefreshListHandler handler = new RefreshListHandler(instance);
            instance.selectedPaths3 = instance.getSelectedPaths();
            instance.checkPasswords(0, handler);
        }
        if (index == 5) {
            // Rename is the only handler here that gets path itself rather than a value derived
            // from it.
            RenameFileHandler handler = new RenameFileHandler(instance, path);
            instance.selectedPaths3 = instance.getSelectedPaths();
            instance.checkPasswords(0, handler);
        }
        if (index == 6) {
            MoveCopyOffHandler handler = new MoveCopyOffHandler(instance);
            instance.selectedPaths3 = instance.getSelectedPaths();
            instance.checkPasswords(0, handler);
        }
        if (index == 7) {
            MoveCopyOnHandler handler = new MoveCopyOnHandler(instance);
            instance.selectedPaths3 = instance.getSelectedPaths();
            instance.checkPasswords(0, handler);
        }
        if (index == 8) {
            RemoveDocHandler handler = new RemoveDocHandler(instance);
            instance.selectedPaths3 = instance.getSelectedPaths();
            instance.checkPasswords(0, handler);
        }
    }
}
