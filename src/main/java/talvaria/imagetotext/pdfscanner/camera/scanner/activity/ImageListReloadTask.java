/*
 * Runs on the UI thread through the pager's post. It empties the activity's page list, then starts
 * LoadImagesThread with the add flag to rebuild it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

public class ImageListReloadTask implements Runnable {

    public final ImageListActivity activity;
    public final boolean add;

    public ImageListReloadTask(ImageListActivity imageListActivity, boolean add) {
        this.activity = imageListActivity;
        this.add = add;
    }

    @Override
    public void run() {
        ImageListActivity imageListActivity = this.activity;
        boolean append = this.add;
        imageListActivity.imageItems.clear();
        new LoadImagesThread(imageListActivity, append).start();
    }
}
