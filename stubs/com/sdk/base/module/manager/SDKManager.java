// Stands in for the China Unicom SDK's SDKManager: settings are accepted and not used.
package com.sdk.base.module.manager;

import android.content.Context;

public class SDKManager {
    public static void setUseCache(boolean useCache) {
    }

    public static void init(Context context, String clientId, String clientSecret) {
    }
}
