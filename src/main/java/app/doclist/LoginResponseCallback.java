/*
 * Processes the server's login reply for MyActivity. A 200 code that carries user data refreshes
 * the shown user info. Any other code logs the user out, and if the server supplied a message,
 * shows a relogin dialog handled by LoginDialogCallback. An empty response does nothing at all.
 */
package app.doclist;

import android.text.TextUtils;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.UserResultData;

public class LoginResponseCallback implements HttpUtils.ResponseCallback {

    public final MyActivity activity;

    public LoginResponseCallback(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, Throwable t) {
        if (!TextUtils.isEmpty(response)) {
            UserResultData userResultData = UserResultData.handLoginResult(response);
            if (userResultData.code == 200) {
                // The response is parsed a second time here, and the refresh happens only when
                // that parse yields non-null data.
                if (UserResultData.handLoginResult(response).data != null) {
                    activity.refreshUserInfo();
                }
            } else {
                MyActivity.logout(activity, true);
                if (!TextUtils.isEmpty(userResultData.message)) {
                    String message = userResultData.message;
                    // The dialog uses the activity itself as its context when showBackButton is
                    // set, and mActivity otherwise.
                    DialogCheck check = new DialogCheck(activity.showBackButton ? activity : activity.mActivity, R.layout.cj,
                            true);
                    check.setTitle(activity.getString(com.yalantis.ucrop.R.string.tips));
                    // The message is stored in the content field and is also written straight to
                    // the content view if one exists. This way it appears whether or not the view
                    // has been built yet.
                    check.content = message;
                    TextView view = check.contentView;
                    if (view != null) {
                        view.setText(message);
                    }
                    check.setOkText(activity.getString(com.yalantis.ucrop.R.string.relogin));
                    check.listener = new LoginDialogCallback(activity);
                    check.show();
                    return;
                }
                return;
            }
        }
    }
}
