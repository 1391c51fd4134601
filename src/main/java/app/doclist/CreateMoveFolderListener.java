/*
 * Handles the new-folder dialog inside the move screen. The first input must not be blank and must
 * not match a name already in the current folder; otherwise a toast is shown and the dialog stays
 * open. A valid name becomes a directory under currentPath, then the move list is refreshed and
 * the dialog closed.
 */
package app.doclist;

import android.text.TextUtils;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

public class CreateMoveFolderListener implements DialogInputMore.OnInputConfirmListener {
    public final DocListMoveActivity activity;
    public final DialogInputMore dialog;

    public CreateMoveFolderListener(DocListMoveActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> list) {
        String name = list.get(0);
        // TextUtils.isEmpty accepts null, so a null value is rejected before trim() runs.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            Toast.makeText(activity, R.string.input_hint_new_folder, Toast.LENGTH_SHORT).show();
            return;
        }
        if (FileUtils2.containsFileName(activity.currentPath, name)) {
            Toast.makeText(activity, R.string.input_exists_new_folder, Toast.LENGTH_SHORT).show();
            return;
        }
        new File(activity.currentPath + "/" + name).mkdirs();
        Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        activity.refreshList();
        dialog.dismiss();
    }
}
