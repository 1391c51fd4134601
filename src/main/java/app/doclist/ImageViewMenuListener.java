/*
 * Dispatches the image viewer's menu choices by position, each acting on the image at the pager's
 * current index. Position 0 shares it, 1 saves it to the gallery if checkPermission passes, 2
 * opens a rename dialog, and 3 asks for confirmation before deleting. Rename and delete hand the
 * actual file work to RenameFileListener and DeleteImageListener, which act when their dialogs
 * confirm. A position outside 0 to 3 matches no branch and does nothing.
 */
package app.doclist;

import android.support.v4.media.StringBuilderStart;
import android.widget.Toast;

import app.ui.popup.PositionedListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DeleteImageListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageViewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RenameFileListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.dialog.DialogCheck;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;

public class ImageViewMenuListener implements PositionedListDialog.OnItemSelectedListener {
    public final ImageViewActivity activity;

    public ImageViewMenuListener(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        if (position == 0) {
            String imagePath = activity.pagerAdapter.imagePaths.get(activity.viewPager.getCurrentItem());
            ArrayList<String> paths = new ArrayList<>();
            paths.add(imagePath);
            // shareImages takes a list, so the single path is wrapped in a one-element list.
            activity.shareImages(paths);
        }

        // When checkPermission returns false, nothing is saved and no toast is shown.
        if (position == 1 && activity.checkPermission()) {
            FileUtils2.saveImageToGallery(activity, activity.pagerAdapter.imagePaths.get(activity.viewPager.getCurrentItem()));
            Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        }

        if (position == 2) {
            String imagePath = activity.pagerAdapter.imagePaths.get(activity.viewPager.getCurrentItem());
            File file = new File(imagePath);
            String lastSegment = FileUtils2.getLastPathSegment(imagePath);
            // split takes a regular expression, so the dot is escaped; the last piece is taken as
            // the extension.
            String[] split = lastSegment.split("\\.");
            // Example: "scan.page.jpg" gives the extension ".jpg" and, on the next line, the base
            // name "scan.page".
            String extension = StringBuilderStart.of(".").append(split[split.length - 1]).toString();
            String fileNameWithoutExt = lastSegment.substring(0, lastSegment.length() - extension.length());
            DialogInputMore dialogInputMore = new DialogInputMore(activity);
            dialogInputMore.title = activity.getString(R.string.text_rename);
            // The hint asks for a folder name when the path is a directory and for a file name
            // otherwise. The base name without its extension is given as the field's value.
            dialogInputMore.addItemWithFocus(activity.getString(file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name), fileNameWithoutExt, 0, true);
            // The extension, original path, File and dialog are handed to the listener, which uses
            // them when the dialog is confirmed.
            dialogInputMore.listener = new RenameFileListener(activity, extension, imagePath, file, dialogInputMore);
            dialogInputMore.show();
        }

        if (position == 3) {
            String imagePath = activity.pagerAdapter.imagePaths.get(activity.viewPager.getCurrentItem());
            DialogCheck dialogCheck = new DialogCheck(activity);
            dialogCheck.setTitle(activity.getString(R.string.pop_doc_remove_title));
            dialogCheck.setContent(activity.getString(R.string.pop_doc_remove_content));
            // The path is captured now, so the deletion targets this image even if the pager moves
            // before the user confirms.
            dialogCheck.listener = new DeleteImageListener(activity, imagePath);
            dialogCheck.show();
        }
    }
}
