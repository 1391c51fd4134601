/*
 * Decodes an image file and appends it to the preview activity's toolbarLayout, sized to the
 * current width of webView.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExcelPreviewActivity;

public class ExcelImageAddTask implements Runnable {

    public final ExcelPreviewActivity activity;
    public final String path;

    public ExcelImageAddTask(ExcelPreviewActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        // Decoding uses default options, so the bitmap is loaded at full resolution.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Scale the image to the view width, keeping its aspect ratio
        float width = activity.webView.getWidth();
        // Example: a 540-pixel-wide view and a 1080×1600 bitmap give a scale of 0.5 and a height
        // of 800, so the ImageView is 540×800. Run this after webView is laid out; before layout
        // its width is 0 and the image gets zero size.
        float scale = width / bitmap.getWidth();
        float height = bitmap.getHeight() * scale;
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));
        activity.toolbarLayout.addView(imageView);
        imageView.setImageBitmap(bitmap);

    }
}
