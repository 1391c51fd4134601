/*
 * Creates a subfolder in the activity's current folder from the first value typed into the input
 * dialog. Blank names and names already used in that folder are rejected with a toast, and the
 * dialog stays open. A valid name becomes a directory, then the activity's list is reloaded and
 * the dialog closed.
 */
package app.doclist;

import android.text.TextUtils;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

public class CreateFolderListener implements DialogInputMore.OnInputConfirmListener {
    public final DocListMoreActivity activity;
    public final DialogInputMore dialog;

    public CreateFolderListener(DocListMoreActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> list) {
        String name = list.get(0);
        // The first isEmpty also covers a null value, so trim() is never called on null.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            Toast.makeText(activity, R.string.input_hint_new_folder, Toast.LENGTH_SHORT).show();
            return;
        }
        if (FileUtils2.containsFileName(activity.currentPath, name.trim())) {
            Toast.makeText(activity, R.string.input_exists_new_folder, Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: input "  Receipts " is checked and created as currentPath + "/Receipts".
        new File(activity.currentPath + "/" + name.trim()).mkdirs();
        Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        activity.reloadList();
        dialog.dismiss();
    }
}
