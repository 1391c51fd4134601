/*
 * Opens a search result when a message arrives, choosing the screen by what the path refers to on
 * disk.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocSearchActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

import java.io.File;

public class DocSearchResultHandler extends Handler {

    public final DocSearchActivity activity;
    public final String path;

    public DocSearchResultHandler(DocSearchActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    /**
     * The message is not read; the path fixed at construction decides everything.
     */
    @Override
    public void handleMessage(@NonNull Message msg) {
        File file = new File(path);
        // Directories open in DocListMoreActivity and anything else opens in ImageListOne. Both
        // branches store the path under open_list_path before starting the screen. A path that
        // does not exist is not a directory, so it goes to ImageListOne.
        if (file.isDirectory()) {
            MainActivity.getParamMap(activity).put("open_list_path", path);
            activity.startActivity(new Intent(activity, DocListMoreActivity.class));
        } else {
            MainActivity.getParamMap(activity).put("open_list_path", path);
            activity.startActivity(new Intent(activity, ImageListOne.class));
        }
    }
}
