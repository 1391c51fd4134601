/*
 * Handles the confirm button of a rename dialog for a file or folder shown in an image activity.
 * It takes the first input value as the new name and builds the target path beside the old one. An
 * empty name, or a name already taken by another entry, gives a hint toast. Otherwise it moves the
 * entry, updates the shown name and stores the new path on the activity and in the shared
 * parameter map.
 */
package app.doclist;

import android.widget.Toast;

import androidx.appcompat.view.StringJoinTwo;

import app.cloudsync.SyncManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageOnlyOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

// 文件重命名对话框监听
public class FileRenameDialogListener implements DialogInputMore.OnInputConfirmListener {
    public final DialogInputMore dialog;
    public final File file;
    public final ImageOnlyOneActivity activity;
    public final String oldPath;

    public FileRenameDialogListener(ImageOnlyOneActivity activity, String oldPath, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.oldPath = oldPath;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> outputValues) {
        // Only the first input value is read, so the dialog must return at least one entry.
        String newName = outputValues.get(0);
        String dirPath = FileUtils2.getParentDirPath(oldPath);
        String newPath = StringJoinTwo.join(dirPath, newName);
        // The dialog stays open on both toast branches. A name equal to the current one passes the
        // duplicate check because newPath then equals oldPath.
        if (newName.equals("")) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
        } else if (FileUtils2.containsFileName(dirPath, newName) && !newPath.equals(oldPath)) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
        } else {
            // Keeping the same name skips the sync removal and the move, yet still reports success
            // and updates the view.
            if (!newPath.equals(oldPath)) {
                // The sync record for the old path is dropped while the entry still sits at
                // oldPath, and only then is it moved.
                SyncManager.synRemove(activity, oldPath);
                FileUtils2.moveFileOrDir(oldPath, newPath);
            }
            Toast.makeText(activity, activity.getString(R.string.alert_succ), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            activity.fileNameView.setText(newName);
            activity.openListPath = newPath;
            // Readers of the map's "open_list_path" key get the renamed location, matching the
            // activity field set just above.
            MainActivity.getParamMap(activity).put("open_list_path", newPath);
        }
    }

}
