/*
 * Receives rendered page bitmaps and shows each one in the pager page whose view tag equals the
 * message's what value.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SjView;

public class ImagePaperThumbHandler extends Handler {

    private final ImagePaperActivity activity;

    public ImagePaperThumbHandler(ImagePaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // msg.what is the page tag, msg.obj the rendered bitmap
        int tag = msg.what;
        SjView sjView = (SjView) activity.viewPager.findViewWithTag(tag);
        // A page the pager has not built has no view with that tag, so its bitmap is dropped.
        if (sjView == null) {
            return;
        }
        Bitmap bitmap = (Bitmap) msg.obj;
        sjView.photoView.setImageBitmap(bitmap);
    }
}
