package config;

/**
 * Switches of the payment statistics: useSyncInvoker sends records with retries.
 */
public class SwitchConfig {
    public static SwitchConfig instance;
    public boolean useSyncInvoker = false;

    public static synchronized SwitchConfig getInstance() {
        if (instance == null) {
            instance = new SwitchConfig();
        }
        return instance;
    }
}
