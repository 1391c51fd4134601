/*
 * Shows each received message's bitmap in one ImageView; the no-argument Handler constructor binds
 * to the creating thread's Looper, which is where handleMessage touches the view.
 */
package app.imageops;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.BatchEditRecyclerViewAdapter;

public class ImageBitmapHandler extends Handler {

    public final ImageView imageView;

    public ImageBitmapHandler(BatchEditRecyclerViewAdapter adapter, ImageView view) {
        super();
        this.imageView = view;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        Bitmap bitmap = (Bitmap) msg.obj;
        imageView.setImageBitmap(bitmap);
    }
}
