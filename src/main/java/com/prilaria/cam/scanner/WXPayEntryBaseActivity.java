/*
 * Receives WeChat Pay results through the OpenSDK and records them where the VIP screens can read
 * them: in static fields on VipActivity and VipActivity2 and in the zjz_pay_result preference,
 * with 1 for success and 2 otherwise. After a successful payment, a user who is VIP but logged in
 * by UUID sees a dialog offering to bind a phone account. Other users just see the activity close.
 * Both onCreate and onNewIntent hand their intent to the SDK, which calls onResp.
 */
package com.prilaria.cam.scanner;

import app.camera.FileOpenUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.login.LoginBindPhoneActivity;
import com.me.maccount.PayBaseActivity;
import com.me.maccount.R;
import com.me.maccount.VipActivity;
import com.me.maccount.VipActivity2;
import com.obmeren.publicklib.model.PubEventUtils;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import logging.DebugLog;

import app.util.AnalyticsEvents;

import app.vip.VipConfig;

public class WXPayEntryBaseActivity extends PayBaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    /**
     * Created in onCreate without the signature-check flag that the login entry activity passes.
     */
    private IWXAPI api;

    /**
     * Neither back nor an outside touch can dismiss the dialog, so the activity stays open until
     * one of its two buttons is tapped.
     */
    private void showBindTipDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bind, null);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomAlertDialog)
                .setView(view)
                .setCancelable(false)
                .create();

        dialog.setCanceledOnTouchOutside(false);

        view.findViewById(R.id.tv_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The bind screen receives _can_back_ as false, and this activity finishes once it
                // has started that screen.
                Intent intent = new Intent(WXPayEntryBaseActivity.this, LoginBindPhoneActivity.class);
                intent.putExtra("_can_back_", false);
                startActivity(intent);
                finish();
            }
        });

        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, VipConfig.appTag);

        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest result before it is dispatched.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        // Only pay responses are handled; any other type leaves the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only errCode 0 counts as success. The else branch stores 2 for every non-zero code,
            // whether the payment was cancelled or failed.
            if (resp.errCode == 0) {
                Toast.makeText(this, R.string.pay_ok, Toast.LENGTH_SHORT).show();
                AnalyticsEvents.onEvent(PubEventUtils.last_click_function_before_buy_vip);
                VipActivity.payState = 1;
                VipActivity2.payResultCode = 1;

                // apply() writes the preference asynchronously, while the static fields take
                // effect at once for screens still in memory.
                FileOpenUtils.getInstance(this)
                        .prefs
                        .edit()
                        .putInt("zjz_pay_result", 1)
                        .apply();

                if (UserResultData.isVipAndLoginByUUID(this)) {
                    showBindTipDialog();
                } else {
                    finish();
                }
            } else {
                DebugLog.log("微信支付取消");
                VipActivity.payState = 2;
                VipActivity2.payResultCode = 2;

                FileOpenUtils.getInstance(this)
                        .prefs
                        .edit()
                        .putInt("zjz_pay_result", 2)
                        .apply();

                finish();
            }
        }
    }
}
