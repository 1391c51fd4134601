/*
 * Routes express-ad callbacks for a LibBaseMainActivity's back ad. A successful render shows
 * backAdContainer holding only the new ad view. On dismissal the activity is asked to load a fresh
 * back ad through CN_loadTTBackAd, and the container is not hidden. Show, click and render failure
 * only log.
 */
package peldero;

import app.permission.IntLogger;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obmeren.channel.activity.LibBaseMainActivity;

import logging.Logs;

public class MainExpressAdListener implements TTNativeExpressAd.AdInteractionListener {
    public final LibBaseMainActivity activity;

    public MainExpressAdListener(LibBaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismiss() {
        // The container is not cleared here; onRenderSuccess empties it before adding the next
        // view.
        activity.CN_loadTTBackAd();
        Logs.debugObject("ad onAdDismiss: ");
    }

    @Override
    public void onAdShow(View ad, int regionId) {
        IntLogger.logWithNumber("ad onAdShow: ", regionId);
    }

    @Override
    public void onAdClicked(View ad, int regionId) {
        Logs.debugObject("ad onAdClicked: ");
    }

    @Override
    public void onRenderSuccess(View ad, float originalAdWidthDp, float originalAdHeightDp) {
        Logs.debugObject("ad onRenderSuccess 1");
        ViewGroup adContainer = activity.backAdContainer; if (adContainer == null) return;
        adContainer.setVisibility(View.VISIBLE);
        adContainer.removeAllViews();
        adContainer.addView(ad);
        Logs.debugObject("ad onRenderSuccess addview:" + ad);
    }

    @Override
    public void onRenderFail(View ad, String msg, int errorCode) {
        Logs.debugObject("ad render fail,code " + errorCode + ",msg = " + msg);
    }
}
