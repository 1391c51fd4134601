// Stand-in for BasePopup's animation config base (its razerdp.util.animation configs, kept in the package the code names): builds a popup's show animation or, for a dismiss, its closing form.
package animation;

import android.view.animation.Animation;

public abstract class AnimationConfig {
    public abstract Animation buildAnimation(boolean dismiss);
}
