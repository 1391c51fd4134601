/*
 * Starts a third-party app login once the user accepts the agreement dialog. It records an
 * analytics event, then creates and registers an SDK client for VipConfig.wxAppId and stores it on
 * the activity. Last it sends a user-info authorization request and marks the login as started.
 */
package peldero;

import com.login.AgreementDialog;
import com.login.LoginBindPhoneActivity;
import com.obmeren.channel.activity.LibBaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.AnalyticsEvents;
import app.vip.VipConfig;

public class WxLoginListener implements AgreementDialog.OnAgreeListener {
    public final LibBaseActivity activity;

    public WxLoginListener(LibBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        AnalyticsEvents.onEvent("VIP_loginActivity_wx_click");
        (activity.wxApi = WXAPIFactory.createWXAPI(activity, VipConfig.wxAppId, true))
                .registerApp(VipConfig.wxAppId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        activity.wxApi.sendReq(req);
        // Set only after sendReq returns, so the flag turns true only once a request has gone out.
        LoginBindPhoneActivity.wxLoginStarted = true;
    }
}
