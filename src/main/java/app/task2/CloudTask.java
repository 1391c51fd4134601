package app.task2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import progress.ProgressListener;

/**
 * A task kept in TaskRegistry under its identifier. Its result is dispatched on executor when one
 * is set, else on the calling thread.
 */
public abstract class CloudTask {
    public String identifier;
    public Executor executor;
    public List<ProgressListener> progressListeners = new ArrayList<>();

    public abstract void dispatchSuccess();

    public abstract void dispatchFailure();
}
