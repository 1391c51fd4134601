/*
 * Launch screen that applies the saved theme and skin, then asks for policy consent once. Consent
 * is stored as policy_agree in FileOpenUtils preferences. When it is already stored,
 * VipConfig.fetchConfig runs at once with a SplashInitCallback. Otherwise an agreement panel with
 * tappable privacy and agreement links is shown; agreeing stores the flag, fetches the config and
 * hides the panel, and refusing finishes the activity. initAds configures and starts the ad SDK.
 * requestSplashAd loads a splash ad and arms a 6-second fallback message that handleMsg turns into
 * gotoMain unless timedOut is set.
 */
package com.obmeren.channel.ad;

import statusbar.StatusBarUtils;
import statusbar.WindowHelper;

import app.camera.FileOpenUtils;
import app.camera.SkinUtils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obmeren.cnlib.R;

import app.handler.WeakHandler;
import app.keys.AdUnitIds;
import app.splash.PrivacyPolicySpan;
import app.splash.SdkInitListener;
import app.splash.SplashCustomController;
import app.splash.SplashInitCallback;
import app.splash.SplashLoadListener;
import app.splash.UserAgreementSpan;
import app.vip.VipConfig;

import prefs.AppPreferences;

import logging.DebugLog;

import span.SpanUtils;

public class LibSplashActivity extends Activity implements WeakHandler.MessageListener {
    /**
     * Delayed messages posted on this handler come back through handleMsg.
     */
    public final WeakHandler handler = new WeakHandler(this);

    /**
     * When true, the fallback message does nothing; this class never sets it.
     */
    public boolean timedOut;

    // 定义用来显示开屏广告的控件
    public FrameLayout splashContainer;

    public TTAdNative adNative;

    /**
     * Base for MSG_STEP, which is therefore 1.
     */
    public static final int ZERO = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the inflated views pick up the theme colors.
        CommonUtils.applyTheme(AppPreferences.getInstance(this).getThemeColor(), this);

        StatusBarUtils.setLightMode(getWindow(), false);
        StatusBarUtils.setTransparent(getWindow());
        Window window = getWindow();

        // Lets the content draw behind the transparent status bar.
        WindowHelper.WindowInsetsHelper.setDecorFitsSystemWindows(window,false);

        // 设置状态栏颜色（修改状态栏背景颜色）
        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this,"color_toolbar_top"));
        // 设置导航栏颜色
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this,"color_toolbar_top"));

        setContentView(R.layout.activity_toutiao_splash_x);

        // 初始化变量
        splashContainer = findViewById(R.id.splash_container);
        SharedPreferences prefs = FileOpenUtils.getInstance(this).prefs;
        // Defaults to false, so a first launch shows the agreement panel.
        if (prefs.getBoolean("policy_agree", false)) {
            VipConfig.fetchConfig(new SplashInitCallback(this));
        } else {
            final View splashPpi = findViewById(R.id.splash_ppi);
            splashPpi.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // apply writes asynchronously; fetchConfig is called right away without
                    // waiting for the write.
                    FileOpenUtils.getInstance(LibSplashActivity.this).prefs.edit().putBoolean("policy_agree", true).apply();
                    VipConfig.fetchConfig(new SplashInitCallback(LibSplashActivity.this));
                    splashPpi.setVisibility(View.GONE);
                }
            });
            findViewById(R.id.tv_end).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            //带style和链接样式的文本
            TextView splashThemeTextTiltle = findViewById(R.id.textview_msg_title);
            String splash_Title = getString(R.string.app_name);
            // The full title is the welcome text, the app name and the title text joined; pp_m1
            // and pp_m2 must occur inside it, because indexOf returns -1 otherwise and setSpan
            // would get an invalid range.
            String title_allString = getString(R.string.pp_title_welcome) + splash_Title + getString(R.string.pp_title);
            SpannableString styledText = new SpannableString(title_allString);
            String valueWithStyle1 = getString(R.string.pp_m1);
            String valueWithStyle2 = getString(R.string.pp_m2);
            // Underline, click handling and color share one range: if pp_m1 starts at index 20 and
            // has 6 characters, each span covers [20, 26). EXCLUSIVE_EXCLUSIVE keeps text inserted
            // at either edge outside the span.
            styledText.setSpan(new UnderlineSpan(), title_allString.indexOf(valueWithStyle1), title_allString.indexOf(valueWithStyle1) + valueWithStyle1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(this);
            styledText.setSpan(privacyPolicySpan, title_allString.indexOf(valueWithStyle1), title_allString.indexOf(valueWithStyle1) + valueWithStyle1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new ForegroundColorSpan(SkinUtils.getSkinColor(this,"color_main_function")), title_allString.indexOf(valueWithStyle1), title_allString.indexOf(valueWithStyle1) + valueWithStyle1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new UnderlineSpan(), title_allString.indexOf(valueWithStyle2), title_allString.indexOf(valueWithStyle2) + valueWithStyle2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            UserAgreementSpan userAgreementSpan = new UserAgreementSpan(this);
            styledText.setSpan(userAgreementSpan, title_allString.indexOf(valueWithStyle2), title_allString.indexOf(valueWithStyle2) + valueWithStyle2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The color for the second link goes through SpanUtils, with the same start index the
            // other two spans use.
            SpanUtils.setSpan(valueWithStyle2, title_allString.indexOf(valueWithStyle2), styledText, new ForegroundColorSpan(SkinUtils.getSkinColor(this,"color_main_function")), title_allString.indexOf(valueWithStyle2), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            splashThemeTextTiltle.setText(styledText);
            // Without LinkMovementMethod the TextView does not pass taps to the clickable spans.
            splashThemeTextTiltle.setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) findViewById(R.id.textview_msg)).setText(R.string.pp_msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 面板换肤
        SkinUtils.applySkin(this,getWindow().getDecorView());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 初始化穿山甲sdk
     */
    public final void initAds() {
        DebugLog.debugObject("load tt ad");
        // The SDK app id comes from AdUnitIds.channelName, and mediation is turned off.
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId(AdUnitIds.channelName)
                        .useTextureView(false) //使用TextureView控件播放视频
                        .appName(getString(R.string.app_name))
                        .useMediation(false) //是否使用中介功能
                        .titleBarTheme(1) //落地页主题
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .debug(false)
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程，true支持
                        .customController(new SplashCustomController(this))
                        .build());

        //启动sdk
        TTAdSdk.start(new SdkInitListener(this));


        // The ad container is shown once the SDK start has been requested.
        findViewById(R.id.splash_container).setVisibility(View.VISIBLE);

    }

    /**
     * 请求开屏广告
     */
    public final void requestSplashAd() {
        DebugLog.debugObject("开始加载开屏广告...");
        //创建AdNative，加载广告并处理回调
        adNative = TTAdSdk.getAdManager().createAdNative(this);
        // The 6000 ms fallback matches the load timeout below, so gotoMain still runs if the
        // listener never moves on.
        handler.sendEmptyMessageDelayed(MSG_STEP, 6000);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdUnitIds.interstitialUnitId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // The third argument is the load timeout in milliseconds.
        adNative.loadSplashAd(adSlot, new SplashLoadListener(this), 6000);
    }

    public void gotoMain() {
        // Only logs in this class.
        DebugLog.debugObject("gotomain...");
    }

    private static final int MSG_STEP = ZERO + 1;
    @Override
    public void handleMsg(@NonNull Message msg) {
        if (msg.what == MSG_STEP) {
            if (!timedOut) {
                gotoMain();
            }
        }
    }
}
