// Stands in for Umeng's UMConfigure (analytics SDK set-up): records nothing, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean enable) {
    }

    /** No advertising-id source here: the listener is never called. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
    }
}
