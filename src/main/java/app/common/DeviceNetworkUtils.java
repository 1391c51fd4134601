/*
 * Exposes device build details as constants and reports whether mobile data is on.
 * isMobileDataEnabled gets its return value by calling ConnectivityManager's hidden
 * getMobileDataEnabled through reflection. On API 26 and up it also asks TelephonyManager about
 * the default subscription and stores the answer in the DataStore under networkTypeByAPI.
 */
package app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import app.config2.DataStore;

public class DeviceNetworkUtils {

    public static final String brand = Build.BRAND;
    public static final String model = Build.MODEL;
    public final static String osVersion= "android" + Build.VERSION.RELEASE;
    /**
     * True for API 28 (Android 9) and every lower level.
     */
    public final static boolean isLegacyOs = (Build.VERSION.SDK_INT <= 28);

    public static final String manufacturer = Build.MANUFACTURER;




    /**
     * 蜂窝网络状态
     *
     * @param cm 连接管理器
     * @return ：true/false
     */

    public static boolean isMobileDataEnabled(final ConnectivityManager cm, Context context, DataStore dataStore) {
        boolean enabled = false;


        try {
            // If the hidden method is missing or blocked, the catch below logs the failure and the
            // method returns false without writing networkTypeByAPI.
            final Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            enabled = ((boolean) getMobileDataEnabledMethod.invoke(cm));
            AppLogger.d("TelephonyUtils", "data is on ---------" + enabled);


            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    // The stored value is "1" when data is on and "0" when it is off. Below API 26
                    // it is "-1", because isDataEnabled is not available there.
                    boolean isEnabled = telephonyManager.createForSubscriptionId(SubscriptionManager.getDefaultSubscriptionId()).isDataEnabled();
                    if (isEnabled) {

                        dataStore.putString("networkTypeByAPI", "1");

                    } else {
                        dataStore.putString("networkTypeByAPI", "0");
                    }

                }



            } else {
                dataStore.putString("networkTypeByAPI", "-1");
            }


        } catch (Exception e) {
            AppLogger.e("TelephonyUtils", "isMobileEnabled ----反射出错-----");
        }
        // The result comes only from the reflective call; the TelephonyManager check goes to the
        // store and does not change it.
        return enabled;
    }
}
