/*
 * Drives a LibBaseActivity's ad container from express-ad callbacks. A successful render makes the
 * container visible and swaps in the rendered view, and dismissal hides and empties it. The other
 * callbacks only log. Each callback that touches the container reads activity.adContainer at call
 * time and returns if it is null.
 */
package peldero;

import app.permission.IntLogger;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obmeren.channel.activity.LibBaseActivity;

import logging.Logs;

public class ExpressAdListener implements TTNativeExpressAd.AdInteractionListener {
    public final LibBaseActivity activity;

    public ExpressAdListener(LibBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismiss() {
        Logs.debugObject("ad onAdDismiss: ");
        ViewGroup adContainer = activity.adContainer; if (adContainer == null) return;
        adContainer.setVisibility(View.GONE);
        adContainer.removeAllViews();
    }

    @Override
    public void onAdShow(View ad, int regionId) {
        // Logs the region id through IntLogger, since debugObject takes a single object.
        IntLogger.logWithNumber("ad onAdShow: ", regionId);
    }

    @Override
    public void onAdClicked(View ad, int regionId) {
        Logs.debugObject("ad onAdClicked: ");
    }

    @Override
    public void onRenderSuccess(View ad, float originalAdWidthDp, float originalAdHeightDp) {
        Logs.debugObject("ad onRenderSuccess 1");
        ViewGroup adContainer = activity.adContainer; if (adContainer == null) return;
        adContainer.setVisibility(View.VISIBLE);
        // Clearing first leaves only one ad view in the container, so a re-render replaces the old
        // ad instead of stacking on it.
        adContainer.removeAllViews();
        adContainer.addView(ad);
        Logs.debugObject("ad onRenderSuccess addview:" + ad);
    }

    @Override
    public void onRenderFail(View ad, String msg, int errorCode) {
        Logs.debugObject("ad render fail,code " + errorCode + ",msg = " + msg);
    }
}
