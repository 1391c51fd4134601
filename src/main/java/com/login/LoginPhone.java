/*
 * Signs the user in either by SMS code or by WeChat authorization. onClick routes buttons to the
 * send-code request, submitLogin, loginWithWechat or showPhoneLoginPanel. SMSSDK results pass from
 * eventHandler to handler on the main thread, where a sent code starts startCountdown and a
 * verified code calls requestPhoneLogin. requestPhoneLogin posts the number, stores the login
 * result and opens a VIP page for non-VIP users before finishing. Each flow passes checkAgreement
 * first, and loginType tells the agreement dialog which flow to resume.
 */
package com.login;

import app.doclist.LogUtils;

import app.camera.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.me.maccount.PayApi;
import com.me.maccount.PayBaseActivity;
import com.me.maccount.R;
import com.me.maccount.VipActivity;
import com.me.maccount.VipActivity2;
import com.mob.MobSDK;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

import alipay.PrivacyPolicySpan;
import alipay.UserAgreementSpan;

import logging.Logs;

import app.util.AnalyticsEvents;

import app.vip.VipConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登录页面
 */

public class LoginPhone extends PayBaseActivity implements View.OnClickListener {

    /**
     * Static, so all instances share it: when it is true at onResume the screen clears it and
     * finishes. onCreate resets it so a stale value cannot close a fresh screen.
     */
    public static boolean closeOnResume = false;

    public TextView phoneText, sendCodeButton;
    public EditText phoneInput, codeInput;
    public IWXAPI api;

    public Timer mTimer;
    public TimerTask mTimerTask;

    /**
     * Last flow attempted: 1 for WeChat, 2 for phone submit, 0 before either; checkAgreement's
     * dialog uses it to resume that flow.
     */
    public int loginType = 0;

    public CheckBox agreeCheckBox;
    public TextView agreeText;
    public View checkTipView;

