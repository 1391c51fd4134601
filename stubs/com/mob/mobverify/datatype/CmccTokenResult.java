// Stands in for MobVerify's CmccTokenResult (China Mobile's answer: code and JSON).
package com.mob.mobverify.datatype;

import org.json.JSONObject;

public class CmccTokenResult extends OperatorToken {
    /** China Mobile's code for a token handed out. */
    public static final int SUCCESS = 103000;

    private final int code;
    private final JSONObject json;

    public CmccTokenResult(int code, JSONObject json) {
        this.code = code;
        this.json = json;
    }

    @Override
    public boolean isSuccess() {
        return code == SUCCESS && json != null && json.optString("token").length() > 0;
    }

    @Override
    public String getErrorMessage() {
        return "cmcc " + code + (json == null ? "" : ": " + json.optString("resultDesc"));
    }
}
