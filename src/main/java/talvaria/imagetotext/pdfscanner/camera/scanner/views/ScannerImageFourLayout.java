/*
 * Shows a bitmap scaled to fit inside the view with a four-corner crop box
 * (ScannerImageFourPointView) drawn over it, and converts the box between view pixels and bitmap
 * pixels. setImage fits and centres the image, records its offset in imageLeft/imageTop, passes
 * that rectangle to the point view and sizes a magnifier copy of the bitmap. While a box edge is
 * dragged the point view's listener pans the magnifier so the touched spot stays centred in a
 * frame on the far side of the screen. getPointArray and getPoints hand the box back in bitmap
 * coordinates.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.model.PubDevice;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import oaid.fetch.AlipaySdkUtils;

public class ScannerImageFourLayout extends RelativeLayout {
    public Bitmap bitmap;
    public ImageView imageView;
    public ScannerImageFourPointView pointView;
    public ImageView magnifierImage;
    /**
     * Set to true on any handle move; nothing in this class resets it.
     */
    public  boolean pointsChanged = false;
    /**
     * Cached bitmap size used as the divisor in mapImageToView; filled by setImage and
     * isAtCorners.
     */
    public float bitmapWidth;
    public float bitmapHeight;
    public float edgePadding;
    /**
     * View-space offset of the displayed image's top-left corner, set by setImage; every mapping
     * adds or subtracts imageLeft and imageTop, so they must match the current image layout.
     */
    public float imageTop;
    public float imageLeft;
    public LinearLayout magnifierFrame;
    public RelativeLayout magnifierLayout;
    public ScannerImageFourLayout(Context context) {
        super(context);
        initView();
    }

    public ScannerImageFourLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // The ids looked up below must exist in this inflated layout, or the casts and listener
        // setup fail.
        inflate(getContext(), R.layout.gi, this);

        edgePadding = PubDevice.dip2px(getContext(),20.0f);

        imageView = (ImageView) findViewById(R.id.rn);
        pointView = (ScannerImageFourPointView) findViewById(R.id.a2o);
        magnifierLayout = findViewById(R.id.a57);

        magnifierFrame = findViewById(R.id.a58);

        magnifierImage = (ImageView) findViewById(R.id.a59);

        pointView.setPointListner(new ScannerImageFourPointView.PointListener() {
            @Override
            public void onPointMoved(Point touchPoint) {
                pointsChanged = true;

                // Converts the touch from view space to a position inside the displayed image.
                float x = touchPoint.x  - imageLeft;
                float y = touchPoint.y  - imageTop;

                // Ratio of magnifier image width to displayed image width; setImage makes it about
                // 3, so a touch 100 px into the image maps to 300 px in the magnified copy.
                float imgScaleFactor = (float) magnifierImage.getWidth() / imageView.getWidth();
                // Negative margins shift the enlarged image so the touched spot sits at the frame
                // centre: with x=100, scale 3 and frame width 200, the left margin is
                // -300+100=-200.
                float l = -(x * (imgScaleFactor)) + magnifierFrame.getWidth()/2;
                float t = -(y * (imgScaleFactor)) + magnifierFrame.getHeight()/2;

                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)
                        magnifierImage.getLayoutParams();

                layout.leftMargin = (int) l;  // > 图片左边的边距
                layout.topMargin = (int) t; // > 图片上边的边距

                magnifierImage.setLayoutParams(layout);

                // Keep the magnifier on the side opposite to the touched point
                float magLeft = 40f;
                // A touch in the left half puts the frame 40 px from the right edge; otherwise it
                // stays 40 px from the left.
                if(touchPoint.x <  getWidth()/2){
                    magLeft =  getWidth() - 40 - magnifierFrame.getWidth() ;
                }
                RelativeLayout.LayoutParams layout2 = (RelativeLayout.LayoutParams)
                        magnifierFrame.getLayoutParams();

                layout2.leftMargin = (int) magLeft;  // > 图片左边的边距
                layout2.topMargin = (int) 40; // > 图片上边的边距

                magnifierFrame.setLayoutParams(layout2);

                // The same LayoutParams object is applied to both the frame and its container, so
                // both share one position.
                magnifierLayout.setLayoutParams(layout2);

                magnifierLayout.setVisibility(View.VISIBLE);
                magnifierFrame.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPointReleased() {
                // INVISIBLE rather than GONE keeps the frame's measured size, which the move
                // handler reads for centring.
                magnifierLayout.setVisibility(View.INVISIBLE);
                magnifierFrame.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 判断点的位置是否在四个角上
     */
    public  boolean isAtCorners(){
        // Compares the box with the image's four corners mapped to view space, using exact Point
        // equality; any one-pixel difference returns false. Needs bitmap set.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        Point leftOrg = new Point(0,0);
        mapImageToView(leftOrg);
        Point rightOrg = new Point(bitmap.getWidth(),0);
        mapImageToView(rightOrg);
        Point rightBottomOrg = new Point(bitmap.getWidth(),bitmap.getHeight());
        mapImageToView(rightBottomOrg);
        Point leftBottomOrg = new Point(0,bitmap.getHeight());
        mapImageToView(leftBottomOrg);

        if(leftOrg.equals(pointView.topLeft)
                && rightOrg.equals(pointView.topRight)
                && rightBottomOrg.equals(pointView.bottomRight)
                && leftBottomOrg.equals(pointView.bottomLeft)){
            return true;
        }
        return false;
    }

    //Map a point on the image to the View coordinates
    public final Point mapImageToView(Point point){
        // Scales in place by displayed size over bitmap size: with a 1000 px bitmap shown 500 px
        // wide at imageLeft 20, x=400 becomes 20+200=220. The passed point is modified and
        // returned.
        RelativeLayout.LayoutParams layout = (LayoutParams) imageView.getLayoutParams();
        float xOffset = layout.width / bitmapWidth * point.x;
        point.x = (int) (imageLeft + xOffset);

        float yOffset = layout.height / bitmapHeight * point.y;
        point.y = (int) (imageTop + yOffset);
        return point;
    }

    //Map a point on the View coordinates to the Image
    public final Point mapViewToImage(Point point) {
        RelativeLayout.LayoutParams layout = (LayoutParams) imageView.getLayoutParams();
        Point mapped = new Point(point);
        // The compound subtraction truncates the float offsets to int.
        mapped.x -= imageLeft;
        mapped.y -= imageTop;
        // Inverse of mapImageToView: view x=220 with imageLeft 20, width 500 and bitmap width 1000
        // gives (200*1000)/500=400.
        mapped.x = (int) ((float) mapped.x * bitmap.getWidth() / layout.width);
        mapped.y = (int) ((float) mapped.y * bitmap.getHeight() / layout.height);
        return mapped;
    }

    // Places a small default crop box in the middle of the screen
    public void resetPoints() {
        // Box is centred on the screen size, not on this view's size or the image rectangle.
        int screenWidth = CommonUtils.getScreenWidth(getContext());
        int screenHeight = CommonUtils.getScreenHeight(getContext());
        int devW = screenWidth / 2;
        int devH = screenHeight / 2;

        int margin = AlipaySdkUtils.dpToPx(getContext(),60.0f);
        int marginW = AlipaySdkUtils.dpToPx(getContext(),100.0f);
        // Builds a box marginW wide and margin tall, half of each on either side of the centre.
        Point leftBottom = new Point(devW - marginW/2, devH + margin/2);
        Point leftTop = new Point(devW - marginW/2, devH - margin/2);
        Point rightTop = new Point(devW + marginW/2, devH - margin/2);
        Point rightBottom = new Point(devW + marginW/2, devH + margin/2);

        pointView.topLeft = leftTop;
        pointView.topRight = rightTop;
        pointView.bottomLeft = leftBottom;
        pointView.bottomRight = rightBottom;
        // Midpoints must be recomputed after replacing corners, since drawing and touch handling
        // use them.
        pointView.updateMidpoints();
        pointView.invalidate();
    }

    /**
     * @return the image stored in this view
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * @return returns the four points indicated by the user in the image
     */
    public Point[] getPointArray() {
        // Returns null until corner points exist; otherwise clockwise order top-left, top-right,
        // bottom-right, bottom-left.
        if(pointView.topLeft == null){
            return null;
        }
        Point[] org = new Point[4];
        org[0] = mapViewToImage(pointView.topLeft);
        org[1] = mapViewToImage(pointView.topRight);
        org[3] = mapViewToImage(pointView.bottomLeft);
        org[2] = mapViewToImage(pointView.bottomRight);
        return org;
    }



    /**
     * @return returns the four points indicated by the user in the image
     */
    public float[] getPoints() {
        // Also null when the box exactly covers the whole image; pairs are x,y in the order
        // top-left, top-right, bottom-left, bottom-right, which differs from getPointArray.
        if(pointView.topLeft == null || isAtCorners()){
            return null;
        }
        Point leftTop = mapViewToImage(pointView.topLeft);
        Point rightTop = mapViewToImage(pointView.topRight);
        Point leftBottom = mapViewToImage(pointView.bottomLeft);
        Point rightBottom = mapViewToImage(pointView.bottomRight);

        float[] points = new float[8];
        points[0] = leftTop.x;
        points[1] = leftTop.y;
        points[2] = rightTop.x;
        points[3] = rightTop.y;
        points[4] = leftBottom.x;
        points[5] = leftBottom.y;
        points[6] = rightBottom.x;
        points[7] = rightBottom.y;
        return points;
    }

    /**
     * @param bitmap is the bitmap that will be displayed in the view
     */
    public  void  setImage(Bitmap bitmap){
        // Reads getWidth and getHeight, so it must run after this view is laid out; a zero size
        // gives negative target dimensions.
        this.bitmap = bitmap;
        bitmapWidth = this.bitmap.getWidth();
        bitmapHeight = this.bitmap.getHeight();
        imageView.setImageBitmap(this.bitmap);

        magnifierImage.setImageBitmap(this.bitmap);

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        float targetWidth = viewWidth - 2 * edgePadding;
        float targetHeight = viewHeight - 2 * edgePadding;

        // Fits width first and falls back to height: view 1080x1920 with padding 60 gives target
        // 960x1800; a 3000x4000 bitmap scaled by 0.32 is 1280 high, which fits, so the result is
        // 960x1280.
        float widthRatio = targetWidth / bitmapWidth;
        float heightRatio = widthRatio * bitmapHeight;
        if (heightRatio > targetHeight) {
            targetWidth = targetHeight / bitmapHeight * bitmapWidth;
        } else {
            targetHeight = heightRatio;
        }

        // Centres the fitted image; in the example the margins are (1080-960)/2=60 and
        // (1920-1280)/2=320.
        float marginLeft = (viewWidth - targetWidth) / 2;
        float marginTop = (viewHeight - targetHeight) / 2;

        imageTop = marginTop;
        imageLeft = marginLeft;

        RelativeLayout.LayoutParams params = (LayoutParams) imageView.getLayoutParams();

        params.leftMargin = (int) marginLeft;  // > 图片左边的边距
        params.topMargin = (int) marginTop; // > 图片上边的边距
        params.width = (int) targetWidth;
        params.height = (int) targetHeight;

        imageView.setLayoutParams(params);

        RectF rect = new RectF(marginLeft, marginTop, marginLeft + targetWidth, marginTop + targetHeight);
        // The point view clamps dragged edges to this rectangle.
        pointView.setImageRect(rect);


        // Magnifier copy is three times the displayed width with the bitmap's aspect: 960*3=2880
        // wide and 4000*(2880/3000)=3840 high.
        float frameW = targetWidth * 3;
        float frameH =  bitmap.getHeight() *(frameW / bitmap.getWidth());

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) magnifierImage.getLayoutParams();
        params2.width = (int) (frameW);
        params2.height = (int) (frameH);

        magnifierImage.setLayoutParams(params2);

        magnifierFrame.setClipToOutline(true);
        // Radius is half the frame's current width, read at this moment, so a square frame clips
        // to a circle.
        magnifierFrame.setOutlineProvider(new RoundRectOutline(magnifierFrame.getWidth()/2));


    }

    /**
     * Shows or hides the set of points
     *
     * @param showStatus is the status to use for the points visibility
     */
    public void setShowPoint(boolean showStatus){
        // GONE removes the overlay from layout and touch handling, not just from view.
        pointView.setVisibility(showStatus ? View.VISIBLE : View.GONE);
    }

    public void setSlow(float slow){
        // Values below 1 make a dragged handle's reported position trail the finger.
        pointView.slowFactor = slow;
    }

    /**
     * Clips a view to a rounded rectangle the size of its globally visible area, with a fixed
     * corner radius.
     */
    public static class RoundRectOutline extends ViewOutlineProvider {
        public float radius;

        public RoundRectOutline(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);

            int selfRect = 0;
            // The outline starts at the view's own origin; selfRect is a zero inset on every side.
            outline.setRoundRect(selfRect, selfRect, rect.right - rect.left - selfRect, rect.bottom - rect.top - selfRect, radius);
        }
    }
}
