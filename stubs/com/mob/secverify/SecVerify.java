// Stands in for Mob SecVerify (carrier one-click login): unsupported here, so every call fails
// and the app falls back to phone login.
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.ui.component.LoginAdapter;

public class SecVerify {
    public static final int UNSUPPORTED = 6119140;

    public static boolean isVerifySupport() {
        return false;
    }

    public static void setTimeOut(int millis) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAdapterClass(Class<? extends LoginAdapter> adapter) {
    }

    private static VerifyException unsupported() {
        return new VerifyException(UNSUPPORTED, "one-click login is not supported here");
    }

    public static void preVerify(final PreVerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(unsupported());
            }
        });
    }

    public static void verify(final VerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(unsupported());
            }
        });
    }
}
