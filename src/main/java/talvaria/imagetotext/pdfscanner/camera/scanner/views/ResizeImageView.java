/*
 * Shows a picture inside a centred frame whose shape follows a target size, and lets the user
 * shrink the picture within that frame by dragging one of four corner handles. updateLayout fits
 * the frame into 90% of the view, fits the bitmap inside the frame, then sizes the image container
 * by scale. The handle touch listener repeats the same fit and turns the finger's distance from
 * the screen centre into a new scale. setImage must run before any layout pass or handle drag,
 * since both read bitmap. Each new scale goes to scaleListener together with this view's tag.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

public class ResizeImageView extends RelativeLayout {
    public static final int defaultValue = 0;
    /**
     * A white view sized to the fitted frame sits behind cropLayout, so it shows as a border
     * whenever scale is below 1.
     */
    public View borderView;
    public ImageView topLeftHandle, topRightHandle, bottomLeftHandle, bottomRightHandle, imageView;
    /**
     * This container holds the image and the four handles; its size is the fitted image times
     * scale, centred in this view.
     */
    public RelativeLayout cropLayout;
    public int screenWidth;
    public int screenHeight;
    public ScaleListener scaleListener = null;
    // 拖动角标时按手指到屏幕中心的距离计算缩放比例
    public OnTouchListener touchListener = new OnTouchListener() {
        // The fitted image size is recomputed exactly as in updateLayout, because it depends on
        // the current view size and bitmap. Only action code 2 is acted on, and every event
        // returns true, so the handle keeps the whole gesture.
        public boolean onTouch(View v, MotionEvent e) {
            if (e.getAction() == 2) {
                float width = getWidth() * 0.9f;
                float height = getHeight() * 0.9f;
                float screenRatio = width / height;
                float bitmapWidth = bitmap.getWidth();
                float bitmapHeight = bitmap.getHeight();
                float bitmapRatio = bitmapWidth / bitmapHeight;
                float ratio;
                float targetWidth, targetHeight;
                if (ResizeImageView.this.imageWidth > 0 && ResizeImageView.this.imageHeight > 0) {
                    ratio = (float) ResizeImageView.this.imageWidth / ResizeImageView.this.imageHeight;
                    targetWidth = ResizeImageView.this.imageWidth;
                    targetHeight = ResizeImageView.this.imageHeight;
                } else {
                    ratio = bitmapRatio;
                    targetWidth = bitmapWidth;
                    targetHeight = bitmapHeight;
                }
                float imageWidth,
                        imageHeight;
                float newWidth, newHeight;
                if (screenRatio < ratio) {
                    float factor = width / targetWidth;
                    newWidth = targetWidth * factor;
                    newHeight = targetHeight * factor;
                } else {
                    float factor = height / targetHeight;
                    newWidth = targetWidth * factor;
                    newHeight = targetHeight * factor;
                }
                if (ratio < bitmapRatio) {
                    float factor = newWidth / bitmapWidth;
                    imageWidth = bitmapWidth * factor;
                    imageHeight = bitmapHeight * factor;
                } else {
                    float factor = newHeight / bitmapHeight;
                    imageWidth = bitmapWidth * factor;
                    imageHeight = bitmapHeight * factor;
                }
                // Half the diagonal of the fitted image: for a 675 x 337.5 image this is
                // sqrt(337.5² + 168.75²) ≈ 377.
                float originalDstLimit =
                        distance(0, 0, imageWidth / 2f, imageHeight / 2f);
                // The screen-centre point is compared with the raw screen coordinates of the
                // touch, so this view's position on screen plays no part.
                float originalDstFinger = distance((screenWidth / 2), (screenHeight / 2),
                        e.getRawX(), e.getRawY());
                // The finger distance is divided by that half-diagonal and clamped to 0.3..1: a
                // finger 300 px from the centre gives 300/377 ≈ 0.80, and one beyond the image
                // corner gives 1.
                scale = originalDstFinger / originalDstLimit;
                if (scale < 0.3f)
                    scale = 0.3f;

                if (scale > 1.0f)
                    scale = 1.0f;

                if (scaleListener != null) {
                    // getTag() must hold an Integer or null for this cast, and the listener gets
                    // the new scale before the layout is resized.
                    scaleListener.onScale((Integer) getTag(), scale);
                }
                updateLayout();
            }
            return true;
        }
    };
    /**
     * Target frame size: when both are positive their ratio sets the frame's shape, otherwise the
     * bitmap's own ratio does.
     */
    public int imageWidth;
    public int imageHeight;
    public Bitmap bitmap;
    /**
     * Fraction of the fitted image size given to cropLayout; the handle listener keeps it within
     * 0.3..1 and setImage resets it to 1.
     */
    public float scale;
    public int backgroundColor;


    public ResizeImageView(Context context) {
        super(context);
        this.initViews();
    }

    public ResizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    /**
     * Every handle uses the same drawable, rotated 0, -90, 90 or 180 degrees in initViews to face
     * its corner. Each starts invisible until updateLayout decides.
     */
    public final ImageView createCornerHandle(float angle) {
        ImageView v = new ImageView(getContext());
        v.setImageResource(R.drawable.resize_image_left);
        v.setRotation(angle);
        v.setVisibility(INVISIBLE);
        return v;
    }

    public final float distance(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        return (float) Math.abs(Math.sqrt((y * y) + (x * x)));
    }

    public final void initViews() {
        screenWidth = PubDevice.width(getContext());
        screenHeight = PubDevice.height(getContext());
        getResources().getColor(R.color.colorPrimary);
        backgroundColor = Color.WHITE;
        scale = 1.0f;
        borderView = new View(getContext());
        borderView.setBackgroundColor(backgroundColor);
        addView(borderView);
        LayoutParams params =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        borderView.setLayoutParams(params);

        LayoutParams cropParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        cropParams.addRule(CENTER_IN_PARENT);
        cropLayout = new RelativeLayout(getContext());
        cropLayout.setLayoutParams(cropParams);
        addView(cropLayout);
        imageView = new ImageView(getContext());
        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        cropLayout.addView(imageView);
        // Negative 4 dp margins push each handle past its corner, and clipChildren set to false on
        // cropLayout and on this view lets the overhanging parts draw.
        int offset = PubDevice.dip2px(getContext(), 4f);
        topLeftHandle = createCornerHandle(0f);
        LayoutParams layoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.leftMargin = -offset;
        layoutParams.topMargin = -offset;
        topLeftHandle.setLayoutParams(layoutParams);
        cropLayout.addView(topLeftHandle);

        bottomLeftHandle = createCornerHandle(-90.0f);
        layoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.leftMargin = -offset;
        layoutParams.bottomMargin = -offset;
        bottomLeftHandle.setLayoutParams(layoutParams);
        cropLayout.addView(bottomLeftHandle);

        topRightHandle = createCornerHandle(90.0f);
        layoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.rightMargin = -offset;
        layoutParams.topMargin = -offset;
        topRightHandle.setLayoutParams(layoutParams);
        cropLayout.addView(topRightHandle);

        bottomRightHandle = createCornerHandle(180f);
        layoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.rightMargin = -offset;
        layoutParams.bottomMargin = -offset;
        bottomRightHandle.setLayoutParams(layoutParams);
        cropLayout.addView(bottomRightHandle);

        cropLayout.setClipChildren(false);
        setClipChildren(false);

        topLeftHandle.setOnTouchListener(touchListener);
        bottomLeftHandle.setOnTouchListener(touchListener);
        topRightHandle.setOnTouchListener(touchListener);
        bottomRightHandle.setOnTouchListener(touchListener);
    }

    public final void updateLayout() {
        // The frame fits into a box of 90% of this view's size, so the view must already be
        // measured.
        float width = getWidth() * 0.9f;
        float height = getHeight() * 0.9f;
        float screenRatio = width / height;
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float bitmapRatio = bitmapWidth / bitmapHeight;
        float ratio;
        float targetWidth, targetHeight;
        if (this.imageWidth > 0 && this.imageHeight > 0) {
            ratio = (float) this.imageWidth / this.imageHeight;
            targetWidth = this.imageWidth;
            targetHeight = this.imageHeight;
        } else {
            ratio = bitmapRatio;
            targetWidth = bitmapWidth;
            targetHeight = bitmapHeight;
        }
        float imageWidth,
                imageHeight;
        float newWidth, newHeight;
        // The target is fitted into the box. A 1000 x 1000 view gives a 900 x 900 box with ratio
        // 1; a 300 x 400 target with ratio 0.75 is not wider than that, so it is scaled by 900/400
        // = 2.25 to 675 x 900.
        if (screenRatio < ratio) {
            float factor = width / targetWidth;
            newWidth = targetWidth * factor;
            newHeight = targetHeight * factor;
        } else {
            float factor = height / targetHeight;
            newWidth = targetWidth * factor;
            newHeight = targetHeight * factor;
        }
        LayoutParams layoutParams = (LayoutParams) borderView.getLayoutParams();
        layoutParams.width = (int) newWidth;
        layoutParams.height = (int) newHeight;
        borderView.setLayoutParams(layoutParams);

        // The bitmap is fitted inside the frame. A 2000 x 1000 bitmap with ratio 2 is wider than
        // 0.75, so it is scaled by 675/2000 = 0.3375 to 675 x 337.5; a narrower bitmap is matched
        // on height instead.
        if (ratio < bitmapRatio) {
            float factor = newWidth / bitmapWidth;
            imageWidth = bitmapWidth * factor;
            imageHeight = bitmapHeight * factor;
        } else {
            float factor = newHeight / bitmapHeight;
            imageWidth = bitmapWidth * factor;
            imageHeight = bitmapHeight * factor;
        }
        layoutParams = (LayoutParams) cropLayout.getLayoutParams();
        // Scale shrinks only the image container, not the frame, and the int casts drop any
        // fraction.
        layoutParams.width = (int) (imageWidth * scale);
        layoutParams.height = (int) (imageHeight * scale);
        cropLayout.setLayoutParams(layoutParams);
        // The handles are hidden only when both target sides are 0.
        int visibility = (this.imageWidth == 0 && this.imageHeight == 0) ? View.INVISIBLE : View.VISIBLE;
        topLeftHandle.setVisibility(visibility);
        bottomLeftHandle.setVisibility(visibility);
        topRightHandle.setVisibility(visibility);
        bottomRightHandle.setVisibility(visibility);
    }

    public void setImage(String paths) {
        bitmap = FileUtils2.decodeBitmapLimited(paths);
        imageView.setImageBitmap(bitmap);
        // A new image resets scale to 1, so it fills the frame before updateLayout sizes
        // everything.
        scale = 1.0f;
        updateLayout();
    }

    public void setScaleListner(ScaleListener listener) {
        this.scaleListener = listener;
    }


    // 缩放比例变化的回调，position 为本控件的 tag
    public interface ScaleListener {
        /**
         * Called on each handle move with the clamped scale, before this view's layout is updated.
         */
        void onScale(Integer position, float scale);
    }
}
