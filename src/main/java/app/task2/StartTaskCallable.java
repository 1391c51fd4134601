/*
 * Success-side twin of ContinueCallable: it runs the task's dispatchSuccess, printing any
 * exception and rethrowing it as an Error.
 */
package app.task2;

import java.util.concurrent.Callable;

public class StartTaskCallable implements Callable {

    public final TaskContinuation task;

    public StartTaskCallable(TaskContinuation task) {
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        try {
            this.task.task.dispatchSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Error(e);
        }
        return null;
    }
}
