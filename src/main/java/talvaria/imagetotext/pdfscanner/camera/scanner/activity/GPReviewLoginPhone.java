/*
 * Phone login screen: the user enters a phone number and a code and taps the login view. A request
 * is sent only in review mode, and only when both fields match one fixed pair of values.
 * loginByPhone posts a JSON body to the phone-login API. On a non-empty response it passes the
 * response to UserResultData.handLoginResult and closes the screen; any other outcome ends in a
 * toast.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.camera.ToastUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obmeren.channel.activity.LibBaseActivity;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;
import app.vip.VipConfig;

import logging.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GPReviewLoginPhone extends LibBaseActivity implements View.OnClickListener {
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView prefixView;
    /**
     * Country code shown as the "+86" prefix; nothing in this class changes it.
     */
    public String countryCode = "86";
    /**
     * Filled from the code box on each login tap.
     */
    public String code = "";
    /**
     * Filled from the phone box on each login tap.
     */
    public String phone = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.x);
        prefixView = (TextView) findViewById(com.jiujin.shijuan.cuoti.R.id.a8w);
        phoneEdit = (EditText) findViewById(com.jiujin.shijuan.cuoti.R.id.te);
        codeEdit = (EditText) findViewById(com.jiujin.shijuan.cuoti.R.id.tb);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.h1).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hg).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The prefix is rewritten on every resume, so it always shows the current countryCode.
        prefixView.setText("+" + countryCode);
    }


    /**
     * Sends the phone under the key "code" with channel "gp". The callback ignores the Throwable:
     * a non-empty response logs in and finishes the activity, and an empty one shows the
     * network-error toast.
     */
    public final void loginByPhone(String phone) throws JSONException {
        HttpUtils.ResponseCallback callback = new HttpUtils.ResponseCallback() {
            @Override
            public void onResponse(String response, Throwable e) {
                hiddenLoading();
                if (!TextUtils.isEmpty(response)) {
                    UserResultData.handLoginResult(GPReviewLoginPhone.this, response);
                    finish();
                } else {
                    ToastUtils.showShortToast(mActivity, R.string.net_error);
                }
            }
        };
        DebugLog.d("登录phone: " + phone);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", phone);
        jsonObject.put("channel", "gp");
        String json = jsonObject.toString();
        HttpUtils.postJson(this, PubApi.API_LOGIN_PHONE, json, callback);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {//返回
            onBackPressed();
        } else if (v.getId() == com.jiujin.shijuan.cuoti.R.id.h1) {
            // 登录
            code = codeEdit.getText().toString();
            phone = phoneEdit.getText().toString();
            // Both fields must be non-empty; otherwise the input-error toast is shown and nothing
            // is sent.
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(phone)) {
                // Outside review mode every attempt ends in the load-error toast, and no request
                // is made.
                if(VipConfig.reviewMode) {
                    if("13800000000".equals(phone) && "000000".equals(code)) {
                        // 请求登录
                        try {
                            loginByPhone(phone);
                        } catch (Throwable e) {
                            ToastUtils.showShortToast(this, R.string.load_error);
                        }
                    } else {
                        ToastUtils.showShortToast(this, R.string.load_error);
                    }
                } else {
                    ToastUtils.showShortToast(this, R.string.load_error);
                }
            } else {
                ToastUtils.showShortToast(this, R.string.input_error);
            }
        }
    }
}
