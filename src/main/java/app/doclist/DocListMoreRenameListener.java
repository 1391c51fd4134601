/*
 * Confirms a rename from DocListMoreActivity's input dialog. It rejects an empty name, or a name
 * already used by another entry in the same parent. Otherwise it moves the entry, dismisses the
 * dialog and reloads the list.
 */
package app.doclist;

import android.widget.Toast;

import androidx.appcompat.view.StringJoinTwo;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

import app.cloudsync.SyncManager;

public class DocListMoreRenameListener implements DialogInputMore.OnInputConfirmListener {
    private final File file;
    private final String path;
    private final DocListMoreActivity activity;
    private final DialogInputMore dialog;

    public DocListMoreRenameListener(DocListMoreActivity activity, String path, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.path = path;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> dataList) {
        String input = dataList.get(0);
        String parentPath = FileUtils2.getParentDirPath(path);
        String destPath = StringJoinTwo.join(parentPath, input);
        if (input.equals("")) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
        } else if (!FileUtils2.containsFileName(parentPath, input) || destPath.equals(path)) {
            if (!destPath.equals(path)) {
                // The old path's sync entry is dropped before the move, while it still names the
                // existing entry.
                SyncManager.synRemove(activity, path);
                FileUtils2.moveFileOrDir(path, destPath);
            }
            Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            int code = DocListMoreActivity.DEFAULT_CODE;
            // reloadList runs after the move, so the list shows the renamed entry.
            activity.reloadList();
        } else {
            // Reached only when another entry in the parent already has this name. The dialog
            // stays open so the user can try again.
            Toast.makeText(activity, file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
        }
    }
}
