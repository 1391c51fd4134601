/*
 * Static helpers over the private "user_settings" SharedPreferences. Writes go through commit, so
 * they are saved synchronously before returning. putString2, putInt2 and putBoolean2 swallow any
 * Throwable, while the password and read helpers let exceptions through. Reads fall back to "" or
 * 0 when a key is missing, and getJsonArray falls back to an empty array.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class PreferenceUtils {
    public static void putString2(Context context, String key, String value) {
        try {
            // Empty keys and null values are ignored, so nothing is written for them.
            if (TextUtils.isEmpty(key))
                return;

            if (value == null)
                return;

            context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit().putString(key, value).commit();
        } catch (Throwable e) {

        }
    }
    public static void putInt2(Context context, String key, int value) {
        try {
            context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
        } catch (Throwable e) {

        }
    }
    public static void putPassword(Context context, String itemId, String value) {
        // Entries are stored under itemId plus "_password", so getPassword must build the same
        // key.
        String key = itemId + "_password";
        context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
    public static void putBoolean2(Context context, String key, boolean value) {
        try {
            if (TextUtils.isEmpty(key))
                return;
            context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
        } catch (Throwable e) {

        }
    }

    public static String getPassword(Context context, String itemId) {
        String key = itemId + "_password";

        return context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getString2(Context context, String key) {
        return context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getString(key, "");
    }
    public static int getInt2(Context context, String key) {
        int result =  context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt(key, 0);
        return result;
    }

    public static JSONArray getJsonArray(Context context, String key) {
        // A missing key reads as "[]", and stored text that is not a JSON array is replaced by an
        // empty JSONArray instead of failing.
        String temp = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getString(key, "[]");
        JSONArray result = null;
        try {
            result = new JSONArray(temp);
        } catch (JSONException e) {
            e.printStackTrace();
            result = new JSONArray();
        }
        return result;
    }

    /**
     * Builds keys of the form prefix_yyyyMMdd from the current date, so keys built with the same
     * prefix on different days differ.
     */
    public static String getDateKey(String prefix) {
        @SuppressLint("SimpleDateFormat")
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        String dateStr = df.format(new Date());
        return prefix + "_" + dateStr;
    }

}
