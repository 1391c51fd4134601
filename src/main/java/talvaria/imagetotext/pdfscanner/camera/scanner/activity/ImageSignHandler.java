package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Runs after each signed image is done. It advances currentIndex or, at the last path, reports the
 * paths and calls cleanupAndExit.
 */
public class ImageSignHandler extends Handler {
    public final ImageClipSignActivity activity;

    public ImageSignHandler(ImageClipSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        this.activity.hiddenLoading();
        // Only the last path ends the sequence. The listener is optional.
        if (this.activity.currentIndex == this.activity.imagePaths.size() - 1) {
            if (this.activity.imageClipListener != null) {
                this.activity.imageClipListener.onImagesChanged(this.activity.imagePaths);
            }
            this.activity.cleanupAndExit();
            return;
        }
        final ImageClipSignActivity imageClipSignActivity = this.activity;
        // Incremented before loadCurrentImage so that it reads the next index.
        imageClipSignActivity.currentIndex = imageClipSignActivity.currentIndex + 1;
        this.activity.loadCurrentImage();
    }
}
