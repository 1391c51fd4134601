/*
 * Adds four things to the main activity: a native ad for the back dialog, OAID reporting at
 * creation, an XUpdate version check and the Mob privacy grant. CN_loadTTBackAd inflates the
 * back-dialog layout and loads one express ad for resumeUnitId, keeping it in backAd without
 * rendering it. CN_showTTAd renders that stored ad, so it has an effect only after a load has
 * returned one. checkVersion fills in the global XUpdate config before it builds and starts an
 * UpdateManager for the given url.
 */
package com.obmeren.channel.activity;

import app.camera.SkinUtils;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mob.MobSDK;
import com.obmeren.channel.update.CustomUpdateParser;
import com.obmeren.channel.update.CustomUpdatePrompter;
import com.obmeren.channel.update.OKHttpUpdateHttpService;
import com.obmeren.cnlib.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.umeng.commonsdk.UMConfigure;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.utils.ApkInstallUtils;

import java.util.List;
import java.util.Objects;

import events.HiddenLoadingEvent;

import alipay.OaidReportListener;

import logging.DebugLog;

import peldero.MainDislikeCallback;
import peldero.MainExpressAdListener;
import peldero.UpdateErrorListener;

import app.keys.AdUnitIds;

import com.xuexiang.xupdate.UpdateManager;
import com.xuexiang.xupdate.XUpdate;

import com.xuexiang.xupdate.logs.UpdateLog;

import com.xuexiang.xupdate.utils.UpdateUtils;

public class LibBaseMainActivity extends PubBaseMainActivity {

    public TTAdNative backAdNative;
    public TTNativeExpressAd backAd;
    public ViewGroup backAdContainer;

    /**
     * Each call inflates a new backView, so only the container from the newest inflation is
     * cleared on error. The slot asks for one ad that is 320 wide with a height of 0.
     */
    @Override
    public void CN_loadTTBackAd() {

        backView = SkinUtils.inflateSkinView(LibBaseMainActivity.this, R.layout.app_back_dialog, null);
        backAdContainer = backView.findViewById(R.id.native_ad_container);
        backAdNative = TTAdSdk.getAdManager().createAdNative(LibBaseMainActivity.this);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdUnitIds.resumeUnitId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(320, 0)
                .setImageAcceptedSize(640, 320)
                .build();

        backAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {

                // A failed load empties the container so that no earlier ad view stays in the
                // dialog.
                if (null != backAdContainer) {
                    backAdContainer.removeAllViews();
                }

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                DebugLog.log("ad onNativeExpressAdLoad size:" + ads.size());
                if (ads.size() == 0) {
                    return;
                }
                // Only the first ad is kept, and it is not rendered here; rendering waits for
                // CN_showTTAd.
                backAd = ads.get(0);
                backAd.setExpressInteractionListener(new MainExpressAdListener(LibBaseMainActivity.this));

                backAd.setDislikeCallback(LibBaseMainActivity.this, new MainDislikeCallback(LibBaseMainActivity.this));

            }


        });
    }

    /**
     * Does nothing until a back ad has loaded; the outcome of rendering goes to the
     * MainExpressAdListener attached at load time.
     */
    @Override
    public void CN_showTTAd() {
        if (backAd != null) {
            backAd.render();
            DebugLog.log("mTTAd.render() 1");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The OAID lookup starts after the parent's setup, and its result is delivered to
        // OaidReportListener.
        UMConfigure.getOaid(LibBaseMainActivity.this, new OaidReportListener(LibBaseMainActivity.this));
    }

    /**
     * Sets the global XUpdate options: check on any network, use GET, manual mode. Each request
     * sends versionCode and the package name as appKey; versionCode is -1 when package info is
     * missing, for example.
     */
    @Override
    public void checkVersion(String url) {

        XUpdate config = XUpdate.get();
        UpdateLog.setTag("[XUpdate]");
        UpdateLog.log("设置全局是否只在wifi下进行版本更新检查:false");
        config.isWifiOnly = false;
        UpdateLog.log("设置全局是否使用的是Get请求:true");
        config.isGet = true;
        UpdateLog.log("设置全局是否是自动版本更新模式:false");
        config.isAutoMode = false;
        PackageInfo info = UpdateUtils.getPackageInfo(this);
        config.param("versionCode", info != null ? info.versionCode : -1);
        config.param("appKey", getPackageName());
        config.errorListener = new UpdateErrorListener(LibBaseMainActivity.this);
        ApkInstallUtils.supportSilentInstall = false;
        OKHttpUpdateHttpService service = new OKHttpUpdateHttpService();
        UpdateLog.log("设置全局更新网络请求服务:" + OKHttpUpdateHttpService.class.getCanonicalName());
        config.httpService = service;
        config.application = getApplication();
        UpdateError.init(config.application);

        // Builder fields are assigned directly. requireNonNull throws a NullPointerException when
        // context or updateHttpService is null, and an empty apkCacheDir falls back to the default
        // cache dir before update() checks the url.
        UpdateManager.Builder builder = new UpdateManager.Builder(LibBaseMainActivity.this);
        builder.updateUrl = url;
        builder.updateParser = new CustomUpdateParser(LibBaseMainActivity.this);
        builder.updatePrompter = new CustomUpdatePrompter(LibBaseMainActivity.this);
        builder.promptEntity.setSupportBackgroundUpdate(true);
        Objects.requireNonNull(builder.context, "[UpdateManager.Builder] : context == null");
        Objects.requireNonNull(builder.updateHttpService, "[UpdateManager.Builder] : updateHttpService == null");
        if (TextUtils.isEmpty(builder.apkCacheDir)) {
            builder.apkCacheDir = UpdateUtils.getDefaultCacheDir();
        }
        new UpdateManager(builder).update();
    }


    /**
     * Reports the privacy grant as accepted to MobSDK after the parent's policy setup, with
     * HiddenLoadingEvent as the callback for the submit.
     */
    @Override
    public void initMobPolicy() {
        super.initMobPolicy();
        MobSDK.submitPolicyGrantResult(true, new HiddenLoadingEvent());
    }
}
