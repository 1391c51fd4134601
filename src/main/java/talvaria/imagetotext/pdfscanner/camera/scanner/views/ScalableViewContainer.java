/*
 * Pinch-zooms and drags its first child by setting the child's scale and translation properties,
 * keeping the scale between 1x and 3x and the offset within a range that keeps the scaled child
 * covering the container. Every touch goes to both a ScaleGestureDetector and a GestureDetector,
 * and zooming and panning only respond on API 24 and above. Single taps are passed to the child
 * together with its current transform matrix, so the child must be a WorkCheckView. The pan limits
 * are derived from the size recorded in onSizeChanged, so they are only meaningful once layout has
 * run.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScalableViewContainer extends RelativeLayout {
    public float scale;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public int viewWidth, viewHeight;
    public float translateX, translateY;//当前偏移量
    /**
     * These stay at zero until the first scale change, so no panning is possible at 1x.
     */
    public float minTranslateX, maxTranslateX, minTranslateY, maxTranslateY; //最小/最大 偏移量

    public ScalableViewContainer(@NonNull Context context) {
        this(context, null);
    }

    public ScalableViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scale = 1.0f;
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setScale(float scale) {
        float prescale = this.scale;
        // Clamps the requested scale to the range 1 to 3, for example 0.5 becomes 1 and 4 becomes
        // 3.
        if (scale < 1.0) this.scale = 1.0f;
        else if (scale > 3.0) {
            this.scale = 3.0f;
        } else this.scale = scale;
        // Limits are recomputed only when the clamped scale actually changes, so a size change
        // alone leaves the old limits in place.
        if (prescale != this.scale) {
            getChild().setScaleX(this.scale);
            getChild().setScaleY(this.scale);
            ///更新最小/最大 偏移量
            minTranslateX = -(viewWidth * (this.scale - 1)) / 2;
            // The allowed offset is half of the extra size, for example a width of 1000 at 2x
            // gives ±500.
            maxTranslateX = (viewWidth * (this.scale - 1)) / 2;
            minTranslateY = -(viewHeight * (this.scale - 1)) / 2;
            maxTranslateY = (viewHeight * (this.scale - 1)) / 2;
            // Re-clamps the current offset to the new limits, for example zooming from 2x to 1.5x
            // at offset 400 with width 1000 snaps it to 250.
            translateTo(translateX, translateY);

        }
    }

    private View getChild() {
        return getChildAt(0);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the event so the detectors receive the whole gesture.
        return true;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (Build.VERSION.SDK_INT >= 24) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
            return false;
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View imageView = getChildAt(0);
            // This matrix already includes the scale and translation set by this container.
            Matrix eventMatrix = imageView.getMatrix();//获取最新的变换矩阵
            float[] eventValues = new float[9];
            eventMatrix.getValues(eventValues);
            WorkCheckView workCheckView = (WorkCheckView) imageView;
            workCheckView.handleTouch(e, eventValues, eventMatrix);
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if (Build.VERSION.SDK_INT >= 24) {
                // The scroll distances are the deltas since the last event, so subtracting them
                // moves the child with the finger; the fields are updated first and translateTo
                // then clamps them.
                translateTo(translateX -= distanceX, translateY -= distanceY);
                return true;
            }
            return false;
        }
    }

    public final void translateTo(float targetX, float targetY) {
        if (targetX < minTranslateX) {
            translateX = minTranslateX;
        } else if (targetX > maxTranslateX) {
            translateX = maxTranslateX;
        } else {
            translateX = targetX;
        }
        if (targetY < minTranslateY) {
            translateY = minTranslateY;
        } else if (targetY > maxTranslateY) {
            translateY = maxTranslateY;
        } else {
            translateY = targetY;
        }
        getChild().setTranslationX(translateX);
        getChild().setTranslationY(translateY);
    }
}
