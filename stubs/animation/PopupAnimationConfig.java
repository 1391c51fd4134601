// Stand-in for BasePopup's translation configs (kept in the package the code names): SHOW slides the content up from below its place, DISMISS slides it back down.
package animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class PopupAnimationConfig extends AnimationConfig {
    public static final PopupAnimationConfig SHOW = new PopupAnimationConfig(1f, 0f);
    public static final PopupAnimationConfig DISMISS = new PopupAnimationConfig(0f, 1f);

    private final float fromY;
    private final float toY;

    public PopupAnimationConfig(float fromY, float toY) {
        this.fromY = fromY;
        this.toY = toY;
    }

    /**
     * Moves by fractions of the content's own height. A dismiss speeds up and holds its end state
     * until the window closes; a show slows down into place.
     */
    @Override
    public Animation buildAnimation(boolean dismiss) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        animation.setInterpolator(dismiss ? new AccelerateInterpolator() : new DecelerateInterpolator());
        animation.setFillAfter(dismiss);
        return animation;
    }
}
