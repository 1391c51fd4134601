package app.guide;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.basereslib.R;
import com.binioter.guideview.OooO0O0_2;

/**
 * Builds a guide layout whose two targets copy the size of anchorView.
 */
public class GuideLayoutProvider implements OooO0O0_2 {
    public final View anchorView;

    public GuideLayoutProvider(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public int OooO0OO() {
        Context context = anchorView.getContext();
        // Converts the anchor height from px to dp, rounds it and negates it. Example: 150 px at
        // density 3 gives -(int)(50 + 0.5) = -50.
        return -(int) (anchorView.getHeight() / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View OooO0Oo(LayoutInflater inflater) {

        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.guide_list_one_line, null);
        View static_target = layout.findViewById(R.id.iv_0);
        View moving_target = layout.findViewById(R.id.iv_1);
        // Both targets read anchorView's current size, so the anchor must already be laid out, or
        // they get 0 × 0.
        RelativeLayout.LayoutParams target1_params = (RelativeLayout.LayoutParams) static_target.getLayoutParams();
        target1_params.width = anchorView.getWidth();
        target1_params.height = anchorView.getHeight();
        static_target.setLayoutParams(target1_params);
        RelativeLayout.LayoutParams target_params = (RelativeLayout.LayoutParams) moving_target.getLayoutParams();
        target_params.width = anchorView.getWidth();
        target_params.height = anchorView.getHeight();
        // Only the second target is pinned to the parent's right edge; the first keeps its layout
        // position.
        target_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        moving_target.setLayoutParams(target_params);
        return layout;
    }

    @Override
    public int OooO00o() {
        return 4;
    }

    @Override
    public int OooO0O0() {
        return 0;
    }

    @Override
    public int OooO0o0() {
        return Gravity.CENTER_VERTICAL;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }


}
