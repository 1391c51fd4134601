// Stands in for the China Unicom SDK's CallBack.
package com.sdk.base.api;

public interface CallBack<T> {
    void onFailed(int code, int status, String msg, String seq);

    void onSuccess(int code, String msg, int status, T data, String seq);
}
