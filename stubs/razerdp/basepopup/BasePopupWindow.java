// Stand-in for BasePopup's BasePopupWindow (razerdp.basepopup, not served here): a full-window PopupWindow with a dimmed backdrop that holds the content at the set gravity, plays the subclass's show and dismiss animations and closes on a tap outside the content.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context context;
    private final FrameLayout backdrop;
    private final PopupWindow window;
    private View contentView;
    private int gravity = Gravity.CENTER;
    private boolean dismissing;

    public BasePopupWindow(Context context) {
        this.context = context;
        backdrop = new FrameLayout(context);
        backdrop.setBackgroundColor(0x80000000);
        backdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
        window = new PopupWindow(backdrop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public Context getContext() {
        return context;
    }

    public void setContentView(int layoutId) {
        setContentView(LayoutInflater.from(context).inflate(layoutId, backdrop, false));
    }

    public void setContentView(View view) {
        backdrop.removeAllViews();
        contentView = view;
        // Taps on the content itself must not reach the backdrop, which closes the popup.
        view.setClickable(true);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        backdrop.addView(view, params);
    }

    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        this.gravity = gravity;
        if (contentView != null) {
            ((FrameLayout.LayoutParams) contentView.getLayoutParams()).gravity = gravity;
            contentView.requestLayout();
        }
        return this;
    }

    public void showPopupWindow() {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        View anchor = ((Activity) c).getWindow().getDecorView();
        dismissing = false;
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        Animation animation = onCreateShowAnimation();
        if (animation != null && contentView != null) {
            contentView.startAnimation(animation);
        }
    }

    public void dismiss() {
        dismiss(true);
    }

    /**
     * With animate, the dismiss animation runs first and the window closes when it ends.
     */
    public void dismiss(boolean animate) {
        if (!window.isShowing() || dismissing) {
            return;
        }
        Animation animation = animate && contentView != null ? onCreateDismissAnimation() : null;
        if (animation == null) {
            window.dismiss();
            return;
        }
        dismissing = true;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                dismissing = false;
                window.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        contentView.startAnimation(animation);
    }

    public Animation onCreateShowAnimation() {
        return null;
    }

    public Animation onCreateDismissAnimation() {
        return null;
    }
}
