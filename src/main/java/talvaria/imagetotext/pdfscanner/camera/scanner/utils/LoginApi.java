/*
 * Static helpers that build a JSON body or query parameters and pass them to HttpUtils, which
 * reports the result through the caller's ResponseCallback. loginWithUuid posts the uuid with the
 * configured channel and no token. submitText posts text with the stored user token, and
 * exportWord encodes the text through CommonUtils before delegating to it. queryLoginState sends a
 * GET carrying the token for a given key.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.utils;

import android.app.Activity;

import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;

import java.util.HashMap;

import app.camera.ApiEndpoints;

import logging.DebugLog;

import app.vip.VipConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi {

    public static void loginWithUuid(Activity context, String uuid, HttpUtils.ResponseCallback responseCallback) throws JSONException {
        DebugLog.log("登录uuid： " + uuid);
        JSONObject object = new JSONObject();
        object.put("code", uuid);
        object.put("channel", VipConfig.channelName);
        String loginUuid = object.toString();
        HttpUtils.postJson(context, PubApi.API_LOGIN_UUID, loginUuid, responseCallback);
        DebugLog.log("json:" + loginUuid + ", " + PubApi.API_LOGIN_UUID);
    }

    public static void submitText(Activity context, String text, HttpUtils.ResponseCallback responseCallback) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("text", text);
        String json = jsonObject.toString();
        // The token is read from UserResultData at call time, so a login must have stored one
        // first.
        HttpUtils.postJsonWithToken(context, ApiEndpoints.CONVERT_BASE64_TO_DOCX_URL, json, UserResultData.getToken(), responseCallback);
    }

    public static void exportWord(Activity context, String text, HttpUtils.ResponseCallback responseCallback) throws JSONException {
        submitText(context, CommonUtils.encodeText(text), responseCallback);
    }

    public static void queryLoginState(Activity context, String key, HttpUtils.ResponseCallback responseCallback) {
        // The key is appended to the status URL with no separator or escaping.
        String url = ApiEndpoints.CONVERT_STATUS_URL + "" + key;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserResultData.getToken());
        params.put("isforceIdentify", "1");
        HttpUtils.getWithParams(context, url, params, responseCallback);
    }

}
