package login.config;

import org.json.JSONObject;

/**
 * Keeps the carrier login configuration: loadFromJson collects the fetched hosts, buildConfig
 * makes the configuration in use from them. loading is true while a fetch runs.
 */
public class ConfigManager {
    public interface Listener {
    }

    public boolean loading;
    public LoginConfig config = new LoginConfig();
    public final LoginConfig fetched = new LoginConfig();
    public Listener listener;

    /**
     * Takes each host the answer names; the others stay as they were.
     */
    public static void loadFromJson(ConfigManager manager, JSONObject json) {
        LoginConfig c = manager.fetched;
        c.rcsHost = json.optString("rcsHost", c.rcsHost);
        c.rcsHostSecondary = json.optString("rcsHostSecondary", c.rcsHostSecondary);
        c.configHost = json.optString("configHost", c.configHost);
        c.logHost = json.optString("logHost", c.logHost);
    }

    public LoginConfig buildConfig() {
        try {
            return fetched.copy();
        } catch (CloneNotSupportedException e) {
            return fetched;
        }
    }
}
