/*
 * A Bolts continuation that routes a finished Task to its CloudTask's dispatchSuccess or
 * dispatchFailure. It calls them inline, or, when the CloudTask has an executor, through
 * StartTaskCallable or ContinueCallable submitted with Task.call.
 */
package app.task2;

import bolts.Continuation;
import bolts.Task;

import java.util.concurrent.Executor;

public class TaskContinuation implements Continuation {

    public final CloudTask task;

    public TaskContinuation(CloudTask task) {
        this.task = task;
    }

    // runs the success or failure callback, on the task's executor when it has one
    @Override
    public Object then(final Task task) throws Exception {
        // Cancelled and faulted tasks both go to dispatchFailure; only a task that completed
        // normally counts as success.
        if (!task.isFaulted() && !task.isCancelled()) {

            Executor executor = this.task.executor;
            if(executor == null) {
                try {
                    this.task.dispatchSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Error(e);
                }
            } else {
                // Returns the Task scheduled on the executor instead of null, so the callback may
                // still be pending when then returns.
                return Task.call(new StartTaskCallable(this), executor, null);
            }

        } else {

            Executor executor = this.task.executor;
            if(executor == null) {
                try {
                    this.task.dispatchFailure();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Error(e);
                }
            } else {
                return Task.call(new ContinueCallable(this), executor, null);
            }

        }

        return null;
    }


}
