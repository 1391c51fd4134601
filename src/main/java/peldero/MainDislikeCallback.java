/*
 * Handles dislike events for a LibBaseMainActivity. Choosing a reason hides backAdContainer, while
 * cancel and show only log.
 */
package peldero;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.obmeren.channel.activity.LibBaseMainActivity;

import logging.Logs;

public class MainDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final LibBaseMainActivity activity;

    public MainDislikeCallback(LibBaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int i, String s, boolean b) {
        Logs.debugObject("dislike onselected");
        // Only the visibility changes; the ad view stays attached until MainExpressAdListener's
        // render success clears the container and shows it again.
        activity.backAdContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
        Logs.debugObject("dislike onCancel");
    }

    @Override
    public void onShow() {
        Logs.debugObject("dislike onShow");
    }
}
