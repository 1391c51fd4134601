package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Puts a bitmap into the device's picture gallery as a new JPEG entry.
 */
public class GalleryHelper {

    public static void saveBitmap(Context context, Bitmap bitmap) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "IMG_" + System.currentTimeMillis(), null);
    }
}
