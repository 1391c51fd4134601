/*
 * Whatever the message content, this handler hides the activity's loading indicator and then
 * reloads its pages. A worker thread can post to it to run that UI update on the handler's thread.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;

public class ImagePaperRefreshHandler extends Handler {
    public final ImagePaperActivity activity;

    public ImagePaperRefreshHandler(ImagePaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        activity.reloadPages();
    }
}
