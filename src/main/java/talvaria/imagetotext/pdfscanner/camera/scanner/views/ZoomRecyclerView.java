/*
 * A RecyclerView that draws all its children through one canvas translate and scale, so the whole
 * list can be pinch-zoomed, double-tap zoomed and dragged while zoomed in. The touch handler feeds
 * a scale detector and a gesture detector, and together they update the shared scale, translation
 * and pivot fields. The ValueAnimator also writes those fields, and dispatchDraw reads them on
 * each frame. Gestures do nothing until setEnableScale(true) is called; until then events go
 * straight to RecyclerView.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.R;

@SuppressLint("ClickableViewAccessibility")
public class ZoomRecyclerView extends RecyclerView {

    /**
     * Width and height come from onMeasure and set the pan limits; the pivot is a point in view
     * coordinates that animateScale zooms around.
     */
    public float viewWidth, viewHeight, pivotX, pivotY;

    /**
     * The minimum translation is viewWidth minus viewWidth times scale, so with width 1000 and
     * scale 2 it is -1000, which keeps the content's right edge at or past the view's right edge.
     */
    public float translateX, minTranslateX;
    public float translateY, minTranslateY;
    public float scale, initialScale;
    public float maxScale;
    public float minScale;
    /**
     * A value of -1 means no pointer is being tracked.
     */
    public int activePointerId = -1;
    public float lastTouchX;
    public float lastTouchY;
    public ScaleGestureDetector scaleDetector;
    public GestureDetectorCompat gestureDetector;
    public boolean isScaling = false;
    public boolean scaleEnabled = false;

    /**
     * Created on the first zoom animation and reused after that.
     */
    public ValueAnimator animator;
    public int animationDuration;

    // constructors
    public ZoomRecyclerView(@NonNull Context context) {
        super(context);
        initView(null);
    }

    public ZoomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ZoomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    // some utility functions
    public final void applyBounds() {
        float[] clamped = clampTranslation(translateX, translateY);
        translateX = clamped[0];
        translateY = clamped[1];
    }

    public final float[] clampTranslation(float x, float y) {
        // At scale 1 or below the content is no larger than the view, so the translation passes
        // through unclamped.
        if (scale <= 1) return new float[]{x, y};

        // A positive offset would open a gap at the left or top edge, so it is pinned to 0.
        if (x > 0) {
            x = 0;
        } else if (x < minTranslateX) {
            x = minTranslateX;
        }

        if (y > 0) {
            y = 0;
        } else if (y < minTranslateY) {
            y = minTranslateY;
        }

        return new float[]{x, y};
    }

    public final void initView(AttributeSet attrs) {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener());
        if (attrs != null) {
            // The values are read by position within the styleable array (0 initial scale, 1 max
            // scale, 2 min scale, 3 duration), so the attribute order in that styleable must match
            // these indices.
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ZoomRecyclerView, 0, 0);
            minScale = attributes.getFloat(2, .5f);
            maxScale = attributes.getFloat(1, 5.f);
            initialScale = attributes.getFloat(0, 1.f);
            scale = initialScale;
            animationDuration = attributes.getInteger(3, 300);
            attributes.recycle();
        } else {
            maxScale = 5.f;
            minScale = .5f;
            initialScale = 1.f;
            scale = initialScale;
            animationDuration = 300;
        }
    }

    public final void animateScale(float scaleFrom, float scaleTo) {
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ZoomAnimationUpdater());
            animator.addListener(new ZoomAnimationListener());
        }

        // A request that arrives mid-animation is dropped rather than restarted, which is why
        // setEnableScale cancels first.
        if (animator.isRunning()) return;

        // update restrictions
        minTranslateX = viewWidth - viewWidth * scaleTo;
        minTranslateY = viewHeight - viewHeight * scaleTo;

        float translateXFrom = translateX;
        float translateYFrom = translateY;

        // The target shift is pivot times the scale change. With translation -400 at scale 2 and
        // pivot 400, zooming to 1 gives -400 - 400 × -1 = 0, which is how onScaleEnd and
        // onDoubleTap bring the content back to its origin.
        float deltaScale = scaleTo - scaleFrom;
        float translateXTo = translateX - pivotX * deltaScale;
        float translateYTo = translateY - pivotY * deltaScale;
        float[] clamped = clampTranslation(translateXTo, translateYTo);
        translateXTo = clamped[0];
        translateYTo = clamped[1];


        // These property names must match the keys that ZoomAnimationUpdater reads back.
        PropertyValuesHolder pvhScale = PropertyValuesHolder.ofFloat("scale", scaleFrom, scaleTo);
        PropertyValuesHolder pvhTX = PropertyValuesHolder.ofFloat("tranX", translateXFrom, translateXTo);
        PropertyValuesHolder pvhTY = PropertyValuesHolder.ofFloat("tranY", translateYFrom, translateYTo);
        animator.setValues(pvhScale, pvhTX, pvhTY);
        animator.setDuration(animationDuration);
        animator.start();
    }
    /// end utility functions


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes are captured before super measures, and the pan limits are later computed from
        // them.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void dispatchDraw(@NonNull Canvas canvas) {
        // Save and restore keep the zoom transform limited to the children's drawing.
        canvas.save();
        // Translating before scaling keeps the offset in screen pixels, so a child point cx is
        // drawn at translateX + scale × cx.
        canvas.translate(this.translateX, this.translateY);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {

        if (!scaleEnabled) {
            return super.onTouchEvent(ev);
        }

        // both detectors must always receive the event
        boolean scaleHandled = scaleDetector.onTouchEvent(ev);
        boolean gestureHandled = gestureDetector.onTouchEvent(ev);
        boolean handled = gestureHandled || scaleHandled;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                final int pointerIndex = ev.getActionIndex();
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);

                lastTouchX = x;
                lastTouchY = y;
                // The first pointer of a new gesture becomes the one that drives panning.
                activePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);

                if (pointerId == activePointerId) {
                    // When the tracked finger lifts, tracking moves to the other of the first two
                    // pointers, and the last position resets so the pan does not jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                    activePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                try {
                    // If the tracked id is no longer in the event, lookup fails and the catch
                    // branch falls back to the primary pointer's coordinates.
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);

                    // Panning happens only when zoomed in and no pinch is underway, so it does not
                    // fight the pinch's own focus shift.
                    if (!isScaling && scale > 1) {
                        final float dx = x - lastTouchX;
                        final float dy = y - lastTouchY;
                        translateX += dx;
                        translateY += dy;
                        applyBounds();
                    }
                    invalidate();

                    // The last position is updated even when no pan happened, so a later pan
                    // starts from where the finger is now.
                    lastTouchX = x;
                    lastTouchY = y;
                } catch (Exception e) {
                    final float x = ev.getX();
                    final float y = ev.getY();

                    // A lastTouchX of -1 means the gesture was reset by UP or CANCEL, so there is
                    // no valid previous point to pan from.
                    if (!isScaling && scale > 1 && lastTouchX != -1) {
                        final float dx = x - lastTouchX;
                        final float dy = y - lastTouchY;
                        translateX += dx;
                        translateY += dy;
                        applyBounds();
                    }
                    invalidate();

                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The -1 sentinels mark that no gesture is in progress.
                lastTouchX = -1;
                lastTouchY = -1;
                activePointerId = -1;
                break;
            }
        }

        // RecyclerView still receives every event, so normal scrolling and flinging continue
        // alongside the zoom.
        return super.onTouchEvent(ev) || handled;
    }

    /**
     * Set this to false if you don't want to enable zooming on any condition.
     *
     * @param enable boolean
     */
    public void setEnableScale(boolean enable) {
        if (scaleEnabled == enable) return;

        scaleEnabled = enable;
        // Disabling zoom while zoomed animates back to scale 1, not to initialScale. A running
        // animation is cancelled first because animateScale would ignore the new request.
        if (!enable && scale != 1f) {
            if (animator != null && animator.isRunning()) animator.cancel();
            animateScale(scale, 1f);
        }
    }


    /**
     * Each callback is empty, so the animation has no start or end side effects.
     */
    private class ZoomAnimationListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }

    private class ZoomAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame copies the three animated values into the live fields and redraws.
            scale = (float) animation.getAnimatedValue("scale");
            translateX = (float) animation.getAnimatedValue("tranX");
            translateY = (float) animation.getAnimatedValue("tranY");
            invalidate();
        }
    }


    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            float oldScale = scale;
            // The factor compounds: scale 2 with factor 1.1 gives 2.2, and the result is then held
            // within minScale and maxScale.
            scale *= detector.getScaleFactor();
            scale = Math.max(minScale, Math.min(scale, maxScale)); // clamp it between minScale and maxScale

            minTranslateX = viewWidth - viewWidth * scale;
            minTranslateY = viewHeight - viewHeight * scale;

            // Example: at scale 2 with translation -500 and focus 500, the content point under the
            // focus is (500 + 500) / 2 = 500. Moving to scale 3 gives translation 500 - 1000 × 1.5
            // = -1000, and (500 + 1000) / 3 is still 500. The translation is not clamped during
            // the pinch.
            pivotX = detector.getFocusX();
            pivotY = detector.getFocusY();

            // Pivot-preserving shift that keeps the content point under the focus still, applied
            // step by step during the pinch.
            translateX = pivotX - (pivotX - translateX) * scale / oldScale;
            translateY = pivotY - (pivotY - translateY) * scale / oldScale;
            isScaling = true;
            invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Ending at or below initialScale springs back to it. The pivot -t/(s-1) makes the
            // animation land on translation 0, and a 0/0 result at scale 1 with no offset becomes
            // 0.
            if (scale <= initialScale) {
                pivotX = -translateX / (scale - 1);
                pivotY = -translateY / (scale - 1);
                pivotX = Float.isNaN(pivotX) ? 0 : pivotX;
                pivotY = Float.isNaN(pivotY) ? 0 : pivotY;
                animateScale(scale, initialScale);
            }
            isScaling = false;
        }
    }


    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            final float scaleFrom = scale;
            final float scaleTo;
            // A double tap toggles zoom. At the initial scale it zooms to maxScale around the tap;
            // otherwise it returns to initialScale. The tap point stands in as pivot at scale 1 to
            // avoid dividing by zero.
            if (scale == initialScale) {
                pivotX = e.getX();
                pivotY = e.getY();
                scaleTo = maxScale;
            } else {
                pivotX = scale == 1 ? e.getX() : -translateX / (scale - 1);
                pivotY = scale == 1 ? e.getY() : -translateY / (scale - 1);
                scaleTo = initialScale;
            }
            animateScale(scaleFrom, scaleTo);

            // The result comes from the base listener, so the detector's return does not report
            // the zoom as consumed.
            return super.onDoubleTap(e);
        }
    }
}
