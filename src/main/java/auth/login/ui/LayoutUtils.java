/*
 * Builds title bars for the login screens and converts dp sizes to pixels. createTitleBar sizes
 * its parts through dip2px and reads text color, text size, background and button size from the
 * shared UiConfig. A caller-supplied header view switches the bar to a simpler form with no back
 * button.
 */
package auth.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import auth.AuthHelper;

public class LayoutUtils {

    /**
     * Rounds dp to the nearest pixel using the display density: 49 dp at density 2.625 gives
     * 128.625 + 0.5 = 129.125, truncated to 129.
     */
    public static int dip2px(Context context, float dipValue) {
        // Negative values pass through unchanged, so layout constants such as WRAP_CONTENT (-2)
        // survive; UiConfig sets buttonWidth and buttonHeight to WRAP_CONTENT and they reach this
        // method.
        if (dipValue < 0) {
            return (int) dipValue;
        }

        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dipValue;
        }
        return (int) (dipValue * scale + 0.5f);
    }

    public static RelativeLayout createTitleBar(Context context, View provideView, int layoutId, int btnId, String titleName, View.OnClickListener onClickListener) {
        UiConfig authPageConfig = AuthHelper.getInstance(context).getAuthPage();
        RelativeLayout mTitleBar = new RelativeLayout(context);
        // A supplied view decides its own height; otherwise the bar is 49 dp tall.
        int berBeen = provideView != null ? ViewGroup.LayoutParams.WRAP_CONTENT : dip2px(context, 49);
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, berBeen);
        titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mTitleBar.setLayoutParams(titleBarParams);
        mTitleBar.setId(layoutId);
        TextView navText = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        navText.setLayoutParams(layoutParams);
        navText.setTextColor(authPageConfig.textColor);
        navText.setTextSize(TypedValue.COMPLEX_UNIT_SP, authPageConfig.titleTextSize);
        navText.setText(titleName);
        // With a supplied view, that view goes under the title text and the method returns early,
        // so no back button, background color or return icon is set.
        if (provideView != null) {
            mTitleBar.addView(provideView);
            mTitleBar.addView(navText);
            return mTitleBar;
        }
        mTitleBar.addView(navText);
        ImageButton returnBtn = new ImageButton(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dip2px(context, authPageConfig.buttonWidth), dip2px(context, authPageConfig.buttonHeight));
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp.setMargins(dip2px(context, 12), 0, 0, 0);
        returnBtn.setLayoutParams(lp);
        returnBtn.setId(btnId);
        returnBtn.setOnClickListener(onClickListener);
        returnBtn.setBackgroundColor(Color.TRANSPARENT);
        mTitleBar.addView(returnBtn);
        // Falls back to a fixed color if the config cannot be read.
        try {
            mTitleBar.setBackgroundColor(AuthHelper.getInstance(context).getAuthPage().backgroundColor);
        } catch (Exception e) {
            mTitleBar.setBackgroundColor(Color.rgb(0, 134, 208));
        }
        // Throws Resources.NotFoundException if the app has no drawable with this name.
        int returnId = ResourceUtils.getDrawableId(context, "umcsdk_return_bg");
        returnBtn.setImageResource(returnId);
        return mTitleBar;
    }

}
