/*
 * Declares a single completion callback taking an int code and a JSONObject.
 */
package auth;

import org.json.JSONObject;

public interface GetTokenCallback {
    void onGetTokenComplete(int resultCode, JSONObject array);
}
