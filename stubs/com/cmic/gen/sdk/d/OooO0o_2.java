// Stands in for China Mobile quick login's log sender (an obfuscated class of that SDK): the log
// goes to logcat, never to the carrier's log server.
package com.cmic.gen.sdk.d;

import android.util.Log;

import org.json.JSONObject;

public class OooO0o_2 {
    /** Completes the record from the request's parameters; the stand-in has nothing to add. */
    public static void OooO00o(OooO00o_2 logBean, Object params) {
    }

    /** Sends the record. */
    public void OooO0O0(JSONObject log, Object params) {
        Log.d("CmccLoginLog", String.valueOf(log));
    }
}
