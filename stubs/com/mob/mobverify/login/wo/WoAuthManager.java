// Stands in for the China Unicom Wo SDK's WoAuthManager: no carrier network here, so every
// token request is refused.
package com.mob.mobverify.login.wo;

import android.content.Context;

import com.mob.mobverify.login.wo.listener.ResultListener;

public class WoAuthManager {
    private static final WoAuthManager INSTANCE = new WoAuthManager();

    public static WoAuthManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, String clientId, String clientSecret) {
        return clientId != null && clientSecret != null;
    }

    public void mobileAuth(int timeoutMs, ResultListener listener) {
        listener.onResult("{\"resultCode\":1,\"resultMsg\":\"carrier login is not available here\"}");
    }
}
