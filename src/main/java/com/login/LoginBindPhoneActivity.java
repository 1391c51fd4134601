/*
 * Binds a phone number to the signed-in account after SMS verification. The send-code button asks
 * SMSSDK for a code, and the login button submits the entered code. SMSSDK results reach
 * eventHandler, which forwards them to handler on the main thread. There, a sent code starts a
 * once-per-second countdown, and a verified code calls bindPhone, which posts the number with the
 * saved user token. Both SMS actions must pass checkAgreement first; a separate button starts a
 * WeChat authorization request instead.
 */
package com.login;

import app.camera.ToastUtils;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.me.maccount.PayBaseActivity;
import com.me.maccount.R;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

import loginsupport.BindPhoneCallback;
import loginsupport.CountdownListener;
import loginsupport.CountdownTask;
import alipay.UserAgreementSpan;
import alipay.PrivacyPolicySpan;

import logging.Logs;

import app.util.AnalyticsEvents;

import app.vip.VipConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号页面
 */

public class LoginBindPhoneActivity extends PayBaseActivity implements View.OnClickListener {

    public TextView phoneText, sendCodeButton;
    public EditText phoneInput, codeInput;

    public Timer mTimer;
    public TimerTask mTimerTask;
    /**
     * Seconds left before another code may be requested; while it is above zero, send-code clicks
     * return at once.
     */
    public int countTime = 0;

    public CheckBox agreeCheckBox;
    public TextView agreeText;
    public View checkTipView;

