/*
 * Static helpers that build small JSON request bodies and post them through HttpUtils to the
 * PubApi endpoints. The login calls post without a token and include VipConfig.agreeChannel.
 * Binding, payment and user-info calls send the caller's token. Results always come back through
 * the supplied ResponseCallback. Some methods throw JSONException to the caller, while others
 * catch any Throwable and report it as a callback with a null result.
 */
package com.me.maccount;

import android.app.Activity;
import android.text.TextUtils;

import app.camera.PackageInfoHelper;
import app.doclist.LogUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;

import alipay.DeviceUuid;

import logging.Logs;

import app.vip.VipConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PayApi {

    /**
     * Posts the one-click login tokens and the operator together with the package name and
     * channel; no auth token is sent because this call logs the user in.
     */
    public static void loginOneClick(Activity activity, String packageName, String token, String opToken, String operator, HttpUtils.ResponseCallback callback) throws JSONException {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("channel", VipConfig.agreeChannel);
        jsonParam.put("token", token);
        jsonParam.put("opToken", opToken);
        jsonParam.put("operator", operator);
        jsonParam.put("packageName", packageName);
        String json = jsonParam.toString();
        Logs.debugObject(json);
        HttpUtils.postJson(activity, PubApi.API_LOGIN_ONECLICK, json, callback);
    }

    /**
     * Runs only when an OAID is known, using the stored token and user id; the result is only
     * logged, and any failure, including JSON errors, is logged instead of thrown.
     */
    public static void bindDeviceOaid(Activity activity) {
        if (!TextUtils.isEmpty(DeviceUuid.oaid)) {
            try {
                bindOaid(activity, UserResultData.getToken(), UserResultData.getUserId(), DeviceUuid.oaid, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onResponse(String result, Throwable e) {
                        LogUtils.log("bindOAID Result:", result);
                    }
                });
            } catch (Throwable e) {
                Logs.error("bindOAID error:" + e);
            }
        }
    }

    public static void bindWx(Activity activity, String token, String openId, String unionId, HttpUtils.ResponseCallback callback) throws JSONException {
        Logs.debugObject("bindwx: " + "openid=" + openId);
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("openId", openId);
        jsonParam.put("unionId", unionId);
        String json = jsonParam.toString();
        HttpUtils.postJsonWithToken(activity, PubApi.API_BIND_WX, json, token, callback);
    }

    /**
     * A memberId of 0 is left out of the body; with an empty token the request is posted without a
     * token and with no activity.
     */
    public static void bindOaid(Activity activity, String token, int memberId, String oaid, HttpUtils.ResponseCallback callback) throws JSONException {
        JSONObject jsonParam = new JSONObject();
        if (memberId != 0) {
            jsonParam.put("memberId", memberId);
        }
        jsonParam.put("oaid", oaid);
        String json = jsonParam.toString();
        if (TextUtils.isEmpty(token)) {
            HttpUtils.postJson(null, PubApi.API_BIND_OAID, json, callback);
        } else {
            HttpUtils.postJsonWithToken(activity, PubApi.API_BIND_OAID, json, token, callback);
        }
    }

    /**
     * The order id is sent under the key "code"; any exception is delivered to the callback as a
     * null result with the error.
     */
    public static void payByAlipay(String orderId, String token, HttpUtils.ResponseCallback callback) {
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("code", orderId);
            String json = jsonParam.toString();
            HttpUtils.postJsonWithToken(null, PubApi.API_PAY_ALI, json, token, callback);
        } catch (Throwable e) {
            callback.onResponse(null, e);
        }
    }

    /**
     * An empty token short-circuits with onResponse(null, null), so callers must treat a null
     * result with no throwable as "not logged in" rather than as a failure.
     */
    public static void fetchUserInfo(Activity activity, String token, HttpUtils.ResponseCallback callback) {
        try {
            if (TextUtils.isEmpty(token)) {
                callback.onResponse(null, null);
                return;
            }
            JSONObject jsonParam = new JSONObject();
            // The app version name goes in the body so the server can tailor the user info it
            // returns.
            jsonParam.put("version", PackageInfoHelper.getVersionName(activity));
            String json = jsonParam.toString();
            HttpUtils.postJsonWithToken(activity, PubApi.API_USER_INFO, json, token, callback);
        } catch (Throwable e) {
            callback.onResponse(null, e);
        }
    }

    /**
     * Same body shape as the Alipay call, but posted to the WeChat payment endpoint.
     */
    public static void payByWeChat(String orderId, String token, HttpUtils.ResponseCallback callback) {
        Logs.debugObject("code:" + orderId);
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("code", orderId);
            String json = jsonParam.toString();
            HttpUtils.postJsonWithToken(null, PubApi.API_PAY_WX, json, token, callback);
        } catch (Throwable e) {
            callback.onResponse(null, e);
        }
    }

    /**
     * The device uuid is sent under "code" alongside the agreed channel.
     */
    public static void loginByUuid(Activity activity, String uuid, HttpUtils.ResponseCallback callback) throws JSONException {
        Logs.debugObject("登录uuid： " + uuid);
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("code", uuid);
        jsonParam.put("channel", VipConfig.agreeChannel);
        String json = jsonParam.toString();
        HttpUtils.postJson(activity, PubApi.API_LOGIN_UUID, json, callback);
    }

    /**
     * The uuid argument is sent under the key "unionId", next to the WeChat authorization code.
     */
    public static void loginByWx(Activity activity, String code, String uuid, HttpUtils.ResponseCallback callback) throws JSONException {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("code", code);
        jsonParam.put("unionId", uuid);
        jsonParam.put("channel", VipConfig.agreeChannel);
        Logs.debugObject("loginByWX: " + jsonParam + "， URL：" + PubApi.API_LOGIN_WX);
        String json = jsonParam.toString();
        HttpUtils.postJson(activity, PubApi.API_LOGIN_WX, json, callback);
    }
}
