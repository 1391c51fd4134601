package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/**
 * Steps through the sign images with spareCounter and decodes the next file itself instead of
 * calling loadCurrentImage.
 */
public class ImageSignDecodeHandler extends Handler {
    public final ImageClipSignActivity activity;

    public ImageSignDecodeHandler(ImageClipSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        this.activity.hiddenLoading();
        // The last path reports the paths and exits. The listener may be null.
        if (this.activity.spareCounter == this.activity.imagePaths.size() - 1) {
            if (this.activity.imageClipListener != null) {
                this.activity.imageClipListener.onImagesChanged(this.activity.imagePaths);
            }
            this.activity.cleanupAndExit();
            return;
        }
        final ImageClipSignActivity imageClipSignActivity = this.activity;
        // Increment first, so the decode reads the next path. For example, spareCounter 1 with 4
        // paths decodes path 2.
        imageClipSignActivity.spareCounter = imageClipSignActivity.spareCounter + 1;
        // decodeFile returns null for an unreadable file, and that null is passed to setImage.
        this.activity.bitmap = BitmapFactory.decodeFile(FileUtils2.getImagePath(this.activity.imagePaths.get(this.activity.spareCounter)));
        this.activity.clipView.setImage(this.activity.bitmap);
    }
}
