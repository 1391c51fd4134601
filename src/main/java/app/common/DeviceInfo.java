package app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network as the login log records it: its type ("WIFI", "MOBILE") and, for mobile,
 * its radio class ("LTE", "HSPA"...). "" when offline or unknown.
 */
public class DeviceInfo {
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "" : info.getTypeName();
    }

    public static String getNetworkClass(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null || info.getType() != ConnectivityManager.TYPE_MOBILE ? "" : info.getSubtypeName();
    }

    public static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
