/*
 * Exports each given page to the gallery on a background thread, choosing the most processed
 * version that exists on disk. It then returns to the UI thread to hide loading, show a success
 * toast and reload the list.
 */
package app.doclist;

import android.support.v4.media.StringBuilderStart;
import android.widget.Toast;

import androidx.appcompat.view.StringJoinTwo;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.List;

public class SaveEditedImagesThread extends Thread {
    public final ImageListOne activity;
    public final List paths;

    public SaveEditedImagesThread(ImageListOne activity, List paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void run() {
        super.run();
        for (String path : (List<String>) paths) {
            String basePath;
            // Documents opened from the camera file path keep their images under the temp image
            // path, while others use the regular image path.
            if (activity.openListPath.equals(activity.cameraFilePath)) {
                basePath = FileUtils2.getTempImagePath(path);
            } else {
                basePath = FileUtils2.getImagePath(path);
            }

            String editPath = StringJoinTwo.join(basePath, "_edit");
            boolean hasEdit = new File(editPath).exists();

            // An _edit file wins over a _crop file, and if neither exists the base image is saved.
            // Example: for base X with both X_crop and X_edit present, X_edit is saved.
            if (hasEdit) {
                basePath = StringJoinTwo.join(basePath, "_edit");
            } else {
                String cropPath = StringBuilderStart.of(basePath).append("_crop").toString();
                if (new File(cropPath).exists()) {
                    basePath = StringJoinTwo.join(basePath, "_crop");
                }
            }
            // Pages are saved one at a time in list order. The UI update waits until every page
            // has been handled.
            FileUtils2.saveImageToGallery(activity, basePath);
        }
        // hiddenLoading, the toast and loadImages touch views, so they run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hiddenLoading();
                Toast.makeText(activity, com.yalantis.ucrop.R.string.save_success, Toast.LENGTH_SHORT).show();
                activity.loadImages(false);
            }
        });
    }
}
