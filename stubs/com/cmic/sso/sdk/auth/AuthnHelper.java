// Stands in for China Mobile quick login's AuthnHelper: no carrier network here, so every token
// request is refused.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONObject;

public class AuthnHelper {
    public static final int REFUSED = 200010;
    private static final AuthnHelper INSTANCE = new AuthnHelper();

    public static AuthnHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void mobileAuth(String appId, String appKey, TokenListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", String.valueOf(REFUSED)).put("resultDesc", "carrier login is not available here");
        } catch (Exception ignored) {
        }
        listener.onGetTokenComplete(REFUSED, json);
    }
}
