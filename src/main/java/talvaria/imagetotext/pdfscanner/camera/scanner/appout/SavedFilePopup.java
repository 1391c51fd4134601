package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.content.Context;
import android.util.SparseArray;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.jiujin.shijuan.cuoti.R;

import animation.AnimationConfig;
import animation.PopupAnimationConfig;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup holding layout i5. The two overrides build its show and dismiss animations.
 */
public class SavedFilePopup extends BasePopupWindow {
    public SavedFilePopup(Context context) {
        super(context);
        setContentView(R.layout.i5);
    }

    @Override
    public Animation onCreateShowAnimation() {
        PopupAnimationConfig config = PopupAnimationConfig.SHOW;
        // One config per class, combined into a single animation set
        SparseArray array = new SparseArray<>();
        // The fresh array holds nothing to delete, so after the append it holds one config.
        array.delete(String.valueOf(config.getClass()).hashCode());
        array.append(String.valueOf(config.getClass()).hashCode(), config);
        // false keeps each child animation's own interpolator.
        AnimationSet set = new AnimationSet(false);
        for (int i = 0; i < array.size(); i++) {
            Animation animation = ((AnimationConfig) array.valueAt(i)).buildAnimation(false);
            // Fill settings are raised on the set when the child uses them, so the held states
            // survive wrapping.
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
            // Passing true builds the dismiss animation.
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
