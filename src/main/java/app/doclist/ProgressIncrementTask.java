/*
 * Increments the batch counter in orders[0] and reports it with the photo total to the callback.
 */
package app.doclist;

public class ProgressIncrementTask implements Runnable {
    public final PhotoImportTask task;

    public ProgressIncrementTask(PhotoImportTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        PhotoImportTask owner = task;
        owner.orders[0] = owner.orders[0] + 1;
        owner.callback.updateProgress(owner.orders[0], task.photos.size());
    }
}
