package login.config;

/**
 * Holds the last configuration ConfigResultHandler applied.
 */
public class ConfigListenerImpl implements ConfigManager.Listener {
    public LoginConfig config;
}
