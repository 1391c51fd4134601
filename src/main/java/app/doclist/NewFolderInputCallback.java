/*
 * Handles the new-folder dialog's confirm by checking the first input value. A blank or
 * whitespace-only name shows a hint toast, and a name already in the data directory shows an
 * exists toast; in both cases the dialog stays open. Otherwise it creates the folder, shows
 * success, dismisses the dialog and reloads the home list.
 */
package app.doclist;

import android.text.TextUtils;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

public class NewFolderInputCallback implements DialogInputMore.OnInputConfirmListener {
    public final HomeV2Activity activity;
    public final DialogInputMore dialog;

    public NewFolderInputCallback(HomeV2Activity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> values) {
        String folderName = values.get(0);
        String dataDir = FileUtils2.getDataJsonPath("");
        if (!TextUtils.isEmpty(folderName) && !TextUtils.isEmpty(folderName.trim())) {
            // The duplicate check uses the trimmed name, so an input of " Work " clashes with an
            // existing "Work".
            if (FileUtils2.containsFileName(dataDir, folderName.trim())) {
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, R.string.input_exists_new_folder, 0).show();
                return;
            }
            // mkdirs also creates missing parent directories; its result is not checked, so
            // success is shown either way.
            new File(dataDir + "/" + folderName.trim()).mkdirs();
            Toast.makeText(activity, R.string.alert_succ, 0).show();
            dialog.dismiss();
            HomeV2Activity activity2 = activity;
            HomeV2Activity activity3 = HomeV2Activity.instance;
            activity2.reloadList();
            return;
        }
        Toast.makeText(activity, R.string.input_hint_new_folder, 0).show();
    }
}
