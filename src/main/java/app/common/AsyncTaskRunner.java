/*
 * Runs background work on one shared thread pool and sends each task's failures to that task's own
 * handler. A task subclasses ExceptionSafeTask and implements runTask. While runTask runs, run
 * installs the task's handler on the worker thread. If the pool refuses the task, execute2 passes
 * that exception to the same handler. One constructor only prints the stack trace; the other
 * records the error in the DataStore log bean and reports a fixed error code through the shared
 * BaseAuthHelper, creating it first if needed.
 */
package app.common;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.config2.DataStore;
import auth.BaseAuthHelper;

public class AsyncTaskRunner {
    public static final ExecutorService executor;

    static {
        // With a core size of 0 and a SynchronousQueue, nothing waits in a queue. Each submission
        // goes to an idle thread or a new one, up to 30. A 31st task running at the same time is
        // rejected, and idle threads end after 60 seconds.
        executor = new ThreadPoolExecutor(
                0, 30,
                60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>()
        );
    }

    public static void execute2(ExceptionSafeTask runnable) {
        try {

            executor.execute(runnable);
        } catch (Exception e) {
            // A rejection is reported on the caller's thread, not on a pool thread.
            runnable.exceptionHandler.uncaughtException(Thread.currentThread(), e);
        }
    }

    public static abstract class ExceptionSafeTask implements Runnable {
        public final Thread.UncaughtExceptionHandler exceptionHandler;

        public ExceptionSafeTask() {
            this.exceptionHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException( Thread t, Throwable e) {
                    e.printStackTrace();
                }
            };
        }

        @Override
        public void run() {
            Thread.currentThread().setUncaughtExceptionHandler(exceptionHandler);
            runTask();
            // This line is reached only if runTask returns normally. If runTask throws, the
            // exception leaves run and the handler installed above receives it.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }

        public ExceptionSafeTask(final Context context, final DataStore dataStore) {
            this.exceptionHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    // The throwable is added to the log bean's collection before the report below
                    // is sent.
                    dataStore.getLogBean().OooOoOO.add(e);
                    // lazily create the shared helper, then report the failure through it
                    if (BaseAuthHelper.instance == null) {
                        // The second null check inside the lock stops two tasks that fail together
                        // from each creating a helper.
                        synchronized (BaseAuthHelper.class) {
                            if (BaseAuthHelper.instance == null) {
                                BaseAuthHelper.instance = new BaseAuthHelper(context);
                            }
                        }
                    }
                    BaseAuthHelper.instance.notifyResult("200025", "发生未知错误", dataStore, null);
                }
            };
        }

        public abstract void runTask();
    }
}
