/*
 * Main-thread step after each clip save: hides the loading view, then finishes the activity with
 * its result when imageIndex is on the last image, or else advances imageIndex and loads that
 * image.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;

public class ClipAdvanceHandler extends Handler {
    public final ImageClipOneActivity activity;

    public ClipAdvanceHandler(ImageClipOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        activity.hiddenLoading();
        if (activity.imageIndex == activity.imageList.size() - 1) {
            activity.finishWithResult();
        } else {
            activity.imageIndex += 1;
            activity.loadBitmapIntoLayout();
        }
    }
}
