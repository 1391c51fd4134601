/*
 * Moves the clip screen through its image paths one message at a time, using legacyCount as the
 * current index. Each message hides the loading indicator. At the last path it reports the full
 * path list to the listener, if one is set, and returns to the list. Otherwise it advances the
 * index and decodes the next image into the image layout.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

public class ImageClipDecodeHandler extends Handler {
    public final ImageClipActivity activity;

    public ImageClipDecodeHandler(ImageClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        this.activity.hiddenLoading();
        // With three paths the loop stops when legacyCount is 2; any message before that moves on
        // by one image.
        if (this.activity.legacyCount == this.activity.imagePaths.size() - 1) {
            if (this.activity.imageClipListener != null) {
                this.activity.imageClipListener.onImagesChanged(this.activity.imagePaths);
            }
            this.activity.returnToList();
            return;
        }
        final ImageClipActivity imageClipActivity = this.activity;
        imageClipActivity.legacyCount = imageClipActivity.legacyCount + 1;
        // The stored entry is resolved through getImagePath before decoding, and the decoded
        // bitmap is kept on the activity as well as shown.
        this.activity.currentBitmap = BitmapFactory.decodeFile(FileUtils2.getImagePath(this.activity.imagePaths.get(this.activity.legacyCount)));
        this.activity.imageLayout.setImage(this.activity.currentBitmap);
    }
}
