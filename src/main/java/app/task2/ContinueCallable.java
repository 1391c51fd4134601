/*
 * Wraps a TaskContinuation so that its task's failure callback can run on an executor; any
 * exception is printed and rethrown as an Error.
 */
package app.task2;

import java.util.concurrent.Callable;

public class ContinueCallable implements Callable {

    public final TaskContinuation continuation;

    public ContinueCallable(TaskContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public Object call() throws Exception {
        try {
            this.continuation.task.dispatchFailure();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Error(e);
        }
        return null;
    }
}
