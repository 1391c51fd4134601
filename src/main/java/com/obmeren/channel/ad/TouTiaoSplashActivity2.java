/*
 * Ad activity that LibAppOpenManager launches on a foreground return when showResumeChat is off.
 * onCreate loads a splash ad with splashUnitId into splash_container and arms a 10-second
 * fallback. TouTiaoSplashLoadListener receives this activity. finishSplash sets timedOut, finishes
 * the activity and clears LibAppOpenManager.adShowing, so the next foreground return can launch
 * again. handleMsg calls finishSplash when the fallback fires and timedOut is still false.
 */
package com.obmeren.channel.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obmeren.cnlib.R;

import app.handler.WeakHandler;
import app.keys.AdUnitIds;
import app.splash.TouTiaoSplashLoadListener;

import logging.DebugLog;

public class TouTiaoSplashActivity2 extends Activity implements WeakHandler.MessageListener {
    public final WeakHandler handler = new WeakHandler(this);

    public boolean timedOut;

    // 定义用来显示开屏广告的控件
    public FrameLayout splashContainer;

    public TTAdNative adNative;

    public static final int ZERO = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toutiao_splash_x);
        View layout = findViewById(R.id.contain_layout);
        layout.setVisibility(View.VISIBLE);
        // 初始化变量
        splashContainer = findViewById(R.id.splash_container);

        adNative = TTAdSdk.getAdManager().createAdNative(this);
        // The 10000 ms fallback equals the load timeout passed below.
        handler.sendEmptyMessageDelayed(MSG_STEP, 10000);
        DebugLog.debugObject("load tt ad");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdUnitIds.splashUnitId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        adNative.loadSplashAd(adSlot, new TouTiaoSplashLoadListener(this), 10000);
        findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public final void finishSplash() {
        // Set first so a fallback message still queued becomes a no-op in handleMsg.
        timedOut = true;
        finish();
        // Re-enables launches from LibAppOpenManager.onStart.
        LibAppOpenManager.adShowing = false;
    }

    private static final int MSG_STEP = ZERO + 1;
    @Override
    public void handleMsg(@NonNull Message msg) {
        if (msg.what == MSG_STEP) {
            if (!timedOut) {
                finishSplash();
            }
        }
    }
}
