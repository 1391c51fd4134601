package com.obmeren.publicklib.model;

import android.content.Context;

/**
 * Screen metrics and the app's data folder. dataPath ends with "/" and is set when the
 * application starts; getPath names a path inside it.
 */
public class PubDevice {
    public static String dataPath;

    public static String getPath(String relative) {
        return dataPath + relative;
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int width(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int height(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
