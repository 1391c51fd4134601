package app.task;

/**
 * A {@code TaskCompletionSource} represents the producing side of a task, and is used to
 * signal completion to that task.
 */
public class TaskCompletionSource<TResult> {
  /**
   * The task's state fields are read and written while holding task.OooO00o.
   */
  public final bolts.Task<TResult> task;

  public TaskCompletionSource() {
      this.task = new bolts.Task<>();
  }

  /**
   * Transitions the Task to be cancelled.
   *
   */
  public void cancel() {
    if (!task.OooO()) {
        throw new IllegalStateException("Cannot cancel a completed task.");
    }
  }

  /**
   * Transitions the Task to be completed, and faulted with the error provided.
   *
   * @param error the error to set
   */
  public void setError(Exception error) {
    // Throws only when trySetError returns false, that is, once OooO0O0_4 is already set.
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
    if (!task.OooOO0(result)) {
        throw new IllegalStateException("Cannot set the result of a completed task.");
    }
  }

  /**
   * Transitions the Task to be completed, and faulted with the error provided.
   *
   * @param error the error to set
   */
  public boolean trySetError(Exception error) {
    // The check and the writes happen under one lock, so only the first completion succeeds and
    // later calls return false.
    synchronized (task.OooO00o) {
      if (task.OooO0O0_4) {
        return false;
      }
      task.OooO0O0_4 = true;
      task.OooO0o0 = error;
      task.OooO0o = false;
      // Threads waiting on the lock are woken before task.OooO0oo() runs.
      task.OooO00o.notifyAll();
      task.OooO0oo();
      return true;
    }
  }

  /**
   * Sets the result of the Task, and transitions it to the completed state.
   *
   * @param result the result to set
   */
  public boolean trySetResult(TResult result) {
    return task.OooOO0(result);
  }
}
