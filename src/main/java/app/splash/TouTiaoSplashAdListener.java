/*
 * Interaction listener for a splash ad shown in TouTiaoSplashActivity2. Show and click are no-ops,
 * and any close calls finishSplash on the activity, whatever close-type value is passed in.
 */
package app.splash;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.obmeren.channel.ad.TouTiaoSplashActivity2;

public class TouTiaoSplashAdListener implements CSJSplashAd.SplashAdListener {
    public final TouTiaoSplashActivity2 activity;

    public TouTiaoSplashAdListener(TouTiaoSplashActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {

    }

    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {

    }

    @Override
    public void onSplashAdClose(CSJSplashAd ad, int closeUserAction) {
        activity.finishSplash();//最后跳转首页
    }
}
