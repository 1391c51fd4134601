/*
 * Receives full-screen video load results for a LibBaseActivity and stores the loaded ad on it. On
 * load it attaches an interaction listener that only logs playback events. Once the video is
 * cached it sets rewardAdLoaded and then either plays the ad at once or keeps it on the activity,
 * as showImmediately decides. A load error is only logged.
 */
package peldero;

import app.doclist.LogUtils;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obmeren.channel.activity.LibBaseActivity;

import logging.Logs;

public class FullScreenAdListener implements TTAdNative.FullScreenVideoAdListener {

    public final LibBaseActivity activity;
    /**
     * Fixed per load request: true plays the ad as soon as caching ends, false leaves it stored
     * for later display.
     */
    public final boolean showImmediately;

    public FullScreenAdListener(LibBaseActivity activity, boolean showImmediately) {
        this.activity = activity;
        this.showImmediately = showImmediately;
    }

    @Override
    public void onError(int code, String message) {
        LogUtils.log("插屏加载失败", message);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        Logs.debugObject("插屏加载成功");
        // Stored before caching ends, so the activity holds the ad even when only the no-argument
        // cache callback fires.
        activity.fullScreenVideoAd = ad;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Logs.debugObject("onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                Logs.debugObject("onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                Logs.debugObject("onAdClose");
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

    @Override
    public void onFullScreenVideoCached() {
        // This variant carries no ad, so it only marks the load as ready.
        activity.rewardAdLoaded = true;
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        activity.rewardAdLoaded = true;
        Logs.debugObject("onFullScreenVideoCached");
        if (showImmediately) {
            Logs.debugObject("showNewChaAd");
            if (ad != null && activity.rewardAdLoaded) {
                // Plays under the HOME_GET_PROPS scene with no extra scene text.
                ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.HOME_GET_PROPS, null);
            }
        }
        else {
            activity.fullScreenVideoAd = ad;
        }
    }
}
