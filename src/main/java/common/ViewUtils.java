package common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * View helpers for the homework-check screen.
 */
public class ViewUtils {
    /**
     * Draws the view at its current size into a new bitmap.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
