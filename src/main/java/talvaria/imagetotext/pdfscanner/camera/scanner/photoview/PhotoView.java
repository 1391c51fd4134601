package talvaria.imagetotext.pdfscanner.camera.scanner.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import gesture.OnViewTapListener;

/**
 * Zoomable page image. Keeps the bitmap it shows and the filter/adjustment state the edit
 * screens compare against before they render a page again.
 */
public class PhotoView extends AppCompatImageView {

    public Bitmap bitmap;
    public Size imageSize;
    public int filterId;
    public int brightness;
    public float contrast;
    public float hue;
    public int degree;
    public float offsetX;
    public float offsetY;
    public int anchorViewId;
    private float scale = 1;
    private float downX, downY;
    private boolean multiTouch;
    private final ScaleGestureDetector scaleDetector;
    private OnViewTapListener viewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(Math.max(1, Math.min(4, scale * detector.getScaleFactor())));
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        imageSize = bm == null ? null : new Size(bm.getWidth(), bm.getHeight());
        super.setImageBitmap(bm);
        updateMatrix();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setScale(float scale) {
        this.scale = scale;
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // A tap is a touch that ends without a pinch and within a few pixels of where it started.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            multiTouch = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            multiTouch = true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && viewTapListener != null && !scaleDetector.isInProgress() && !multiTouch
                && Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
            viewTapListener.onViewTap(this, event.getX(), event.getY());
        }
        return true;
    }

    // Fits the image into the view, centred, then applies the zoom around the view's centre.
    private void updateMatrix() {
        Drawable d = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || w <= 0 || h <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        float fit = Math.min(w / (float) d.getIntrinsicWidth(), h / (float) d.getIntrinsicHeight()) * scale;
        Matrix m = new Matrix();
        m.postScale(fit, fit);
        m.postTranslate((w - d.getIntrinsicWidth() * fit) / 2 + offsetX, (h - d.getIntrinsicHeight() * fit) / 2 + offsetY);
        setImageMatrix(m);
    }
}
