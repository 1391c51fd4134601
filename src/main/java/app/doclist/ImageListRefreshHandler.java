/*
 * On any message, hides ImageListTwo's loading indicator and reloads its image list, ignoring the
 * message contents. Exceptions from either call are logged and dropped.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;

public class ImageListRefreshHandler extends Handler {
    public final ImageListTwo activity;

    public ImageListRefreshHandler(ImageListTwo activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        try {
            activity.hiddenLoading();
            activity.loadImageList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
