/*
 * Runs after a rotation finishes: it clears the translating flag, hides loading and shows the
 * activity's originalBitmap, which the rotate thread has replaced. The message contents are
 * ignored.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

public class ImageTransResultHandler extends Handler {
    public final ImageTransPreviewActivity activity;

    public ImageTransResultHandler(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.translating = false;
        activity.hiddenLoading();
        activity.taskImage.setImageBitmap(activity.originalBitmap);
    }
}
