/*
 * Holds a shared executor that posts work to the Android main thread, plus pool sizes derived from
 * the processor count.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ExecutorConfig {

    /**
     * An Executor that just forwards any work to the main Thread to be run.
     */
    public static class MainThreadExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            // Each call creates a Handler on the main Looper; the command runs later, in
            // main-thread message order, never inline.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }


    public static final ExecutorConfig INSTANCE = new ExecutorConfig();
    /**
     * With 4 processors, CORE_POOL_SIZE is 5 and MAX_POOL_SIZE is 9.
     */
    public static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;
    public static final int MAX_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;

    public final Executor mainExecutor;
    public ExecutorConfig() {
        mainExecutor = new MainThreadExecutor();
    }
}
