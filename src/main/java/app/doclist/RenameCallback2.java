/*
 * Applies a rename typed into the V4 rename dialog. The new name is joined to the entry's parent
 * directory, and an empty or taken name is refused with a toast chosen by whether the entry is a
 * directory. An actual change removes the old path from sync and then moves it. The dialog stays
 * open after a refusal and closes on success.
 */
package app.doclist;

import android.widget.Toast;

import androidx.appcompat.view.StringJoinTwo;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

import app.cloudsync.SyncManager;

public class RenameCallback2 implements DialogInputMore.OnInputConfirmListener {
    public final DocListV4Activity activity;
    public final String path;
    public final File file;
    public final DialogInputMore dialog;

    public RenameCallback2(DocListV4Activity activity, String path, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.path = path;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> list) {
        // Only the first field is read and it is not trimmed, so spaces stay part of the name.
        String nName = list.get(0);
        String nPath = FileUtils2.getParentDirPath(path);
        String newPath = StringJoinTwo.join(nPath, nName);
        if (nName.equals("")) {
            int hintRes = file.isDirectory() ?
                R.string.input_hint_new_folder : R.string.input_hint_file_name;
            Toast.makeText(activity, hintRes, Toast.LENGTH_SHORT).show();
            return;
        }
        // A taken name is still accepted when newPath equals path, which lets an unchanged name
        // through.
        if (FileUtils2.containsFileName(nPath, nName) && !newPath.equals(path)) {
            int hintRes = file.isDirectory() ?
                R.string.input_exists_new_folder : R.string.image_new_file_exists;
            Toast.makeText(activity, hintRes, Toast.LENGTH_SHORT).show();
            return;
        }
        // When newPath equals path nothing is moved, yet the success toast still shows, the dialog
        // closes and the list refreshes.
        if (!newPath.equals(path)) {
            SyncManager.synRemove(activity, path);
            FileUtils2.moveFileOrDir(path, newPath);
        }
        Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        activity.refreshList();
    }
}
