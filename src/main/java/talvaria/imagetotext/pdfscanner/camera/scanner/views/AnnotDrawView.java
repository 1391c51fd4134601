/*
 * Records finger strokes and paints them onto an offscreen overlay bitmap, which is then drawn
 * onto the view. Touch events build currentPoints. When the finger lifts, a gesture of more than
 * three points becomes an AnnotStroke in strokes. Each onDraw repaints every active stroke plus
 * the in-progress gesture into annotCanvas. Undo and redo only flip each stroke's active flag, and
 * a new stroke discards the inactive ones, so redo history lasts until the next drawing. Nothing
 * is painted until canDraw is set and both annotCanvas and overlayBitmap exist.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class AnnotDrawView extends View {
    /**
     * Offscreen canvas that onDraw paints strokes into. onDraw does nothing while it or
     * overlayBitmap is null, and the bitmap is what reaches the screen.
     */
    public Canvas annotCanvas;
    public Bitmap overlayBitmap;
    public boolean canDraw;
    public AnnotTouchListener annotListener;

    public int strokeColor = Color.WHITE;
    public float strokeWidth = 10f;
    public boolean cornerEffect = true;

    /**
     * Points of the gesture under the finger. They are reset on ACTION_DOWN and cleared on
     * ACTION_UP after being copied into a stroke.
     */
    public List<Point> currentPoints = new ArrayList<>();

    /**
     * Strokes in drawing order. Under undo, redo and onTouchEvent, the inactive ones always form a
     * trailing run: A, B, C after two undos leaves B and C inactive.
     */
    public List<AnnotStroke> strokes = new ArrayList<>();

    public AnnotDrawView(Context context) {
        super(context);
        // Posting queues the AnnotBitmapInitializer on the UI thread to run after construction
        // finishes.
        post(new AnnotBitmapInitializer(this));
    }

    public AnnotDrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        post(new AnnotBitmapInitializer(this));
    }

    /**
     * Reactivates the first inactive stroke. Because inactive strokes form a trailing run, this is
     * the most recently undone one: with A active and B, C undone, redo brings back B.
     */
    public void redo() {
        for (int i = 0; i < strokes.size(); i++) {
            if (!strokes.get(i).active) {
                strokes.get(i).active = true;
                break;
            }
        }

        invalidate();
    }

    /**
     * Walks backwards from the last stroke and deactivates the newest active one. If none is
     * active, nothing changes, but the view still redraws.
     */
    public void undo() {
        int prev = strokes.size();

        while (--prev >= 0) {
            System.out.println("prev:" + prev + "; active:" + strokes.get(prev).active);
            if (strokes.get(prev).active) {
                strokes.get(prev).active = false;
                break;
            }
        }

        invalidate();
    }

    public void clearStrokes() {
        strokes.clear();
        invalidate();
    }

    /**
     * Affects only the in-progress gesture and later strokes. Each saved stroke keeps the color,
     * width and pen flag it was created with.
     */
    public void setPen(int color, float width, boolean corner) {
        this.strokeColor = color;
        this.strokeWidth = width;
        this.cornerEffect = corner;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (canDraw && annotCanvas != null && overlayBitmap != null) {

            // 200 is the radius CornerPathEffect uses to round sharp turns in the path.
            CornerPathEffect pathEffect = new CornerPathEffect(200);

            Paint strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
            strokePaint.setAlpha(0);
            strokePaint.setAntiAlias(true);
            strokePaint.setDither(true);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            // CLEAR mode makes paths drawn with this paint erase overlay pixels instead of adding
            // color. A stroke whose pen flag is false therefore wipes out parts of strokes drawn
            // before it in the list.
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            Paint cornerPaint = new Paint();
            cornerPaint.setStyle(Paint.Style.STROKE);
            cornerPaint.setAntiAlias(true);
            cornerPaint.setDither(true);
            cornerPaint.setStrokeCap(Paint.Cap.ROUND);
            cornerPaint.setStrokeJoin(Paint.Join.ROUND);
            cornerPaint.setPathEffect(pathEffect);

            // Wipes the whole overlay each frame so undone or cleared strokes vanish and
            // everything is rebuilt from the strokes list.
            annotCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (AnnotStroke stroke : strokes) {
                if (stroke.active) {
                    Paint strokePt;
                    // pen holds the pen's cornerEffect value from ACTION_UP. True picks the
                    // corner paint, false picks the clearing paint.
                    if (stroke.pen) {
                        strokePt = cornerPaint;
                    } else {
                        strokePt = strokePaint;
                    }
                    // Both paints are shared by every stroke in this loop, so width and color must
                    // be reset per stroke rather than carried over from the previous one.
                    strokePt.setStrokeWidth(stroke.width);
                    strokePt.setColor(stroke.color);
                    Path path = new Path();
                    for (int i = 0; i < stroke.points.size(); i++) {
                        Point p = stroke.points.get(i);
                        if (i == 0) {
                            path.moveTo(p.x, p.y);
                        } else {
                            path.lineTo(p.x, p.y);
                        }
                    }
                    annotCanvas.drawPath(path, strokePt);
                }
            }


            Paint currentPt;
            if (cornerEffect) {
                currentPt = cornerPaint;
            } else {
                currentPt = strokePaint;
            }
            currentPt.setStrokeWidth(strokeWidth);
            currentPt.setColor(strokeColor);

            // Uses the same more-than-three-points threshold as ACTION_UP, so the preview appears
            // only for gestures that will be kept.
            if (currentPoints.size() > 3) {
                Path path = new Path();
                for (int i = 0; i < currentPoints.size(); i++) {
                    Point p = currentPoints.get(i);
                    if (i == 0) {
                        path.moveTo(p.x, p.y);
                    } else {
                        path.lineTo(p.x, p.y);
                    }
                }
                annotCanvas.drawPath(path, currentPt);
            }

            Paint bitmapPaint = new Paint();
            // Only the overlay is copied to the view's canvas; strokes never touch the view's
            // canvas directly.
            canvas.drawBitmap(overlayBitmap, 0,0, bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With drawing off, touches go to the normal View handling and are not passed to
        // annotListener.
        if (!canDraw) {
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN)  {
            currentPoints.clear();
            currentPoints.add(new Point((int) event.getX(), (int) event.getY()));
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            currentPoints.add(new Point((int) event.getX(), (int) event.getY()));
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Gestures of four points or fewer, such as taps or tiny flicks, are dropped without
            // becoming strokes.
            if (currentPoints.size() > 3) {
                // A new stroke discards every undone stroke, which ends redo. Decrementing i after
                // a removal keeps the loop from skipping the element that slides into slot i.
                for (int i = 0; i < strokes.size(); i++) {
                    if (!strokes.get(i).active) {
                        strokes.remove(i);
                        i--;
                    }
                }

                // The constructor copies the point references into its own list, so clearing
                // currentPoints afterwards leaves the stroke intact.
                AnnotStroke stroke = new AnnotStroke(currentPoints, strokeColor, strokeWidth, cornerEffect);
                strokes.add(stroke);
            }
            currentPoints.clear();
        }

        invalidate();

        if(annotListener != null) {
            annotListener.onAnnotTouch(event);
        }

        // Returning true claims the whole gesture, so later MOVE and UP events keep arriving here.
        return true;
    }

    public void setAnnotDrawListner(AnnotTouchListener listner) {
        this.annotListener = listner;
    }

    public interface AnnotTouchListener {
        void onAnnotTouch(MotionEvent event);
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
        invalidate();
    }

    /**
     * One finished gesture: its points, the pen settings at lift time, and the active flag that
     * undo and redo toggle.
     */
    public static class AnnotStroke {
        public List<Point> points = new ArrayList<>();
        public int color;
        public float width;
        public boolean active;
        public boolean pen;

        public AnnotStroke(List<Point> points, int color, float width, boolean pen) {
            for(Point p : points) {
                this.points.add(p);
            }

            this.color = color;
            this.width = width;
            this.pen = pen;
            active = true;
        }
    }
}
