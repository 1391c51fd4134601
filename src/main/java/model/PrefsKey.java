/*
 * Class constructed from a string key, with no fields or methods.
 */
package model;

public class PrefsKey {
    public PrefsKey(String key) {

    }
}
