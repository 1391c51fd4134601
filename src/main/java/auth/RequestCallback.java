/*
 * Declares the result callback taking a string code, a description, a DataStore and a JSONObject.
 */
package auth;

import app.config2.DataStore;

import org.json.JSONObject;

public interface RequestCallback {
    void execute(String resultCode, String resultDesc, DataStore dataStore, JSONObject jObject);

}
