/*
 * When the hide animation ends, the container holding clipPreview is set to GONE so it no longer
 * takes layout space. Start and repeat events are ignored.
 */
package app.doclist;

import android.view.View;
import android.view.animation.Animation;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

public class HideAnimationListener implements Animation.AnimationListener {

    public final CameraActivity activity;

    public HideAnimationListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ((View)activity.clipPreview.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
