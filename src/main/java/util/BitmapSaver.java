package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class BitmapSaver {

    /**
     * Adds the bitmap to the phone's picture gallery as a new JPEG. A null bitmap saves nothing.
     */
    public static void save(Context context, Bitmap bitmap) {
        if (bitmap == null) return;
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "IMG_" + System.currentTimeMillis(), null);
    }
}
