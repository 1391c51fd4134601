package app.common;

/**
 * Name under which SsoPreferences stores a key: the key with the prefs' own prefix, so that
 * reads and writes of one key always meet.
 */
public class PrefKeyMapper {

    public static String toKey(String key) {
        return "sso_" + key;
    }
}
