/*
 * Handles the response of a startup HTTP request for LibSplashActivity. It ignores the body and
 * any error, and on the UI thread it starts Umeng analytics and then decides whether the splash
 * goes through ads or straight to the main screen. The ad path creates a LibAppOpenManager, calls
 * initAds and then requestSplashAd; the other paths call gotoMain.
 */
package app.splash;

import com.obmeren.channel.ad.LibAppOpenManager;
import com.obmeren.channel.ad.LibSplashActivity;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.UserResultData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.vip.VipConfig;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;
import prefs.AppPreferences;
import logging.Logs;

public class SplashInitCallback implements HttpUtils.ResponseCallback {

    public final LibSplashActivity activity;

    public SplashInitCallback(LibSplashActivity activity) {
        this.activity = activity;
    }

    /**
     * 请求返回主线程
     */
    @Override
    public void onResponse(String response, Throwable e) {
        // Neither response nor e is read, so a failed request leads to exactly the same flow as a
        // successful one.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //初始化友盟
                UMConfigure.init(activity, VipConfig.umengAppKey, VipConfig.umengChannel, 1, "");
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                UMConfigure.setProcessEvent(true);

                // Decision table: document-app builds skip ads; non-VIP users get ads; all-time
                // VIPs get ads unless the stored close_ads int is 1; other VIPs go straight to
                // main. For example, a lifetime VIP with close_ads 0 still sees the splash ad.
                boolean showAds = true;
                if (VipConfig.isDocumentApp()) {//华为市场不展示广告
                    showAds = false;
                }
                if (showAds) {
                    if (!UserResultData.isVip(activity)) {
                        // Same three steps as the all-time VIP branch below: open-ad manager, ad
                        // setup, then the splash request.
                        new LibAppOpenManager(PubBaseApplication.instance);
                        activity.initAds();
                        activity.requestSplashAd();
                    } else {
                        if (UserResultData.isAllTimeVip(activity)) {
                            // When the key is missing, the default 0 is read, so ads stay on.
                            boolean close_ads = AppPreferences.getInstance(activity).store.preferences.getInt("close_ads", 0) == 1;//0 不关闭广告 1 关闭广告
                            if (!close_ads) {
                                new LibAppOpenManager(PubBaseApplication.instance);
                                activity.initAds();
                                activity.requestSplashAd();
                            } else {
                                activity.gotoMain();
                            }
                        } else {
                            // VIPs without all-time status skip ads entirely.
                            activity.gotoMain();
                        }
                    }
                } else {
                    Logs.debugObject("华为市场不展示广告，直接进入");
                    activity.gotoMain();
                }
            }
        });
    }
}
