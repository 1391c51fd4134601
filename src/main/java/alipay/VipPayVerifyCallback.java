package alipay;

import app.camera.SkinUtils;
import app.camera.ToastUtils;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.me.maccount.R;
import com.me.maccount.VipActivity;
import com.me.maccount.VipActivity$14;
import com.me.maccount.VipActivity$15;
import com.obmeren.publicklib.model.UserResultData;

import logging.Logs;

import app.vip.VipConfig;

/**
 * Handles the server's answer after a VIP payment is verified and sends the user on according to
 * the resulting account state.
 */
public class VipPayVerifyCallback implements HttpUtils.ResponseCallback {

    public final VipActivity activity;
    public final boolean shouldRefresh;

    public VipPayVerifyCallback(VipActivity activity, boolean refresh) {
        this.activity = activity;
        this.shouldRefresh = refresh;
    }

    @Override
    public void onResponse(String result, Throwable error) {
        Logs.debugObject(result);
        // Hidden before any branch, so the loading indicator also goes away on an empty response.
        activity.hiddenLoading();
        // An empty result shows nothing; only a non-empty body is parsed.
        if(!TextUtils.isEmpty(result)){
            UserResultData verifyResult = UserResultData.handLoginResult(activity, result);
            if(verifyResult.data==null){
                ToastUtils.showShortToast(activity, R.string.net_error);
            } else {
                // Checked before plain VIP status, so a VIP signed in by UUID gets the bind dialog
                // instead of the success toast.
                if(UserResultData.isVipAndLoginByUUID(activity)){
                    // 以UUID登录的会员：弹出绑定提示框
                    View view = SkinUtils.inflateSkinView(activity, R.layout.dialog_bind, null);
                    AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomAlertDialog).setView(view)
                            .setCancelable(false).create();
                    dialog.setCanceledOnTouchOutside(false);
                    view.findViewById(R.id.tv_bind).setOnClickListener(new VipActivity$14(activity, dialog));
                    view.findViewById(R.id.btn_cancle).setOnClickListener(new VipActivity$15(activity, dialog));
                    dialog.show();
                } else if (UserResultData.isVip(activity)) {
                    ToastUtils.showLongToast(activity, R.string.vip_success);
                    activity.finish();
                } else {
                    // The repay dialog needs both the constructor flag and the global config
                    // switch.
                    if(shouldRefresh && VipConfig.showRepayOne){
                        activity.showRepayDialog(false);
                    }
                }
            }
        }
    }
}
