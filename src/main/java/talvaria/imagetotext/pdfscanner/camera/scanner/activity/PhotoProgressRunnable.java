/*
 * Runnable that advances a shared one-element counter and reports it to the task's progress
 * listener against the image list size. It then passes its bitmap and path to
 * CameraActivity.saveAndAnimate with false. The array lets several runnables share one mutable
 * count.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;

public class PhotoProgressRunnable implements Runnable {
    public final CameraActivity.CameraSaveTask task;
    public final int[] counter;
    public final Bitmap bitmap;
    public final String path;

    public PhotoProgressRunnable(CameraActivity.CameraSaveTask task, int[] counter, Bitmap bitmap, String path) {
        this.task = task;
        this.counter = counter;
        this.bitmap = bitmap;
        this.path = path;
    }

    @Override
    public void run() {
        counter[0]++;
        task.progressListener.onProgress(counter[0], task.imageList.size());
        CameraActivity.saveAndAnimate(task.cameraActivity, bitmap, false, path);
    }
}
