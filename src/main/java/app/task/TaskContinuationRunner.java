package app.task;

import java.util.concurrent.CancellationException;

/**
 * Runs the continuation against previousTask and passes its outcome to completionSource.
 */
public final class TaskContinuationRunner implements Runnable {

    public final CancellationToken cancellationToken;
    public final TaskCompletionSource completionSource;
    public final bolts.OooO00o_2 continuation;
    public final bolts.OooO_2 previousTask;

    public TaskContinuationRunner(
            CancellationToken cancellationToken,
            TaskCompletionSource completionSource,
            bolts.OooO00o_2 continuation,
            bolts.OooO_2 previousTask) {
        this.cancellationToken = cancellationToken;
        this.completionSource = completionSource;
        this.continuation = continuation;
        this.previousTask = previousTask;
    }

    @Override
    public void run() {
        // When the token is already cancelled, the continuation never runs.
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
            completionSource.setError(e);
        }
    }
}
