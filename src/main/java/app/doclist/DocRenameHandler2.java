/*
 * Builds the same rename dialog for the V2 list screen. The field is prefilled with the entry's
 * last path segment, its hint depends on whether the path is a directory, and RenameDocCallback
 * receives the confirmation.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.yalantis.ucrop.R;

import java.io.File;

public class DocRenameHandler2 extends Handler {
    public final DocListV2Activity activity;
    public final String path;

    public DocRenameHandler2(DocListV2Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        File file = new File(path);
        DialogInputMore dialogInputMore = new DialogInputMore(PubBaseMainActivity.activity);
        dialogInputMore.title = activity.getString(R.string.text_rename);
        // A directory gets the new-folder hint; anything else gets the file-name hint, including a
        // path that does not exist.
        int hintRes = file.isDirectory() ?
            R.string.input_hint_new_folder : R.string.input_hint_file_name;
        dialogInputMore.addItemWithFocus(activity.getString(hintRes),
            FileUtils2.getLastPathSegment(path), 0, true);
        dialogInputMore.listener = new RenameDocCallback(activity, path, file, dialogInputMore);
        dialogInputMore.show();
        // Edit mode ends as soon as the dialog appears, whatever the user later answers.
        activity.setEditMode(false);
    }
}
