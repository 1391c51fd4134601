/*
 * Pairs a bitmap with a source and a destination rectangle, plus a double yp that callers set
 * later; toString prints both rectangles and yp but not the bitmap.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class QfzBean {
    public Rect src;
    public Rect dest;
    public Bitmap bitmap;
    public double yp;

    public QfzBean(Rect src, Rect dest, Bitmap bitmap) {
        this.src = src;
        this.dest = dest;
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "QfzBean{" +
                "src=" + src +
                ", dest=" + dest +
                ", yp=" + yp +
                '}';
    }
}
