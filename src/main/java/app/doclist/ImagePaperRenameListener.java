/*
 * Applies a name typed into the input dialog as the new name of an image document file or folder.
 * It checks the first input entry, then moves the item within its parent folder. It then updates
 * the title, openListPath and the shared param map.
 */
package app.doclist;

import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.StringJoinTwo;

import app.cloudsync.SyncManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

public class ImagePaperRenameListener implements DialogInputMore.OnInputConfirmListener {

    private final ImagePaperActivity activity;
    private final String oldPath;
    private final File file;
    private final DialogInputMore dialog;

    public ImagePaperRenameListener(ImagePaperActivity activity, String oldPath, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.oldPath = oldPath;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(List<String> list) {
        // Only the first dialog field is read; an empty list throws IndexOutOfBoundsException
        // here.
        String input = list.get(0);
        String parentPath = FileUtils2.getParentDirPath(oldPath);
        String newPath = StringJoinTwo.join(parentPath, input);
        // An empty name is refused with a folder or file hint, chosen by the item's kind, and the
        // dialog stays open.
        if (input.equals("")) {
            Toast.makeText(activity, file.isDirectory()
                ? R.string.input_hint_new_folder
                : R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // A name used by another entry is refused, but keeping the current name passes because
        // newPath then equals oldPath.
        if (FileUtils2.containsFileName(parentPath, input) && !newPath.equals(oldPath)) {
            Toast.makeText(activity, file.isDirectory()
                ? R.string.input_exists_new_folder
                : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        // An unchanged name skips the sync removal and the move, but still shows success and
        // updates the title and paths.
        if (!newPath.equals(oldPath)) {
            SyncManager.synRemove(activity, oldPath);
            FileUtils2.moveFileOrDir(oldPath, newPath);
        }
        Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        ((TextView) activity.findViewById(R.id.text_title)).setText(input);

        // Both the activity field and the "open_list_path" entry get the new path, so later reads
        // of either find the moved item.
        activity.openListPath = newPath;
        MainActivity.getParamMap(activity).put("open_list_path", newPath);
    }
}
