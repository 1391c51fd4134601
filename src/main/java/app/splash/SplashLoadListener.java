/*
 * Load listener for the CSJ splash ad of LibSplashActivity. A load or render failure clears
 * timedOut and calls gotoMain, and a successful load sets timedOut. A successful render attaches a
 * SplashAdEventListener and moves the ad's view into splashContainer, so closing the ad later also
 * ends in gotoMain.
 */
package app.splash;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.obmeren.channel.ad.LibSplashActivity;

import logging.Logs;

/**
 * 广告相关方法
 */
public class SplashLoadListener implements TTAdNative.CSJSplashAdListener {

    public final LibSplashActivity activity;

    public SplashLoadListener(LibSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashLoadFail(CSJAdError csjAdError) {
        // Both failure paths clear the flag before handing off to gotoMain.
        activity.timedOut = false;
        activity.gotoMain();//失败跳转首页
        // The error is logged only after gotoMain has been called.
        Logs.debugObject("ad error:" + csjAdError.getMsg());
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
        activity.timedOut = false;
        activity.gotoMain();//绘制失败跳转首页
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        //设置SplashView的交互监听器
        csjSplashAd.setSplashAdListener(new SplashAdEventListener(activity));
        View view = csjSplashAd.getSplashView();
        if (view != null) {
            //判断父容器是否有其他view,有则先移除，再添加
            ViewParent parent = view.getParent();
            // A View can have only one parent, and addView throws IllegalStateException for a
            // child that is still attached, so the view is detached first.
            if(parent instanceof ViewGroup){
                ((ViewGroup) parent).removeView(view);
            }
        }
        // The container is emptied so that the ad view is its only child.
        activity.splashContainer.removeAllViews();
        //把SplashView 添加到ViewGroup中
        activity.splashContainer.addView(view);
    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
        // Set when loading succeeds, before the render callback arrives.
        activity.timedOut = true;
    }
}
