/*
 * Adds login and payment flows to the shared base activity. mobPreVerify must run first: it
 * initializes MobSDK and sets VipConfig.showVipPayment from SecVerify pre-verification. login()
 * uses that flag to choose between one-tap verification and the LoginPhone screen. A one-tap token
 * goes to loginOnekey, which stores the server's login result and sends non-VIP users to a VIP
 * page. showVipDialog gates features behind a VIP prompt. For Alipay, the order string is fetched
 * from the server, PayTask runs on a worker thread, and the result returns to the main thread
 * through mHandler. For WeChat, wxpay builds a PayReq from server data and records the order
 * number.
 */
package com.me.maccount;

import app.camera.PreferenceUtils;
import app.camera.ToastUtils;
import app.util.AnalyticsEvents;
import app.vip.VipConfig;
import logging.Logs;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.login.LoginPhone;
import com.login.MyLoginAdapter;
import com.mob.MobSDK;
import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;
import com.obmeren.publicklib.model.PayResult;
import com.obmeren.publicklib.model.PubBaseActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.publicklib.model.VipDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class PayBaseActivity extends PubBaseActivity {
    /**
     * Order number from the latest WeChat pay response, written in wxpay just before the request
     * is sent; optString yields an empty string when the key is missing.
     */
    public String currentWxOrderNum;

    @Override
    public void login() {
        // In the shown code only mobPreVerify's callbacks write showVipPayment, so one-tap login
        // is offered only after a successful pre-verification; otherwise the phone-login screen
        // opens directly.
        if (VipConfig.showVipPayment && SecVerify.isVerifySupport()) {
            // The verify timeout is 2000 ms.
            SecVerify.setTimeOut(2000);
            // Every callback below calls hiddenLoading, so the indicator shown here is cleared
            // whichever way verification ends.
            showLoading();
            SecVerify.verify(new VerifyCallback() {
                @Override
                public void onOtherLogin() {
                    Logs.debugObject("login isVerifySupport ---onOtherLogin");
                    hiddenLoading();
                    startActivity(new Intent(mActivity, LoginPhone.class));
                }

                @Override
                public void onUserCanceled() {
                    Logs.debugObject("login isVerifySupport ---onUserCanceled");
                    hiddenLoading();

                }

                @Override
                public void onComplete(VerifyResult data) {
                    Logs.debugObject("login isVerifySupport ---onComplete");
                    hiddenLoading();
                    // loginOnekey shows its own loading indicator while the server call runs.
                    loginOnekey(data);
                }

                @Override
                public void onFailure(VerifyException e) {
                    hiddenLoading();
                    Logs.debugObject("login isVerifySupport ---onFailure");
                    Logs.error(e.getMessage() + ", code = " + e.getCode() + ", " + e.getCause());
                    // Failure falls back to phone login, the same as when verification is
                    // unsupported.
                    startActivity(new Intent(mActivity, LoginPhone.class));
                }
            });
        } else {
            startActivity(new Intent(mActivity, LoginPhone.class));
        }
    }

    /**
     * Sends the one-tap token, opToken and operator with the package name to the server. A
     * non-empty reply is stored through UserResultData and the device OAID is bound. A user who is
     * not VIP then gets the VIP page: VipActivity2 when vipPageType is 2, VipActivity otherwise.
     * Views are refreshed last. An empty reply changes nothing except hiding the loading
     * indicator.
     */
    public void loginOnekey(VerifyResult data) {
        Logs.debugObject("mac:" + mActivity);
        showLoading();
        try {
            PayApi.loginOneClick(mActivity, mActivity.getPackageName(), data.getToken(),
                    data.getOpToken(), data.getOperator(), new talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils.ResponseCallback() {
                        @Override
                        public void onResponse(String result, Throwable error) {
                            try {
                                Logs.debugObject("result :" + result);
                                if (!TextUtils.isEmpty(result)) {
                                    UserResultData.handLoginResult(PayBaseActivity.this, result);
                                    PayApi.bindDeviceOaid(mActivity);
                                    // isVip runs after handLoginResult, so it sees the login data
                                    // stored just above.
                                    if (!UserResultData.isVip(PayBaseActivity.this)) {
                                        //去开通VIP
                                        if (VipConfig.vipPageType == 2) {
                                            startActivity(new Intent(mActivity, VipActivity2.class));
                                        } else {
                                            startActivity(new Intent(mActivity, VipActivity.class));
                                        }
                                    }
                                    loginSuccessRefreshView();
                                }
                            } catch (Throwable e) {
                                Logs.debugObject(e);
                            }
                            // Sits outside the try, so the indicator is hidden on empty replies
                            // and after caught exceptions too.
                            hiddenLoading();
                        }
                    });
        } catch (Throwable e) {
            Logs.debugObject(e);
        }
    }

    //进行过一键登录预号码检测
    @Override
    public void mobPreVerify(String appkey, String appSecret) {
        // MobSDK is initialized with the given keys before any SecVerify call; if verification is
        // unsupported the method returns and showVipPayment keeps its current value.
        MobSDK.init(this, appkey, appSecret);
        if (!SecVerify.isVerifySupport()) {
            return;
        }
        SecVerify.setDebugMode(false);
        PreVerifyCallback callback = new PreVerifyCallback() {

            @Override
            public void onComplete(Void data) {
                // Success enables the one-tap branch in login().
                VipConfig.showVipPayment = true;
            }

            @Override
            public void onFailure(VerifyException e) {
                Logs.debugObject("秒验预取号失败：" + e.getMessage());
                // Failure disables the one-tap branch, so login() goes straight to phone login.
                VipConfig.showVipPayment = false;
                int code = e.getCode();
                String message = e.getMessage();
                Throwable cause = e.getCause();
                if (cause != null) {
                    String message1 = cause.getMessage();
                }
                Logs.debugObject("onFailure:" + e.toString());
            }

        };
        SecVerify.preVerify(callback);
        SecVerify.setAdapterClass(MyLoginAdapter.class);
    }

    /**
     * Returns true when already logged in. Otherwise it starts login() and returns false, so a
     * caller can write "if (!openLogin()) return;" and stop until login finishes.
     */
    public boolean openLogin() {
        if (!UserResultData.isLogin(this)) {
            login();
            return false;
        }
        return true;
    }

    @Override
    public void showVipDialog(String event) {
        // Uses the default dialog text from R.string.a_v_content.
        showVipDialog(event, getString(R.string.a_v_content));
    }

    /**
     * Records the analytics event, then shows the VIP dialog hosted on mActivity, or on this
     * activity when mActivity is null. Confirming calls login() when VipConfig.forceLogin is set
     * and no user is logged in; otherwise it opens the VIP page chosen by vipPageType. Cancelling
     * calls CN_initRewardAd.
     */
    public void showVipDialog(String event, String content) {
        AnalyticsEvents.onEvent(event, true);
        dialogVipCheck = new VipDialog(mActivity == null ? this : mActivity, R.layout.dialog_vip_tip, true);
        dialogVipCheck.setTitle(getString(R.string.a_v_title));
        // Null or empty content falls back to the default text.
        if (TextUtils.isEmpty(content)) content = getString(R.string.a_v_content);
        dialogVipCheck.setContent(content);
        dialogVipCheck.setDoneListner(new VipDialog.DialogCheckDoneListner() {
            @Override
            public void onDone() {
                AnalyticsEvents.onEvent("VIP_DIALOG_UPLOAD_CLICK");
                //是否开启了登录
                if (VipConfig.forceLogin && !UserResultData.isLogin(PayBaseActivity.this)) {
                    login();
                } else {
                    if (VipConfig.vipPageType == 2) {
                        startActivity(new Intent(mActivity, VipActivity2.class));
                    } else {
                        startActivity(new Intent(mActivity, VipActivity.class));
                    }
                }
            }

            @Override
            public void onCancle() {
                CN_initRewardAd();
            }
        });
        dialogVipCheck.show();
    }


    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, normally
     * the main thread, so Alipay results posted from the pay thread are handled there. Only what
     * == 1 is handled; other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logs.debugObject(msg);
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        aliPaySuccess();
                    } else {
                        // Any status other than 9000 passes the result text to aliPayFail.
                        aliPayFail(resultInfo);
                    }
                    break;
                }
            }
        }
    };

    //支付宝支付
    public void startAliPay(String orderNum) {
        // Asks the server for the signed order string using the saved "token" preference, then
        // hands the response's "data" string to PayTask. An empty reply does nothing. JSON errors
        // show a toast.
        PayApi.payByAlipay(orderNum, PreferenceUtils.getString2(this, "token"), new talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils.ResponseCallback() {
            @Override
            public void onResponse(String result, Throwable error) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String charge_info = jsonObject.optString("data");
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PayBaseActivity.this);
                                // payV2 blocks until the payment UI finishes, which is why it runs
                                // on its own thread rather than in the callback.
                                Map<String, String> result = alipay.payV2(charge_info, true);
                                Log.i("msp", result.toString());
                                Message msg = new Message();
                                // what = 1 matches the only case mHandler handles.
                                msg.what = 1;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } catch (Throwable e) {
                    ToastUtils.showShortToast(PayBaseActivity.this, "发生异常，请稍后重试");
                }
            }
        });
    }

    //微信支付
    public void wxpay(String orderNum) {
        // The loading indicator is hidden on the first line of the callback, before the result is
        // checked, so it clears on every path.
        showLoading();
        PayApi.payByWeChat(orderNum, PreferenceUtils.getString2(this, "token"), new talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils.ResponseCallback() {
            @Override
            public void onResponse(String result, Throwable error) {
                hiddenLoading();
                Logs.debugObject("result:" + result);
                // An empty reply returns silently, without a toast.
                if (TextUtils.isEmpty(result)) return;
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    // The API instance is created and registered with VipConfig.appTag as the app
                    // id before sendReq.
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(PayBaseActivity.this, VipConfig.appTag);
                    // 将该app注册到微信
                    msgApi.registerApp(VipConfig.appTag);
                    PayReq request = new PayReq();
                    // Stored before the request is sent, so it is set even if a later step throws.
                    currentWxOrderNum = data.optString("orderNum");
                    request.appId = data.optString("appid"); //微信appid
                    request.partnerId = data.optString("mch_id"); //商户号
                    request.prepayId = data.optString("prepay_id");//预支付码
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = data.optString("nonce_str");
                    request.timeStamp = System.currentTimeMillis() + ""; //时间戳
                    request.sign = "Sign=WXPay"; //签名数据
                    msgApi.sendReq(request);
                    // The shared static flag is set only after sendReq returns; any exception
                    // above skips it.
                    PayBaseActivity.isPaying = true;
                } catch (Throwable e) {
                    // Any failure, including a missing "data" object that leaves data null, is
                    // logged and shows a toast.
                    Logs.error(e + "");
                    ToastUtils.showShortToast(PayBaseActivity.this, "创建订单异常，请重试");
                }
            }
        });
    }
}
