// Stand-in for LabelsView (com.donkingliang.labels, not served here): lays the labels out as text chips in wrapping rows; a tap selects one label (a second tap clears it) and tells the click and selection listeners.
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {
    private final List<Object> labels = new ArrayList<>();
    private int selected = -1;
    private OnLabelClickListener clickListener;
    private OnLabelSelectChangeListener selectListener;
    private final int gap;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = dp(10);
    }

    public void setLabels(List<String> list) {
        removeAllViews();
        labels.clear();
        selected = -1;
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            labels.add(list.get(i));
            addView(createLabel(list.get(i), i));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> result = new ArrayList<>();
        if (selected >= 0) {
            result.add((T) labels.get(selected));
        }
        return result;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        clickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        selectListener = listener;
    }

    private TextView createLabel(String text, final int position) {
        final TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextSize(14);
        label.setPadding(dp(10), dp(5), dp(10), dp(5));
        label.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, 0xFF555555}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, chip(0xFF3D7EFF));
        background.addState(new int[]{}, chip(0xFFEEEEEE));
        label.setBackground(background);
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
                if (clickListener != null) {
                    clickListener.onLabelClick(label, labels.get(position), position);
                }
            }
        });
        return label;
    }

    private void select(int position) {
        int old = selected;
        selected = old == position ? -1 : position;
        if (old >= 0) {
            getChildAt(old).setSelected(false);
            notifySelect(old, false);
        }
        if (selected >= 0) {
            getChildAt(selected).setSelected(true);
            notifySelect(selected, true);
        }
    }

    private void notifySelect(int position, boolean isSelect) {
        if (selectListener != null) {
            selectListener.onLabelSelectChange((TextView) getChildAt(position), labels.get(position), isSelect, position);
        }
    }

    private GradientDrawable chip(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(14));
        return drawable;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Labels run left to right and wrap to a new row when the next one would pass the right
     * padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int right = maxWidth - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(right - getPaddingLeft(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > right) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            widest = Math.max(widest, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = widest + getPaddingRight();
        int height = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > right) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    /** Both methods are optional: the code's listeners implement neither. */
    public interface OnLabelClickListener {
        default void onLabelClick(TextView label, Object data, int position) {
        }
    }

    public interface OnLabelSelectChangeListener {
        default void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
        }
    }
}
