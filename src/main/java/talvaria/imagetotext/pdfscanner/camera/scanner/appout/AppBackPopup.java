/*
 * Popup that inflates layout ck through the skin helper and plays its own show and dismiss
 * animations. Each animation method stores one PopupAnimationConfig in a SparseArray, keyed by the
 * hash of its class name. It builds an animation from each entry and wraps them in an
 * AnimationSet, which takes on any fill flag a child has set. The show path passes false to
 * buildAnimation and the dismiss path passes true.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import app.camera.SkinUtils;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.jiujin.shijuan.cuoti.R;

import animation.AnimationConfig;
import animation.PopupAnimationConfig;

import razerdp.basepopup.BasePopupWindow;

public class AppBackPopup extends BasePopupWindow {
    public AppBackPopup(Context context) {
        super(context);
        View contentView = SkinUtils.inflateSkinView(getContext(), R.layout.ck, null);
        setContentView(contentView);
    }

    @Override
    public Animation onCreateShowAnimation() {
        PopupAnimationConfig config = PopupAnimationConfig.SHOW;
        // One config per class, combined into a single animation set
        SparseArray array = new SparseArray<>();
        // The array is new and empty, so this delete removes nothing. After the single append, the
        // loop below runs exactly once.
        array.delete(String.valueOf(config.getClass()).hashCode());
        array.append(String.valueOf(config.getClass()).hashCode(), config);
        // Passing false lets the child keep its own interpolator instead of sharing the set's.
        AnimationSet set = new AnimationSet(false);
        for (int i = 0; i < array.size(); i++) {
            Animation animation = ((AnimationConfig) array.valueAt(i)).buildAnimation(false);
            // The set's own fill flags control whether the grouped animation holds its first or
            // last frame, so each flag a child enables is raised on the set as well.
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
            // Dismiss builds with true where show builds with false, so the two directions come
            // from the same config class.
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
