/*
 * Starts page thumbnail rendering for the image paper screen. A PageBitmapThread renders the pages
 * and reports to a fresh ImagePaperThumbHandler, which puts each bitmap into its page view.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PageBitmapThread;

public class ImagePaperMessageHandler extends Handler {

    private final ImagePaperActivity activity;

    public ImagePaperMessageHandler(ImagePaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Only message -1 starts thumbnail rendering, and refreshPending keeps it to a single
        // thread even if -1 arrives again.
        if (msg.what == -1 && !activity.refreshPending) {
            // The flag is set before the thread starts, so another -1 handled meanwhile is
            // ignored; this handler never resets it.
            activity.refreshPending = true;
            Handler handler = new ImagePaperThumbHandler(activity);
            new PageBitmapThread(activity, handler).start();
        }
    }
}
