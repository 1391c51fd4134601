/*
 * Fetches a token through WoAuthManager and parses its JSON reply for the caller. initOperatorSDK
 * passes clientId and clientSecret to WoAuthManager.init and stores whether init succeeded in
 * sdkInitialized. getAccessToken starts mobileAuth, and in onResult it turns the response into
 * either a WoTokenResult or a VerifyException for the callback.
 */
package com.mob.mobverify.login.impl;

import com.mob.mobverify.log.MobVerifyLogger;
import com.mob.mobverify.core.InternalCallback;
import com.mob.mobverify.datatype.OperatorToken;
import com.mob.mobverify.datatype.WoTokenResult;
import com.mob.mobverify.exception.VerifyException;
import com.mob.mobverify.login.OperatorLogin;
import com.mob.mobverify.login.wo.WoAuthManager;
import com.mob.mobverify.login.wo.listener.ResultListener;
import com.mob.mobverify.util.MapUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WoOneKeyImpl extends OperatorLogin {
    private static volatile WoOneKeyImpl instance;
    /**
     * Holds the result of WoAuthManager.init; getAccessToken does not read it.
     */
    public boolean sdkInitialized = false;

    private WoOneKeyImpl() {
    }
    /**
     * double check lock
     */
    public static WoOneKeyImpl getInstance() {
        if (instance == null) {
            synchronized (WoOneKeyImpl.class) {
                if (instance == null) {
                    instance = new WoOneKeyImpl();
                }
            }
        }
        return instance;
    }

    public WoOneKeyImpl initOperatorSDK(HashMap config) {
        MobVerifyLogger.getInstance().d("[MobVerify] ==>%s", "WoOneyKeyImpl", "initOperatorSDK", "Initialize wo sdk. params: " + (config == null ? null : MapUtils.mapToString(config)));
        sdkInitialized = WoAuthManager.getInstance().init(context, (String) config.get("clientId"), (String) config.get("clientSecret"));
        return instance;
    }

    @Override
    public void getAccessToken(final InternalCallback<OperatorToken> callback) {
        WoAuthManager.getInstance().mobileAuth(4000, new ResultListener() {
            @Override
            public void onResult(String response) {
                MobVerifyLogger.getInstance().d("[MobVerify] ==>%s", "WO SDK mobileAuth result: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt returns 0 when resultCode is absent or not numeric, so such a reply
                    // takes the success branch; the int is turned into a string for the
                    // comparison.
                    String resultCode = jsonObject.optInt("resultCode") + "";
                    String resultMsg = jsonObject.optString("resultMsg");
                    String resultData = jsonObject.optString("resultData");
                    if (resultCode.equals("0")) {
                        // resultData is itself a JSON string and is parsed again here; a missing
                        // accessCode becomes "" and a missing expires becomes 0.
                        JSONObject object = new JSONObject(resultData);
                        String accessCode = object.optString("accessCode");
                        long expires = object.optLong("expires");
                        String operatorType = object.optString("operatorType");
                        WoTokenResult result = new WoTokenResult(accessCode, expires, "");
                        callback.onSuccess(result);
                    } else {
                        // resultCode came from an int, so valueOf always parses it; for example,
                        // {"resultCode":1,"resultMsg":"x"} gives a VerifyException built from 1
                        // and "x".
                        VerifyException exception = new VerifyException(Integer.valueOf(resultCode), resultMsg);
                        callback.onFailure(exception);
                    }
                } catch (JSONException e) {
                    VerifyException exception = new VerifyException(e);
                    callback.onFailure(exception);

                }
            }
        });
    }
}
