/*
 * Reads and writes boolean flags in the private "user_settings" SharedPreferences. Missing keys
 * read as false.
 */
package app.prefs;

import android.content.Context;
import android.text.TextUtils;

public class PreferenceUtils {
    public static boolean readBoolean(Context c, String key) {
        return c.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Writes synchronously with commit(); empty or null keys and any thrown error are ignored.
     */
    public static void writeBoolean(Context c, String key, boolean value) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            c.getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
        } catch (Throwable ignore) {
        }
    }
}
