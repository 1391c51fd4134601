/*
 * Handles confirmation of the rename dialog for a file or folder. It builds the new path from the
 * old path's parent directory and the entered name. An empty name or a name clash shows a warning
 * and keeps the dialog open. Otherwise it renames if the path changed, then shows success, closes
 * the dialog and refreshes the list.
 */
package app.doclist;

import android.widget.Toast;

import androidx.appcompat.view.StringJoinTwo;

import app.cloudsync.SyncManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

public class RenameCallback implements DialogInputMore.OnInputConfirmListener {

    public final DocListActivity activity;
    public final String name;
    public final File file;
    public final DialogInputMore dialog;

    public RenameCallback(DocListActivity activity, String name, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.name = name;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> values) {
        String nodeName = values.get(0);
        String nodePath = name;
        String pPath = FileUtils2.getParentDirPath(nodePath);
        String nPath = StringJoinTwo.join(pPath, nodeName);
        // An empty name shows a folder or file hint depending on the target.
        if (nodeName.equals("")) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // Keeping the current name passes this check because nPath equals nodePath.
        if (FileUtils2.containsFileName(pPath, nodeName) && !nPath.equals(nodePath)) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        // The rename is skipped when the path is unchanged, but success is still shown and the
        // list refreshed.
        if (!nPath.equals(nodePath)) {
            // The sync entry for the old path is removed before the move.
            SyncManager.synRemove(activity, nodePath);
            FileUtils2.moveFileOrDir(nodePath, nPath);
        }
        Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        activity.refreshDocuments();
    }
}
