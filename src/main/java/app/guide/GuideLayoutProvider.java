/*
 * Supplies a guide-overlay component whose content is two views sized to the anchor view, attached
 * at the anchor's bottom and as wide as its parent. The anchor's measured size drives both the
 * view sizes and the vertical offset, so results only make sense once the anchor has been laid
 * out; before that its width and height are 0.
 */
package app.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.basereslib.R;
import com.binioter.guideview.Component;

public class GuideLayoutProvider implements Component {
    public final View anchorView;

    public GuideLayoutProvider(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public int getYOffset() {
        Context context = anchorView.getContext();
        // Converts the anchor height from pixels to dp, rounding by adding 0.5 before truncating,
        // then negates it; a height of 96 px at density 3.0 gives 32 and a result of -32.
        return -(int) (anchorView.getHeight() / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View getView(LayoutInflater inflater) {

        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.guide_list_one_line, null);
        View static_target = layout.findViewById(R.id.iv_0);
        View moving_target = layout.findViewById(R.id.iv_1);
        // Both casts need the two views' parent in guide_list_one_line to be a RelativeLayout, or
        // a ClassCastException is thrown.
        RelativeLayout.LayoutParams target1_params = (RelativeLayout.LayoutParams) static_target.getLayoutParams();
        target1_params.width = anchorView.getWidth();
        target1_params.height = anchorView.getHeight();
        static_target.setLayoutParams(target1_params);
        RelativeLayout.LayoutParams target_params = (RelativeLayout.LayoutParams) moving_target.getLayoutParams();
        target_params.width = anchorView.getWidth();
        target_params.height = anchorView.getHeight();
        // Only the second copy is pinned to the right edge; the first keeps whatever position the
        // layout file gives it.
        target_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        moving_target.setLayoutParams(target_params);
        return layout;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_START;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }


}
