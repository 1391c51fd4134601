/*
 * Fetches a token from one operator SDK and reports it to an InternalCallback. initOperatorSDK
 * must run first, because getAccessToken reads clientId and clientSecret from the stored config
 * map. getAccessToken tries a primary path built on AuthHelper and falls back to
 * AuthnHelper.mobileAuth if that setup throws. Both paths feed one listener, which turns the code
 * and JSON into a CmccTokenResult and calls onSuccess or onFailure.
 */
package com.mob.mobverify.login.impl;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.mob.mobverify.log.MobVerifyLogger;
import com.mob.mobverify.core.InternalCallback;
import com.mob.mobverify.datatype.CmccTokenResult;
import com.mob.mobverify.datatype.OperatorToken;
import com.mob.mobverify.exception.VerifyErrorCode;
import com.mob.mobverify.exception.VerifyException;
import com.mob.mobverify.login.OperatorLogin;
import com.mob.mobverify.util.CmListener;
import com.mob.mobverify.util.MapUtils;

import java.util.HashMap;

import app.common.AsyncTaskRunner;

import auth.AuthHelper;
import auth.GetTokenCallback;
import auth.ImageFileReader;

import app.config2.DataStore;

import org.json.JSONObject;

public class CmccOneKeyImpl extends OperatorLogin {
  /**
   * Set by initOperatorSDK; getAccessToken reads clientId and clientSecret from it as String
   * values.
   */
  private HashMap config;
  private static volatile CmccOneKeyImpl instance;

  /**
   * double check lock
   */
  public static CmccOneKeyImpl getInstance() {
    // The outer check skips locking once the instance exists, and the volatile field keeps the
    // inner check correct across threads.
    if (instance == null) {
      synchronized (CmccOneKeyImpl.class) {
        if (instance == null) {
          instance = new CmccOneKeyImpl();
        }
      }
    }
    return instance;
  }

  public CmccOneKeyImpl initOperatorSDK(HashMap config) {
    MobVerifyLogger.getInstance().d("[MobVerify][%s][%s] ==>%s", "CmccOneKeyImpl", "initOperatorSDK",
        "Initialize operator sdk. params: " + (config == null ? null : MapUtils.mapToString(config)));
    // Only the reference is stored, so later changes to the caller's map are seen by
    // getAccessToken.
    this.config = config;
    return instance;
  }

  /**
   * <p>description: 获取运营商token</p>
   */
  @Override
  public void getAccessToken(final InternalCallback<OperatorToken> callback) {
    MobVerifyLogger.getInstance().d("[MobVerify][%s][%s] ==>%s", "CmccOneKeyImpl", "getAccessToken", "Start get operator token. ");

    String clientId = (String) config.get("clientId");
    String clientSecret = (String) config.get("clientSecret");
    // Both SDK paths end here, so success is decided only by CmccTokenResult.isSuccess, and a
    // failure wraps that result's error message.
    final CmListener listenerForSdk = new CmListener() {
      @Override
      public void onGetTokenComplete(int code, JSONObject jsonObject) {
        MobVerifyLogger.getInstance().d("[MobVerify][%s][%s] ==>%s", "CmccOneKeyImpl", "getAccessToken",
            "Obtain token result: " + (jsonObject == null ? null : jsonObject.toString()));
        OperatorToken result = new CmccTokenResult(code, jsonObject);
        if (result.isSuccess()) {
          callback.onSuccess(result);
        } else {
          callback.onFailure(new VerifyException(VerifyErrorCode.C_CLOUD_OBTAIN_OPERATOR_TOKEN_ERR, new Throwable(result.getErrorMessage())));
        }
      }
    };
    try {

      AuthHelper authnHelper = AuthHelper.getInstance(context);
      GetTokenCallback cmCallback = new GetTokenCallback() {
        @Override
        public void onGetTokenComplete(int code, JSONObject jsonObject) {
          listenerForSdk.onGetTokenComplete(code, jsonObject);
        }
      };
      DataStore csbUtils = authnHelper.getDataStore(cmCallback);
      csbUtils.putInt("SDKRequestCode",-1);
      // Only a throw raised while this setup runs reaches the catch below and triggers the
      // fallback; the token result arrives later through cmCallback.
      AsyncTaskRunner.execute2(new ImageFileReader(authnHelper, authnHelper.context, csbUtils, csbUtils,clientId,clientSecret, cmCallback));
    } catch (Throwable throwable) {
      MobVerifyLogger.getInstance().d("[MobVerify][%s][%s] ==>%s", "CmccOneKeyImpl", "getAccessToken", throwable);
      try {
        // The fallback uses the same credentials and listener, so the caller gets one result
        // format whichever path ran.
        AuthnHelper.getInstance(context).mobileAuth(clientId, clientSecret, new TokenListener() {
          @Override
          public void onGetTokenComplete(int code, JSONObject jsonObject) {
            listenerForSdk.onGetTokenComplete(code, jsonObject);
          }
        });
      } catch (Throwable tr) {
        // If the fallback also throws, the error is logged and reported to callback as a failure.
        MobVerifyLogger.getInstance().d("[MobVerify][%s][%s] ==>%s", "CmccOneKeyImpl", "getAccessToken", tr);
        callback.onFailure(new VerifyException(VerifyErrorCode.C_CLOUD_OBTAIN_OPERATOR_TOKEN_ERR, tr));
      }
    }
  }
}
