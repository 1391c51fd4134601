/*
 * Runnable that increments a shared one-element counter and reports it to the task's progress
 * listener, using the image list size as the total.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

public class ProgressRunnable implements Runnable {
    public final CameraActivity.CameraSaveTask task;
    public final int[] counter;

    public ProgressRunnable(CameraActivity.CameraSaveTask task, int[] counter) {
        this.task = task;
        this.counter = counter;
    }

    @Override
    public void run() {
        counter[0]++;
        task.progressListener.onProgress(counter[0], task.imageList.size());
    }
}
