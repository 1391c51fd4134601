// Stands in for MobVerify's logger: writes to logcat.
package com.mob.mobverify.log;

import android.util.Log;

import java.util.Arrays;

public class MobVerifyLogger {
    private static final MobVerifyLogger INSTANCE = new MobVerifyLogger();

    public static MobVerifyLogger getInstance() {
        return INSTANCE;
    }

    public void d(String format, Object... args) {
        String msg;
        try {
            msg = String.format(format, args);
        } catch (RuntimeException e) {
            msg = format + " " + Arrays.toString(args);
        }
        Log.d("MobVerify", msg);
    }
}
