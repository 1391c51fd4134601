/*
 * Renames one file or folder in the home list from a confirmed input dialog. The new path is the
 * parent directory of the old path joined with the entered name. On success the old path is
 * removed from sync, the entry is moved, a success toast shows, the dialog closes and the list
 * reloads.
 */
package app.doclist;

import android.widget.Toast;

import androidx.appcompat.view.StringJoinTwo;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

import app.cloudsync.SyncManager;

public class RenameFileListener implements DialogInputMore.OnInputConfirmListener {
    public final HomeV2Activity activity;
    public final String path;
    public final File file;
    public final DialogInputMore dialog;

    public RenameFileListener(HomeV2Activity activity, String path, File file, DialogInputMore alert) {
        this.activity = activity;
        this.path = path;
        this.file = file;
        this.dialog = alert;
    }

    @Override
    public void onConfirm(List<String> list) {
        String name = list.get(0);
        String docPath = FileUtils2.getParentDirPath(path);

        String newPath = StringJoinTwo.join(docPath, name);
        // An empty name, or a name already used by another entry, shows a hint suited to a folder
        // or a file, and the dialog stays open for another try.
        if (name.equals("")) {
            Toast.makeText(
                            activity,
                            file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name,
                            Toast.LENGTH_SHORT)
                    .show();
        } else if (FileUtils2.containsFileName(docPath, name) &&
                !newPath.equals(path)) {
            Toast.makeText(
                            activity,
                            file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists,
                            Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Entering the current name makes newPath equal path, which passes the duplicate check
            // above. The move and the sync removal are then skipped, but success is still
            // reported.
            if (!newPath.equals(path)) {
                SyncManager.synRemove(activity, path);
                FileUtils2.moveFileOrDir(path, newPath);
            }
            Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            activity.reloadList();
        }
    }
}
