// Stands in for XUpdate's UpdateLog: writes to logcat under the tag set.
package com.xuexiang.xupdate.logs;

import android.util.Log;

public class UpdateLog {
    private static String tag = "XUpdate";

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void log(String msg) {
        Log.d(tag, msg);
    }
}
