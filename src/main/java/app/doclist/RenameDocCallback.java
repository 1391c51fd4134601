/*
 * Confirms a rename from the document list. The new path joins oldPath's parent directory with the
 * typed name. An empty name, or a name already used in that directory, is rejected with a toast.
 * Otherwise oldPath is removed from sync and the file or folder is moved, then the list refreshes.
 * An unchanged name still shows success.
 */
package app.doclist;

import android.widget.Toast;

import androidx.appcompat.view.StringJoinTwo;

import app.cloudsync.SyncManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

// 文档列表重命名确认回调：校验新名称并重命名文件
public class RenameDocCallback implements DialogInputMore.OnInputConfirmListener {
    public final DocListV2Activity activity;
    public final String oldPath;
    public final File file;
    public final DialogInputMore dialog;

    public RenameDocCallback(DocListV2Activity activity, String oldPath, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.oldPath = oldPath;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> inputs) {
        String newName = inputs.get(0);
        String parentDir = FileUtils2.getParentDirPath(oldPath);
        String newPath = StringJoinTwo.join(parentDir, newName);
        // The empty check runs after newPath is built, but returns before newPath is used.
        if (newName.equals("")) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // A clash is ignored when it resolves to oldPath itself, so confirming the current name is
        // no error. Toast wording follows file.isDirectory().
        if (FileUtils2.containsFileName(parentDir, newName) && !newPath.equals(oldPath)) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        // synRemove is passed oldPath before the move, while that path still exists. The move is
        // skipped when the path is unchanged.
        if (!newPath.equals(oldPath)) {
            SyncManager.synRemove(activity, oldPath);
            FileUtils2.moveFileOrDir(oldPath, newPath);
        }
        Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        activity.refreshList();
    }
}
