/*
 * Background thread that sleeps about 300 ms and then posts a RefreshRunnable to the activity's UI
 * thread, which points the given page item at the given path and redraws the pager.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

public class  ImagePaperActivity$RefreshThread extends Thread {
    public final ImagePaperActivity activity;
    public final ImagePaperActivity.ImageItem item;
    public final String path;

    public ImagePaperActivity$RefreshThread(ImagePaperActivity activity, ImagePaperActivity.ImageItem item, String path) {
        this.activity = activity;
        this.item = item;
        this.path = path;
    }

    @Override
    public void run() {
        super.run();

        try {
            // If interrupted, the trace is printed and the UI update is still posted, only sooner.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        activity.runOnUiThread(new  ImagePaperActivity$RefreshThread$RefreshRunnable(this));
    }
}
