/*
 * Interaction listener for a rendered splash ad on LibSplashActivity. Show and click events are
 * ignored; only closing does anything, by calling the activity's gotoMain.
 */
package app.splash;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.obmeren.channel.ad.LibSplashActivity;

public class SplashAdEventListener implements CSJSplashAd.SplashAdListener {

    public final LibSplashActivity activity;

    public SplashAdEventListener(LibSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {

    }

    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {

    }

    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
        activity.gotoMain();//最后跳转首页
    }
}
