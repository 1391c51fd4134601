/*
 * Handles the user's confirmation of account cancellation: it shows loading, posts a JSON report
 * with the device UUID, user id, a fixed channel and the current time, then calls
 * MyActivity.logout(activity, false). Logout is called right after postJson returns, not from the
 * response callback, so it does not depend on the report's outcome.
 */
package app.doclist;

import app.camera.ApiEndpoints;
import app.camera.ToastUtils;

import android.app.Activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import org.json.JSONObject;

import alipay.DeviceUuid;
import logging.DebugLog;

/**
 * 账号注销确认回调。
 * 上报用户注销日志后调用 logout(activity, false) 执行注销。
 */
public class AccountCancelCallback implements DialogCheck.CheckListener {

    private final MyActivity activity;

    public AccountCancelCallback(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.showLoading();
        // The request context follows showBackButton: the activity itself when true, otherwise its
        // mActivity; the success toast picks its context the same way.
        Activity ctx = activity.showBackButton ? activity : activity.mActivity;
        String deviceId = DeviceUuid.getDeviceUuid(PubBaseApplication.instance);
        int userId = UserResultData.getUserId();
        HttpUtils.ResponseCallback callback = new HttpUtils.ResponseCallback() {
            @Override
            public void onResponse(String data, Throwable error) {
                // A non-null error skips only the toast; hiddenLoading still runs, so the
                // indicator shown at the start of onDone is cleared either way.
                if (error == null) {
                    ToastUtils.showLongToast(
                            activity.showBackButton ? activity : activity.mActivity,
                            R.string.zhuxiao_report_success);
                }
                activity.hiddenLoading();
            }
        };
        try {
            JSONObject params = new JSONObject();
            params.put("uuid", deviceId);
            params.put("memberId", userId);
            params.put("channel", "zhuxiao");
            // reportTime is epoch milliseconds from the moment the report is built.
            params.put("reportTime", System.currentTimeMillis());
            String jsonStr = params.toString();
            DebugLog.debugObject("日志上报：" + jsonStr);
            HttpUtils.postJson(ctx, ApiEndpoints.REPORT_URL, jsonStr, callback);
        } catch (Throwable e) {
            // 上报失败不影响注销流程
        }
        // Reached even when building or posting the report threw, because the catch above takes
        // every Throwable.
        MyActivity.logout(activity, false);
    }

    @Override
    public void onCancle() {
        // Nothing to do.
    }
}
