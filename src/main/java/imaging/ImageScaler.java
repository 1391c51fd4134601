package imaging;

import android.graphics.Bitmap;

public class ImageScaler {

    /**
     * The bitmap stretched to the given size, at least one pixel each way.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width)), Math.max(1, Math.round(height)), true);
    }
}
