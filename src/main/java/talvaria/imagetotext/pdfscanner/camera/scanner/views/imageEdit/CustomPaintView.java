/*
 * Shows a scanned page bitmap with its recognized text lines drawn over it, and lets the user pick
 * lines and mirror the picked text into a bound TextView. A tap toggles the line under the finger.
 * A one-finger drag traces a stroke that checks every line it crosses. A pinch zooms and a
 * two-finger drag pans, and both rewrite pageData.scale and pageData.offset. onDraw and the hit
 * tests read those same values to place each line. Every invalidate() rebuilds the bound text from
 * the checked lines, so any change to a checked flag shows up there once the view is invalidated.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit;

import app.camera.SkinUtils;

import editor.PageData;
import editor.Offset;

import oaid.fetch.AlipaySdkUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ResultData;

import com.yalantis.ucrop.R;

import java.util.List;

import logging.Logs;

public class CustomPaintView extends LinearLayout {
    /**
     * 本次缩放手势累计的缩放增量
     */
    public float scaleDelta = 0;
    /**
     * Target for the checked-line text; while it is null, invalidate() only redraws.
     */
    public TextView boundTextView = null;
    public PageData pageData;
    public Paint textPaint;
    public Paint bgPaint;//背景白色
    public Paint checkedPaint;//选中的矩形色块
    public Paint selectionPaint;//框选矩形边框色--其实是path
    public Paint uncheckedPaint;//未选中的矩形边框
    /**
     * Page scale captured at the start of a pinch; onScale measures each new scale from this
     * value, not from the previous frame.
     */
    public double baseScale = 0.0;
    // 缩放开始时的偏移量
    public Offset translation;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    /**
     * Starts true, but no line flag changes until setTextState runs.
     */
    public boolean allSelected = true;
    /**
     * Height forced in onMeasure; 0 means it hasn't been chosen yet. DragView writes a new value
     * here when the user resizes the view.
     */
    public int viewHeight = 0;
    /**
     * Previous touch point, used as the control point of the next stroke segment.
     */
    public float lastX, lastY;
    /**
     * 选择框
     */
    public Path strokePath = new Path();


    public CustomPaintView(Context context) {
        super(context);
        new Handler(Looper.getMainLooper());
        initGestures();
    }

    public CustomPaintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new Handler(Looper.getMainLooper());
        initGestures();
    }

    public CustomPaintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Handler(Looper.getMainLooper());
        initGestures();
    }

    /**
     * Static entry point for setTextState, used by the select-all click listener.
     */
    public static void applyAllSelected(CustomPaintView pv, boolean value) {
        pv.setTextState(value);
    }

    /**
     * Sets every line's checked flag to value and syncs the select-all label and icon with it.
     */
    private void setTextState(boolean value) {
        allSelected = value;
        // The labels are updated in a posted task on the view's queue. The line flags are set at
        // once when pageData is present.
        post(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(com.jiujin.shijuan.cuoti.R.id.acf)).setText(
                        allSelected ? getContext().getText(R.string.image_to_text_select_all_cancel) :
                                getContext().getText(R.string.image_to_text_select_all)
                );
                ((ImageView) findViewById(com.jiujin.shijuan.cuoti.R.id.r9)).setImageResource(
                        allSelected ? (R.drawable.ic_check_radio_se) :
                                (R.drawable.ic_check_radio));
            }
        });

        // Without pageData only the labels change; invalidate() still runs, but it skips the text
        // rebuild.
        boolean isChecked = allSelected;
        if (pageData != null) {
            for (ResultData.Lines line : pageData.resultData.lines) {
                line.checked = isChecked;
            }
        }
        invalidate();
    }

    /**
     * Toggles each line whose on-screen shape contains (x, y); overlapping lines all flip. Only
     * when difference is true does it invalidate, so the bound text and the drawing update.
     */
    public void toggleLineAt(float x, float y, boolean difference) {
        Log.i("CustomPaintView", "onSingleTapConfirmed  " + x + "  " + y);
        if (pageData == null) {
            return;
        }
        // Shapes are built from the current scale, offset and measured width, so hits follow the
        // same layout onDraw uses.
        for (ResultData.Lines line : pageData.resultData.lines) {
            Path rect = line.getRect(
                    pageData.width,
                    pageData.height,
                    getMeasuredWidth(),
                    pageData.scale,
                    pageData.offset.x,
                    pageData.offset.y
            );
            Region region = line.getRegion(
                    pageData.width,
                    pageData.height,
                    getMeasuredWidth(),
                    pageData.scale,
                    pageData.offset.x,
                    pageData.offset.y
            );
            // The line's path is clipped by its region to make a Region that can be hit-tested;
            // the coordinates are truncated to int first.
            Region region2 = new Region();
            region2.setPath(rect, region);
            boolean b = region2.contains((int) x, (int) y);
            if (b && difference) {
                line.checked = !line.checked;
                invalidate();
            } else if (b)
                line.checked = !line.checked;
        }
    }

    /**
     * Wires the select-all click, pinch zoom, two-finger pan and a layout listener; every
     * constructor calls it.
     */
    public final void initGestures() {
        // Deferred with post because the constructor runs before the layout's child views exist,
        // so the lookup would find nothing.
        post(new Runnable() {
            @Override
            public void run() {
                findViewById(com.jiujin.shijuan.cuoti.R.id.ig).setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                applyAllSelected(CustomPaintView.this, !allSelected);
                            }
                        }
                );
            }
        });
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning false keeps the detector from starting a scale gesture, so onScale
                // never runs without pageData.
                if (pageData == null) {
                    return false;
                }
                baseScale = pageData.scale;
                translation = pageData.offset;
                scaleDelta = 0f;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The per-event factors are summed as increments rather than multiplied: factors
                // 1.1 then 1.05 give a delta of 0.15, not 0.155.
                scaleDelta += detector.getScaleFactor() - 1f;
                double ratio = pageData.aspectRatio;
                float newScale = (float) AlipaySdkUtils.clampScale(baseScale, scaleDelta);
                pageData.scale = newScale;

                // The new offset is derived from the offset saved at pinch start, the base and new
                // scales and the view size, not from the offset of the last frame.
                float newX = (float) AlipaySdkUtils.computeOverscrollLimit(newScale, baseScale, getMeasuredWidth(), translation.x);
                float newY = AlipaySdkUtils.computeMaxLimit(newScale, baseScale, getMeasuredWidth(), getMeasuredHeight(), translation.y, ratio);
                pageData.offset = new Offset(newX, newY);

                invalidate();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });

        GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Toggles and invalidates; the gesture detector keeps this tap from being handled
                // again as a stroke.
                if (e.getAction() == MotionEvent.ACTION_UP && e.getPointerCount() == 1) {
                    toggleLineAt(e.getX(), e.getY(), true);
                }
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP && e.getPointerCount() == 1) {
                    toggleLineAt(e.getX(), e.getY(), true);
                }
                return super.onDoubleTapEvent(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only two-finger drags pan. One-finger drags return false here, so onTouchEvent
                // goes on to handle them as a selection stroke.
                if (e2.getPointerCount() != 2) {
                    return false;
                }
                if (pageData == null) {
                    return false;
                }
                // distanceX/Y are the movement since the last scroll event; the helpers turn them
                // into a new offset from the current scale and view size.
                float newX = (float) AlipaySdkUtils.computeEdgeLimit(distanceX, pageData.scale, getMeasuredWidth(), pageData.offset.x);
                float newY = (float) AlipaySdkUtils.computeScrollLimit(
                        distanceY, pageData.aspectRatio, pageData.scale, getMeasuredWidth(), getMeasuredHeight(), pageData.offset.y);
                pageData.offset = new Offset(newX, newY);
                invalidate();
                return true;
            }
        };
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // After every layout pass the offset is run through the same limit helpers
                        // with zero movement, so a size change (for example a resize by DragView)
                        // gets the new measured size applied.
                        if (pageData == null) {
                            return;
                        }
                        float newX = (float) AlipaySdkUtils.computeEdgeLimit(0f, pageData.scale, getMeasuredWidth(), pageData.offset.x);
                        float newY = (float) AlipaySdkUtils.computeScrollLimit(
                                0f, pageData.aspectRatio, pageData.scale, getMeasuredWidth(), getMeasuredHeight(), pageData.offset.y);
                        pageData.offset = new Offset(newX, newY);
                    }
                }
        );
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (pageData != null && boundTextView != null) {
            /**
             * 动态更新绑定的textview
             */
            String nowText = boundTextView.getText().toString();
            List<ResultData.Lines> lines = pageData.resultData.lines;
            // Checked lines are joined in list order, each followed by a newline: with A and C
            // checked and B unchecked the text is "A\nC\n".
            StringBuilder sb = new StringBuilder();
            for (ResultData.Lines line : lines) {
                if (line.checked) {
                    sb.append(line.text);
                    sb.append("\n");
                }
            }
            String text = sb.toString();
            // The text is set and the phone vibrates for 50 ms only when the text actually
            // changed, so redraws during pan or zoom stay silent.
            if (!nowText.equals(text)) {
                Logs.debugObject("invalidate");
                boundTextView.setText(sb.toString());
                Vibrator systemService = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                systemService.vibrate(50);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Log.i("CustomPaintView", "onDraw");
        super.onDraw(canvas);
        if (pageData == null) {
            return;
        }
        // Paints are created lazily on the first draw that has pageData and are reused afterwards.
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint = new Paint(Paint.DITHER_FLAG);
            textPaint.setColor(Color.BLACK);
            textPaint.setStrokeWidth(1f);
            textPaint.setAntiAlias(true);
            textPaint.setDither(true);
            textPaint.setTextSize(24);
        }
        if (selectionPaint == null) {
            selectionPaint = new Paint();

            selectionPaint = new Paint(Paint.DITHER_FLAG);
            selectionPaint.setColor(SkinUtils.getSkinColor(getContext(), "color_main_function"));
            selectionPaint.setStyle(Paint.Style.STROKE);
            selectionPaint.setStrokeWidth(AlipaySdkUtils.dpToPx(getContext(), 5f));
            selectionPaint.setAntiAlias(true);
            selectionPaint.setDither(true);
        }
        if (bgPaint == null) {
            bgPaint = new Paint();
            bgPaint.setColor(Color.WHITE);
        }
        if (checkedPaint == null) {
            checkedPaint = new Paint();
            checkedPaint.setColor(SkinUtils.getSkinColor(getContext(), "color_main_function_trans_50"));
            checkedPaint.setStyle(Paint.Style.FILL);
        }
        if (uncheckedPaint == null) {
            uncheckedPaint = new Paint();
            uncheckedPaint.setColor(SkinUtils.getSkinColor(getContext(), "color_main_function_pressed"));
            uncheckedPaint.setStyle(Paint.Style.STROKE);
            uncheckedPaint.setStrokeWidth(2);
        }
        double scale = pageData.scale;
        Offset offset = pageData.offset;
        // The page is laid out as canvas width × scale wide, and that width × aspectRatio tall,
        // from the offset. Example: width 1000, scale 1.5, ratio 1.4, offset (-100, -50) gives
        // right 1400 and bottom 2050.
        double right = offset.x + ((double) canvas.getWidth()) * scale;
        double bottom = offset.y + ((double) canvas.getWidth()) * scale * pageData.aspectRatio;

        RectF rectF = new RectF((float) offset.x, (float) offset.y, (float) right, (float) bottom);
        canvas.drawRect(
                rectF, bgPaint);
        // The whole bitmap (0,0 to width,height) is stretched into the page rectangle; the white
        // fill beneath it shows through any transparent pixels.
        Rect rect1 = AlipaySdkUtils.createRect(0, 0, pageData.width, pageData.height);
        canvas.drawBitmap(
                pageData.bitmap,
                rect1,
                rectF,
                bgPaint
        );

        // Lines are drawn after the bitmap so they sit on top: checked lines as filled blocks,
        // unchecked ones as outlines.
        for (ResultData.Lines line : pageData.resultData.lines) {
            Path rect2 = line.getRect(pageData.width, pageData.height, canvas.getWidth(), scale, offset.x, offset.y);
            if (line.checked)
                canvas.drawPath(rect2, checkedPaint);
            else
                canvas.drawPath(rect2, uncheckedPaint);
        }
        Rect rect2 = AlipaySdkUtils.createRect(0, canvas.getHeight(), (int) right, (int) bottom);
        canvas.drawRect(rect2, bgPaint);

        // The selection stroke is drawn last, so it stays visible above the lines.
        canvas.drawPath(strokePath, selectionPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first measure fixes the height at two thirds of the width (1080 px wide gives 720).
        // Later values come from DragView.
        if (viewHeight == 0) {
            viewHeight = (MeasureSpec.getSize(widthMeasureSpec) * 2) / 3;
        }
        // EXACTLY makes the parent's height constraint irrelevant.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The scale detector always sees the event first; while a pinch is active, nothing else
        // reacts to it.
        scaleDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress()) {
            //当在scaling时候，就不需要其他操作
            return true;
        }
        if (!scaleDetector.isInProgress()) {
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }
        }
        // Reached only when the gesture detector didn't consume the event, which is the path a
        // one-finger drag takes.
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                strokePath.reset(); //开启新的选择路径
                strokePath.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && pageData != null) {
                    // A quadratic segment with the previous point as control point smooths the
                    // stroke.
                    strokePath.quadTo(lastX, lastY, x, y);
                    lastX = x;
                    lastY = y;
                    //遍历Lines，求交集，选中Lines
                    Path basePath = strokePath;
                    for (ResultData.Lines line : pageData.resultData.lines) {
                        Path rect1 = line.getRect(pageData.width,
                                pageData.height,
                                getMeasuredWidth(),
                                pageData.scale,
                                pageData.offset.x,
                                pageData.offset.y
                        );
                        // The stroke is copied before op() because op replaces the path it is
                        // called on, which would destroy strokePath.
                        Path rect = new Path();
                        rect.addPath(basePath);
                        rect.op(rect1, Path.Op.INTERSECT);
                        if (!rect.isEmpty()) {
                            // A stroke only checks lines and never unchecks them; unchecking is
                            // done by tapping.
                            line.checked = true;
                        }
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The stroke is cleared on release, so it shows only while the finger is down.
                strokePath.reset();
                invalidate();
                break;
        }
        return true;
    }

    public void setBind(TextView tv) {
        // The text is not rebuilt until the next invalidate().
        this.boundTextView = tv;
    }

    public void setWrapData(PageData data) {
        // Invalidating at once redraws the new page and fills the bound TextView from its current
        // checked flags.
        this.pageData = data;
        invalidate();
    }
}
