/*
 * Popup with layout i2 as its content and custom show and dismiss animations. Both animation
 * methods wrap one animation, built from a PopupAnimationConfig stored under its class-name hash
 * in a SparseArray, in an AnimationSet. Any fill flag the child turns on is copied onto the set.
 * Show builds with false and dismiss with true.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.content.Context;
import android.util.SparseArray;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.jiujin.shijuan.cuoti.R;

import animation.AnimationConfig;
import animation.PopupAnimationConfig;

import razerdp.basepopup.BasePopupWindow;

public class MergePopup extends BasePopupWindow {
    public MergePopup(Context context) {
        super(context);
        setContentView(R.layout.i2);
    }

    @Override
    public Animation onCreateShowAnimation() {
        PopupAnimationConfig config = PopupAnimationConfig.SHOW;
        // One config per class, combined into a single animation set
        SparseArray array = new SparseArray<>();
        // Nothing is in the new array yet, so the delete is a no-op, and the single append means
        // one pass through the loop.
        array.delete(String.valueOf(config.getClass()).hashCode());
        array.append(String.valueOf(config.getClass()).hashCode(), config);
        // The false argument keeps the child's own interpolator.
        AnimationSet set = new AnimationSet(false);
        for (int i = 0; i < array.size(); i++) {
            Animation animation = ((AnimationConfig) array.valueAt(i)).buildAnimation(false);
            // Fill flags are raised on the set whenever the child has them, so the set holds its
            // first or last frame the same way the child would.
            if (animation.isFillEnabled()) {
                set.setFillEnabled(true);
            }
            if (animation.getFillBefore()) {
                set.setFillBefore(true);
            }
            if (animation.getFillAfter()) {
                set.setFillAfter(true);
            }
            set.addAnimation(animation);
        }
        return set;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        PopupAnimationConfig config = PopupAnimationConfig.DISMISS;
        // One config per class, combined into a single animation set
        SparseArray array = new SparseArray<>();
        array.delete(String.valueOf(config.getClass()).hashCode());
        array.append(String.valueOf(config.getClass()).hashCode(), config);
        AnimationSet set = new AnimationSet(false);
        for (int i = 0; i < array.size(); i++) {
            Animation animation = ((AnimationConfig) array.valueAt(i)).buildAnimation(true);
            if (animation.isFillEnabled()) {
                set.setFillEnabled(true);
            }
            if (animation.getFillBefore()) {
                set.setFillBefore(true);
            }
            if (animation.getFillAfter()) {
                set.setFillAfter(true);
            }
            set.addAnimation(animation);
        }
        return set;
    }
}
