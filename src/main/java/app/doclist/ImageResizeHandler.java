/*
 * Main-thread handler for ImageResizeActivity that ignores the message content. It hides loading,
 * sets the result to -1 (Activity.RESULT_OK) and closes the screen.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageResizeActivity;

public class ImageResizeHandler extends Handler {
    private final ImageResizeActivity activity;

    public ImageResizeHandler(ImageResizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        this.activity.hiddenLoading();
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
