/*
 * Wraps a callback and passes each failure and success straight to it; the owner interceptor given
 * to the constructor is not stored.
 */
package net.dorveza;

import app.callback.ApiError;
import app.callback.ApiResponse;
import app.callback.Callback;

/**
 * 直接转发给被包装回调的回调。
 */
public class ForwardingCallback implements Callback {

    public final Callback delegate;

    public ForwardingCallback(ForwardingInterceptor owner, Callback delegate) { this.delegate = delegate; }

    @Override
    public void onFailure(ApiError error) {
        delegate.onFailure(error);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        delegate.onSuccess(response);
    }
}
