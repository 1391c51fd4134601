/*
 * Writes a map of strings into a named, private SharedPreferences file in one edit.
 */
package oaid.fetch;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class SharedPrefsSaver {
    public static void saveStringMap(Context context, String prefName, Map<String, String> data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, 0).edit();
        if (editor != null) {
            for (String key : data.keySet()) {
                editor.putString(key, data.get(key));
            }
            // commit writes to disk synchronously before returning.
            editor.commit();
        }
    }
}
