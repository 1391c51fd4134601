/*
 * Click handler for the VIP button, bound to a HomeV3Activity. It logs the login state, then
 * either starts login or opens the VIP screen.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;
import android.view.View;

import com.me.maccount.VipActivity;
import com.obmeren.publicklib.model.UserResultData;

import app.vip.VipConfig;

import logging.DebugLog;

public class HomeV3Activity$3 implements View.OnClickListener {

    public final HomeV3Activity activity;

    public HomeV3Activity$3(HomeV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DebugLog.d("LibOtherConfig.isForeLogin:" + VipConfig.forceLogin +
                "!UserResultData.isLogin(mActivity):" + !UserResultData.isLogin(activity.mActivity));
        // Login is forced only when VipConfig.forceLogin is set and the user is not logged in or
        // is logged in by UUID; otherwise VipActivity opens.
        if (VipConfig.forceLogin &&
                (!UserResultData.isLogin() || UserResultData.isLoginByUUID())) {
            activity.login();
        } else {
            activity.startActivity(new Intent(activity.mActivity, VipActivity.class));
        }
    }
}