    /**
     * Used both as the SMSSDK zone argument and, with a leading "+", as the label shown in
     * phoneText.
     */
    public String countryCode = "86";
    public String code = "";
    /**
     * Set from the input only when a code is requested, so the later submit and bindPhone use the
     * number the code was sent to, not whatever is typed afterwards.
     */
    public String phone = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v == sendCodeButton) {
            // Ignores clicks during the countdown so a second code is not requested early.
            if (countTime > 0) {
                return;
            }
            if (!checkAgreement()) {
                return;
            }
            phone = phoneInput.getText().toString();
            // Only a number accepted by isValidPhoneNumber triggers the request; loading stays
            // shown until handler processes the result.
            if (CommonUtils.isValidPhoneNumber(phone)) {
                showLoading();
                AnalyticsEvents.onEvent("VIP_loginActivity_phone_code_click");
                SMSSDK.getVerificationCode(countryCode, phone);
            } else {
                ToastUtils.showShortToast(this, R.string.phone_format_error);
            }
        } else if (v.getId() == R.id.btn_num) {
        } else if (v.getId() == R.id.btn_login) {
            if (!checkAgreement()) {
                return;
            }
            code = codeInput.getText().toString();
            // An empty phone here means no code was requested on this screen, so the submit is
            // refused with input_error.
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
                ToastUtils.showShortToast(this, R.string.input_error);
                return;
            }
            showLoading();
            SMSSDK.submitVerificationCode(countryCode, phone, code);
            AnalyticsEvents.onEvent("VIP_loginActivity_phone_submit");
        } else if (v.getId() == R.id.view_bind_wx) {
            AnalyticsEvents.onEvent("VIP_loginActivity_wx_click");

            // Creates and registers a WeChat API with VipConfig.appTag, then sends an auth request
            // for the userinfo scope; the static wxLoginStarted flag records that this flow was
            // started.
            api = WXAPIFactory.createWXAPI(LoginBindPhoneActivity.this, VipConfig.appTag, true);
            api.registerApp(VipConfig.appTag);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);

            wxLoginStarted = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_phone);

        phoneText = (TextView) findViewById(R.id.text_num);
        sendCodeButton = (TextView) findViewById(R.id.btn_code);

        phoneInput = (EditText) findViewById(R.id.input_num);
        codeInput = (EditText) findViewById(R.id.input_code);

        getIntent().getBooleanExtra("_can_back_", false);

        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_num).setOnClickListener(this);

        findViewById(R.id.view_bind_wx).setOnClickListener(this);

        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        checkTipView = findViewById(R.id.check_tip_view);

        agreeText = (TextView) findViewById(R.id.tv_agree);
        // Offsets are character indices into this fixed string: 7–13 covers 《用户协议》 (indices 7 to
        // 12) and 14–20 covers 《隐私政策》 (14 to 19), so editing the text means recounting them. Each
        // range gets an underline, a click span and the accent colour.
        SpannableString agreementText = new SpannableString("我已阅读并同意《用户协议》及《隐私政策》");
        agreementText.setSpan(new UnderlineSpan(), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new UserAgreementSpan(this), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementText.setSpan(new UnderlineSpan(), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new PrivacyPolicySpan(this), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreeText.setText(agreementText);
        // LinkMovementMethod is what lets the click spans receive taps.
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());


        // Registered before any SMSSDK request can be made from this screen, so results reach
        // eventHandler; onDestroy undoes it.
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    public void onDestroy() {
        // Unregistering and cancelling the timer stop SMS results and countdown ticks from
        // reaching a destroyed screen.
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
        phoneText.setText("+" + countryCode);
    }

    /**
     * Returns true only when the box is checked. Otherwise it shakes layout_agree, shows the tip
     * and opens the agreement dialog. Agreeing there checks the box but does not repeat the
     * blocked action, so the user must tap again.
     */
    public final boolean checkAgreement() {
        if (agreeCheckBox.isChecked()) {
            checkTipView.setVisibility(View.GONE);
            return true;
        } else {
            CommonUtils.shakeView(this, findViewById(R.id.layout_agree));
            checkTipView.setVisibility(View.VISIBLE);
            AgreementDialog.showAgreeDialog(mActivity, "绑定手机号码后可以使用手机号登录，绑定前", new AgreementDialog.OnAgreeListener() {
                @Override
                public void onAgree() {
                    agreeCheckBox.setChecked(true);
                    checkTipView.setVisibility(View.GONE);
                }
            });
            return false;
        }
    }

    /**
     * Wraps each SMSSDK callback in a Message (event in arg1, result in arg2, data in obj) and
     * hands it to handler. The outcome is then processed on the thread that owns handler, where
     * views and toasts may be touched.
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

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hiddenLoading();
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            // Any result other than RESULT_COMPLETE is treated as an error whose data is a
            // Throwable.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功,验证通过
                    try {
                        bindPhone(LoginBindPhoneActivity.this, phone);
                    } catch (Throwable exception) {
                        ToastUtils.showShortToast(LoginBindPhoneActivity.this, R.string.load_error);
                    }
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    Toast.makeText(LoginBindPhoneActivity.this, R.string.login_code_get_suc, Toast.LENGTH_SHORT).show();

                    // Cancelling any previous timer first keeps a single countdown running when
                    // codes are requested more than once.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    if (mTimerTask != null) {
                        mTimerTask.cancel();
                        mTimerTask = null;
                    }
                    // 60 秒倒计时，每秒更新一次
                    CountdownListener countdownListener = new CountdownListener(LoginBindPhoneActivity.this);
                    countTime = 60;
                    mTimerTask = new CountdownTask(LoginBindPhoneActivity.this, countdownListener);
                    // Daemon timer whose first run is immediate (delay 0), then every 1000 ms,
                    // starting from countTime 60.
                    mTimer = new Timer(true);
                    mTimer.schedule(mTimerTask, 0, 1000);
                }
            } else {
                hiddenLoading();
                // 处理错误的结果
                String respStr = ((Throwable) data).getMessage();
                try {
                    JSONObject object = new JSONObject(respStr);
                    String errStr = object.getString("detail");
                    Toast.makeText(LoginBindPhoneActivity.this, errStr, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(LoginBindPhoneActivity.this, R.string.load_error);
                }
            }
        }
    };

    public static boolean wxLoginStarted = false;
    public IWXAPI api;


    /**
     * Posts {"phone": phone} as JSON to PubApi.API_BIND_PHONE with the token from UserResultData,
     * and the reply goes to BindPhoneCallback. The JSONException that building the body may throw
     * is caught by the caller in handler.
     */
    public static void bindPhone(final LoginBindPhoneActivity activity, final String phone) throws JSONException {
        activity.showLoading();
        final String token = UserResultData.getToken(activity);

        HttpUtils.ResponseCallback callback = new BindPhoneCallback(activity);
        Logs.debugObject("bindPhone: phone=" + phone);
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("phone", phone);
        String json = jsonObj.toString();
        HttpUtils.postJsonWithToken(activity, PubApi.API_BIND_PHONE, json, token, callback);
    }
}
