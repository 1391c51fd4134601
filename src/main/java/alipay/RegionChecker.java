package alipay;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells whether the device is in mainland China, from the SIM's country or else the locale.
 */
public class RegionChecker {

    public static boolean isInRegion(Context context) {
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        return "cn".equals(country.toLowerCase(Locale.ROOT));
    }

    public static boolean isRestricted(Context context) {
        return !isInRegion(context);
    }
}
