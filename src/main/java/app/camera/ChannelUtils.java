/*
 * Reads the CHANNEL_NAME meta-data value declared for this application's own package and returns
 * it as a string. It returns null when the context, package manager, application info or meta-data
 * bundle is missing, or when the package lookup fails.
 */
package app.camera;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号获取
 */

public class ChannelUtils {

    /**
     * 获取渠道号
     */
    public static String getChannelName(Context context) {
        if (context == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Concatenating with an empty string turns any stored value into text, so
                        // a bundle without this key yields the string "null" rather than null.
                        channelName = applicationInfo.metaData.get("CHANNEL_NAME") +"";
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }
}
