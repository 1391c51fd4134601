/*
 * Keeps ZoomRecyclerView's isScaling flag true only while a zoom animation runs: set on start,
 * cleared on both end and cancel.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ZoomAnimationListener extends AnimatorListenerAdapter {
    public final ZoomRecyclerView zoomView;

    public ZoomAnimationListener(ZoomRecyclerView zoomView) {
        this.zoomView = zoomView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
        this.zoomView.isScaling = true;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        this.zoomView.isScaling = false;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animation) {
        this.zoomView.isScaling = false;
    }
}
