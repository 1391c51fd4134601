package app.callback;

/**
 * The outcome of one request in the carrier login chain.
 */
public interface Callback {
    void onSuccess(ApiResponse response);

    void onFailure(ApiError error);
}
