/*
 * Confirm callback for the rename dialog of ImageWordTwoActivity. It builds the new path from the
 * current list path's parent directory and the entered name. It rejects empty or clashing names
 * with a toast, keeping the dialog open. Otherwise it updates the title, moves the file and
 * records the new path in the activity and in the shared param map.
 */
package app.doclist;

import android.widget.Toast;

import androidx.appcompat.view.StringJoinTwo;

import app.cloudsync.SyncManager;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordTwoActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.util.List;

public class ImageRenameListener implements DialogInputMore.OnInputConfirmListener {
    private final ImageWordTwoActivity activity;
    private final DialogInputMore dialog;

    public ImageRenameListener(ImageWordTwoActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> strings) {
        String name = strings.get(0);
        if (name.equals("")) {
            Toast.makeText(this.activity, R.string.input_hint_file_name, 0).show();
        } else {
            String parentDirPath = FileUtils2.getParentDirPath(this.activity.listPath);
            String newPath = StringJoinTwo.join(parentDirPath, name);
            if (name.equals("")) {
                Toast.makeText(this.activity, R.string.input_hint_file_name, 0).show();
                return;
            }

            // A name that already exists is allowed only when it resolves to the current path, so
            // renaming to the same name passes this check.
            if (FileUtils2.containsFileName(parentDirPath, name) && !newPath.equals(this.activity.listPath)) {
                Toast.makeText(this.activity, R.string.image_new_file_exists, 0).show();
                return;
            }
            this.dialog.dismiss();
            this.activity.fileName = name;
            this.activity.titleView.setText(name);

            // When the path is unchanged, no removal or move happens, yet the success toast still
            // shows.
            if (!newPath.equals(this.activity.listPath)) {
                // The sync removal is called with the old path before the move changes it.
                SyncManager.synRemove(this.activity, this.activity.listPath);
                FileUtils2.moveFileOrDir(this.activity.listPath, newPath);
            }

            Toast.makeText(this.activity, R.string.alert_succ, 0).show();
            MainActivity.getParamMap(this.activity).put("open_list_path", newPath);
            this.activity.listPath = newPath;
        }


    }
}
