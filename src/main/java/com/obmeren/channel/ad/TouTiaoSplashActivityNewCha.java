/*
 * Ad activity that LibAppOpenManager launches on a foreground return when showResumeChat is on.
 * onCreate arms a 6-second fallback (AGE_LIMIT) that finishes the activity. For non-VIP users
 * only, it also loads a full-screen video ad with FullScreenVideoLoadListener. VIP users see only
 * the layout until the fallback fires. onStop records that the activity went to the background. If
 * it comes back, onResume drops pending messages and finishes, which closes this screen once the
 * video or any other activity has covered it.
 */
package com.obmeren.channel.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obmeren.cnlib.R;
import com.obmeren.publicklib.model.UserResultData;

import app.handler.WeakHandler;
import app.keys.AdUnitIds;
import app.splash.FullScreenVideoLoadListener;

import logging.DebugLog;

public class TouTiaoSplashActivityNewCha extends Activity implements WeakHandler.MessageListener {
    public final WeakHandler handler = new WeakHandler(this);
    /**
     * Stays false in this class, so the fallback always finishes the activity if it is still
     * pending.
     */
    public boolean timedOut = false;
    public TTAdNative adNative;
    public boolean pending = false;
    // 是否被其他 activity 隐藏到后台
    public boolean stopped;
    public TTFullScreenVideoAd fullScreenAd;

    public static final int ZERO = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toutiao_splash2);
        View layout = findViewById(R.id.contain_layout);
        layout.setVisibility(View.VISIBLE);
        // The fallback is armed before the VIP check, so it also closes the screen for VIP users.
        handler.sendEmptyMessageDelayed(MSG_STEP, AGE_LIMIT);// 防止长时间无法拿到视频
        // 获取广告的 id
        String codeId = AdUnitIds.splashUnitId;
        if (!UserResultData.isVip()) {
            DebugLog.debugObject("codeId:" + codeId);
            // Uses the application context rather than this activity.
            adNative = TTAdSdk.getAdManager().createAdNative(getApplicationContext());
            // 全屏广告样式
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(500, 500)
                    .setSupportDeepLink(true)
                    .setOrientation(1)// 设置屏幕方向
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();
            // The listener receives this activity and the flag true.
            adNative.loadFullScreenVideoAd(adSlot, new FullScreenVideoLoadListener(this, true));
        }
    }

    @Override
    public void onResume() {
        if (stopped) {
            // A null token removes every pending message, so the fallback cannot call finish again
            // after this.
            handler.removeCallbacksAndMessages(null);
            finish();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    private static final int MSG_STEP = ZERO + 1;

    /**
     * Fallback delay in milliseconds.
     */
    static final int AGE_LIMIT = 6000;

    @Override
    public void handleMsg(@NonNull Message msg) {
        if (msg.what == MSG_STEP) {
            // With timedOut false this finishes the activity.
            if (!timedOut) {
                finish();
            }
        }
    }

}
