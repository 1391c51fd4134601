/*
 * Opens a WeChat mini program page through the WeChat Open SDK: it creates an API with
 * VipConfig.appTag and sends a launch request for VipConfig.wxAppId.
 */
package app.util;

import android.content.Context;

import app.vip.VipConfig;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MiniProgramLauncher {
    public static void launchMiniProgram(Context context, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, VipConfig.appTag);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = VipConfig.wxAppId; // 填小程序原始id  (需要用的真正的名字 而不是没有注册之前的 那个)
        // path is appended unencoded as the extension query value; for example, "abc" gives
        // pages/transfer/transfer?extension=abc.
        req.path = "pages/transfer/transfer?extension=" + path; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // 0 selects the release build of the mini program.
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
}
