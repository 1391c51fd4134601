/*
 * Loads one clip item's image into its scanner layout. It decodes the file, applies the rotation
 * and flip when the item is rotated, then hands the bitmap to the layout. An item without crop
 * points is marked as full-image. An item with crop points has them copied to the layout first.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

import app.camera.ImageUtils;

public class ScannerLayoutLoader implements Runnable {
    public final ImageClipMoreActivity.ImageClipMoreTask task;
    public final ImageClipMoreActivity.ImageClipMoreItem item;
    public final ScannerImageLayout layout;

    public ScannerLayoutLoader(ImageClipMoreActivity.ImageClipMoreTask task, ImageClipMoreActivity.ImageClipMoreItem imageClipMoreItem, ScannerImageLayout scannerImageLayout) {
        this.task = task;
        this.item = imageClipMoreItem;
        this.layout = scannerImageLayout;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapFactory.decodeFile(this.item.path);
        if (this.item.rotation != 0.0f) {
            // The flip flag is read from the layout's context, which must be an
            // ImageClipMoreActivity or the cast fails; it is applied only inside this rotation
            // branch.
            bitmap = ImageUtils.transformBitmap(bitmap, this.item.rotation, ((ImageClipMoreActivity) this.layout.getContext()).flipped);
        }
        if (this.item.points == null) {
            this.layout.fullImage = true;
            this.layout.setImage(bitmap);
        } else {
            // Crop points are assigned before setImage, the same order the fullImage flag follows
            // in the other branch.
            this.layout.cropPoints = this.item.points;
            this.layout.setImage(bitmap);
        }
    }
}
