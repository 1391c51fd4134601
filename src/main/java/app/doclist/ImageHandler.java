/*
 * Shows the bitmap carried in a message's obj field on the given image view. Because Handler runs
 * handleMessage on its looper's thread, the view is updated on that thread.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

public class ImageHandler extends Handler {

    public final ImageView imageView;

    public ImageHandler(CameraActivity activity, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        imageView.setImageBitmap((Bitmap) msg.obj);
    }
}
