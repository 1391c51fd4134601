package app.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Holds the platform whose callback executor runs work on the main thread.
 */
public class ExecutorHolder {
    private static ExecutorHolder instance;

    public final Platform platform = new Platform();

    public static synchronized ExecutorHolder getInstance() {
        if (instance == null) {
            instance = new ExecutorHolder();
        }
        return instance;
    }

    public static class Platform {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public Executor getCallbackExecutor() {
            return new Executor() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            };
        }
    }
}
