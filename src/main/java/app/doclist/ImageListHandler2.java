/*
 * Receives a decoded bitmap in message.obj for the item index in message.what and shows it,
 * clearing the loading state either way.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;

public class ImageListHandler2 extends Handler {

    public final ImageListActivity activity;

    public ImageListHandler2(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        int idx = message.what;
        ImageListActivity activity = this.activity;
        // An index at or past imageItems.size(), for example 5 with 5 items, is dropped without
        // being displayed.
        if (idx < activity.imageItems.size()) {
            Bitmap bitmap = (Bitmap) message.obj;
            activity.showBitmapAt(bitmap, idx);
        }
        activity.setLoading(false);
    }
}
