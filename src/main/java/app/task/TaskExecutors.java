/*
 * Builds one shared set of executors through DEFAULT: a background pool chosen by runtime, a
 * single-thread scheduler, and a depth-limited executor. The depth-limited executor runs work
 * inline on the calling thread. It spills over to DEFAULT's background pool when calls nest too
 * deeply, which bounds stack growth from nested execute calls.
 */
package app.task;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutors {
    public static final TaskExecutors DEFAULT = new TaskExecutors();

    /**
     * Runs work on the calling thread, handing it to the background executor once nesting gets too deep.
     */
    public static class DepthLimitedExecutor implements Executor {
        /**
         * Per-thread count of execute calls currently on that thread's stack; null means zero.
         */
        public ThreadLocal<Integer> depth = new ThreadLocal<>();

        public final int decrementDepth() {
            Integer oldDepth = depth.get();
            if (oldDepth == null) {
                oldDepth = 0;
            }
            Integer newDepth = oldDepth - 1;
            // Removing at zero rather than storing 0 leaves no ThreadLocal entry behind on pooled
            // threads.
            if (newDepth == 0) {
                depth.remove();
            } else {
                depth.set(newDepth);
            }
            return newDepth;
        }

        @Override
        public void execute(Runnable command) {
            Integer oldDepth = depth.get();
            int newDepth = (oldDepth != null ? oldDepth : 0) + 1;
            depth.set(newDepth);
            try {
                // Nested calls on one thread raise the depth to 1, 2 and so on. Calls 1 to 15 run
                // inline, the 16th and deeper are queued to the background pool, and each finally
                // brings the count back down.
                if (newDepth <= 15) {
                    command.run();
                } else {
                    DEFAULT.backgroundExecutor.execute(command);
                }
            } finally {
                decrementDepth();
            }
        }
    }

    public final ExecutorService backgroundExecutor;
    public final Executor mainThreadExecutor;
    public final ScheduledExecutorService scheduledExecutor;

    public TaskExecutors() {
        String runtime = System.getProperty("java.runtime.name");
        // Android is detected by "android" appearing in the lowercased java.runtime.name property;
        // a missing property counts as not Android.
        boolean isAndroid = runtime == null ? false : runtime.toLowerCase(Locale.US).contains("android");
        if (isAndroid) {
            // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor only adds threads past the
            // core size when the queue rejects a task. At most CORE_POOL_SIZE threads run, and
            // further work waits in the queue.
            ThreadPoolExecutor backgroundExecutor = new ThreadPoolExecutor(
                    ExecutorConfig.CORE_POOL_SIZE,
                    ExecutorConfig.MAX_POOL_SIZE,
                    1, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            // Lets even core threads end after one idle second.
            backgroundExecutor.allowCoreThreadTimeOut(true);
            this.backgroundExecutor = backgroundExecutor;
        } else {
            this.backgroundExecutor = Executors.newCachedThreadPool();
        }
        this.scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        // Despite the field name, this executor runs work on the caller's thread, not the main
        // thread.
        this.mainThreadExecutor =  new DepthLimitedExecutor();
    }
}
