package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Saves a bitmap into the phone's album as a new picture. A null bitmap saves nothing.
 */
public class BitmapSaver {

    public static String saveToAlbum(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
    }
}
