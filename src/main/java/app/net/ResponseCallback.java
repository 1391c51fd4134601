package app.net;

import okhttp3.Response;

/**
 * Turns a finished response into the caller's result type; downloads also report progress.
 */
public abstract class ResponseCallback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * Called on the callback executor while a body is read; nothing by default.
     */
    public void inProgress(float progress, long total, int id) {
    }
}
