/*
 * Receives the load results of a full-screen video ad for a TouTiaoSplashActivityNewCha and writes
 * them into that activity's public fields. When the ad object arrives, it is stored in
 * fullScreenAd and given an interaction listener: showing the ad sets timedOut, and closing it
 * finishes the activity. When the video is cached, pending is set, and showAd decides whether the
 * ad is shown at once or only kept in fullScreenAd. Load errors are only logged.
 */
package app.splash;

import app.doclist.LogUtils;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obmeren.channel.ad.TouTiaoSplashActivityNewCha;

import logging.Logs;

/**
 * 全屏插屏广告加载监听
 */
public class FullScreenVideoLoadListener implements TTAdNative.FullScreenVideoAdListener {
    public final TouTiaoSplashActivityNewCha cha;
    /**
     * Fixed at construction; only read in the ad-carrying cached callback to choose between
     * showing and storing.
     */
    public final boolean showAd;//true 展示 false 缓存

    public FullScreenVideoLoadListener(TouTiaoSplashActivityNewCha cha, boolean showAd) {
        this.cha = cha;
        this.showAd = showAd;
    }

    @Override
    public void onError(int code, String message) {
        LogUtils.log("ad error:", message);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // Stored as soon as the ad object exists, before caching completes; with showAd false, the
        // cached callback stores the ad again.
        cha.fullScreenAd = ad;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                Logs.debugObject("onAdShow");
                // Marks on the activity that the ad has actually appeared.
                cha.timedOut = true;
            }

            @Override
            public void onAdVideoBarClick() {
                Logs.debugObject("onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                Logs.debugObject("onAdClose");
                // Closing the ad ends the host activity itself.
                cha.finish();
            }

            @Override
            public void onVideoComplete() {
                Logs.debugObject("onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                Logs.debugObject("onSkippedVideo");
            }
        });
    }

    /**
     * 视频资源加载完成
     */
    @Override
    public void onFullScreenVideoCached() {
        // This no-argument variant only raises the flag and never displays anything.
        cha.pending = true;
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        cha.pending = true;
        Logs.debugObject("onFullScreenVideoCached");
        if (showAd) {
            Logs.debugObject("showNewChaAd");
            // pending was set true a few lines above, so in practice only the null check on ad
            // decides whether the ad is shown.
            if (ad != null && cha.pending) {
                // cha serves as the host Activity, with the HOME_GET_PROPS scene and null for the
                // remaining argument.
                ad.showFullScreenVideoAd(cha, TTAdConstant.RitScenes.HOME_GET_PROPS, null);
            }
        } else {
            cha.fullScreenAd = ad;
        }
    }

}
