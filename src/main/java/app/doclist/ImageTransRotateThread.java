/*
 * Rotates the activity's original bitmap off the UI thread by the angle given at construction. It
 * replaces the activity's field with the result, then sends empty message 0 so the handler can
 * refresh the view.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

import app.camera.ImageUtils;

import android.os.Handler;

public class ImageTransRotateThread extends Thread {

    public final float rotateAngle;
    public final ImageTransPreviewActivity activity;
    public final Handler handler;

    public ImageTransRotateThread(ImageTransPreviewActivity activity, float rotateAngle, Handler handler) {
        this.activity = activity;
        this.rotateAngle = rotateAngle;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Each run transforms the current field value, so successive rotations build on one
        // another.
        activity.originalBitmap = ImageUtils.transformBitmap(activity.originalBitmap, rotateAngle, false);
        handler.sendEmptyMessage(0);
    }
}
