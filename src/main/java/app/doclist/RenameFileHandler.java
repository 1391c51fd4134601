/*
 * Opens a rename dialog for one path. Its single focused field is prefilled with the last path
 * segment. The hint asks for a folder name or a file name, depending on whether the path is a
 * directory when the message arrives. Confirming is handled by DocListMoreRenameListener, which
 * receives the activity, the path, its File and the dialog.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;

public class RenameFileHandler extends Handler {
    public final DocListMoreActivity activity;
    public final String path;

    public RenameFileHandler(DocListMoreActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // This one File object is used for the hint choice and is then handed to the listener.
        File file = new File(path);
        DialogInputMore dialog = new DialogInputMore(activity);
        dialog.title = activity.getString(R.string.text_rename);
        dialog.addItemWithFocus(activity.getString(file.isDirectory() ? R.string.input_hint_new_folder
                : R.string.input_hint_file_name), FileUtils2.getLastPathSegment(path), 0, true);
        dialog.listener = new DocListMoreRenameListener(activity, path, file, dialog);
        dialog.show();
        // Edit mode ends as soon as the dialog shows; the rename itself happens in
        // DocListMoreRenameListener.
        activity.setEditMode(false);
    }
}
