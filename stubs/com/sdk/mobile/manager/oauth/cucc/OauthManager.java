// Stands in for the China Unicom SDK's OauthManager: no carrier network here, so every
// authorisation code request is refused.
package com.sdk.mobile.manager.oauth.cucc;

import android.content.Context;

import com.sdk.base.api.CallBack;

public class OauthManager {
    private static final OauthManager INSTANCE = new OauthManager();

    public static OauthManager getInstance(Context context) {
        return INSTANCE;
    }

    public void getAuthoriseCode(int timeoutMs, CallBack<Object> callback) {
        callback.onFailed(1, 1, "carrier login is not available here", "");
    }
}
