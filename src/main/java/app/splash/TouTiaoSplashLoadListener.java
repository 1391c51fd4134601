/*
 * Same flow as SplashLoadListener, but for TouTiaoSplashActivity2. Failures clear timedOut and
 * then call finishSplash, and a successful load sets timedOut. A successful render attaches a
 * TouTiaoSplashAdListener and places the ad view in splashContainer, so the ad's close also ends
 * in finishSplash.
 */
package app.splash;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.obmeren.channel.ad.TouTiaoSplashActivity2;

import logging.Logs;

/**
 * 广告相关方法
 */
public class TouTiaoSplashLoadListener implements TTAdNative.CSJSplashAdListener {

    public final TouTiaoSplashActivity2 activity;

    public TouTiaoSplashLoadListener(TouTiaoSplashActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashLoadFail(CSJAdError csjAdError) {
        // finishSplash sets timedOut to true, so the fallback message does not finish the splash again.
        activity.timedOut = false;
        activity.finishSplash();//失败跳转首页
        Logs.debugObject("ad error:" + csjAdError.getMsg());
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
        // Render failure resets timedOut the same way load failure does before calling
        // finishSplash.
        activity.timedOut = false;
        activity.finishSplash();//绘制失败跳转首页
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        //设置SplashView的交互监听器
        csjSplashAd.setSplashAdListener(new TouTiaoSplashAdListener(activity));
        View view = csjSplashAd.getSplashView();
        if (view != null) {
            //判断父容器是否有其他view,有则先移除，再添加
            ViewParent parent = view.getParent();
            // The view is detached from any previous parent because addView throws when the child
            // already has one.
            if(parent instanceof ViewGroup){
                ((ViewGroup) parent).removeView(view);
            }
        }
        // After this, the container holds only the ad view.
        activity.splashContainer.removeAllViews();
        //把SplashView 添加到ViewGroup中
        activity.splashContainer.addView(view);
    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
        // Set on load, ahead of the render callback.
        activity.timedOut = true;
    }
}
