package prefs;

import android.content.Context;

/**
 * The app's settings ("user_settings", the file PreferenceUtils also uses) with getters for the
 * values read in several places.
 */
public class AppPreferences {
    public final PreferenceStore store;

    private AppPreferences(Context context) {
        store = new PreferenceStore(context.getApplicationContext(), "user_settings");
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    // Theme name saved by ThemeColorActivity; empty selects the default theme.
    public String getThemeColor() {
        return store.preferences.getString("ThemeColor", "");
    }

    // 0 shows the crop screen after capture, 1 skips it.
    public int getClipMode() {
        return store.preferences.getInt("camera_image_clip", 0);
    }

    // 1 keeps photos at full resolution (the high-quality setting).
    public int getResolutionMode() {
        return store.preferences.getInt("highLight", 0);
    }

    public int getVipStatus() {
        return store.preferences.getInt("vip_type", 0);
    }
}
