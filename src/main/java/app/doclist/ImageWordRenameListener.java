/*
 * Applies a rename from the input dialog to the list file of the word-conversion screen. It checks
 * that a list path exists and the name is non-empty and free, then moves the file within its
 * parent folder. It then updates fileName and the title, and stores the new path in listPath and
 * the shared param map.
 */
package app.doclist;

import android.widget.Toast;

import androidx.appcompat.view.StringJoinTwo;

import app.cloudsync.SyncManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.util.List;

public class ImageWordRenameListener implements DialogInputMore.OnInputConfirmListener {

    private final ImageWordOneActivity activity;
    private final DialogInputMore dialog;

    public ImageWordRenameListener(ImageWordOneActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> list) {
        // With no list path there is nothing to rename, so a failure toast shows and the dialog
        // stays open.
        if (activity.listPath == null) {
            Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String input = list.get(0);
        if (input.equals("")) {
            Toast.makeText(activity, R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        String parentPath = FileUtils2.getParentDirPath(activity.listPath);
        String newPath = StringJoinTwo.join(parentPath, input);
        // A clash with an existing entry blocks the rename only when the name differs from the
        // current one.
        if (FileUtils2.containsFileName(parentPath, input) && !newPath.equals(activity.listPath)) {
            Toast.makeText(activity, R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            activity.fileName = input;
            activity.titleView.setText(input);
            // Sync removal and the move both use the old path, because listPath is reassigned only
            // at the end.
            if (!newPath.equals(activity.listPath)) {
                SyncManager.synRemove(activity, activity.listPath);
                FileUtils2.moveFileOrDir(activity.listPath, newPath);
            }
            Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();

            // Later screens read "open_list_path" from the param map, so it gets the same path as
            // listPath.
            MainActivity.getParamMap(activity).put("open_list_path", newPath);
            activity.listPath = newPath;
        }
    }
}
