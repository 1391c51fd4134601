/*
 * Once enabled with setIsCanTouch, scales itself with a two-finger pinch and moves its own pivot
 * as the fingers drag. touchMode tracks the number of pointers down: 1 on first down, up by one
 * for each extra pointer and down by one for each one lifted. A move only scales while exactly two
 * pointers are down; other events go through normal dispatch. While disabled, dispatchTouchEvent
 * returns false, so no child receives touches.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ScaleLayout extends RelativeLayout implements View.OnTouchListener {

    /**
     * Holds the distance seen at the previous move, so each move applies only the change since
     * then.
     */
    public double pinchStartDistance;
    public int touchMode;
    public boolean touchEnabled;
    public double lastTouchX, lastTouchY;

    public ScaleLayout(Context context) {
        this(context, null);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchEnabled = false;
        // ACTION_DOWN resets this to 1 before any move, so this starting value does not by itself
        // enable a pinch.
        touchMode = 2;
        pinchStartDistance = 0.0;
        lastTouchX = 0;
        lastTouchY = 0;
        setOnTouchListener(this);

    }

    @Override
    public boolean onTouch(View mView, MotionEvent mEvent) {
        return true;
    }

    public final double getPointerDistance(MotionEvent event) {
        // Returns 0 unless exactly two pointers are down, so a third finger yields a distance of
        // 0.
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt((x * x + y * y));
        }
        return 0.0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent mEvent) {
        // Rejects the whole gesture, children included, until touches are enabled.
        if (!touchEnabled)
            return false;

        switch (mEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                lastTouchX = mEvent.getX();
                lastTouchY = mEvent.getY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                pinchStartDistance = getPointerDistance(mEvent);
                touchMode++;
                break;

            case MotionEvent.ACTION_UP:
                touchMode = 0;
                lastTouchX = 0;
                lastTouchY = 0;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                touchMode--;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == 2) {
                    double currentDistance = getPointerDistance(mEvent);
                    double distanceDiff = currentDistance - pinchStartDistance;
                    pinchStartDistance = currentDistance;
                    // Scale grows by the change in finger distance divided by the view width. For
                    // example, at width 1000, fingers moving from 300 to 400 apart add 0.1, taking
                    // 1.0 to 1.1. Results of 8 or more, or exactly 1, leave the scale unchanged;
                    // results below 1 snap to 1.
                    float newScale = (float) (getScaleX() + (distanceDiff / getWidth()));
                    if (newScale > 1f && newScale < 8f) {
                        setScale(newScale);
                    } else if (newScale < 1f) {
                        setScale(1f);
                    }

                    // Uses only the first pointer's movement, and the pivot moves opposite to the
                    // finger.
                    float dx = (float) (lastTouchX - mEvent.getX());
                    float dy = (float) (lastTouchY - mEvent.getY());
                    lastTouchX = mEvent.getX();
                    lastTouchY = mEvent.getY();
                    float ox = (float) (mEvent.getX());
                    float oy = (float) (mEvent.getY());

                    float rx = (float) (mEvent.getRawX());
                    float ry = (float) (mEvent.getRawY());

                    float setPivotX = getPivotX() + dx;
                    float setPivotY = getPivotY() + dy;
                    Log.e("pivotLog", "setPivotX:" + setPivotX + "  setPivotY:" + setPivotY + "  getWidth:" + getWidth() + "  getHeight:" + getHeight());

                    // clamp the pivot to the view bounds depending on the quadrant it moved into
                    float pivotX = 0;
                    // Any pivot with negative X leaves pivotX at 0. For example, (-5, 20) becomes
                    // (0, 20), and (1200, 50) at width 1000 becomes (1000, 50); a zero coordinate
                    // falls through to the last branch.
                    if (setPivotX < 0 && setPivotY < 0) {
                        setPivotY = 0;
                    } else if (setPivotX > 0 && setPivotY < 0) {
                        if (setPivotX > getWidth()) {
                            setPivotX = getWidth();
                        }
                        pivotX = setPivotX;
                        setPivotY = 0;
                    } else if (setPivotX < 0 && setPivotY > 0) {
                        if (setPivotY > getHeight()) {
                            setPivotY = getHeight();
                        }
                    } else {
                        if (setPivotX > getWidth()) {
                            setPivotX = getWidth();
                        }

                        if (setPivotY > getHeight()) {
                            setPivotY = getHeight();
                        }
                        pivotX = setPivotX;
                    }
                    setPivotX(pivotX);
                    setPivotY(setPivotY);
                    // Pinch moves are consumed here and never reach children.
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
        // Both enabling and disabling reset the scale to 1; the pivot is left where it was.
        setScale(1.0f);
    }

    public void setScale(float newScale) {
        this.setScaleX(newScale);
        this.setScaleY(newScale);
    }
}
