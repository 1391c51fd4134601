/*
 * Obtains a token from another operator SDK and reports it to an InternalCallback. initOperatorSDK
 * sets up SDKManager with caching off and with the clientId and clientSecret from config.
 * getAccessToken then asks OauthManager for an authorise code and maps its onFailed and onSuccess
 * callbacks to CuccTokenResult values. A throw from the request call itself is also turned into a
 * failure, so the callback is called in that case too.
 */
package com.mob.mobverify.login.impl;

import com.mob.MobSDK;
import com.mob.mobverify.log.MobVerifyLogger;
import com.mob.mobverify.core.InternalCallback;
import com.mob.mobverify.datatype.CuccTokenResult;
import com.mob.mobverify.datatype.OperatorToken;
import com.mob.mobverify.exception.VerifyErrorCode;
import com.mob.mobverify.exception.VerifyException;
import com.mob.mobverify.login.OperatorLogin;
import com.mob.mobverify.util.MapUtils;
import com.sdk.base.api.CallBack;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.manager.oauth.cucc.OauthManager;

import java.util.HashMap;

public class CuccOneKeyImpl extends OperatorLogin {

    private static volatile CuccOneKeyImpl instance;

    /**
     * double check lock
     */
    public static CuccOneKeyImpl getInstance() {
        if (instance == null) {
            synchronized (CuccOneKeyImpl.class) {
                if (instance == null) {
                    instance = new CuccOneKeyImpl();
                }
            }
        }
        return instance;
    }

    public CuccOneKeyImpl initOperatorSDK(HashMap config) {
        MobVerifyLogger.getInstance().d("[MobVerify][%s][%s] ==>%s", "CuccOneKeyImpl", "initOperatorSDK",
                "Initialize operator sdk. params: " + (config == null ? null : MapUtils.mapToString(config)));
        // Init errors are only logged, so a failed init does not prevent a later getAccessToken
        // call.
        try {
            // This is set before init, so init runs with caching already off.
            SDKManager.setUseCache(false);
            SDKManager.init(context, (String) config.get("clientId"), (String) config.get("clientSecret"));
        } catch (Throwable tr) {
            MobVerifyLogger.getInstance().d("[MobVerify][%s][%s] ==>%s", "CuccOneKeyImpl", "initOperatorSDK", tr);
        }
        // Returning the static instance allows chaining, such as
        // getInstance().initOperatorSDK(map).getAccessToken(cb).
        return instance;
    }

    /**
     * 获取运营商token
     */
    @Override
    public void getAccessToken(final InternalCallback<OperatorToken> callback) {
        try {
            OauthManager.getInstance(MobSDK.getContext()).getAuthoriseCode(4000, new CallBack<Object>() {
                @Override
                public void onFailed(int i, int i1, String s, String s1) {
                    OperatorToken result = new CuccTokenResult(i, s, i1, null, s1);
                    callback.onFailure(new VerifyException(VerifyErrorCode.C_CLOUD_OBTAIN_OPERATOR_TOKEN_ERR, new Throwable(result.getErrorMessage())));
                }

                @Override
                public void onSuccess(int i, String s, int i1, Object o, String s1) {
                    MobVerifyLogger.getInstance().d("[MobVerify][%s][%s] ==>%s", "CuccOneKeyImpl", "getAccessToken",
                            "Obtain token result: " + s);
                    OperatorToken result = new CuccTokenResult(i, s, i1, o, s1);
                    // A success callback still fails unless its first code is 0; for example, i =
                    // 1 goes to onFailure with the result's error message.
                    if (i == 0) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(new VerifyException(VerifyErrorCode.C_CLOUD_OBTAIN_OPERATOR_TOKEN_ERR, new Throwable(result.getErrorMessage())));
                    }
                }
            });

        } catch (Throwable throwable) {
            // A synchronous throw is logged and reported to the callback as a failure.
            MobVerifyLogger.getInstance().d("[MobVerify][%s][%s] ==>%s", "CuccOneKeyImpl", "getAccessToken", throwable);
            callback.onFailure(new VerifyException(VerifyErrorCode.C_CLOUD_OBTAIN_OPERATOR_TOKEN_ERR, throwable));
        }
    }
}
