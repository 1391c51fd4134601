/*
 * Resizes the child held in dragTarget by vertical drags on this layout: a CustomPaintView or a
 * WorkCheckView gets a new viewHeight followed by requestLayout. The height comes from the
 * distance dragged since the finger went down. It is clamped between 50 dp and the screen height
 * minus 150 dp.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit;

import oaid.fetch.AlipaySdkUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import logging.Logs;

public class DragView extends RelativeLayout {
    public View dragTarget;
    /**
     * 相对按下位置的纵向偏移
     */
    public float deltaY;
    /**
     * Y of the down event, in this layout's coordinates.
     */
    public float startY;


    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                event.getX();

                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                // Measured from the down point rather than the previous move, so each move adds
                // the whole drag so far to the current measured height.
                deltaY = currentY - startY;

                //修改子元素的大小
                if (dragTarget instanceof CustomPaintView) {
                    CustomPaintView target = (CustomPaintView) this.dragTarget;
                    int newHeight = (int) (target.getMeasuredHeight() + deltaY);
                    // Example: on a 2000 px screen at density 2, the height stays between 100 and
                    // 1700 px.
                    newHeight = Math.min(newHeight, target.getResources().getDisplayMetrics().heightPixels - (AlipaySdkUtils.dpToPx(target.getContext(), 150)));
                    newHeight = Math.max(newHeight, AlipaySdkUtils.dpToPx(target.getContext(), 50));
                    target.viewHeight = newHeight;
                    target.requestLayout();
                } else if (dragTarget instanceof WorkCheckView) {
                    WorkCheckView target = (WorkCheckView) this.dragTarget;
                    Logs.debugObject(deltaY);
                    int newHeight = (int) (target.getMeasuredHeight() + deltaY);
                    newHeight = Math.min(newHeight, target.getResources().getDisplayMetrics().heightPixels - (AlipaySdkUtils.dpToPx(target.getContext(), 150)));
                    newHeight = Math.max(newHeight, AlipaySdkUtils.dpToPx(target.getContext(), 50));
                    target.viewHeight = newHeight;
                    target.requestLayout();
                }
                break;
        }
        // Returning true for every action keeps the move events that follow a down coming to this
        // view.
        return true;
    }

}
