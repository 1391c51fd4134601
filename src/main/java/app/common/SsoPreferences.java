/*
 * Static helpers that read and write the ssoconfigs SharedPreferences file; getStringFromFile
 * instead reads a file named by the caller. Every key passes through PrefKeyMapper.toKey before it
 * is stored or looked up. The static context must be assigned before any call, or each method
 * throws a NullPointerException. Writes use commit, so they block the calling thread until the
 * file is written.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

@SuppressLint("ApplySharedPref")
public class SsoPreferences {

    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public static int getInt3(String key, int defaultValue) {
        // Mode 0 is Context.MODE_PRIVATE. getInt throws ClassCastException if the mapped key holds
        // a value that is not an int.
        return context.getSharedPreferences("ssoconfigs", 0).getInt(PrefKeyMapper.toKey(key), defaultValue);
    }

    public static long getLong2(String key, long defaultValue) {
        return context.getSharedPreferences("ssoconfigs", 0).getLong(PrefKeyMapper.toKey(key), defaultValue);
    }

    public static String getStringFromFile(String name, String key, String defaultValue) {
        return context.getSharedPreferences(name, 0).getString(PrefKeyMapper.toKey(key), defaultValue);
    }

    public static void putString3(String key, String value) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("ssoconfigs", 0);
        String k = PrefKeyMapper.toKey(key);
        // commit returns whether the write succeeded; this method ignores that result.
        sharedPreferences.edit().putString(k, value).commit();
    }

    public static String getString3(String key, String defaultValue) {
        return context.getSharedPreferences("ssoconfigs", 0).getString(PrefKeyMapper.toKey(key), defaultValue);
    }


    public static class EditorHolder {
        public final SharedPreferences.Editor editor;

        public EditorHolder(SharedPreferences.Editor editor) {
            this.editor = editor;
        }
    }

    public static void putAll(Map<String, Object> map) {
        // An empty map returns before the file is opened, so no empty commit happens.
        if (map.isEmpty()) return;
        SharedPreferences preferences = context.getSharedPreferences("ssoconfigs", 0);
        SharedPreferences.Editor edit = preferences.edit();

        for (String name : map.keySet()) {
            Object value = map.get(name);
            String key = PrefKeyMapper.toKey(name);
            // Values of any other type, such as Float, and null values match no branch and are
            // skipped without notice.
            if (value instanceof String) {

                edit.putString(key, (String) value);
            }  else if (value instanceof Integer) {

                edit.putInt(key, (Integer) value);

            } else if (value instanceof Long) {

                edit.putLong(key, (Long) value);

            } else if (value instanceof Boolean) {
                edit.putBoolean(key, (Boolean) value);
            }

        }

        // All entries are written in one commit. If two names map to the same key, the one
        // iterated last wins.
        edit.commit();
    }
}
