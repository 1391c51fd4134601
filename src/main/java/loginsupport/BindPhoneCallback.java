package loginsupport;

import android.text.TextUtils;

import com.login.LoginBindPhoneActivity;
import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import app.camera.ToastUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

/**
 * Answer to the bind-phone request: code 200 keeps the user the server returns and closes the
 * screen; otherwise its message is shown.
 */
public class BindPhoneCallback implements HttpUtils.ResponseCallback {
    public final LoginBindPhoneActivity activity;

    public BindPhoneCallback(LoginBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, Throwable t) {
        activity.hiddenLoading();
        if (TextUtils.isEmpty(response)) {
            ToastUtils.showShortToast(activity, R.string.net_error);
            return;
        }
        UserResultData data = UserResultData.handLoginResult(activity, response);
        if (data.code == 200) {
            activity.finish();
        } else if (!TextUtils.isEmpty(data.message)) {
            ToastUtils.showLongToast(activity, data.message);
        }
    }
}
