package talvaria.imagetotext.pdfscanner.camera.scanner.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads page images for the pagers; null when the file cannot be decoded.
 */
public class BitmapUtils {

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
