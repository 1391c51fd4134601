/*
 * Scales itself with a two-finger pinch when enabled through setIsCanTouch, counting pointers in
 * touchMode and changing the scale on moves only while exactly two are down. The pinch step and
 * its limits match ScaleLayout, but the pivot is not tracked by finger movement: every setScale
 * call moves the pivot to the view size multiplied by the new scale. While touches are disabled,
 * dispatchTouchEvent returns false, so children receive nothing.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ScaleLayoutOld extends RelativeLayout implements View.OnTouchListener {

    public double pinchStartDistance;
    public int touchMode;
    public boolean touchEnabled;

    public ScaleLayoutOld(Context context) {
        this(context, null);
    }

    public ScaleLayoutOld(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleLayoutOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchEnabled = false;
        // ACTION_DOWN sets this to 1 before any move, so a pinch always needs a second pointer to
        // go down.
        touchMode = 2;
        pinchStartDistance = 0.0;
        setOnTouchListener(this);

    }

    @Override
    public boolean onTouch(View mView, MotionEvent mEvent) {
        return true;
    }

    public final double getPointerDistance(MotionEvent event) {
        // With any pointer count other than two, the distance is 0, so adding a third finger
        // resets the baseline.
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt((x * x + y * y));
        }
        return 0.0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent mEvent) {
        if (!touchEnabled)
            return false;

        switch (mEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                mEvent.getX();
                mEvent.getY();

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                pinchStartDistance = getPointerDistance(mEvent);
                touchMode++;
                break;

            case MotionEvent.ACTION_UP:
                touchMode = 0;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                touchMode--;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == 2) {
                    double currentDistance = getPointerDistance(mEvent);
                    double distanceDiff = currentDistance - pinchStartDistance;
                    pinchStartDistance = currentDistance;
                    // Adds the change in finger distance divided by the width, for example 50
                    // pixels at width 500 adds 0.1. Results of 8 or more, or exactly 1, leave the
                    // scale unchanged.
                    float newScale = (float) (getScaleX() + (distanceDiff / getWidth() ));
                    if (newScale > 1f && newScale < 8f) {
                        setScale(newScale);
                    } else if (newScale < 1f) {
                        setScale(1f);
                    }
                    // A pinch move is consumed here and never reaches children.
                    return true;
                }
                break;

        }

        return super.dispatchTouchEvent(mEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public void setIsCanTouch(boolean isMultiTouch) {
        this.touchEnabled = isMultiTouch;
        // Resets the scale to 1 whether touches are being enabled or disabled.
        setScale(1.0f);
    }

    public void setScale(float newScale) {
        setScaleX(newScale);
        setScaleY(newScale);

        // The pivot is the view size multiplied by the scale, for example width 500 at scale 1.2
        // puts pivot X at 600, past the right edge; at scale 1 the pivot sits at the bottom-right
        // corner.
        float scalePivotX = getWidth() * newScale;
        float scalePivotY = getHeight() * newScale;
        setPivotX(scalePivotX);
        setPivotY(scalePivotY);
    }
}
