// Stands in for Pangle's TTAdSdk (ad SDK entry): nothing is initialised, no ad is ever served.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    /** Starts nothing; the callback hears that there is no ad SDK. */
    public static void start(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.fail(TTAdNative.NO_AD, TTAdNative.NO_AD_MSG);
            }
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
