// Stands in for China Mobile quick login's login-log record (an obfuscated class of that SDK).
package com.cmic.gen.sdk.d;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OooO00o_2 {
    /** Result code. */
    public String OooOo0O;
    /** Login method. */
    public String OooO;
    /** Token source: "scrip" (cached) or "pgw" (gateway). */
    public String OooOOO0;
    /** Network class. */
    public String OooO0OO;
    /** Network type. */
    public String OooO0Oo;
    /** Errors met during the login, turned into crash entries when the log is sent. */
    public List<Throwable> OooOoOO = new ArrayList<>();
    private JSONArray crashes;

    /** Sets the crash entries. */
    public void OooO0oo(JSONArray crashes) {
        this.crashes = crashes;
    }

    /** The record as JSON. */
    public JSONObject OooO0OO() {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", OooOo0O).put("loginMethod", OooO).put("authType", OooOOO0)
                    .put("networkClass", OooO0OO).put("networkType", OooO0Oo).put("exceptionStackTrace", crashes);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
