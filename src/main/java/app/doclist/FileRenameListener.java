/*
 * Confirm handler for the rename dialog opened from ImageListTwo. The new path is the old path's
 * parent directory plus the typed name. Empty names and names already used in that directory are
 * rejected with a toast. Otherwise the item is moved, and the new path is written to the title, to
 * activity.listPath and to MainActivity's param map under "open_list_path".
 */
package app.doclist;

import android.widget.TextView;
import android.widget.Toast;

import app.cloudsync.SyncManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

public class FileRenameListener implements DialogInputMore.OnInputConfirmListener {

    public final ImageListTwo activity;
    public final String oldPath;
    public final File file;
    public final DialogInputMore dialog;

    public FileRenameListener(ImageListTwo activity, String oldPath, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.oldPath = oldPath;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> inputs) {
        String data = inputs.get(0);
        String parentPath = FileUtils2.getParentDirPath(oldPath);
        // The parent path is joined directly to the input, so it must already end with a
        // separator: parent "/docs/" plus input "A" gives "/docs/A".
        String newPath = parentPath + data;
        if (data.equals("")) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, 0).show();
            return;
        }
        // A name clash is ignored when the path is unchanged, so confirming the current name just
        // shows the success toast and closes the dialog.
        if (FileUtils2.containsFileName(parentPath, data) && !newPath.equals(oldPath)) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists, 0).show();
            return;
        }
        if (!newPath.equals(oldPath)) {
            // Removing the old path from sync and moving the file are both skipped when the name
            // is unchanged.
            SyncManager.synRemove(activity, oldPath);
            FileUtils2.moveFileOrDir(oldPath, newPath);
        }
        Toast.makeText(activity, R.string.alert_succ, 0).show();
        dialog.dismiss();
        ((TextView) activity.findViewById(R.id.text_title)).setText(data);
        activity.listPath = newPath;
        MainActivity.getParamMap(activity).put("open_list_path", newPath);
    }
}
