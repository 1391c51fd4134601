package client;

/**
 * The identifier SDK's stored configuration.
 */
public class ConfigStore {
}
