package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.auto.crop.SmartCropper;
import com.obmeren.publicklib.model.PubDevice;

/**
 * The crop view: the image fitted into the view, the four corner handles of ScannerImagePointView
 * over it and a magnifier that the point view moves while a handle is dragged. Points handed in
 * and out are in image pixels.
 */
public class ScannerImageLayout extends RelativeLayout {
    public Bitmap bitmap;
    public ImageView sourceView;
    public ScannerImagePointView pointView;
    public LinearLayout magnifier;
    public ImageView imageView;
    public View sideView;
    public float offsetX;
    public float offsetY;
    public float edgePadding;
    public boolean moved;
    public boolean busy;
    public boolean imageChanged;
    public boolean uploadEnabled;
    public boolean isFullPoint;
    public boolean fullImage;
    public boolean cornerUpdateDisabled;
    public float[] cropPoints;
    public float[] cornerPoints;

    public ScannerImageLayout(Context context) {
        this(context, null);
    }

    public ScannerImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgePadding = PubDevice.dip2px(context, 20.0f);
        sourceView = new ImageView(context);
        sourceView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(sourceView, new RelativeLayout.LayoutParams(0, 0));
        pointView = new ScannerImagePointView(context, null);
        addView(pointView, new RelativeLayout.LayoutParams(-1, -1));
        sideView = new View(context);
        sideView.setVisibility(View.INVISIBLE);
        addView(sideView, new RelativeLayout.LayoutParams(0, 0));
        magnifier = new LinearLayout(context);
        magnifier.setVisibility(View.INVISIBLE);
        magnifier.setClipToOutline(true);
        int size = PubDevice.dip2px(context, 100.0f);
        addView(magnifier, new RelativeLayout.LayoutParams(size, size));
        magnifier.setOutlineProvider(new ScannerImageFourLayout.RoundRectOutline(size / 2));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        magnifier.addView(imageView, new LinearLayout.LayoutParams(0, 0));
        pointView.setPointListner(new LayoutPointListener(this));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Shows the bitmap fitted into the view. The selection becomes cropPoints when they are given
     * for an unchanged image, else the whole image. Before the first layout the fit is posted.
     */
    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        sourceView.setImageBitmap(bitmap);
        imageView.setImageBitmap(bitmap);
        float[] points = imageChanged ? null : cropPoints;
        cropPoints = null;
        if (points == null) {
            points = fullPoints();
        }
        cornerPoints = points;
        if (getWidth() == 0 || getHeight() == 0) {
            post(new LayoutRefreshTask(this));
        } else {
            refreshLayout();
        }
    }

    /**
     * Fits the image into the view again (after a size change) and puts the handles back on the
     * same image points.
     */
    public void refreshLayout() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        if (pointView.topLeft != null && moved) {
            cornerPoints = flatten(getPointArray());
        }
        float targetWidth = getWidth() - 2 * edgePadding;
        float targetHeight = getHeight() - 2 * edgePadding;
        float fitHeight = targetWidth / bitmap.getWidth() * bitmap.getHeight();
        if (fitHeight > targetHeight) {
            targetWidth = targetHeight / bitmap.getHeight() * bitmap.getWidth();
        } else {
            targetHeight = fitHeight;
        }
        offsetX = (int) ((getWidth() - targetWidth) / 2);
        offsetY = (int) ((getHeight() - targetHeight) / 2);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sourceView.getLayoutParams();
        params.leftMargin = (int) offsetX;
        params.topMargin = (int) offsetY;
        params.width = (int) targetWidth;
        params.height = (int) targetHeight;
        sourceView.setLayoutParams(params);
        // The magnifier shows the image at three times the displayed size.
        LinearLayout.LayoutParams zoom = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        zoom.width = (int) (targetWidth * 3);
        zoom.height = (int) (targetHeight * 3);
        imageView.setLayoutParams(zoom);
        pointView.setImageRect(new RectF(offsetX, offsetY, offsetX + params.width, offsetY + params.height));
        applyCorners();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new LayoutRefreshTask(this));
    }

    /** Maps a point in image pixels onto the view, in place. */
    public Point convertPoint(Point point) {
        float scale = ((RelativeLayout.LayoutParams) sourceView.getLayoutParams()).width / (float) bitmap.getWidth();
        point.x = Math.round(offsetX + point.x * scale);
        point.y = Math.round(offsetY + point.y * scale);
        return point;
    }

    public Point viewToImage(Point point) {
        float scale = ((RelativeLayout.LayoutParams) sourceView.getLayoutParams()).width / (float) bitmap.getWidth();
        int x = Math.round((point.x - offsetX) / scale);
        int y = Math.round((point.y - offsetY) / scale);
        return new Point(Math.max(0, Math.min(bitmap.getWidth(), x)), Math.max(0, Math.min(bitmap.getHeight(), y)));
    }

    /** The whole image as x,y pairs: top left, top right, bottom left, bottom right. */
    public float[] fullPoints() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        return new float[]{0, 0, w, 0, 0, h, w, h};
    }

    /** Selects the whole image; a detection still running no longer moves the handles. */
    public void showFullBorder() {
        cornerUpdateDisabled = true;
        moved = false;
        cornerPoints = fullPoints();
        applyCorners();
    }

    /** Finds the page's corners with SmartCropper off the UI thread, then moves the handles. */
    public void detectBorder() {
        if (bitmap == null) {
            return;
        }
        busy = true;
        cornerUpdateDisabled = false;
        final Bitmap source = bitmap;
        new Thread() {
            @Override
            public void run() {
                final float[] found = flatten(SmartCropper.scan(source));
                post(new Runnable() {
                    @Override
                    public void run() {
                        busy = false;
                        if (source != bitmap || cornerUpdateDisabled) {
                            return;
                        }
                        // The detector reports the whole image (no page found) as its last pixels.
                        float[] full = fullPoints();
                        isFullPoint = true;
                        for (int i = 0; i < 8; i++) {
                            isFullPoint &= Math.abs(found[i] - full[i]) <= 1;
                        }
                        moved = false;
                        cornerPoints = found;
                        applyCorners();
                    }
                });
            }
        }.start();
    }

    public void applyCorners() {
        if (getWidth() == 0 || bitmap == null || cornerPoints == null) {
            return;
        }
        boolean disabled = cornerUpdateDisabled;
        cornerUpdateDisabled = false;
        new CornerUpdateTask(this).run();
        cornerUpdateDisabled = disabled;
    }

    /** The four handles in image pixels, clockwise from the top left; null before any image. */
    public Point[] getPointArray() {
        if (pointView.topLeft == null) {
            return null;
        }
        return new Point[]{viewToImage(pointView.topLeft), viewToImage(pointView.topRight),
                viewToImage(pointView.bottomRight), viewToImage(pointView.bottomLeft)};
    }

    /** x,y pairs: top left, top right, bottom left, bottom right; null on the whole image. */
    public float[] getPoints() {
        if (pointView.topLeft == null || isAtCorners()) {
            return null;
        }
        return flatten(getPointArray());
    }

    /** Clockwise corners to x,y pairs in the order top left, top right, bottom left, bottom right. */
    public static float[] flatten(Point[] p) {
        return new float[]{p[0].x, p[0].y, p[1].x, p[1].y, p[3].x, p[3].y, p[2].x, p[2].y};
    }

    /** True when the handles sit on the image's own corners (nothing to crop). */
    public boolean isAtCorners() {
        Point[] p = getPointArray();
        if (p == null) {
            return true;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        return p[0].equals(0, 0) && p[1].equals(w, 0) && p[2].equals(w, h) && p[3].equals(0, h);
    }

    /** The selected quadrilateral straightened by SmartCropper, or the bitmap itself when whole. */
    public Bitmap getEditedBitmap() {
        if (isAtCorners()) {
            return bitmap;
        }
        return SmartCropper.crop(bitmap, getPointArray());
    }

    /** Receives the point view's drags; the point view moves this layout's magnifier. */
    public static class LayoutPointListener implements ScannerImagePointView.PointListener {
        public final ScannerImageLayout layout;

        public LayoutPointListener(ScannerImageLayout layout) {
            this.layout = layout;
        }
    }
}
