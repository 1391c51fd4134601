// Stand-in for NavigationTabStrip (com.gigamole.navigationtabstrip, not served here): the titles from android:entries in equal cells with a line under the selected one; a tap or setTabIndex selects a tab and tells the listener.
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class NavigationTabStrip extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence[] titles;
    private int tabIndex;
    private OnTabStripSelectedIndexListener listener;

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        titles = a.getTextArray(0);
        a.recycle();
        if (titles == null) {
            titles = new CharSequence[0];
        }
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(3 * density);
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int index) {
        if (index < 0 || index >= titles.length || index == tabIndex) {
            return;
        }
        String title = titles[index].toString();
        if (listener != null) {
            listener.onStartTabSelected(title, index);
        }
        tabIndex = index;
        invalidate();
        if (listener != null) {
            listener.onEndTabSelected(title, index);
        }
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.length == 0) {
            return;
        }
        float cell = getWidth() / (float) titles.length;
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < titles.length; i++) {
            paint.setColor(i == tabIndex ? 0xFF3D7EFF : 0xFF888888);
            canvas.drawText(titles[i], 0, titles[i].length(), cell * (i + 0.5f), baseline, paint);
        }
        paint.setColor(0xFF3D7EFF);
        float y = getHeight() - paint.getStrokeWidth();
        canvas.drawLine(cell * tabIndex + cell * 0.2f, y, cell * (tabIndex + 1) - cell * 0.2f, y, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && titles.length > 0) {
            int index = (int) (event.getX() / (getWidth() / (float) titles.length));
            setTabIndex(Math.max(0, Math.min(titles.length - 1, index)));
        }
        return true;
    }

    /** onEndTabSelected is optional: the code's listener implements only the start. */
    public interface OnTabStripSelectedIndexListener {
        void onStartTabSelected(String title, int index);

        default void onEndTabSelected(String title, int index) {
        }
    }
}
