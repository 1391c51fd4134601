/*
 * Creates a folder in the data root when the new-folder dialog is confirmed. The first input is
 * checked in order: blank or whitespace-only names, and names already in the root, each show a
 * toast and return with the dialog still open. Otherwise the trimmed name is created under the
 * root, a success toast is shown, the dialog closes and the list reloads.
 */
package app.doclist;

import android.support.v4.media.StringBuilderStartTwo;
import android.text.TextUtils;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

public class NewFolderListener implements DialogInputMore.OnInputConfirmListener {
    public final DocListV2Activity activity;
    public final DialogInputMore dialog;

    public NewFolderListener(DocListV2Activity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onConfirm(List<String> result) {
        String folderName = result.get(0);
        // getDataJsonPath with an empty name gives the root that both the duplicate check and the
        // new folder use.
        String indexPath = FileUtils2.getDataJsonPath("");
        if (TextUtils.isEmpty(folderName) || TextUtils.isEmpty(folderName.trim())) {
            Toast.makeText(activity, R.string.input_hint_new_folder, Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (FileUtils2.containsFileName(indexPath, folderName.trim())) {
            Toast.makeText(activity, R.string.input_exists_new_folder, Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Example: input "  Bills " becomes indexPath + "/Bills", the same trimmed name the
        // duplicate check used.
        String filePath = StringBuilderStartTwo.of(indexPath, "/").append(folderName.trim()).toString();
        File folder = new File(filePath);
        folder.mkdirs();
        
        Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        activity.refreshList();
    }
}
