// Stands in for Mob's MobLog: writes to logcat.
package com.mob.tools;

import android.util.Log;

public class MobLog {
    private static final MobLog INSTANCE = new MobLog();

    public static MobLog getInstance() {
        return INSTANCE;
    }

    public void d(String msg) {
        Log.d("MobLog", msg);
    }

    public void d(Throwable t, String format, Object... args) {
        Log.d("MobLog", String.format(format, args), t);
    }
}
