/*
 * Handles the server reply that checks VIP status after a payment in VipActivity. The reply is
 * parsed by UserResultData.handLoginResult, and the outcome then depends on the user. A VIP who is
 * logged in only by UUID gets a dialog that cannot be dismissed and offers phone binding. Any
 * other VIP sees a success toast and the screen closes. A non-VIP may be offered the repay dialog,
 * but only when shouldRefresh and VipConfig.showRepayOne are both true. An empty reply only hides
 * the loading view.
 */
package alipay;

import app.camera.SkinUtils;
import app.camera.ToastUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.login.LoginBindPhoneActivity;
import com.me.maccount.R;
import com.me.maccount.VipActivity;
import com.obmeren.publicklib.model.UserResultData;

import logging.Logs;

import app.vip.VipConfig;

public class VipPayVerifyCallback implements HttpUtils.ResponseCallback {

    public final VipActivity activity;
    /**
     * Chosen by the caller; it controls only whether a non-VIP result can open the repay dialog.
     */
    public final boolean shouldRefresh;

    public VipPayVerifyCallback(VipActivity activity, boolean refresh) {
        this.activity = activity;
        this.shouldRefresh = refresh;
    }

    @Override
    public void onResponse(String result, Throwable error) {
        Logs.debugObject(result);
        activity.hiddenLoading();
        if(!TextUtils.isEmpty(result)){
            // handLoginResult receives the activity along with the reply, and the isVip checks
            // below read their state through the activity rather than from verifyResult.
            UserResultData verifyResult = UserResultData.handLoginResult(activity, result);
            // A missing data object is treated as a network failure, and none of the VIP branches
            // run.
            if(verifyResult.data==null){
                ToastUtils.showShortToast(activity, R.string.net_error);
            } else {
                // This test comes before isVip, so a UUID-logged VIP always sees the bind dialog
                // instead of the plain success path.
                if(UserResultData.isVipAndLoginByUUID(activity)){
                    // 以UUID登录的会员：弹出绑定提示框
                    View view = SkinUtils.inflateSkinView(activity, R.layout.dialog_bind, null);
                    AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomAlertDialog).setView(view)
                            .setCancelable(false).create();
                    dialog.setCanceledOnTouchOutside(false);
                    // Bind: opens phone binding with _can_back_ set to false and finishes this screen
                    // so it is not returned to.
                    view.findViewById(R.id.tv_bind).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(activity, LoginBindPhoneActivity.class);
                            intent.putExtra("_can_back_", false);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    });
                    // Cancel: closes the dialog and the screen.
                    view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            activity.finish();
                        }
                    });
                    dialog.show();
                } else if (UserResultData.isVip(activity)) {
                    ToastUtils.showLongToast(activity, R.string.vip_success);
                    activity.finish();
                } else {
                    // When both flags are false, a non-VIP result leaves the screen open with no
                    // message.
                    if(shouldRefresh && VipConfig.showRepayOne){
                        activity.showRepayDialog(false);
                    }
                }
            }
        }
    }
}
