/*
 * Shows a scanned page bitmap with a tick or error mark over each checked item, and lets the user
 * pinch-zoom, pan with two fingers and tap marks. The gesture listeners built in initGestures
 * write scale and offset into the shared wrapData. onDraw reads them back to place the page and
 * marks. handleTap uses the same item-rect mapping as onDraw to hit-test, so taps match what is
 * drawn. setWrapData must be called before any drawing or gesture has an effect, since each of
 * those paths returns early while wrapData is null.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import editor.Offset;

import editor.WorkCheckWrapData;

import oaid.fetch.AlipaySdkUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WorkCheckActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WorkCheckActivity.ItemClickHandler;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WorkCheckBean;

import com.yalantis.ucrop.R;

import java.util.List;

import logging.DebugLog;

public class WorkCheckView extends LinearLayout {
    /**
     * Shared state for drawing and gestures: page bitmap, its original size, heightRatio, items,
     * current scale and offset.
     */
    public WorkCheckWrapData wrapData;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    // 添加状态变量来跟踪视图状态
    public double baseScale = 0.0f;
    /**
     * Offset captured when a pinch starts; each onScale step recomputes from it rather than from
     * the last step's result.
     */
    public Offset offset;
    public Paint bgPaint;
    public Bitmap checkIcon;
    public Bitmap errorIcon;
    public Paint textPaint;
    /**
     * Forced measured height in pixels; 0 means not chosen yet, and onMeasure then fills in the
     * large default.
     */
    public int viewHeight= 0;
    public String label = "";
    /**
     * Index into wrapData.items of the item drawn with a label bubble; -1 means none.
     */
    public int selectedIndex = -1;
    /**
     * Ensures the first showLabel with a selection shrinks the view only once; later selections
     * keep whatever height is current.
     */
    public boolean sizeInitialized = false;//记录自适应宽高的初始化
    public WorkCheckView(Context context) {
        super(context);
        // 初始化手势检测器
        initGestures();
    }

    public WorkCheckView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestures();
    }

    public WorkCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestures();
    }

    // 缩放计算结果的累积值
    public float scaleDelta = 0f;

    // 初始化手势检测
    public final void initGestures() {
        // 初始化双指缩放检测器
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // 在缩放开始时保存当前状态
                if (wrapData == null) {
                    // Returning false makes the detector ignore this pinch, so onScale never runs
                    // without data.
                    return false;
                }
                // Snapshot the scale so every onScale step clamps against the value at gesture
                // start.
                baseScale = wrapData.scale;
                offset = wrapData.offset;
                // 重置累积缩放值
                scaleDelta = 0f;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // 计算缩放比例变化
                float scaleFactor = detector.getScaleFactor();
                // 更新累积缩放值
                scaleDelta += scaleFactor - 1.0f;
                // 应用统一的缩放限制逻辑
                float newScale = AlipaySdkUtils.clampScale(baseScale, scaleDelta);
                // 更新wrapData中的缩放值
                wrapData.scale = newScale;
               // scaleDelta sums each step's factor minus one, e.g. factors 1.1 then 1.05 give
               // 0.15, and clampScale turns baseScale plus that into the new scale. Both offset
               // limits are then recomputed from the start-of-gesture offset and the old and new
               // scales.
               wrapData.offset = new Offset( AlipaySdkUtils.computeOverscrollLimit(newScale,baseScale,getMeasuredWidth(),offset.x), AlipaySdkUtils.computeMaxLimit(newScale,baseScale,getMeasuredWidth(),getMeasuredHeight(),offset.y,wrapData.heightRatio));
                // 重新绘制视图
                invalidate();

                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });

        // 初始化拖动和点击手势检测器
        GestureDetector.SimpleOnGestureListener singleFingerListener = new GestureDetector.SimpleOnGestureListener() {
            // Only two-pointer scrolls move the page; one-finger drags fall through so single taps
            // stay usable. Each axis's offset is passed through a limit helper with the scroll
            // distance, scale and view size.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 只处理双指拖动事件
                if (e2.getPointerCount() != 2 || wrapData == null) {
                    return false;
                }

                // 使用ViewUtils工具类计算X和Y方向的偏移量
                wrapData.offset = new Offset(
                    AlipaySdkUtils.computeEdgeLimit(distanceX, wrapData.scale, getMeasuredWidth(), wrapData.offset.x),
                    AlipaySdkUtils.computeScrollLimit(distanceY, wrapData.heightRatio, wrapData.scale, getMeasuredWidth(), getMeasuredHeight(), wrapData.offset.y)
                );

                // 重新绘制视图
                invalidate();
                return true;
            }

            // A confirmed single tap hit-tests the marks with callbacks enabled.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // 只在单指抬起时处理点击
                if (e.getAction() == MotionEvent.ACTION_UP && e.getPointerCount() == 1) {
                    handleTap(e.getX(), e.getY(), true);
                }
                return super.onSingleTapUp(e);
            }


            // The up event of a double tap is handled like a single tap, so a fast second tap
            // still opens an item.
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // 只在单指抬起时处理点击
                if (e.getAction() == MotionEvent.ACTION_UP && e.getPointerCount() == 1) {
                    handleTap(e.getX(), e.getY(), true);
                }
                return super.onDoubleTapEvent(e);
            }

        };

        // 创建手势检测器
        gestureDetector = new GestureDetector(getContext(), singleFingerListener);
        // After every layout pass, including height changes from adjustHeight, the offset is
        // re-limited with zero movement so the page fits the new size.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(wrapData==null)return;
                wrapData.offset = new Offset(
                        AlipaySdkUtils.computeEdgeLimit(0, wrapData.scale, getMeasuredWidth(), wrapData.offset.x),
                        AlipaySdkUtils.computeScrollLimit(0, wrapData.heightRatio, wrapData.scale, getMeasuredWidth(), getMeasuredHeight(), wrapData.offset.y)
                );
            }
        });
    }
    /**
     * wrapData must already be set, since its scale is read first. A selection stores the label
     * and index for onDraw; clearing it resets scale to 1 and restores the large height.
     */
    public void showLabel(String label,int selectedIndex){
        DebugLog.debugObject("myScale: "+wrapData.scale);

        this.selectedIndex = selectedIndex;
        this.label = label;
        requestLayout();
        invalidate();
        if (selectedIndex != -1) {
            // 显示标签时，仅首次将视图调整为较小高度
            if (!sizeInitialized) {
                adjustHeight(false);
                sizeInitialized = true;
            }
        } else {
            // 隐藏标签时，重置缩放并重新调整高度
            wrapData.scale=1.0f;
            adjustHeight(true);
        }
    }

    /**
     * 调整视图的高度。
     */
    public void adjustHeight(boolean large) {
        // Large height is screen height minus 210 dp; small height is a third of the screen, e.g.
        // 2400 px gives 800.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // 根据屏幕高度的一部分来设置视图高度
        int screenHeight = displayMetrics.heightPixels;
        int currViewHeight = 0;
        double maxViewHeight = screenHeight- AlipaySdkUtils.dpToPx(getContext(), 210);
        int minViewHeight = screenHeight / 3;
        if (large) {
            currViewHeight = (int) maxViewHeight;
        } else {
            currViewHeight = minViewHeight;
        }
        viewHeight = currViewHeight;
        requestLayout();
    }
    /**
     * Adds nothing over the parent; gesture code calls it after changing wrapData.
     */
    @Override
    public void invalidate() {
        super.invalidate();
    }


    /**
     * The page fills a rect at the offset, canvas width times scale wide and that times
     * heightRatio tall. For example, width 1000, scale 1.5, ratio 1.4 and offset (-100, 20) give
     * (-100, 20, 1400, 2120).
     */
    @Override
    public void onDraw(Canvas canvas) {
        android.util.Log.i("CustomPaintView", "onDraw");
        super.onDraw(canvas);
        if(wrapData==null)return;
        if (bgPaint == null) {
            bgPaint = new Paint();
           bgPaint.setColor(Color.WHITE);
        }
        if (textPaint == null) {
            textPaint = new Paint();
        }

        // Both icons are decoded again on every draw.
        checkIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.iv_right);
        errorIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.iv_work_check_error);
        double scale=wrapData.scale;
        Offset location=wrapData.offset;
        // 绘制背景
        RectF bgRect = new RectF((float) location.x, (float) location.y, (float) (location.x + canvas.getWidth() * scale), (float) (location.y + canvas.getWidth() * scale*wrapData.heightRatio));
        canvas.drawRect(bgRect, bgPaint);
        // 绘制原图内容
        Rect rect=AlipaySdkUtils.createRect(0,0,wrapData.originWidth,wrapData.originHeight);
        // The whole original bitmap is stretched into the scaled rect, so item rects from getRect
        // must use the same origin size, width, scale and offset.
        canvas.drawBitmap(wrapData.bitmap, rect,bgRect , bgPaint);
        // 绘制对错符号
        List<WorkCheckBean> items = wrapData.items;
        for (int i=0;i<items.size();i++) {
            WorkCheckBean bean=items.get(i);
            // Maps the item from original-image coordinates into view coordinates with the current
            // scale and offset.
            Rect itemRec=bean.getRect(wrapData.originWidth,wrapData.originHeight,canvas.getWidth(),scale,location.x,location.y);

            if(bean.isError()){
                // An error icon is stretched to cover the whole item rect.
                Bitmap bitmap= FileUtils2.scaleBitmap(errorIcon,itemRec.right-itemRec.left,itemRec.bottom-itemRec.top);
                canvas.drawBitmap(bitmap, itemRec.left, itemRec.top, bgPaint);
            }else{
                // 长方形右侧的垂直中点
                float rightX = itemRec.right;
                float bottomY = itemRec.top + (itemRec.bottom - itemRec.top) / 2;
                // A tick is a square 30 px times scale, with its top-left at the middle of the
                // item's right edge.
                Bitmap bitmap=FileUtils2.scaleBitmap(checkIcon, (int) (30*scale), (int) (30*scale));
                canvas.drawBitmap(bitmap, rightX, bottomY, bgPaint);
            }
            if(selectedIndex!=-1&&selectedIndex==i){
                // 绘制下标圆形背景
                textPaint.setColor(getResources().getColor(R.color.colorPrimary));
                // The bubble is centred horizontally over the item and sits just above its top
                // edge, with radius 20 px times scale; the label text size equals the radius.
                float circleX = itemRec.right - (itemRec.right - itemRec.left) / 2;
                float circleY = itemRec.top;
                float radius = (float) (20*scale);
                canvas.drawCircle(circleX, circleY-radius, radius, textPaint);
                textPaint.setColor(getResources().getColor(R.color.black));
                textPaint.setTextSize(radius);
                // 绘制下标文本

                canvas.drawText(label, circleX-radius/4, circleY-radius/2, textPaint);
            }
        }

    }

    /**
     * Height is always forced to viewHeight exactly, ignoring the parent's height constraint;
     * width passes through unchanged.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(viewHeight==0){
            viewHeight= (int) (this.getResources().getDisplayMetrics().heightPixels)-AlipaySdkUtils.dpToPx(this.getContext(),210);

        }
       heightMeasureSpec= MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec,heightMeasureSpec );

    }

    /**
     * The pinch detector sees every event first. While a pinch runs, the event stops there so pan
     * and tap are not detected mid-zoom.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 首先处理双指缩放
        scaleDetector.onTouchEvent(event);

        // 如果正在缩放，不处理拖动
        if (scaleDetector.isInProgress()) {
            return true;
        }

        // 然后处理拖动和点击
        if (!scaleDetector.isInProgress()) {
            // Scrolls and taps consumed by the gesture detector end handling here.
            if (gestureDetector.onTouchEvent(event)) {
                return  true;
            }
        }
        float cX = event.getX();
        float cY = event.getY();
        // 处理手势事件
        int action = event.getAction();
        switch (action) {



            // Remaining one-finger moves and lifts only trigger a redraw.
            case MotionEvent.ACTION_MOVE:
                // 只在单指移动时重绘
                if (event.getPointerCount() == 1) {
                    invalidate();

                }


                break;

            case MotionEvent.ACTION_UP:
                invalidate();
                break;
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Triggers a redraw so the new page and items show up at once.
     */
    public void setWrapData(WorkCheckWrapData wrapData) {
        this.wrapData = wrapData;
        invalidate();
    }

    /**
     * Has no methods. A listener is only checked for null in handleTap and must be an
     * ItemClickHandler there, or the cast fails.
     */
    public interface OnItemClickListener {

    }
    public WorkCheckView.OnItemClickListener onItemClickListener = null;
    /**
     * 处理点击事件
     * @param x 点击事件的x坐标
     * @param y 点击事件的y坐标
     * @param ignoreAction 是否触发点击回调
     */
    public void handleTap(float x, float y, boolean ignoreAction) {
        android.util.Log.i("CustomPaintView", "onSingleTapConfirmed  " + x + "  " + y);
        // Taps before data is set do nothing.
        if(wrapData==null)return;
        List<WorkCheckBean> items = wrapData.items;

        // 遍历项目，检测是否点击到某个矩形
        for (int i = 0; i < items.size(); i++) {
            WorkCheckBean bean = items.get(i);
            // Uses measured width where onDraw uses canvas width, with the same scale and offset,
            // to rebuild each item's on-screen rect.
            Rect rect1 = bean.getRect(wrapData.originWidth,wrapData.originHeight,this.getMeasuredWidth(),wrapData.scale,wrapData.offset.x,wrapData.offset.y );
            // 检查是否点击了矩形区域
            if (rect1.contains((int) x, (int) y)) {

                // Only error items open details, and only when ignoreAction is true and a listener
                // is set. The loop keeps going after a hit, so each overlapping error item under
                // the point is shown in turn.
                if(ignoreAction&&onItemClickListener!=null&&bean.isError()){
                    // Records the tapped index on the owning activity before asking it to show
                    // that item's error details.
                    WorkCheckActivity activity = ((ItemClickHandler) onItemClickListener).activity;
                    activity.currentIndex = i;
                    activity.showErrorDetail(bean);

                }
            }
        }
    }

}