    /**
     * Remaining seconds of the resend countdown; send-code clicks are ignored while it is above
     * zero.
     */
    public int countTime = 0;
    public String countryCode = "86";
    public String code = "";
    public String phone = "";

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_code) {
            if (countTime > 0) {
                return;
            }
            if (!checkAgreement()) {
                return;
            }

            phone = phoneInput.getText().toString();
            if (CommonUtils.isValidPhoneNumber(phone)) {
                AnalyticsEvents.onEvent("VIP_loginActivity_phone_code_click");
                try {
                    showLoading();
                    SMSSDK.getVerificationCode(countryCode, phone);
                } catch (Throwable exception) {
                }
            } else {
                ToastUtils.showShortToast(this, R.string.phone_format_error);
            }
        } else if (v.getId() == R.id.btn_num) {
        } else if (v.getId() == R.id.view_wx) {
            loginWithWechat();
        } else if (v.getId() == R.id.btn_login) {
            submitLogin();
        } else if (v.getId() == R.id.btn_phone_login) {
            showPhoneLoginPanel(true);
        } else if (v.getId() == R.id.btn_wx_login) {
            loginWithWechat();
        }
    }

    /**
     * Reads both inputs fresh and rejects empty ones with input_error before the agreement check.
     * It then either logs in directly or submits the code to SMSSDK, whose result arrives in
     * handler.
     */
    public final void submitLogin() {
        loginType = 2;
        code = codeInput.getText().toString();
        phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(this, R.string.input_error);
            return;
        }
        if (!checkAgreement()) {
            return;
        }
        // 审核模式下的测试号码跳过短信验证直接登录
        if (VipConfig.reviewMode && ("15312345678".equals(phone) || "13812345678".equals(phone) || "19912341234".equals(phone))) {
            try {
                requestPhoneLogin(phone);
            } catch (Throwable exception) {
                ToastUtils.showShortToast(this, R.string.load_error);
            }
        } else {
            showLoading();
            SMSSDK.submitVerificationCode(countryCode, phone, code);
            AnalyticsEvents.onEvent("VIP_loginActivity_phone_submit");
        }
    }

    /**
     * Checks the agreement again because handler calls this directly after verification. Posts
     * {"code": phone, "channel": VipConfig.agreeChannel} without a token, so the key "code"
     * carries the phone number.
     */
    public final void requestPhoneLogin(String phone) throws JSONException {
        if (!checkAgreement()) {
            return;
        }
        HttpUtils.ResponseCallback callback = new HttpUtils.ResponseCallback() {
            @Override
            public void onResponse(String result, Throwable throwable) {
                LogUtils.log("saveUserToCache: ", result);
                hiddenLoading();
                // A non-empty body counts as success: it is stored through handLoginResult and the
                // device is bound with bindDeviceOaid. A non-VIP user is then sent to VipActivity2
                // when vipPageType is 2, otherwise to VipActivity. An empty body leaves the screen
                // open with net_error.
                if (!TextUtils.isEmpty(result)) {
                    UserResultData.handLoginResult(LoginPhone.this, result);
                    PayApi.bindDeviceOaid(mActivity);
                    AnalyticsEvents.onEvent("VIP_loginActivity_phone_login_success");
                    if (!UserResultData.isVip(LoginPhone.this)) {
                        if (VipConfig.vipPageType == 2) {
                            startActivity(new Intent(mActivity, VipActivity2.class));
                        } else {
                            startActivity(new Intent(mActivity, VipActivity.class));
                        }
                    }
                    // Finishes for VIP and non-VIP users alike, so any VIP page replaces this
                    // screen.
                    finish();
                } else {
                    ToastUtils.showShortToast(mActivity, R.string.net_error);
                }
            }
        };
        Logs.debugObject("登录phone: " + phone);
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("code", phone);
        jsonObj.put("channel", VipConfig.agreeChannel);
        String json = jsonObj.toString();
        HttpUtils.postJson(this, PubApi.API_LOGIN_PHONE, json, callback);
    }

    /**
     * Marks loginType 1 and creates and registers the API before the agreement check. A call
     * replayed from the dialog therefore repeats both steps before sending the snsapi_userinfo
     * auth request.
     */
    public final void loginWithWechat() {
        loginType = 1;
        AnalyticsEvents.onEvent("VIP_loginActivity_wx_click");

        api = WXAPIFactory.createWXAPI(LoginPhone.this, VipConfig.appTag, true);
        api.registerApp(VipConfig.appTag);
        if (!checkAgreement()) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hiddenLoading();
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            if (result == SMSSDK.RESULT_COMPLETE) {
                // requestPhoneLogin uses the phone field, which submitLogin refreshed from the
                // input just before submitting.
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功,验证通过
                    try {
                        requestPhoneLogin(phone);
                    } catch (Throwable exception) {
                        ToastUtils.showShortToast(LoginPhone.this, R.string.load_error);
                    }
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    try {
                        ToastUtils.showShortToast(mActivity, R.string.login_code_get_suc);

                        startCountdown();
                    } catch (Throwable e) {
                    }
                }
            } else {
                // The SDK's Throwable message is parsed as JSON and its "detail" text shown. An
                // unparsable message, a missing key or data that is not a Throwable all fall to
                // the net_error toast, because every Throwable is caught.
                try {
                    hiddenLoading();
                    // 处理错误的结果
                    String respStr = ((Throwable) data).getMessage();
                    JSONObject object = new JSONObject(respStr);
                    String errStr = object.getString("detail");
                    ToastUtils.showShortToast(mActivity, errStr);
                } catch (Throwable e) {
                    ToastUtils.showShortToast(mActivity, R.string.net_error);
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Replaces any running countdown, sets countTime to 60 and schedules a daemon timer that fires
     * at 0 ms and every 1000 ms after. Each tick only posts to mHandler, because TimerTask runs on
     * the timer's thread and the button is updated on the thread owning mHandler.
     */
    public void startCountdown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        @SuppressLint("HandlerLeak") final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Trace: the first tick at 0 ms shows 59. The 60th tick, about 59 s later, brings
                // countTime to 0, restores the login_code_get label and cancels the timer, which
                // unblocks send-code clicks.
                countTime--;
                sendCodeButton.setText(countTime + "");
                if (countTime <= 0) {
                    sendCodeButton.setText(R.string.login_code_get);

                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    if (mTimerTask != null) {
                        mTimerTask.cancel();
                        mTimerTask = null;
                    }
                }
            }
        };
        // 60 秒倒计时，每秒更新一次
        countTime = 60;
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        mTimer = new Timer(true);
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Forwards each SMSSDK callback to handler as a Message, with event in arg1, result in arg2
     * and data in obj.
     */
    public EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_phone);

        closeOnResume = false;

        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        checkTipView = findViewById(R.id.check_tip_view);

        agreeText = (TextView) findViewById(R.id.tv_agree);
        // Span offsets index this fixed string: 7–13 marks 《用户协议》 and 14–20 marks 《隐私政策》 (end
        // exclusive). Each range is underlined, clickable and in the accent colour, and
        // LinkMovementMethod makes the spans respond to taps.
        SpannableString agreementText = new SpannableString("我已阅读并同意《用户协议》及《隐私政策》");
        agreementText.setSpan(new UnderlineSpan(), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new UserAgreementSpan(this), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementText.setSpan(new UnderlineSpan(), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new PrivacyPolicySpan(this), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreeText.setText(agreementText);
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());

        phoneText = (TextView) findViewById(R.id.text_num);
        sendCodeButton = (TextView) findViewById(R.id.btn_code);

        phoneInput = (EditText) findViewById(R.id.input_num);
        codeInput = (EditText) findViewById(R.id.input_code);

        findViewById(R.id.view_wx).setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_num).setOnClickListener(this);

        findViewById(R.id.btn_wx_login).setOnClickListener(this);
        findViewById(R.id.btn_phone_login).setOnClickListener(this);

        // Reports privacy-policy consent to MobSDK before the SMS handler is registered or any
        // SMSSDK request is made.
        MobSDK.submitPolicyGrantResult(true);

        SMSSDK.registerEventHandler(eventHandler);

        // An intent extra "type" of "wx" starts WeChat login at once, still subject to
        // checkAgreement.
        if ("wx".equals(getIntent().getStringExtra("type"))) {
            loginWithWechat();
        }

        // Without a WeChat app id, the phone panel is shown and content_2 is then hidden. The
        // order matters because showPhoneLoginPanel makes content_2 visible.
        if (TextUtils.isEmpty(VipConfig.wxAppId)) {
            showPhoneLoginPanel(true);
            findViewById(R.id.content_2).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering and cancelling the timer keep late SMS results and ticks from touching a
        // destroyed screen.
        SMSSDK.unregisterEventHandler(eventHandler);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (closeOnResume) {
            closeOnResume = false;
            finish();
        }
        phoneText.setText("+" + countryCode);
    }

    /**
     * Returns true only with the box checked. Otherwise it shakes layout_agree, shows the tip and
     * opens the dialog; agreeing checks the box and replays the flow named by loginType. The
     * send-code path does not set loginType, so agreeing from there replays whichever flow last
     * set it, or nothing while it is 0.
     */
    public final boolean checkAgreement() {
        if (agreeCheckBox.isChecked()) {
            checkTipView.setVisibility(View.GONE);
            return true;
        } else {
            CommonUtils.shakeView(this, findViewById(R.id.layout_agree));
            checkTipView.setVisibility(View.VISIBLE);
            AgreementDialog.showAgreeDialog(mActivity, "您请求登录账号，登录前", new AgreementDialog.OnAgreeListener() {
                @Override
                public void onAgree() {
                    agreeCheckBox.setChecked(true);
                    checkTipView.setVisibility(View.GONE);

                    if (loginType == 1) {
                        loginWithWechat();
                    } else if (loginType == 2) {
                        submitLogin();
                    }
                }
            });
            return false;
        }
    }

    /**
     * Hides content_0 and shows content_1 and content_2; passing false changes nothing.
     */
    public final void showPhoneLoginPanel(boolean show) {
        if (show) {
            findViewById(R.id.content_0).setVisibility(View.GONE);
            findViewById(R.id.content_1).setVisibility(View.VISIBLE);
            findViewById(R.id.content_2).setVisibility(View.VISIBLE);
        }

    }

}
