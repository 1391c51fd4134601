package prefs;

import android.content.Context;

import tracker.StatTracker;

/**
 * Plain string values of the payment code, in the preferences file "alipay_pref".
 */
public class PrefStore {
    public static String get(StatTracker tracker, Context context, String key, String defValue) {
        return context.getSharedPreferences("alipay_pref", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void put(StatTracker tracker, Context context, String key, String value) {
        context.getSharedPreferences("alipay_pref", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
