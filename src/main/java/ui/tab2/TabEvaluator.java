/*
 * Interpolates the four edges of a TabValue linearly for animators, writing into one reused result
 * object.
 */
package ui.tab2;

import android.animation.TypeEvaluator;

public class TabEvaluator implements TypeEvaluator {
    public TabValue result = new TabValue();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        TabValue startVal = (TabValue) startValue;
        TabValue endVal = (TabValue) endValue;

        // For example, fraction 0.25 with left going from 0 to 100 gives 25. Every call returns
        // the same instance, so a caller must copy it to keep a value.
        result.left = startVal.left + (endVal.left - startVal.left) * fraction;
        result.top = startVal.top + (endVal.top - startVal.top) * fraction;
        result.bottom = startVal.bottom + (endVal.bottom - startVal.bottom) * fraction;
        result.right = startVal.right + (endVal.right - startVal.right) * fraction;

        return result;
    }


}
