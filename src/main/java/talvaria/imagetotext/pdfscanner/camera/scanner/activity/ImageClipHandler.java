/*
 * Advances the clip screen to its next image on each message, using currentIndex. At the last
 * image it notifies the listener, if one is set, with the path list and returns to the list.
 * Otherwise the activity loads the newly indexed image itself.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public class ImageClipHandler extends Handler {
    public final ImageClipActivity activity;

    public ImageClipHandler(ImageClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        this.activity.hiddenLoading();
        // With four paths, the handler finishes once currentIndex reaches 3; earlier messages each
        // move one step forward.
        if (this.activity.currentIndex == this.activity.imagePaths.size() - 1) {
            if (this.activity.imageClipListener != null) {
                this.activity.imageClipListener.onImagesChanged(this.activity.imagePaths);
            }
            this.activity.returnToList();
            return;
        }
        final ImageClipActivity imageClipActivity = this.activity;
        imageClipActivity.currentIndex = imageClipActivity.currentIndex + 1;
        this.activity.loadImage();
    }
}
