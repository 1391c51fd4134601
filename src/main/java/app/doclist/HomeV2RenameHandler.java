/*
 * When it gets a message, opens a rename dialog for the entry at path. The dialog is prefilled
 * with the entry's last path segment and hints a folder or file name by the entry's type. It hands
 * the rename to RenameFileListener and leaves HomeV2Activity's edit mode.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.yalantis.ucrop.R;

import java.io.File;

public class HomeV2RenameHandler extends Handler {
    private final HomeV2Activity activity;
    private final String path;

    public HomeV2RenameHandler(HomeV2Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        String path = this.path;
        HomeV2Activity instance = HomeV2Activity.instance;
        File file = new File(path);
        // The dialog is built on PubBaseMainActivity.activity, while its strings come from this
        // handler's activity.
        final DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
        dialog.title = activity.getString(R.string.text_rename);
        dialog.addItemWithFocus(activity.getString(file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name), FileUtils2.getLastPathSegment(path), 0, true);
        dialog.listener = new RenameFileListener(activity, path, file, dialog);
        dialog.show();
        // Edit mode is turned off right after the dialog is shown, not after the rename is
        // confirmed.
        activity.setEditMode(false);
    }
}
