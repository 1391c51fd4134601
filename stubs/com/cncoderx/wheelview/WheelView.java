// Stand-in for WheelView (com.cncoderx.wheelview, not served here): a vertical text wheel over the android:entries array; drag and fling scroll it, it snaps to the nearest item, and the project's ui.wheel.WheelScroller tracks the offset and reports the current item.
package com.cncoderx.wheelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ui.wheel.WheelScroller;
import wheel.WheelChangedListener;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    /** Height of one row in pixels; the scroller measures its offset in these. */
    public int itemHeight;

    private final List<CharSequence> entries = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final WheelScroller scroller;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] values = a.getTextArray(0);
        a.recycle();
        if (values != null) {
            Collections.addAll(entries, values);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        itemHeight = Math.round(paint.getFontSpacing() * 2);
        scroller = new WheelScroller(context, this);
        scroller.reset();
    }

    /** This wheel stops at its first and last items. */
    public boolean isCyclic() {
        return false;
    }

    public int getItemSize() {
        return entries.size();
    }

    public CharSequence getCurrentItem() {
        int index = scroller.computeItemIndex();
        return index < 0 ? null : entries.get(index);
    }

    public void setOnWheelChangedListener(WheelChangedListener listener) {
        scroller.selectionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (CharSequence entry : entries) {
            width = Math.max(width, Math.round(paint.measureText(entry, 0, entry.length())));
        }
        width += getPaddingLeft() + getPaddingRight() + itemHeight;
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Rows are drawn around the centre line at their distance from the scroll offset; the row
     * inside the two divider lines is dark, the others grey.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int size = entries.size();
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f, getWidth() - getPaddingRight(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f, getWidth() - getPaddingRight(), centerY + itemHeight / 2f, paint);
        if (size == 0 || itemHeight == 0) {
            return;
        }
        int first = Math.floorDiv(scroller.scrollOffset, itemHeight);
        int shift = scroller.scrollOffset - first * itemHeight;
        float baseline = (paint.descent() + paint.ascent()) / 2f;
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int index = first + k;
            if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + k * itemHeight - shift;
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? Color.BLACK : Color.GRAY);
            CharSequence text = entries.get(index);
            canvas.drawText(text, 0, text.length(), centerX, y - baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scroller.velocityTracker == null) {
            scroller.velocityTracker = VelocityTracker.obtain();
        }
        scroller.velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                scroller.isSnapping = false;
                scroller.lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = Math.round(scroller.lastTouchY - event.getY());
                if (delta != 0) {
                    scroller.applyScrollDelta(delta);
                    scroller.lastTouchY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scroller.velocityTracker.computeCurrentVelocity(1000);
                int velocity = Math.round(scroller.velocityTracker.getYVelocity());
                scroller.velocityTracker.recycle();
                scroller.velocityTracker = null;
                if (Math.abs(velocity) > 50 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    scroller.isSnapping = true;
                    scroller.fling(0, scroller.scrollOffset, 0, -velocity, 0, 0, 0, (entries.size() - 1) * itemHeight);
                    invalidate();
                } else {
                    scroller.snapToNearestItem();
                }
                break;
        }
        return true;
    }

    /**
     * Follows a fling or snap; when it ends, a last snap puts the nearest item on the centre line.
     */
    @Override
    public void computeScroll() {
        if (!scroller.isSnapping) {
            return;
        }
        boolean running = scroller.computeScrollOffset();
        scroller.applyScrollDelta(scroller.getCurrY() - scroller.scrollOffset);
        if (running) {
            postInvalidateOnAnimation();
        } else {
            scroller.isSnapping = false;
            scroller.snapToNearestItem();
        }
        invalidate();
    }
}
