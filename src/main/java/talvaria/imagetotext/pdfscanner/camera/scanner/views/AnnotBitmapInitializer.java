/*
 * Gives the held AnnotDrawView a fresh ARGB_8888 overlay bitmap matching its current size, and a
 * Canvas that draws into that bitmap.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class AnnotBitmapInitializer implements Runnable {
    public final AnnotDrawView view;

    public AnnotBitmapInitializer(AnnotDrawView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int w = view.getWidth(), h = view.getHeight();
        // A view not yet measured reports zero, which createBitmap rejects, so 100x100 is used
        // instead.
        if (w == 0 || h == 0) {
            w = h = 100;
        }
        view.overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.annotCanvas = new Canvas(view.overlayBitmap);
    }
}
