/*
 * Handles the ad SDK's dislike events for a LibBaseActivity. Choosing a dislike reason hides the
 * activity's ad container and removes its views, while cancel and show do nothing.
 */
package peldero;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.obmeren.channel.activity.LibBaseActivity;

public class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final LibBaseActivity activity;

    public DislikeCallback(LibBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // The container is read at call time, and a null one leaves nothing to hide.
        ViewGroup adContainer = activity.adContainer; if (adContainer == null) return;
        adContainer.setVisibility(View.GONE);
        adContainer.removeAllViews();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShow() {

    }
}
