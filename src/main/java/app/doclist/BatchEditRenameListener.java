/*
 * Handles the confirm button of the batch-edit rename dialog. It checks the typed name and moves
 * the file or folder to a sibling path under the same parent. It then points the title view, the
 * activity's openListPath and MainActivity's parameter map at the new location. When a check
 * fails, it shows a toast and returns with the dialog still open.
 */
package app.doclist;

import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.StringJoinTwo;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.BatchEditActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

import app.cloudsync.SyncManager;

public class BatchEditRenameListener implements DialogInputMore.OnInputConfirmListener {
    private final File file;
    private final String path;
    private final BatchEditActivity activity;
    private final DialogInputMore dialog;

    public BatchEditRenameListener(BatchEditActivity activity, String path, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.path = path;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> dataList) {
        // Only the first input field is read, so dataList must hold at least one entry or get(0)
        // throws.
        String input = dataList.get(0);
        String parentPath = FileUtils2.getParentDirPath(path);
        // destPath joins the unchanged parent directory with the new name, so a rename never
        // changes the directory. Comparing destPath with path tells whether the name actually
        // changed.
        String destPath = StringJoinTwo.join(parentPath, input);
        if (input.equals("")) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // A name clash is an error only when it names another entry. Re-entering the current name
        // makes destPath equal path, so the check passes.
        if (FileUtils2.containsFileName(parentPath, input) && !destPath.equals(path)) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        // When the name is unchanged nothing is moved, but the success toast, dismissal and title
        // update still run. The sync record for the old path is removed before the move.
        if (!destPath.equals(path)) {
            SyncManager.synRemove(activity, path);
            FileUtils2.moveFileOrDir(path, destPath);
        }
        Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        ((TextView) activity.findViewById(R.id.text_title)).setText(input);
        // Both the activity field and the shared param map get destPath, so later reads from
        // either place see the renamed location.
        activity.openListPath = destPath;
        MainActivity.getParamMap(activity).put("open_list_path", destPath);
    }
}
