/*
 * Runs a continuation against a previous task and reports the outcome to a completion source as
 * cancelled, a result, or an error.
 */
package app.task;

import java.util.concurrent.CancellationException;

import bolts.CancellationToken;

public final class TaskContinuationRunner implements Runnable {

    public final CancellationToken cancellationToken;
    public final TaskCompletionSource completionSource;
    public final bolts.Continuation continuation;
    public final bolts.Task previousTask;

    public TaskContinuationRunner(
            CancellationToken cancellationToken,
            TaskCompletionSource completionSource,
            bolts.Continuation continuation,
            bolts.Task previousTask) {
        this.cancellationToken = cancellationToken;
        this.completionSource = completionSource;
        this.continuation = continuation;
        this.previousTask = previousTask;
    }

    @Override
    public void run() {
        // A cancellation requested before the run skips the continuation entirely; a null token
        // means the run cannot be cancelled.
        if (cancellationToken != null && cancellationToken.isCancellationRequested()) {
            completionSource.cancel();
            return;
        }

        try {
            Object result = continuation.then(previousTask);
            completionSource.setResult(result);
        } catch (CancellationException e) {
            completionSource.cancel();
        } catch (Exception e) {
            // If the source was already complete, setResult's IllegalStateException lands here
            // too, and setError then throws out of run.
            completionSource.setError(e);
        }
    }
}
