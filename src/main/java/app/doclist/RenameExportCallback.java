/*
 * Confirms a rename on the export page. suffix is appended to the typed name, and the new path is
 * the parent directory, then "/", then that name. Empty input is rejected, and so is a name
 * already in the directory unless it is the current file. Otherwise oldPath is removed from sync
 * and moved, and the list reloads.
 */
package app.doclist;

import android.support.v4.media.StringJoinThree;
import android.widget.Toast;

import app.cloudsync.SyncManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

// 导出页重命名确认回调
public class RenameExportCallback implements DialogInputMore.OnInputConfirmListener {
    public final ExportListActivity activity;
    public final String suffix;
    public final String oldPath;
    public final File file;
    public final DialogInputMore dialog;

    public RenameExportCallback(ExportListActivity activity, String suffix, String oldPath, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.suffix = suffix;
        this.oldPath = oldPath;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> inputs) {
        // For example, input "report" with suffix ".pdf" gives "report.pdf".
        String newName = inputs.get(0) + suffix;
        String parentDir = FileUtils2.getParentDirPath(oldPath);
        String newPath = StringJoinThree.join(parentDir, "/", newName);
        // The raw input is tested because newName is never empty when suffix is non-empty.
        if (inputs.get(0).equals("")) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // A clash that resolves to oldPath itself is allowed, so re-entering the same name
        // succeeds without a move.
        if (FileUtils2.containsFileName(parentDir, newName) && !newPath.equals(oldPath)) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        // synRemove receives oldPath before the file moves away from it.
        if (!newPath.equals(oldPath)) {
            SyncManager.synRemove(activity, oldPath);
            FileUtils2.moveFileOrDir(oldPath, newPath);
        }
        Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        activity.reloadData();
    }
}
