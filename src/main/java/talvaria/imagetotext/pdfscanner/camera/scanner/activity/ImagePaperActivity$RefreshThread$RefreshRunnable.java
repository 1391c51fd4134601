/*
 * Runs on the UI thread for a RefreshThread: it copies the thread's path into its page item and
 * redraws the pager so that page shows the new file.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

public class  ImagePaperActivity$RefreshThread$RefreshRunnable implements Runnable {
    public final  ImagePaperActivity$RefreshThread thread;

    public ImagePaperActivity$RefreshThread$RefreshRunnable(ImagePaperActivity$RefreshThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.item.path = thread.path;
        thread.activity.viewPager.adapter.notifyDataSetChanged();
    }
}
