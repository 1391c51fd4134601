/*
 * Handles confirmation of the new-folder dialog. The first field's text, trimmed, becomes a folder
 * under the data JSON root unless it is blank or already present there; on success the dialog
 * closes and the list refreshes.
 */
package app.doclist;

import android.text.TextUtils;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

public class NewFolderCallback implements DialogInputMore.OnInputConfirmListener {
    public final DocListV4Activity activity;
    public final DialogInputMore dialog;

    public NewFolderCallback(DocListV4Activity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> list) {
        String name = list.get(0);
        String path = FileUtils2.getDataJsonPath("");
        // Blank or whitespace-only input shows the hint toast and leaves the dialog open.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(name.trim())) {
            if (FileUtils2.containsFileName(path, name.trim())) {
                Toast.makeText(activity, R.string.input_exists_new_folder,
                    Toast.LENGTH_SHORT).show();
                // A duplicate name shows a toast and returns before the dialog is dismissed, so
                // the user can edit the name.
                return;
            }
            // The trimmed name is used for both the duplicate check and the folder, so "  Bills "
            // creates Bills.
            File file = new File(path + "/" + name.trim());
            file.mkdirs();
            Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            activity.refreshList();
        } else {
            Toast.makeText(activity, R.string.input_hint_new_folder,
                Toast.LENGTH_SHORT).show();
        }
    }
}
