/*
 * Delivers one progress update, current out of total, to each listener registered on a CloudTask,
 * in list order, on whatever thread runs it.
 */
package app.task2;

import java.util.ArrayList;
import java.util.Iterator;

import progress.ProgressListener;

public class ProgressRunnable implements Runnable {

    public final CloudTask task;
    public final long current;
    public final long total;

    public ProgressRunnable(CloudTask task, long current, long total) {
        this.task = task;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        // iterate over a copy so listeners may change the original list
        Iterator iterator = new ArrayList(task.progressListeners).iterator();
        while (iterator.hasNext()) {
            ((ProgressListener) iterator.next()).onProgress(current, total);
        }
    }
}
