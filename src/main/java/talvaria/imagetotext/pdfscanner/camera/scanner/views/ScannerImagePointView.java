/*
 * Shows and edits a four-corner crop outline laid over an image. Callers supply corners through
 * setCorners and the drag bounds through setImageRect. Each corner update recomputes the edge
 * midpoints and triggers a redraw. onDraw strokes the outline and, when editable, adds round
 * corner knobs and pill-shaped edge handles. Touch handling picks the nearest of eight handles on
 * press, then moves a corner or shifts a whole edge on each move. It also drives a magnifier in
 * the listener's layout, which is hidden again on release.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.camera.SkinUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

public class ScannerImagePointView extends View {

    public Point bottomLeft;
    public Point bottomRight;
    /**
     * Finger position at the last ACTION_DOWN, truncated to ints; move handling measures its
     * deltas from here.
     */
    public Point touchDown;
    /**
     * Bounds every drag is clamped into. Move handling reads it without a null check, so
     * setImageRect must run before the user can drag.
     */
    public RectF imageRect;
    public PointListener listener;
    /**
     * Handle picked on press: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, 4 left edge,
     * 5 top edge, 6 right edge, 7 bottom edge.
     */
    public int activeIndex;
    /**
     * Display width in pixels; stroke width, knob radius and edge handle size are all fractions of
     * it.
     */
    public float screenWidth;
    /**
     * Copies of the corners taken on press. Edge drags add the total delta to these, so successive
     * move events do not compound.
     */
    public Point startTopLeft;
    public Point startTopRight;
    public Point startBottomLeft;
    public Point startBottomRight;
    public Point topLeft;
    public Point topRight;
    /**
     * Edge midpoints derived by updateMidPoints; they stay null until corners are first set.
     */
    public Point topMid;
    public Point rightMid;
    public Point leftMid;
    public Point bottomMid;
    /**
     * Receive the corners given to setCorners while useAlternatePoints is on and a full set is
     * already shown; this class neither draws nor drags them.
     */
    public Point alternateTopLeft;
    public Point alternateTopRight;
    public Point alternateBottomLeft;
    public Point alternateBottomRight;

    /**
     * At 1.0 the smoothed move formula reduces to finger minus dragOffset. With 0.5, touchDown.x
     * 100, finger at 140 and offset 0, the target is 140 - 0.5*40 = 120.
     */
    public float smoothFactor = 1.0F;
    public boolean editable;
    public boolean useAlternatePoints;
    /**
     * Finger minus handle position at press, so the grabbed handle keeps its distance from the
     * finger instead of jumping under it.
     */
    public Point dragOffset;

    public Timer animationTimer;

    public TimerTask animationTask;

    /**
     * Starts editable, with alternate points off and no listener.
     */
    public ScannerImagePointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.editable = true;
        this.useAlternatePoints = false;
        this.listener = null;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Computes atan of -dy/dx, flipping y because screen y grows downward, and returns degrees in
     * [-90, 90]. For a=(0,0) and b=(100,-100), an edge rising to the right, it gives (-100)/(-100)
     * = 1, so 45. A vertical edge divides by zero into an infinity, and atan turns that into ±90.
     */
    public static float lineAngle(Point a, Point b) {
        float angle = (float) Math.atan((float) (b.y - a.y) / (float) (a.x - b.x));
        float angleInDegrees = (float) (angle * 180.0 / Math.PI);
        return angleInDegrees;
    }

    /**
     * Adds half the span to the smaller coordinate, truncating toward it, so argument order does
     * not matter. For x values 3 and 8: 3 + (int)2.5 = 5.
     */
    public static Point midpoint(Point a, Point b) {
        Point temp = new Point();
        float diffX = Math.max(a.x, b.x) - Math.min(a.x, b.x);
        float diffY = Math.max(a.y, b.y) - Math.min(a.y, b.y);
        temp.x = (Math.min(a.x, b.x) + (int)(diffX/2));
        temp.y = (Math.min(a.y, b.y) + (int)(diffY/2));
        return temp;
    }

    /**
     * Only topLeft is checked; the other three corners are assumed to be set together with it.
     */
    public final void updateMidPoints() {
        if(topLeft == null) {
            return;
        }
        topMid = midpoint(topLeft, topRight);
        leftMid = midpoint(topLeft, bottomLeft);
        rightMid = midpoint(topRight, bottomRight);
        bottomMid = midpoint(bottomLeft, bottomRight);
    }

    /**
     * Parameters come in clockwise order, unlike the field order. In alternate mode with a full
     * current set, the points go to the alternate fields and nothing is redrawn. Otherwise they
     * become the shown corners. The Point objects are kept by reference, and edge drags later
     * change their x and y in place.
     */
    public void setCorners(Point topLeft, Point topRight, Point bottomRight, Point bottomLeft) {
        if(topLeft != null && this.topLeft != null && this.topRight != null && this.bottomLeft != null && this.bottomRight != null && this.useAlternatePoints) {
            this.alternateTopLeft = topLeft;
            this.alternateTopRight = topRight;
            this.alternateBottomLeft = bottomLeft;
            this.alternateBottomRight = bottomRight;
        }else{
            this.topLeft = topLeft;
            this.topRight = topRight;
            this.bottomLeft = bottomLeft;
            this.bottomRight = bottomRight;
            this.updateMidPoints();
            this.invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to draw before corners exist. In alternate mode, a top-left corner within 10 px
        // of the origin on both axes also suppresses drawing.
        if(this.topLeft == null) {
            return;
        }else if(this.useAlternatePoints && this.topLeft.x < 10 && this.topLeft.y < 10) {
            return;
        }
        Paint paintFill = new Paint();
        paintFill.setColor(SkinUtils.getSkinColor(getContext(), "color_main_function"));
        paintFill.setStyle(Paint.Style.FILL);

        Paint paintFillShadow = new Paint();
        // Semi-transparent white fill behind knobs and handles so they stand out over the image.
        paintFillShadow.setColor(0xCCFFFFFF);
        paintFillShadow.setStyle(Paint.Style.FILL);

        Paint paintStroke = new Paint();
        paintStroke.setColor(SkinUtils.getSkinColor(getContext(), "color_main_function"));
        // Stroke is 0.4% of screen width, e.g. 4.32 px on a 1080 px display.
        paintStroke.setStrokeWidth(this.screenWidth * 0.004F);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setAntiAlias(true);
        paintStroke.setDither(true);
        paintStroke.setStrokeCap(Paint.Cap.ROUND);
        paintStroke.setStrokeJoin(Paint.Join.ROUND);

        canvas.drawLine(this.topLeft.x, this.topLeft.y, this.topRight.x, this.topRight.y, paintStroke);
        canvas.drawLine(this.topRight.x, this.topRight.y, this.bottomRight.x, this.bottomRight.y, paintStroke);
        canvas.drawLine(this.bottomRight.x, this.bottomRight.y, this.bottomLeft.x, this.bottomLeft.y, paintStroke);
        canvas.drawLine(this.bottomLeft.x, this.bottomLeft.y, this.topLeft.x, this.topLeft.y, paintStroke);

        // A read-only view shows the outline only, without knobs or edge handles.
        if(!this.editable) {
            return;
        }
        // Knob radius is 2% of screen width, e.g. 21.6 px at 1080.
        float circleRadius = this.screenWidth * 0.02F;
        canvas.drawCircle(this.topLeft.x, this.topLeft.y, circleRadius, paintFillShadow);
        canvas.drawCircle(this.topLeft.x, this.topLeft.y, circleRadius, paintStroke);
        canvas.drawCircle(this.topRight.x, this.topRight.y, circleRadius, paintFillShadow);
        canvas.drawCircle(this.topRight.x, this.topRight.y, circleRadius, paintStroke);
        canvas.drawCircle(this.bottomRight.x, this.bottomRight.y, circleRadius, paintFillShadow);
        canvas.drawCircle(this.bottomRight.x, this.bottomRight.y, circleRadius, paintStroke);
        canvas.drawCircle(this.bottomLeft.x, this.bottomLeft.y, circleRadius, paintFillShadow);
        canvas.drawCircle(this.bottomLeft.x, this.bottomLeft.y, circleRadius, paintStroke);

        // Half-width and half-height of an edge handle. At 1080 px: (int)108/2 = 54 and
        // (int)32.4/2 = 16. Using the half-height as the corner radius makes the ends fully round.
        int rectWidth = (int) (this.screenWidth * 0.1F) / 2;
        int rectHeight = (int) (this.screenWidth * 0.03F) / 2;

        // Edge handles are drawn rotated to follow the slope of their edge
        float angle = lineAngle(this.topLeft, this.topRight);
        canvas.rotate(-angle, this.topMid.x, this.topMid.y);
        RectF rect = new RectF(this.topMid.x - rectWidth, this.topMid.y - rectHeight, this.topMid.x + rectWidth, this.topMid.y + rectHeight);
        canvas.drawRoundRect(rect, (float) rectHeight, (float) rectHeight, paintFillShadow);
        canvas.drawRoundRect(rect, (float) rectHeight, (float) rectHeight, paintStroke);
        // Rotating back by the same angle about the same pivot restores the canvas, so the next
        // handle is positioned in unrotated coordinates rather than compounding rotations.
        canvas.rotate(angle, this.topMid.x, this.topMid.y);

        angle = lineAngle(this.topRight, this.bottomRight);
        canvas.rotate(-angle, this.rightMid.x, this.rightMid.y);
        rect = new RectF(this.rightMid.x - rectWidth, this.rightMid.y - rectHeight, this.rightMid.x + rectWidth, this.rightMid.y + rectHeight);
        canvas.drawRoundRect(rect, (float) rectHeight, (float) rectHeight, paintFillShadow);
        canvas.drawRoundRect(rect, (float) rectHeight, (float) rectHeight, paintStroke);
        canvas.rotate(angle, this.rightMid.x, this.rightMid.y);

        angle = lineAngle(this.bottomRight, this.bottomLeft);
        canvas.rotate(-angle, this.bottomMid.x, this.bottomMid.y);
        rect = new RectF(this.bottomMid.x - rectWidth, this.bottomMid.y - rectHeight, this.bottomMid.x + rectWidth, this.bottomMid.y + rectHeight);
        canvas.drawRoundRect(rect, (float) rectHeight, (float) rectHeight, paintFillShadow);
        canvas.drawRoundRect(rect, (float) rectHeight, (float) rectHeight, paintStroke);
        canvas.rotate(angle, this.bottomMid.x, this.bottomMid.y);

        angle = lineAngle(this.bottomLeft, this.topLeft);
        canvas.rotate(-angle, this.leftMid.x, this.leftMid.y);
        rect = new RectF(this.leftMid.x - rectWidth, this.leftMid.y - rectHeight, this.leftMid.x + rectWidth, this.leftMid.y + rectHeight);
        canvas.drawRoundRect(rect, (float) rectHeight, (float) rectHeight, paintFillShadow);
        canvas.drawRoundRect(rect, (float) rectHeight, (float) rectHeight, paintStroke);
        canvas.rotate(angle, this.leftMid.x, this.leftMid.y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // With no corners or editing off, events go to the default View handling. Every other
        // event returns true so this view keeps getting move and up events.
        if (this.topLeft == null || !this.editable) {
            return super.onTouchEvent(motionEvent);
        }
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchDown = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
            // Sentinel larger than any on-screen distance. Because the test uses <=, ties go to
            // the later index, so an edge handle wins over a corner at equal distance.
            float distance = 99999;
            // Indices 0-3 are corners, 4-7 are edge handles; pick the nearest one
            for(int i = 0; i < 8; i++) {
                Point point = null;
                switch (i) {
                    case 0: point = this.topLeft; break;
                    case 1: point = this.topRight; break;
                    case 2: point = this.bottomLeft; break;
                    case 3: point = this.bottomRight; break;
                    case 4: point = this.leftMid; break;
                    case 5: point = this.topMid; break;
                    case 6: point = this.rightMid; break;
                    case 7: point = this.bottomMid; break;
                }
                float newDistance = (float) Math.sqrt((float) (point.y - this.touchDown.y) * (point.y - this.touchDown.y) + (float) (point.x - this.touchDown.x) * (point.x - this.touchDown.x));
                if(newDistance <= distance) {
                    distance = newDistance;
                    this.activeIndex = i;
                    this.dragOffset = new Point(this.touchDown.x - point.x, this.touchDown.y - point.y);
                }
            }
            // The copy constructor snapshots the corners, so in-place edits during edge drags
            // leave these starting values intact.
            this.startTopLeft = new Point(this.topLeft);
            this.startTopRight = new Point(this.topRight);
            this.startBottomLeft = new Point(this.bottomLeft);
            this.startBottomRight = new Point(this.bottomRight);
        }

        if (motionEvent.getAction() ==  MotionEvent.ACTION_MOVE) {
            // Default target is the finger minus the grab offset.
            float alphaX = (float)((int) motionEvent.getX() - this.dragOffset.x);
            float alphaY = (float)((int) motionEvent.getY() - this.dragOffset.y);
            // Smoothing is applied only when the press was not on the x = 0 or y = 0 line; at
            // smoothFactor 1 it gives the same result as the default.
            if (this.touchDown.x != 0 && this.touchDown.y != 0) {
                alphaX = (int) motionEvent.getX() - (1.0F - this.smoothFactor) * ((int) motionEvent.getX() - this.touchDown.x) - this.dragOffset.x;
                alphaY = (int) motionEvent.getY() - (1.0F - this.smoothFactor) * ((int) motionEvent.getY() - this.touchDown.y) - this.dragOffset.y;
            }
            // Total finger travel since press; edge drags use this instead of the clamped point.
            float deltaX = (int) motionEvent.getX() - this.touchDown.x;
            float deltaY = (int) motionEvent.getY() - this.touchDown.y;
            Point point = new Point((int) alphaX, (int) alphaY);
            // Clamps the target into imageRect, e.g. with left 0 and width 500 an x of 520 becomes
            // 500.
            point.x = (int) Math.max(point.x, this.imageRect.left);
            point.y = (int) Math.max(point.y, this.imageRect.top);
            point.x = (int) Math.min(point.x, this.imageRect.left + this.imageRect.width());
            point.y = (int) Math.min(point.y, this.imageRect.top + this.imageRect.height());

            // Corner drags replace the field with a new Point, leaving the caller's original
            // object untouched.
            if(this.activeIndex == 0) {
                this.topLeft = point;
            }
            if(this.activeIndex == 1) {
                this.topRight = point;
            }
            if(this.activeIndex == 2) {
                this.bottomLeft = point;
            }
            if(this.activeIndex == 3) {
                this.bottomRight = point;
            }
            // The left edge shifts both left corners horizontally by deltaX from their start. Each
            // is clamped to the image and kept from passing its right-hand partner. For example,
            // start x 50 with deltaX -80 and image left 0 gives max(-30, 0) = 0.
            if(this.activeIndex == 4) {
                this.topLeft.x = (int) Math.max(this.startTopLeft.x + (int) deltaX, this.imageRect.left);
                topLeft.x = (int) Math.min(topLeft.x, Math.min(this.imageRect.left + this.imageRect.width(), topRight.x));
                bottomLeft.x = (int) Math.max(this.startBottomLeft.x + (int) deltaX, this.imageRect.left);
                bottomLeft.x = (int) Math.min(bottomLeft.x, Math.min(this.imageRect.left + this.imageRect.width(), bottomRight.x));
            }
            // The top edge moves both top corners vertically, keeping each above or level with the
            // bottom corner below it.
            if(this.activeIndex == 5) {
                this.topLeft.y = (int) Math.max(this.startTopLeft.y + (int) deltaY, this.imageRect.top);
                topLeft.y = (int) Math.min(topLeft.y, Math.min(this.imageRect.top + this.imageRect.height(), bottomLeft.y));
                topRight.y = (int) Math.max(this.startTopRight.y + (int) deltaY, this.imageRect.top);
                topRight.y = (int) Math.min(topRight.y, Math.min(this.imageRect.top + this.imageRect.height(), bottomRight.y));
            }
            // The right edge mirrors the left one, with the final max keeping each right corner at
            // or beyond its left partner's x.
            if(this.activeIndex == 6) {
                this.bottomRight.x = (int) Math.max(this.startBottomRight.x + (int) deltaX, this.imageRect.left);
                bottomRight.x = (int) Math.max(Math.min(bottomRight.x, this.imageRect.left + this.imageRect.width()), bottomLeft.x);
                this.topRight.x = (int) Math.max(this.startTopRight.x + (int) deltaX, this.imageRect.left);
                topRight.x = (int) Math.max(Math.min(topRight.x, this.imageRect.left + this.imageRect.width()), topLeft.x);
            }
            // The bottom edge moves both bottom corners, never above the top corner over each one.
            if(this.activeIndex == 7) {
                bottomRight.y = (int) Math.max(this.startBottomRight.y + (int) deltaY, this.imageRect.top);
                bottomRight.y = (int) Math.max(Math.min(bottomRight.y, this.imageRect.top + this.imageRect.height()), topRight.y);
                bottomLeft.y = (int) Math.max(this.startBottomLeft.y + (int) deltaY, this.imageRect.top);
                bottomLeft.y = (int) Math.max(Math.min(bottomLeft.y, this.imageRect.top + this.imageRect.height()), topLeft.y);
            }

            // Midpoints must be refreshed before the redraw, or the edge handles would lag behind
            // the moved corners.
            this.updateMidPoints();
            this.invalidate();
            // Any listener is cast to ScannerImageLayout.LayoutPointListener, so it has to be that
            // type. The layout is flagged as moved, and its zoomed image is offset so the dragged
            // point lands at the magnifier's center.
            if(this.listener != null) {
                ScannerImageLayout.LayoutPointListener layoutPointListener = (ScannerImageLayout.LayoutPointListener) this.listener;
                layoutPointListener.layout.moved = true;
                float expectLeft = point.x - layoutPointListener.layout.offsetX;
                float expectTop = point.y - layoutPointListener.layout.offsetY;
                // Example: point.x 300 and offsetX 20 give 280. With a scale of 2 and a 200 px
                // wide magnifier, the left margin is -560 + 100 = -460.
                float transformScale = (float) layoutPointListener.layout.imageView.getWidth() / layoutPointListener.layout.sourceView.getWidth() ;
                float transformointx = -((float) expectLeft * transformScale) + (layoutPointListener.layout.magnifier.getWidth() / 2);
                float transformointy = -((float) expectTop * transformScale) + (layoutPointListener.layout.magnifier.getHeight() / 2);
                LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) layoutPointListener.layout.imageView.getLayoutParams();
                imageParams.leftMargin = (int) transformointx;
                imageParams.topMargin = (int) transformointy;
                layoutPointListener.layout.imageView.setLayoutParams(imageParams);
                // Places the magnifier on the half away from the finger: near the right edge when
                // the point is in the left half, otherwise 40 px from the left. sideView shares
                // the same layout params.
                float magnifierMarginLeft = point.x < (layoutPointListener.layout.getWidth() / 2) ? layoutPointListener.layout.getWidth() - 40 - layoutPointListener.layout.magnifier.getWidth() : 40;
                RelativeLayout.LayoutParams magnifierParam = (RelativeLayout.LayoutParams) layoutPointListener.layout.magnifier.getLayoutParams();
                magnifierParam.leftMargin = (int) magnifierMarginLeft;
                magnifierParam.topMargin = 40;
                layoutPointListener.layout.magnifier.setLayoutParams(magnifierParam);
                layoutPointListener.layout.sideView.setLayoutParams(magnifierParam);
                layoutPointListener.layout.sideView.setVisibility(View.VISIBLE);
                layoutPointListener.layout.magnifier.setVisibility(View.VISIBLE);
            }
        }

        // Releasing or cancelling hides the magnifier and side view; the corner positions stay
        // where they were dropped.
        if((motionEvent.getAction() ==  MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) && this.listener != null) {
            ScannerImageLayout.LayoutPointListener layoutPointListener = (ScannerImageLayout.LayoutPointListener) this.listener;
            layoutPointListener.layout.sideView.setVisibility(View.INVISIBLE);
            layoutPointListener.layout.magnifier.setVisibility(View.INVISIBLE);
        }

        return true;
    }

    /**
     * Does not invalidate, so a change shows on the next redraw or when editing starts.
     */
    public void setCanEdit(boolean canEdit) {
        this.editable = canEdit;
    }

    /**
     * Kept by reference, so later changes to the caller's RectF change the drag bounds.
     */
    public void setImageRect(RectF rect) {
        this.imageRect = rect;
    }

    public void setPointListner(PointListener listener) {
        this.listener = listener;
    }

    /**
     * Marker type with no methods; onTouchEvent casts any listener to
     * ScannerImageLayout.LayoutPointListener to reach the layout.
     */
    public interface PointListener {}

}
