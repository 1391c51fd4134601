/*
 * Sizes a TextureView so its height follows a set aspect ratio applied to its measured width,
 * optionally capped. setAspectRatio stores the ratio and requests layout. onMeasure then derives
 * the height and applies maxCameraHeight when CameraController reports a screen aspect ratio below
 * 0.7. The final size is reported to sizeListener on every measure pass.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import app.camera.CameraController;

public class AutoFitTextureView extends TextureView {

    public int ratioWidth = 0;
    public int ratioHeight = 0;
    public int maxCameraHeight = 0;// 0 means no limit

    public SizeChangedListener sizeListener = null;

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public AutoFitTextureView(Context context) {
        super(context);
    }

    /**
     * A zero for either value turns ratio sizing off, because onMeasure needs both to be non-zero.
     * Only negative values are rejected.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("width or height can not be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        Log.d("cameraTTT", "setAspectRation-ratioH:" + ratioHeight + "---ratioW:" + ratioWidth);
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        Log.d("cameraTTT", "onMeasure-height:" + height);
        Log.d("cameraTTT", "onMeasure-width:" + width);
        if (0 != ratioWidth && 0 != ratioHeight) {
            // Keeps the width and scales the height with integer math: width 1080 with
            // setAspectRatio(3, 4) gives 1080 * 4 / 3 = 1440.
            height = width * ratioHeight / ratioWidth;
        }
        Log.d("cameraTTT", "onMeasure-maxCameraHeight:" + maxCameraHeight);
        if (0 != maxCameraHeight && height > maxCameraHeight
                && CameraController.getScreenAspectRatio(getContext()) < 0.7) {
            height = maxCameraHeight;
        }
        Log.d("cameraTTT", "onMeasure-height2:" + height);
        setMeasuredDimension(width, height);
        // This runs inside onMeasure, so the listener may fire several times per layout with the
        // same values.
        if(null != sizeListener)
            sizeListener.onSizeChanged(width, height);
    }

    public void setOnLayoutChangeListener(SizeChangedListener listener) {
        sizeListener = listener;
    }

    public interface SizeChangedListener {
        public void onSizeChanged(int width, int height);
    }

    /**
     * Does not request layout, so the new cap takes effect at the next measure pass.
     */
    public void setmaxHeight(int height) {
        maxCameraHeight = height;
    }
}
