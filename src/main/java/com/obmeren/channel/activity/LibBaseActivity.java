/*
 * Extends the payment base activity with three TTAdSdk ad loaders and a flow that logs in, then
 * pays. Each ad method builds an AdSlot, creates a new TTAdNative and passes the results to
 * listener classes that take this activity. The loaders and the loaded ads are kept in public
 * fields. The interstitial loader does nothing for VIP users, the reward loader plays its ad as
 * soon as it loads, and the native loader renders the first ad returned. zjzStartPay logs in by
 * device id when needed and calls itself again once login succeeds, then picks Alipay or WeChat
 * Pay by curPayType.
 */
package com.obmeren.channel.activity;

import app.camera.ToastUtils;

import app.doclist.LogUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.me.maccount.PayApi;
import com.me.maccount.PayBaseActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

import alipay.DeviceUuid;

import logging.DebugLog;

import peldero.DislikeCallback;
import peldero.ExpressAdListener;
import peldero.FullScreenAdListener;
import peldero.RewardAdListener;

import app.util.AnalyticsEvents;

import app.keys.AdUnitIds;

import app.vip.VipConfig;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

public class LibBaseActivity extends PayBaseActivity {

    public TTAdNative fullScreenAdNative;
    public TTAdNative rewardAdNative;
    public TTAdNative nativeExpressAdNative;
    public TTFullScreenVideoAd fullScreenVideoAd;

    public IWXAPI wxApi;


    /**
     * Loads a vertical full-screen video ad for codeId, and FullScreenAdListener receives both the
     * load result and the show flag. VIP users return before any SDK call. An empty codeId still
     * creates fullScreenAdNative but sends no request.
     */
    @Override
    public void CN_initAndLoadNewChaAd(String codeId, boolean show) {
        if (UserResultData.isVip(LibBaseActivity.this)) {
            DebugLog.log("vip 不显示插屏");
            return;
        }

        fullScreenAdNative = TTAdSdk.getAdManager().createAdNative(getApplicationContext());
        DebugLog.log("开始加载TT插屏");

        if (!TextUtils.isEmpty(codeId)) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(500, 500)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();
            fullScreenAdNative.loadFullScreenVideoAd(adSlot, new FullScreenAdListener(LibBaseActivity.this, show));
        }

    }

    /**
     * Set to true when the reward ad loads or its video is cached; nothing in this class resets it
     * to false.
     */
    public boolean rewardAdLoaded = false;


    /**
     * Loads a reward video ad from AdUnitIds.ocrUnitId and shows it inside the load callback, so
     * each successful call plays one ad. The analytics event fires only when the unit id is
     * non-empty. RewardAdListener is attached as the interaction listener before the ad is shown.
     */
    @Override
    public void CN_initRewardAd() {
        if (TextUtils.isEmpty(AdUnitIds.ocrUnitId)) {
            return;
        }
        AnalyticsEvents.onEvent("VIP_DIALOG_REWARD_CLICK");
        rewardAdNative = TTAdSdk.getAdManager().createAdNative(LibBaseActivity.this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdUnitIds.ocrUnitId)
                .setExpressViewAcceptedSize(500, 500)
                .setUserID("tag123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
                .build();


        rewardAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load shows the SDK's error message to the user as a short toast.
                ToastUtils.showShortToast(LibBaseActivity.this, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {

                rewardAdLoaded = true;
                ttRewardVideoAd.setRewardAdInteractionListener(new RewardAdListener(LibBaseActivity.this));
                if (rewardAdLoaded) {
                    ttRewardVideoAd.showRewardVideoAd(LibBaseActivity.this,
                            TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                } else {
                    ToastUtils.showShortToast(LibBaseActivity.this, "请先加载广告");
                }

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            @Override
            public void onRewardVideoCached() {
                rewardAdLoaded = true;
            }
        });
    }

    public TTNativeExpressAd nativeExpressAd;


    /**
     * Holds the container passed to CN_loadTTNativeAd; this class itself never adds views to it.
     */
    public ViewGroup adContainer;

    /**
     * Requests one native express ad with the given width and a height of 0. The first ad returned
     * gets an ExpressAdListener and a DislikeCallback bound to the given activity, and is then
     * rendered. An empty codeId returns before adContainer is replaced.
     */
    @Override
    public void CN_loadTTNativeAd(final ViewGroup container, String codeId, float width, Activity activity) {

        if (TextUtils.isEmpty(codeId)) {
            return;
        }

        LogUtils.log("CN_loadTTNativeAd start:", codeId);

        this.adContainer = container;

        nativeExpressAdNative = TTAdSdk.getAdManager().createAdNative(this);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .setImageAcceptedSize(640, 320)
                .build();

        nativeExpressAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                DebugLog.log("CN_loadTTNativeAd error:" + i + " == " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                DebugLog.log("CN_loadTTNativeAd onNativeExpressAdLoad size:" + ads.size());
                // An empty list leaves nativeExpressAd holding whatever ad an earlier call stored.
                if (ads.size() == 0) {
                    return;
                }
                nativeExpressAd = ads.get(0);
                nativeExpressAd.setExpressInteractionListener(new ExpressAdListener(LibBaseActivity.this));
                nativeExpressAd.setDislikeCallback(activity, new DislikeCallback(LibBaseActivity.this));
                if (nativeExpressAd != null) {
                    nativeExpressAd.render();
                    DebugLog.log("mTTAd.render() 1");
                }
            }
        });
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
    }

    /**
     * Starts payment for VipConfig.priceCode. A user who is not logged in is first logged in with
     * the device UUID. On a non-empty response the login result is stored, the OAID is bound and
     * the loading indicator is hidden before the method re-enters itself. curPayType 1 selects
     * Alipay; any other value selects WeChat Pay.
     */
    @Override
    public void zjzStartPay() {
        if (!UserResultData.isLogin()) {
            showLoading();
            try {
                String pid = DeviceUuid.getDeviceUuid(this);
                PayApi.loginByUuid(this, pid, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onResponse(String result, Throwable ex) {
                        if (!TextUtils.isEmpty(result)) {
                            UserResultData.handLoginResult(result);
                            PayApi.bindDeviceOaid(mActivity);
                            // An empty response skips this branch and is handled in the else
                            // branch below.
                            hiddenLoading();
                            // The method re-enters only after login is confirmed, so a response
                            // that does not log the user in cannot start an endless chain of login
                            // requests.
                            if (UserResultData.isLogin()) {
                                zjzStartPay();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            }
                        } else {
                            hiddenLoading();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShortToast(LibBaseActivity.this, "登录失败，请重试");
                                }
                            });
                        }
                    }
                });

            } catch (Throwable e) {
                // Errors thrown while getting the UUID or sending the login request are only
                // printed.
                e.printStackTrace();
            }

        } else {

            if (curPayType == 1) {
                startAliPay(VipConfig.priceCode);
            } else {
                wxpay(VipConfig.priceCode);
            }
        }
    }

}
