/*
 * Confirms a rename from a one-field dialog. The new path is built from the old path's parent
 * directory and the entered name. An empty name, or a name already used in that directory, is
 * rejected with a toast whose text depends on whether the target is a folder or a file. An
 * accepted name removes the old path from sync and moves the file or folder. It then updates the
 * title, the activity's openListPath and the shared open_list_path entry.
 */
package app.doclist;

import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.StringJoinTwo;

import app.cloudsync.SyncManager;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

public class RenameFileCallback implements DialogInputMore.OnInputConfirmListener {
    public final ImageListActivity activity;
    public final String path;
    public final File file;
    public final DialogInputMore dialog;

    public RenameFileCallback(ImageListActivity activity, String path, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.path = path;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> inputs) {
        if (inputs == null || inputs.isEmpty()) return;
        String newName = inputs.get(0);
        String parentPath = FileUtils2.getParentDirPath(path);
        String newPath = StringJoinTwo.join(parentPath, newName);

        if (newName.equals("")) {
            int hint = file.isDirectory()
                    ? com.yalantis.ucrop.R.string.input_hint_new_folder
                    : com.yalantis.ucrop.R.string.input_hint_file_name;
            Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show();
            return;
        }

        // Keeping the same name passes this check, because newPath then equals path. The rename
        // then reports success without moving anything.
        if (FileUtils2.containsFileName(parentPath, newName) && !newPath.equals(path)) {
            int hint = file.isDirectory()
                    ? com.yalantis.ucrop.R.string.input_exists_new_folder
                    : com.yalantis.ucrop.R.string.image_new_file_exists;
            Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!newPath.equals(path)) {
            // The sync entry for the old path is removed before the move, while that path still
            // exists.
            SyncManager.synRemove(activity, path);
            FileUtils2.moveFileOrDir(path, newPath);
        }

        Toast.makeText(activity, com.yalantis.ucrop.R.string.alert_succ, Toast.LENGTH_SHORT).show();
        dialog.dismiss();

        // The title shows only the new name, not the full path.
        TextView titleView = activity.findViewById(R.id.text_title);
        titleView.setText(newName);

        // openListPath and the shared "open_list_path" entry both switch to newPath, so later reads use
        // the renamed location.
        activity.openListPath = newPath;
        MainActivity.getParamMap(activity).put("open_list_path", newPath);
    }
}
