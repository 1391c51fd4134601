package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file with its editor; callers write through editor and apply.
 */
public class PreferenceStore {
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public PreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
