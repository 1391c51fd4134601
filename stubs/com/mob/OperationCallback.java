// Stands in for Mob's OperationCallback (outcome of an SDK call).
package com.mob;

public abstract class OperationCallback<T> {
    public void onComplete(T data) {
    }

    public void onFailure(Throwable t) {
    }
}
