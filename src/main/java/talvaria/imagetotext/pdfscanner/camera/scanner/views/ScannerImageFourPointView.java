/*
 * Draws and edits a four-corner quadrilateral over an image: the outline, a dimmed area outside
 * it, and a round handle at the midpoint of each edge. A touch down picks the nearest edge handle
 * and snapshots the corners; dragging near a handle moves that edge's two corners, clamped to
 * imageRect and to the opposite side, while dragging elsewhere translates the whole box. Each
 * handle move reports the slowed, clamped finger position to the PointListener, and lifting after
 * a handle drag reports release. Corners must be set and setImageRect called before handles can be
 * dragged, and midpoints refreshed after corner changes.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.camera.SkinUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class ScannerImageFourPointView extends View {
    public Point topLeft, topRight, bottomRight, bottomLeft;
    public Point topMid, rightMid, bottomMid, leftMid;
    public Point touchStart;
    /**
     * Handle chosen on touch down: 0 left, 1 top, 2 right, 3 bottom edge.
     */
    public int activeIndex;
    public float slowFactor = 1f;  // 缓速因子，小于1的值会减慢myX和myY的移动速度

    public boolean canEdit = true;
    public RectF imageRect;
    /**
     * Corner positions captured on touch down; moves add the total finger delta to these, so drift
     * does not accumulate.
     */
    public Point downTopLeft, downTopRight, downBottomLeft, downBottomRight;

    public float screenWidth;
    /**
     * Finger position minus chosen handle centre at touch down, subtracted during moves so the
     * handle does not jump to the finger.
     */
    public Point touchOffset;

    public PointListener pointListener = null;
    /**
     * Handle radius, 2% of screen width: 21.6 px on a 1080 px wide screen.
     */
    public final float touchRadius ;
    /**
     * True only when the touch down landed within touchRadius+10 px of an edge handle; otherwise
     * drags move the whole box.
     */
    public boolean isCornerTouched;

    public ScannerImageFourPointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this XML-style constructor exists, so the view is created by layout inflation.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        touchRadius = screenWidth * 0.02f;
    }

    public static Point midpoint(Point a, Point b) {
        // Integer midpoint via smaller coordinate plus truncated half difference: (10,3) and (5,8)
        // give (7,5).
        Point c = new Point();

        float difX = Math.max(a.x, b.x) - Math.min(a.x, b.x);
        float difY = Math.max(a.y, b.y) - Math.min(a.y, b.y);

        c.x = (int) Math.min(a.x, b.x) + (int) (difX / 2.0f);
        c.y = (int) Math.min(a.y, b.y) + (int) (difY / 2.0f);

        return c;
    }

    public final void updateMidpoints() {
        // Only topLeft is checked; the other three corners are assumed set together with it.
        if (topLeft == null)
            return;
        topMid = midpoint(topLeft, topRight);
        leftMid = midpoint(topLeft, bottomLeft);
        rightMid = midpoint(topRight, bottomRight);
        bottomMid = midpoint(bottomLeft, bottomRight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (topLeft == null)
            return;
        int width = getWidth();
        int height = getHeight();
        // Paints are rebuilt on every draw.
        Paint mShadePaint = new Paint();
        mShadePaint.setColor(Color.parseColor("#80000000"));

        Paint bgTransPaint = new Paint();
        bgTransPaint.setColor(Color.TRANSPARENT);
        bgTransPaint.setStyle(Paint.Style.STROKE);
        bgTransPaint.setStrokeWidth(1);


        Paint mPaintBlue = new Paint();
        mPaintBlue.setColor(SkinUtils.getSkinColor(getContext(),"color_main_function"));
        mPaintBlue.setStyle(Paint.Style.FILL);

        Paint mPaintWhite = new Paint();
        mPaintWhite.setColor(Color.WHITE);
        mPaintWhite.setStyle(Paint.Style.FILL);

        Paint pointerPaint = new Paint();
        pointerPaint.setColor(SkinUtils.getSkinColor(getContext(),"color_main_function"));
        pointerPaint.setStrokeWidth(screenWidth*0.004f);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setAntiAlias(true);
        pointerPaint.setDither(true);
        pointerPaint.setStrokeCap(Paint.Cap.ROUND);
        pointerPaint.setStrokeJoin(Paint.Join.ROUND);



        // The outline is drawn even when editing is off; shading and handles are not.
        canvas.drawLine(topLeft.x,topLeft.y,topRight.x,topRight.y,pointerPaint);
        canvas.drawLine(topRight.x,topRight.y,bottomRight.x,bottomRight.y,pointerPaint);
        canvas.drawLine(bottomRight.x,bottomRight.y,bottomLeft.x,bottomLeft.y,pointerPaint);
        canvas.drawLine(bottomLeft.x,bottomLeft.y,topLeft.x,topLeft.y,pointerPaint);

        if (!canEdit)
            return;

        // Shades four bands around the axis-aligned rectangle bounded by the edge midpoints:
        // full-width bands above and below, then left and right strips between them.
        canvas.drawRect(0, 0, width, topMid.y, mShadePaint);
        canvas.drawRect(0, bottomMid.y, width, height, mShadePaint);

        canvas.drawRect(0, topMid.y, leftMid.x, bottomMid.y, mShadePaint);
        canvas.drawRect(rightMid.x, topMid.y, width, bottomMid.y, mShadePaint);

        // Each handle is a white disc with an outline ring in the skin colour.
        canvas.drawCircle(topMid.x, topMid.y, touchRadius, mPaintWhite);
        canvas.drawCircle(topMid.x, topMid.y, touchRadius, pointerPaint);
        canvas.drawCircle(rightMid.x, rightMid.y, touchRadius, mPaintWhite);
        canvas.drawCircle(rightMid.x, rightMid.y, touchRadius, pointerPaint);
        canvas.drawCircle(bottomMid.x, bottomMid.y, touchRadius, mPaintWhite);
        canvas.drawCircle(bottomMid.x, bottomMid.y, touchRadius, pointerPaint);
        canvas.drawCircle(leftMid.x, leftMid.y, touchRadius, mPaintWhite);
        canvas.drawCircle(leftMid.x, leftMid.y, touchRadius, pointerPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topLeft == null)
            return super.onTouchEvent(event);
        if (!canEdit)
            return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStart = new Point((int) event.getX(), (int) event.getY());
            float minDist = 99999;
            int min = 0;
            // Ties keep the later handle because of <=; the first comparison always succeeds
            // against 99999.
            Point[] points = {leftMid, topMid, rightMid, bottomMid};
            for (int i = 0; i < 4; ++i) {
                float dist = (float) Math.sqrt((points[i].x - touchStart.x) * (points[i].x - touchStart.x) +
                        (points[i].y - touchStart.y) * (points[i].y - touchStart.y));
                if (dist <= minDist) {

                    min = i;
                    minDist = dist;

                    touchOffset = new Point(touchStart.x - points[i].x, touchStart.y - points[i].y);
                }
            }

            activeIndex = min;

            downTopLeft = new Point(topLeft);
            downTopRight = new Point(topRight);
            downBottomLeft = new Point(bottomLeft);
            downBottomRight = new Point(bottomRight);

            // Uses the raw event coordinates, not the rounded touchStart.
            isCornerTouched = (float) Math.sqrt((event.getX() - leftMid.x) * (event.getX() - leftMid.x)
                            + (event.getY() - leftMid.y) * (event.getY() - leftMid.y)) < touchRadius + 10
                    || (float) Math.sqrt((event.getX() - topMid.x) * (event.getX() - topMid.x)
                            + (event.getY() - topMid.y) * (event.getY() - topMid.y)) < touchRadius + 10
                    || (float) Math.sqrt((event.getX() - rightMid.x) * (event.getX() - rightMid.x)
                            + (event.getY() - rightMid.y) * (event.getY() - rightMid.y)) < touchRadius + 10
                    || (float) Math.sqrt((event.getX() - bottomMid.x) * (event.getX() - bottomMid.x)
                            + (event.getY() - bottomMid.y) * (event.getY() - bottomMid.y)) < touchRadius + 10;

        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Point touchCurrent = new Point((int) event.getX(), (int) event.getY());

            // Handle position the finger implies, offset by touchOffset.
            float myX = touchCurrent.x - touchOffset.x;  // 扩大或缩小坐标偏移
            float myY = touchCurrent.y - touchOffset.y;

            // Blends toward the start point: start 100, current 140, slowFactor 0.5, offset 5
            // gives 140-0.5*40-5=115. Skipped when either start coordinate is 0.
            if (touchStart.x != 0 && touchStart.y != 0) {
                myX  = touchCurrent.x - (1 - slowFactor) * (touchCurrent.x - touchStart.x) - touchOffset.x;
                myY  = touchCurrent.y - (1 - slowFactor) * (touchCurrent.y - touchStart.y) - touchOffset.y;
            }

            // Total finger movement since touch down, applied to the snapshot corners.
            float eventX = touchCurrent.x - touchStart.x;  // 移动坐标偏移
            float eventY = touchCurrent.y - touchStart.y;

            // Translation is not clamped to imageRect and does not notify the listener.
            if (!isCornerTouched){
                // do translation
                topLeft.x = downTopLeft.x + (int)eventX;
                topRight.x = downTopRight.x + (int)eventX;
                bottomLeft.x = downBottomLeft.x + (int)eventX;
                bottomRight.x = downBottomRight.x + (int)eventX;

                topLeft.y = downTopLeft.y + (int)eventY;
                topRight.y = downTopRight.y + (int)eventY;
                bottomLeft.y = downBottomLeft.y + (int)eventY;
                bottomRight.y = downBottomRight.y + (int)eventY;

                updateMidpoints();
                invalidate();
                return  true;

            }


            // The reported position is clamped to imageRect, separately from the edge clamping
            // below.
            Point touchPoint = new Point((int) myX, (int) myY);
            touchPoint.x = (int) Math.max(touchPoint.x, imageRect.left);
            touchPoint.y = (int) Math.max(touchPoint.y, imageRect.top);

            touchPoint.x = (int) Math.min(touchPoint.x, imageRect.left + imageRect.width());
            touchPoint.y = (int) Math.min(touchPoint.y, imageRect.top + imageRect.height());

            // Left edge: both left corners move horizontally, kept inside imageRect and not right
            // of their right-hand partners.
            if (activeIndex == 0) {
                topLeft.x = downTopLeft.x + (int)eventX;
                topLeft.x = (int) Math.max(topLeft.x, imageRect.left);
                topLeft.x = (int) Math.min(topLeft.x, Math.min(imageRect.left + imageRect.width(), topRight.x));
                bottomLeft.x = downBottomLeft.x + (int)eventX;
                bottomLeft.x = (int) Math.max(bottomLeft.x, imageRect.left);
                bottomLeft.x = (int) Math.min(bottomLeft.x, Math.min(imageRect.left + imageRect.width(), bottomRight.x));
            }

            if (activeIndex == 1) {
                topLeft.y = downTopLeft.y + (int)eventY;
                topLeft.y = (int) Math.max(topLeft.y, imageRect.top);
                topLeft.y = (int) Math.min(topLeft.y, Math.min(imageRect.top + imageRect.height(), bottomLeft.y));
                topRight.y = downTopRight.y + (int)eventY;
                topRight.y = (int) Math.max(topRight.y, imageRect.top);
                topRight.y = (int) Math.min(topRight.y, Math.min(imageRect.top + imageRect.height(), bottomRight.y));
            }
            // Right edge mirrors the left: within imageRect and not left of the left corners.
            if (activeIndex == 2) {
                bottomRight.x = downBottomRight.x + (int)eventX;
                bottomRight.x = (int) Math.max(bottomRight.x, imageRect.left);
                bottomRight.x = (int) Math.max(Math.min(bottomRight.x, imageRect.left + imageRect.width()), bottomLeft.x);
                topRight.x = downTopRight.x + (int)eventX;
                topRight.x = (int) Math.max(topRight.x, imageRect.left);
                topRight.x = (int) Math.max(Math.min(topRight.x, imageRect.left + imageRect.width()), topLeft.x);
            }
            // Bottom edge moves vertically, kept inside imageRect and not above the top corners.
            if (activeIndex == 3) {
                bottomRight.y = downBottomRight.y + (int)eventY;
                bottomRight.y = (int) Math.max(bottomRight.y, imageRect.top);
                bottomRight.y = (int) Math.max(Math.min(bottomRight.y, imageRect.top + imageRect.height()), topRight.y);
                bottomLeft.y = downBottomLeft.y + (int)eventY;
                bottomLeft.y = (int) Math.max(bottomLeft.y, imageRect.top);
                bottomLeft.y = (int) Math.max(Math.min(bottomLeft.y, imageRect.top + imageRect.height()), topLeft.y);
            }

            updateMidpoints();
            invalidate();

            // Called only for handle drags, with the slowed and clamped position rather than the
            // edge's new coordinates.
            if (pointListener != null) {
                pointListener.onPointMoved(touchPoint);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Release is reported only after a handle drag, matching when onPointMoved fired.
            if(!isCornerTouched){
                return true;
            }

            if (pointListener != null) {
                pointListener.onPointReleased();
            }
        }
        // Events are consumed whenever corners exist and editing is on, so the whole gesture stays
        // with this view.
        return true;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setImageRect(RectF rect) {
        imageRect = rect;
    }

    public void setPointListner(PointListener listner){
        pointListener = listner;
    }

    // Notified while an edge handle is dragged (with the clamped position) and when it is released
    public interface PointListener{
        void onPointMoved(Point touchPoint);

        void onPointReleased();
    }
}
