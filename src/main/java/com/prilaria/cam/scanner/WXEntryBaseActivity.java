/*
 * Handles the callback after control returns from WeChat through its OpenSDK, for either a
 * mini-program launch or an authorization request. A mini-program result is parsed into a WxBean
 * and posted as a WxEvent. For an authorization, the code is exchanged on a background thread for
 * an access token and then a user profile. That profile goes through PayApi either to bind WeChat
 * to the current account or to log in with it, and the static flag
 * LoginBindPhoneActivity.wxLoginStarted decides which. A Handler created in onResp finishes the
 * successful flows, and every failure branch finishes the activity itself.
 */
package com.prilaria.cam.scanner;

import app.camera.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.login.LoginBindPhoneActivity;
import com.login.LoginPhone;
import com.me.maccount.PayApi;
import com.me.maccount.PayBaseActivity;
import com.me.maccount.R;
import com.me.maccount.VipActivity;
import com.me.maccount.VipActivity2;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import logging.DebugLog;

import app.util.AnalyticsEvents;

import app.vip.VipConfig;

import org.json.JSONObject;

public class WXEntryBaseActivity extends PayBaseActivity implements IWXAPIEventHandler {

    /**
     * Created in regToWx, called from onCreate; this class does not override onNewIntent, so only
     * the launching intent is handed to it.
     */
    private IWXAPI api;


