/*
 * Opens a rename dialog for the given path. The field is prefilled with the last path segment, its
 * hint depends on whether the path is a folder, and RenameCallback handles the confirmed input.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.yalantis.ucrop.R;

import java.io.File;

public class DocRenameHandler extends Handler {
    public final DocListActivity activity;
    public final String path;

    public DocRenameHandler(DocListActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        File file = new File(path);
        // The dialog is built on PubBaseMainActivity.activity, not on this handler's activity.
        DialogInputMore inputDialog = new DialogInputMore(PubBaseMainActivity.activity);
        inputDialog.title = activity.getString(R.string.text_rename);
        // The folder hint is used for directories and the file-name hint otherwise.
        inputDialog.addItemWithFocus(
                activity.getString(file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name),
                FileUtils2.getLastPathSegment(path), 0, true);
        // The callback gets the path, its File and the dialog itself.
        inputDialog.listener = new RenameCallback(activity, path, file, inputDialog);
        inputDialog.show();
        // Edit mode ends as soon as the dialog is shown, before the user confirms.
        activity.setEditMode(false);
    }
}
