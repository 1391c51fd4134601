/*
 * On each animation frame, copies the animator's scale and translation values into
 * ZoomRecyclerView's fields and invalidates it so the next draw uses them.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.animation.ValueAnimator;

public class ZoomAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ZoomRecyclerView zoomView;

    public ZoomAnimationUpdater(ZoomRecyclerView zoomView) {
        this.zoomView = zoomView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must supply float values named exactly scale, tranX and tranY, such as from
        // PropertyValuesHolder entries.
        this.zoomView.scale = ((Float) animation.getAnimatedValue("scale")).floatValue();
        ZoomRecyclerView zoomRecyclerView = this.zoomView;
        float floatValue = ((Float) animation.getAnimatedValue("tranX")).floatValue();
        float floatValue2 = ((Float) animation.getAnimatedValue("tranY")).floatValue();
        zoomRecyclerView.translateX = floatValue;
        zoomRecyclerView.translateY = floatValue2;
        this.zoomView.invalidate();
    }
}
