/*
 * Rotates the layout's current bitmap by the given degrees off the main thread and stores it as
 * originalBitmap. Then, on the UI thread, it hides loading, shows the rotated image and resets the
 * frame.
 */
package app.doclist;

import android.graphics.Bitmap;

import app.camera.ImageUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;

public class ImageFilterThread extends Thread {
    public final ImageClipOneActivity activity;
    public final int degrees;

    public ImageFilterThread(ImageClipOneActivity activity, int degrees) {
        this.activity = activity;
        this.degrees = degrees;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.imageLayout.getBitmap();
        activity.originalBitmap = ImageUtils.transformBitmap(bitmap, degrees, false);
        String name = activity.imageList.get(activity.imageIndex);
        activity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hiddenLoading();
                activity.imageLayout.setImage(activity.originalBitmap);
                // In rectMode the frame covers the whole image; otherwise border detection runs
                // again on the rotated image.
                if (activity.rectMode) {
                    activity.imageLayout.showFullBorder();
                } else {
                    activity.imageLayout.detectBorder();
                }
            }
        });
    }
}