    /**
     * Creates the SDK handle with signature checking turned on (third argument true), lets it
     * dispatch the launching intent to onReq or onResp, then registers the app id.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, VipConfig.appTag, true);
        api.handleIntent(getIntent(), this);
        api.registerApp(VipConfig.appTag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base activity is initialised before any SDK callback
        // reaches onResp.
        regToWx();
    }


    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are only printed; nothing else acts on them.
        System.out.println("WXWXWX:" + "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        DebugLog.log("==== wx onResp ====");

        // Type 19 is treated as a mini-program launch result, as the cast to
        // WXLaunchMiniProgram.Resp shows. The activity finishes first, then the parsed extMsg
        // payload is posted through CommonUtils.postEvent.
        if (resp.getType() == 19) {
            finish();
            WxBean wxBean
                    = WxBean.getBean(((WXLaunchMiniProgram.Resp) resp).extMsg);
            CommonUtils.postEvent(new WxEvent(wxBean));
        } else {

            // Created inside onResp, so it uses the looper of the thread calling onResp. The
            // network callbacks below send to it, so the final UI steps run there rather than on
            // the worker thread. Message 1 means a successful bind and any other value a
            // successful login.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    if (msg.what == 1) {
                        ToastUtils.showShortToast(mActivity, R.string.bind_success);
                    } else {
                        // After a login, closeOnResume is set before a VIP page opens. A non-VIP
                        // user is sent to the page chosen by vipPageType: 2 picks VipActivity2 and
                        // any other value picks VipActivity.
                        LoginPhone.closeOnResume = true;

                        if (!UserResultData.isVip(WXEntryBaseActivity.this)) {
                            if(VipConfig.vipPageType == 2) {
                                startActivity(new Intent(mActivity, VipActivity2.class));
                            }else {
                                startActivity(new Intent(mActivity, VipActivity.class));
                            }
                        }
                    }
                    // Both kinds of message hide the loading indicator and close the activity.
                    hiddenLoading();
                    finish();
                }
            };


            // Only errCode 0 continues; any other code just closes the activity. The cast assumes
            // that every successful response other than type 19 is a SendAuth response.
            if (resp.errCode == 0) {
                final String code = ((SendAuth.Resp) resp).code;
                // Builds the token-exchange URL from PubApi.HOST, with VipConfig.appTag as appid,
                // VipConfig.channelTag as secret and the returned code, e.g.
                // HOST/sns/oauth2/access_token?appid=A&secret=S&code=C&grant_type=authorization_code.
                final String url = new StringBuffer()
                        .append(com.obmeren.publicklib.model.PubApi.HOST + "/sns/oauth2/access_token")
                        .append("?appid=")
                        .append(VipConfig.appTag)
                        .append("&secret=")
                        .append(VipConfig.channelTag)
                        .append("&code=")
                        .append(code)
                        .append("&grant_type=authorization_code")
                        .toString();

                // The indicator shown here is hidden on every failure branch, and by the handler
                // on success.
                showLoading();
                // Both requests use HttpUtils.getSync, so they block this worker thread and not
                // the UI thread.
                new Thread() {
                    @Override
                    public void run() {
                        String json = HttpUtils.getSync(url);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // getString throws if access_token or openid is missing, for example
                            // in an error reply. Control then jumps to the outer catch, which
                            // finishes without any toast.
                            String access_token = jsonObject.getString("access_token");
                            String openid = jsonObject.getString("openid");

                            //获取微信用户信息性别 地区 头像地址
                            String meinfourl = new StringBuffer()
                                    .append(com.obmeren.publicklib.model.PubApi.HOST + "/sns/userinfo")
                                    .append("?access_token=")
                                    .append(access_token)
                                    .append("&openid=")
                                    .append(openid)
                                    .toString();

                            // A second blocking request trades the token and openid for the
                            // profile; its openid, unionid, nickname and headimgurl are read
                            // below.
                            String myhttp = HttpUtils.getSync(meinfourl);
                            DebugLog.log("wx:" + myhttp);
                            JSONObject userInfo = new JSONObject(myhttp);
                            DebugLog.log(userInfo);


                            // The flag is cleared before the bind request, so a later
                            // authorization takes the login branch unless the flag is set again.
                            if(LoginBindPhoneActivity.wxLoginStarted){
                                LoginBindPhoneActivity.wxLoginStarted = false;
                                String token = UserResultData.getToken(WXEntryBaseActivity.this);
                                // Bind path: sends the current account token with the profile's
                                // openid and unionid. getString throws if unionid is absent, and
                                // the outer catch handles it.
                                PayApi.bindWx(WXEntryBaseActivity.this, token, userInfo.getString("openid"), userInfo.getString("unionid"), new HttpUtils.ResponseCallback() {
                                    @Override
                                    public void onResponse(String response, Throwable throwable) {
                                        if (!TextUtils.isEmpty(response)) {
                                            try {
                                                UserResultData data = UserResultData.handLoginResult(WXEntryBaseActivity.this, response);

                                                // Only code 200 counts as success: the nickname and
                                                // avatar are uploaded, then message 1 shows the bind
                                                // toast and closes. Any other code shows the server
                                                // message and finishes here without the handler.
                                                if (data.code == 200) {
                                                    UserResultData.uploadUser(WXEntryBaseActivity.this, userInfo.optString("nickname"), userInfo.optString("headimgurl"));
                                                    handler.sendEmptyMessage(1);
                                                } else {
                                                    AnalyticsEvents.onEvent("VIP_loginActivity_phone_bind_fail");
                                                    ToastUtils.showLongToast(mActivity, data.message);
                                                    hiddenLoading();
                                                    finish();
                                                }
                                            } catch (Throwable e) {
                                                // A parsing failure and an empty response both show
                                                // the generic network error.
                                                ToastUtils.showShortToast(mActivity, R.string.net_error);
                                                hiddenLoading();
                                                finish();
                                            }
                                        } else {
                                            ToastUtils.showShortToast(mActivity, R.string.net_error);
                                            hiddenLoading();
                                            finish();
                                        }
                                    }
                                });

                            }else {
                                // Login path: sends the same openid and unionid but no account
                                // token.
                                PayApi.loginByWx(WXEntryBaseActivity.this, userInfo.getString("openid"), userInfo.getString("unionid"), new HttpUtils.ResponseCallback() {
                                    @Override
                                    public void onResponse(String json, Throwable throwable) {
                                        DebugLog.log("myhttp:" + json);

                                        if (!TextUtils.isEmpty(json)) {
                                            try {
                                                UserResultData loginData = UserResultData.handLoginResult(WXEntryBaseActivity.this, json);

                                                // On code 200, PayApi.bindDeviceOaid runs before the
                                                // profile upload. Message 0 then lets the handler
                                                // send non-VIP users to a VIP page.
                                                if (loginData.code == 200) {
                                                    PayApi.bindDeviceOaid(WXEntryBaseActivity.this.mActivity);

                                                    UserResultData.uploadUser(WXEntryBaseActivity.this, userInfo.optString("nickname"), userInfo.optString("headimgurl"));
                                                    handler.sendEmptyMessage(0);
                                                } else {
                                                    ToastUtils.showLongToast(mActivity, loginData.message);
                                                    hiddenLoading();
                                                    finish();
                                                }
                                            } catch (Throwable e) {
                                                ToastUtils.showShortToast(mActivity, R.string.net_error);
                                                hiddenLoading();
                                                finish();
                                            }
                                        } else {
                                            ToastUtils.showShortToast(mActivity, R.string.net_error);
                                            hiddenLoading();
                                            finish();
                                        }
                                    }
                                });
                            }

                        } catch (Throwable e) {
                            // A failed request, a missing JSON key or a parse error in either step
                            // only hides the indicator and finishes, with no message shown.
                            hiddenLoading();
                            finish();
                        }
                    }
                }.start();
            } else {
                finish();
            }
        }

    }


}
