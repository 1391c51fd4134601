/*
 * Checks and applies a rename typed into a DialogInputMore; the new path is the old path's parent
 * joined with the first input field. An empty name, or a name already in the parent other than the
 * item itself, shows a toast and keeps the dialog open. Otherwise the item is moved and the dialog
 * closed. The title, activity.openListPath and the shared "open_list_path" entry then all switch
 * to the new path.
 */
package app.doclist;

import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.StringJoinTwo;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.util.List;

import app.cloudsync.SyncManager;

// 功能：重命名确认 - 检查新名称合法性并执行重命名
// 新名称不能为空、同一目录不能有同名项；成功后更新标题和当前路径
// 与DialogInputMore绑定使用

public class RenameListener implements DialogInputMore.OnInputConfirmListener {

    public final ImageListOne activity;
    public final String oldPath;
    public final java.io.File file;
    public final DialogInputMore dialog;

    public RenameListener(ImageListOne listActivity, String oldPath, java.io.File oldFile, DialogInputMore input) {
        this.activity = listActivity;
        this.oldPath = oldPath;
        this.file = oldFile;
        this.dialog = input;
    }

    @Override
    public void onConfirm(List<String> edits) {
        // 从 edits 列表获取新文件名
        String newName = edits.get(0);
        String parentDir = FileUtils2.getParentDirPath(oldPath);
        String newPath = StringJoinTwo.join(parentDir, newName);
        if (newName.equals("")) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_hint_new_folder
                            : R.string.input_hint_file_name, 0)
                    .show();
        } else if (FileUtils2.containsFileName(parentDir, newName) && !newPath.equals(oldPath)) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_exists_new_folder
                            : R.string.image_new_file_exists, 0)
                    .show();
        } else {
            // When the name is unchanged, the sync removal and the move are skipped, but the
            // success toast and state updates still run.
            if (!newPath.equals(oldPath)) {
                // The sync entry for the old path is removed before the move, while that path
                // still exists on disk.
                SyncManager.synRemove(activity, oldPath);
                FileUtils2.moveFileOrDir(oldPath, newPath);
            }
            Toast.makeText(activity, R.string.alert_succ, 0).show();
            dialog.dismiss();
            TextView title = activity.findViewById(R.id.text_title);
            title.setText(newName);
            activity.openListPath = newPath;
            MainActivity.getParamMap(activity).put("open_list_path", newPath);
        }
    }
}
