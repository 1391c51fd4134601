// Stand-in for GuideView's Guide (com.binioter.guideview, not served here): a mask over the activity, dimmed except for a rounded hole round the target view, with the components placed by the target; a tap closes it when the builder says so, the exit animation plays, and the listener hears of showing and closing.
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class Guide {
    private final GuideBuilder config;
    private MaskView mask;
    private GuideBuilder.OnVisibilityChangedListener callback;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    public void setCallback(GuideBuilder.OnVisibilityChangedListener callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (mask != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mask = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : config.components) {
            View view = component.getView(inflater);
            mask.components.add(component);
            mask.addView(view, new ViewGroup.LayoutParams(component.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.autoDismiss) {
                    dismiss();
                }
            }
        });
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (callback != null) {
            callback.onShown();
        }
    }

    public void dismiss() {
        final MaskView shown = mask;
        if (shown == null) {
            return;
        }
        mask = null;
        if (config.exitAnimationId == 0) {
            remove(shown);
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(shown.getContext(), config.exitAnimationId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                remove(shown);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        shown.startAnimation(animation);
    }

    private void remove(MaskView view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        if (callback != null) {
            callback.onDismiss();
        }
    }

    private class MaskView extends ViewGroup {
        final List<Component> components = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF target = new RectF();

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(Color.argb(config.alpha, 0, 0, 0));
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        /** The target's rectangle in this view, grown by the padding. */
        private void findTarget() {
            target.setEmpty();
            View view = config.targetView;
            if (view == null) {
                return;
            }
            int[] at = new int[2];
            int[] self = new int[2];
            view.getLocationInWindow(at);
            getLocationInWindow(self);
            float left = at[0] - self[0];
            float top = at[1] - self[1];
            target.set(left - config.padding, top - config.padding,
                    left + view.getWidth() + config.padding, top + view.getHeight() + config.padding);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getLayoutParams().width;
                child.measure(childWidth >= 0 ? MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY)
                                : MeasureSpec.makeMeasureSpec(width, childWidth == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }

        /**
         * A component sits on its anchor side of the target (or over it), aligned to the
         * target's start, centre or end along that side, then moved by its offsets.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            findTarget();
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component component = components.get(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                int anchor = component.getAnchor();
                boolean horizontal = anchor == Component.ANCHOR_LEFT || anchor == Component.ANCHOR_RIGHT;
                float start = horizontal ? target.top : target.left;
                float end = horizontal ? target.bottom : target.right;
                float size = horizontal ? h : w;
                float along;
                if (component.getFitPosition() == Component.FIT_END) {
                    along = end - size;
                } else if (component.getFitPosition() == Component.FIT_CENTER) {
                    along = (start + end - size) / 2;
                } else {
                    along = start;
                }
                float x = horizontal ? 0 : along;
                float y = horizontal ? along : 0;
                if (anchor == Component.ANCHOR_LEFT) {
                    x = target.left - w;
                } else if (anchor == Component.ANCHOR_RIGHT) {
                    x = target.right;
                } else if (anchor == Component.ANCHOR_TOP) {
                    y = target.top - h;
                } else if (anchor == Component.ANCHOR_BOTTOM) {
                    y = target.bottom;
                } else {
                    y = target.top;
                }
                x += component.getXOffset() * density;
                y += component.getYOffset() * density;
                child.layout(Math.round(x), Math.round(y), Math.round(x) + w, Math.round(y) + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            findTarget();
            if (!target.isEmpty()) {
                canvas.drawRoundRect(target, config.corner, config.corner, clear);
            }
            canvas.restoreToCount(layer);
        }
    }
}
