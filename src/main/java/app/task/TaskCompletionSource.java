package app.task;

/**
 * A {@code TaskCompletionSource} represents the producing side of a task, and is used to
 * signal completion to that task.
 */
public class TaskCompletionSource<TResult> {
  /**
   * The task's state is changed only through bolts' own completion source, under the task's lock.
   */
  public final bolts.TaskCompletionSource<TResult> source = new bolts.TaskCompletionSource<>();
  public final bolts.Task<TResult> task;

  public TaskCompletionSource() {
      this.task = source.getTask();
  }

  /**
   * Transitions the Task to be cancelled.
   *
   */
  public void cancel() {
    if (!source.trySetCancelled()) {
        throw new IllegalStateException("Cannot cancel a completed task.");
    }
  }

  /**
   * Transitions the Task to be completed, and faulted with the error provided.
   *
   * @param error the error to set
   */
  public void setError(Exception error) {
    // Throws only when trySetError returns false, that is, once the task is already complete.
    if (!trySetError(error)) {
        throw new IllegalStateException("Cannot set the error on a completed task.");
    }
  }

  /**
   * Sets the result of the Task, and transitions it to the completed state.
   *
   * @param result the result to set
   */
  public void setResult(TResult result) {
    if (!source.trySetResult(result)) {
        throw new IllegalStateException("Cannot set the result of a completed task.");
    }
  }

  /**
   * Transitions the Task to be completed, and faulted with the error provided.
   *
   * @param error the error to set
   */
  public boolean trySetError(Exception error) {
    // The check and the writes happen under the task's lock, so only the first completion
    // succeeds and later calls return false.
    return source.trySetError(error);
  }

  /**
   * Sets the result of the Task, and transitions it to the completed state.
   *
   * @param result the result to set
   */
  public boolean trySetResult(TResult result) {
    return source.trySetResult(result);
  }
}
