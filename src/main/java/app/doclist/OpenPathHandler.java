/*
 * Opens an entry of the document list: a directory opens in another DocListMoreActivity, and
 * anything else opens in ImageListOne. Both branches pass the path through the shared parameter
 * map under open_list_path, and the message contents are ignored.
 */
package app.doclist;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

import java.io.File;

public class OpenPathHandler extends Handler {
    public final DocListMoreActivity activity;
    public final String path;

    public OpenPathHandler(DocListMoreActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Whether the path is a directory is checked when the message is handled, not when the
        // handler is constructed.
        if (new File(path).isDirectory()) {
            MainActivity.getParamMap(activity).put("open_list_path", path);
            activity.startActivity(new Intent(activity, DocListMoreActivity.class));
        } else {
            MainActivity.getParamMap(activity).put("open_list_path", path);
            activity.startActivity(new Intent(activity, ImageListOne.class));
        }
    }
}
