/*
 * Popup that shows layout i0 and supplies custom show and dismiss animations. Each method puts one
 * PopupAnimationConfig into a SparseArray keyed by its class-name hash and builds an animation
 * from it: false for show, true for dismiss. It adds that animation to an AnimationSet and copies
 * up any fill flag the child enables, so the set holds the same start or end frame.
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

public class CameraAllFuncPopup extends BasePopupWindow {
    public CameraAllFuncPopup(Context context) {
        super(context);
        setContentView(R.layout.i0);
    }

    @Override
    public Animation onCreateShowAnimation() {
        PopupAnimationConfig config = PopupAnimationConfig.SHOW;
        // One config per class, combined into a single animation set
        SparseArray array = new SparseArray<>();
        // On a freshly created array this delete finds nothing. With one entry, the loop runs a
        // single time.
        array.delete(String.valueOf(config.getClass()).hashCode());
        array.append(String.valueOf(config.getClass()).hashCode(), config);
        // false keeps each child's own interpolator rather than the set's.
        AnimationSet set = new AnimationSet(false);
        for (int i = 0; i < array.size(); i++) {
            Animation animation = ((AnimationConfig) array.valueAt(i)).buildAnimation(false);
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
            // The dismiss path differs from show only in this true argument.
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
