/*
 * Shows one page bitmap scaled to fit and centred, with a freehand drawing layer, a sign-text
 * overlay and a container of movable image and text items, all laid over the same rectangle. Items
 * come from image files, rendered text or strokes cropped out of the drawing layer; each is
 * tagged, recorded in the PageModel and put into edit mode through selectItem. onTouchEvent has
 * two paths: in the Xiguan state it samples page pixels and moves a loupe, and otherwise it
 * hit-tests items to drag, rotate, scale or close them. composeBitmap and cropQfz map item bounds
 * from view pixels back to page-bitmap pixels. setModel must run first, because every other method
 * reads model and the layout that setModel's posted runnable applies.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.doclist.AnnotPageListener;

import app.camera.ImageUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.QfzBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 批注页面
 */
public class AnnotPageView extends FrameLayout {
    /**
     * 上层是手绘
     */
    public AnnotDrawView drawView;
    /**
     * Displays pageBitmap. shiftImage moves only this view sideways, so the other layers keep
     * their positions.
     */
    public ImageView pageImage;
    /**
     * Holds the sign-text watermark that updateSignText builds at this view's own pixel size.
     */
    public ImageView overlayImage;
    /**
     * Holds PintuImageItem children and, while a qfz item exists, one extra frame tagged "qfz".
     * Its rect matches pageImage, so a child's left and top are also page-image-local coordinates.
     */
    public FrameLayout itemContainer;
    /**
     * A square, circle-clipped frame that follows the finger in the Xiguan state and holds the
     * magnifier image.
     */
    public RelativeLayout loupeLayout;
    public ImageView magnifier;
    public PageModel model;
    /**
     * The decoded page used for display and for pixel sampling in onTouchEvent. composeBitmap and
     * cropQfz decode their own copy from model.pagePath.
     */
    public Bitmap pageBitmap;
    public ScaleLayout scaleLayout;
    public QfzListener qfzListener;
    /**
     * Number of vertical strips cropQfz cuts a qfz bitmap into; setTotalCount replaces it.
     */
    public int pintuCount = 2;
    public PageState pageState;


    /**
     * Both constructors call initViews, so the child view fields are bound before any other method
     * can run.
     */
    public AnnotPageView(@NonNull Context context) {
        super(context);
        initViews();

    }

    public AnnotPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Looks at container children in order and passes the first PintuImageItem whose tag has isQfz
     * set to cropQfz. It then removes the page shift and returns the result. It returns null if no
     * such item exists or if anything throws along the way.
     */
    public QfzBean takeQfz() {
        PintuImageItem qfz = null;
        try {
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                View v = itemContainer.getChildAt(i);
                // Exact class comparison, so a subclass of PintuImageItem is not matched here.
                if (v.getClass() == PintuImageItem.class) {
                    PintuImageItem item = (PintuImageItem) v;
                    ItemTag tag = (ItemTag) item.getTag();
                    if (tag.isQfz) {
                        qfz = item;
                        QfzBean qfzBean = cropQfz(qfz);
                        shiftImage(0);
                        return qfzBean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * onPixelSampled fires for every touch event in the Xiguan state, and onPixelSelected fires
     * only on ACTION_UP. Both get an ARGB colour from pageBitmap, or white when the touch falls
     * outside the bitmap.
     */
    public interface PixelListener {
        void onPixelSampled(int s);

        void onPixelSelected(int e);
    }

    public interface QfzListener {
    }

    /**
     * Set as the view tag of image items. Only isQfz is kept, and onTouchEvent reads it to lock
     * horizontal dragging, rotation and scaling.
     */
    public static class ItemTag {

        public ItemTag(String path, Point point, Size size) {
        }

        /**
         * The only constructor that sets isQfz; the other two leave it false.
         */
        public ItemTag(String path, Point point, Size size, Boolean isQfz) {
            this.isQfz = isQfz;
        }

        public ItemTag() {
        }


        public boolean isQfz;
    }

    /**
     * Per-page state. pagePath is the decode source, and the sign-text fields are written by
     * updateSignText and read again by composeBitmap and cropQfz to decide whether anything needs
     * composing.
     */
    public static class PageModel {
        /**
         * 图片路径
         */
        public String pagePath;
        public String signText;//签名文字
        public int color;
        public float scale;
        public float strokeWidth;
        /**
         * 纯文本
         */
        public List<TextItem> textItems;
        /**
         * Receives the tags of items added by addImageItem, addQfzItem and saveDrawing.
         */
        public List<ItemTag> qfzItems;


        /**
         * Both lists start empty, so the add methods can append without null checks.
         */
        public PageModel(String pagePath) {
            this.pagePath = pagePath;
            this.textItems = new ArrayList<>();
            this.qfzItems = new ArrayList<>();
        }
    }

    /**
     * Set through setAnnotPageListner; every use checks it for null first.
     */
    public PixelListener pixelListener;

    public static class TextItem {
        public TextItem(String text, int color, Point point) {
        }
    }

    /**
     * Being final, this cannot be overridden, so the constructors always bind these views from the
     * inflated layout and start in the Normal state.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.fm, this);
        pageImage = findViewById(R.id.ra);
        overlayImage = findViewById(R.id.r1);
        itemContainer = findViewById(R.id.tx);
        drawView = findViewById(R.id.of);
        loupeLayout = findViewById(R.id.a5_);
        magnifier = findViewById(R.id.r8);
        scaleLayout = findViewById(R.id.a7b);
        pageState = PageState.Normal;

    }

    /**
     * Decodes the page once and shows the same bitmap in the page view and in the magnifier. The
     * sizing is posted because getWidth and getHeight are still zero until this view has been laid
     * out.
     */
    public void setModel(PageModel model) {
        this.model = model;
        pageBitmap = FileUtils2.decodeBitmapLimited(model.pagePath);
        pageImage.setImageBitmap(pageBitmap);
        magnifier.setImageBitmap(pageBitmap);
        post(new Runnable() {
            @Override
            public void run() {
                int w = getWidth();
                int h = getHeight();
                //保持宽高比，居中显示
                if (AnnotPageView.this.pageBitmap != null) {
                    w = AnnotPageView.this.pageBitmap.getWidth();
                    h = AnnotPageView.this.pageBitmap.getHeight();
                }
                // Fit-inside scaling: a 1080x1920 view with a 2000x3000 bitmap gives scaleX 0.54
                // and scaleY 0.64. Taking 0.54 gives a 1080x1620 rect with left margin 0 and top
                // margin 960 - 810 = 150.
                float scaleX = getWidth() / (float) w;
                float scaleY = getHeight() / (float) h;
                float scale = Math.min(scaleX, scaleY);
                LayoutParams params = (LayoutParams) pageImage.getLayoutParams();
                params.width = (int) (w * scale);
                params.height = (int) (h * scale);
                params.leftMargin = getWidth() / 2 - params.width / 2;
                params.topMargin = getHeight() / 2 - params.height / 2;
                pageImage.setLayoutParams(params);

                // The drawing layer, item container and overlay are given exactly the page rect.
                // This keeps touch, stroke and item coordinates on one system, which
                // composeBitmap's scaleBack relies on.
                LayoutParams annotPageParam2 = (LayoutParams) AnnotPageView.this.drawView.getLayoutParams();
                annotPageParam2.width = params.width;
                annotPageParam2.height = params.height;
                annotPageParam2.leftMargin = params.leftMargin;
                annotPageParam2.topMargin = params.topMargin;
                AnnotPageView.this.drawView.setLayoutParams(annotPageParam2);


                System.out.println("SCRWIT:" + getWidth());


                LayoutParams params2 = (LayoutParams) itemContainer.getLayoutParams();
                params2.width = params.width;
                params2.height = params.height;
                params2.leftMargin = params.leftMargin;
                params2.topMargin = params.topMargin;
                itemContainer.setLayoutParams(params2);

                LayoutParams params3 = (LayoutParams) overlayImage.getLayoutParams();
                params3.width = params.width;
                params3.height = params.height;
                params3.leftMargin = params.leftMargin;
                params3.topMargin = params.topMargin;
                overlayImage.setLayoutParams(params3);


                LayoutParams loupeparams = (LayoutParams) loupeLayout.getLayoutParams();
                // The loupe side is a quarter of this view's width, for example 270 px for 1080.
                loupeparams.width = loupeparams.height = (int) (0.25f * getWidth());
                loupeLayout.setLayoutParams(loupeparams);

                loupeLayout.setClipToOutline(true);
                // A round rect with a radius of half the width, over a square view, clips the
                // loupe to a circle.
                loupeLayout.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        Rect rect = new Rect();
                        view.getGlobalVisibleRect(rect);
                        int leftMargin = 0;
                        int topMargin = 0;
                        Rect selfRect = new Rect(leftMargin, topMargin,
                                rect.right - rect.left - leftMargin, rect.bottom - rect.top - topMargin);
                        outline.setRoundRect(selfRect, view.getWidth() / 2);
                    }
                });

                // The magnifier is three times the displayed page size. onTouchEvent offsets it so
                // the touched point sits at the loupe centre, which gives a threefold zoom.
                LinearLayout.LayoutParams maginficarumparam = (LinearLayout.LayoutParams) AnnotPageView.this.magnifier.getLayoutParams();
                maginficarumparam.width = params.width * 3;
                maginficarumparam.height = params.height * 3;
                AnnotPageView.this.magnifier.setLayoutParams(maginficarumparam);

            }
        });

    }


    /**
     * 添加一个图像条目
     *
     * @param s imgpath
     */
    public void addImageItem(String s) {
        // Width is a quarter of the screen plus 12 dp padding on each side; a 1080 px screen at
        // density 3 gives 270 + 72 = 342. The image inside the padding keeps its aspect ratio, so
        // a thin drawn line still gets a height; multiplying before dividing so integer division
        // loses less. The item is centred in the container.
        Bitmap bitmap = BitmapFactory.decodeFile(s);
        int width = CommonUtils.getScreenWidth(itemContainer.getContext()) / 4 + PubDevice.dip2px(getContext(), 12) * 2;
        int height = bitmap.getHeight() * (width - PubDevice.dip2px(getContext(), 12) * 2) / bitmap.getWidth() + PubDevice.dip2px(getContext(), 12) * 2;
        // Centred using the container's laid-out size, so this must run after setModel's layout
        // pass.
        int leftMargin = itemContainer.getWidth() / 2 - width / 2;
        int topMargin = itemContainer.getHeight() / 2 - height / 2;
        FrameLayout.LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        PintuImageItem item = new PintuImageItem(this.getContext());
        item.setImageBitmap(bitmap);
        item.setLayoutParams(params);
        Point tl = new Point(params.leftMargin, params.topMargin);
        Size size = new Size(params.width, params.height);
        // No qfz flag, so this item can be dragged, rotated and resized freely.
        ItemTag tag = new ItemTag(s, tl, size);
        model.qfzItems.add(tag);
        item.setTag(tag);
        itemContainer.addView(item);
        // The new item becomes the only one in edit mode and is brought to the front, so the next
        // touch can move it.
        selectItem(item);
    }


    /**
     * 添加一个图像条目
     *
     * @param s imgpath
     */
    public void addQfzItem(String s) {
        // Same width as addImageItem, but the height keeps the bitmap's ratio over the full width
        // with no padding. For example, width 342 and a 600x200 bitmap give 200 * 342 / 600 = 114.
        Bitmap bitmap = BitmapFactory.decodeFile(s);
        int width = CommonUtils.getScreenWidth(itemContainer.getContext()) / 4 + PubDevice.dip2px(getContext(), 12) * 2;
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        // Flush with the container's right edge and centred vertically.
        int leftMargin = itemContainer.getWidth() - width;
        int topMargin = itemContainer.getHeight() / 2 - height / 2;
        FrameLayout.LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        PintuImageItem item = new PintuImageItem(this.getContext());
        // With the resize handle hidden, the handle hit test in onTouchEvent uses the hidden
        // view's size.
        item.imageResize.setVisibility(View.GONE);
        item.setImageBitmap(bitmap);
        item.setLayoutParams(params);
        Point tl = new Point(params.leftMargin, params.topMargin);
        Size size = new Size(params.width, params.height);
        // isQfz is true, which makes onTouchEvent allow vertical dragging only and block rotation
        // and scaling.
        ItemTag tag = new ItemTag(s, tl, size, true);
        model.qfzItems.add(tag);
        item.setTag(tag);
        itemContainer.addView(item);
        // A separate frame is tagged "qfz" so that cropQfz and the close action can find and
        // remove it with findViewWithTag. It is width - 50 wide, matches the parent's height (-1)
        // and sits at the right end with a 20 px right margin.
        FrameLayout qrcodeView = (FrameLayout) LayoutInflater.from(itemContainer.getContext()).inflate(R.layout.gc, null);
        LayoutParams qrcodelayoutparams = new LayoutParams(width - 50, -1);
        qrcodelayoutparams.gravity = Gravity.END;
        qrcodelayoutparams.setMargins(0, 0, 20, 0);
        qrcodeView.setTag("qfz");
        qrcodeView.setLayoutParams(qrcodelayoutparams);
        LinearLayout rl = qrcodeView.findViewById(R.id.yb);
        // Eleven equal cells, each width / 10 wide, go into the frame's row; only the first uses a
        // different drawable.
        for (int i = 0; i < 11; i++) {
            View v = new View(itemContainer.getContext());
            v.setBackground(itemContainer.getContext().getDrawable(i == 0 ? R.drawable.hm : R.drawable.hl));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width / 10, -1);
            param.setMargins(0, 0, 0, 0);
            rl.addView(v, param);
        }
        itemContainer.addView(qrcodeView);
        selectItem(item);
        // Moves the page image left by 80% of the item width, for example 273 px for a width of
        // 342. takeQfz and the close action undo this with shiftImage(0).
        shiftImage((int) (width * 0.8));
    }

    /**
     * 位移图片
     */
    public void shiftImage(int i) {
        // A negative translation moves the page left, and 0 restores it. Translation does not
        // change getLeft or getWidth, so the layout-based maths elsewhere is unaffected.
        pageImage.setTranslationX(-i);
    }

    /**
     * 添加一个文本条目
     */
    public void addTextItem(String s, int color, float scale, float strokeWidth) {
        // Null or empty text adds nothing, so textItems is left unchanged.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        Bitmap bitmap = ImageUtils.textToBitmap(s, color, scale, strokeWidth);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The margins centre the bare bitmap, while the item view is 24 dp larger, so the padding
        // extends to the right and below.
        int leftMargin = itemContainer.getWidth() / 2 - width / 2;
        int topMargin = itemContainer.getHeight() / 2 - height / 2;
        int pxm12 = PubDevice.dip2px(getContext(), 12);
        FrameLayout.LayoutParams params = new LayoutParams(bitmap.getWidth() + pxm12 * 2, bitmap.getHeight() + pxm12 * 2);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        PintuImageItem item = new PintuImageItem(this.getContext());
        item.setImageBitmap(bitmap);
        item.setLayoutParams(params);
        Point tl = new Point(params.leftMargin, params.topMargin);
        Size size = new Size(params.width, params.height);
        // The view tag is a TextItem, not an ItemTag. onTouchEvent therefore treats text as
        // non-qfz, and the close action can remove it from textItems by identity.
        TextItem textItem = new TextItem(s, color, tl);
        model.textItems.add(textItem);
        item.setTag(textItem);
        itemContainer.addView(item);
        selectItem(item);
    }

    /**
     * 保存、合成
     */
    public Bitmap composeBitmap() {
        // A qfz-composed image saved next to the page is used as the base and then deleted, so a
        // second call falls back to the original page.
        String qfzPath = FileUtils2.getQfzPath(model.pagePath);
        File file = new File(qfzPath);
        Bitmap qfzBitmap = null;
        if (file.exists()) {
            qfzBitmap = FileUtils2.decodeBitmapLimited(qfzPath);
            file.delete();
        }
        // With no items and no sign text there is nothing to draw, so the qfz image (or null) is
        // returned as is.
        if (itemContainer.getChildCount() == 0 && (model.signText == null || model.signText.equals(""))) {
            return qfzBitmap;
        }
        Bitmap bitmap = qfzBitmap == null ? FileUtils2.decodeBitmapLimited(model.pagePath) : qfzBitmap;
        // Maps view pixels to bitmap pixels. A 2000 px bitmap shown 1080 px wide gives about 1.85.
        float scaleBack = bitmap.getWidth() / (float) pageImage.getWidth();
        // Every item is padded by 12 dp around its image, and this amount is trimmed off each side
        // of the box so only the inner image is drawn.
        float margin = PubDevice.dip2px(getContext(), 12);
        Bitmap composeBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composeBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);//原图在bottom

        // Items are collected in child order and drawn in that order. Later children, including
        // those moved by bringToFront, paint over earlier ones, as on screen.
        List<PintuImageItem> pintuImageItems = new ArrayList<>();
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View v = itemContainer.getChildAt(i);
            if (v.getClass() == PintuImageItem.class) {

                PintuImageItem item = (PintuImageItem) v;
                pintuImageItems.add(item);
            }
        }
        for (PintuImageItem l : pintuImageItems) {
            Bitmap bitmap2 = l.bitmap;
            if (l.getRotation() != 0) {
                bitmap2 = ImageUtils.transformBitmap(bitmap2, l.getRotation(), false);
            }

            // The four corners are rotated about the item centre, and the min and max x and y then
            // give the axis-aligned bounding box of the rotated item.
            Point topLeft = new Point(l.getLeft(), l.getTop());
            Point topRight = new Point(l.getRight(), l.getTop());
            Point bottomLeft = new Point(l.getLeft(), l.getBottom());
            Point bottomRight = new Point(l.getRight(), l.getBottom());
            Point cenPoint = new Point(l.getLeft() + l.getWidth() / 2, l.getTop() + l.getHeight() / 2);
            if (l.getRotation() != 0) {
                topLeft = FileUtils2.rotatePoint(cenPoint, topLeft, l.getRotation());
                topRight = FileUtils2.rotatePoint(cenPoint, topRight, l.getRotation());
                bottomLeft = FileUtils2.rotatePoint(cenPoint, bottomLeft, l.getRotation());
                bottomRight = FileUtils2.rotatePoint(cenPoint, bottomRight, l.getRotation());
            }
            Point topOfAll = topRight.y < topLeft.y ? topRight : topLeft;
            topOfAll = bottomLeft.y < topOfAll.y ? bottomLeft : topOfAll;
            topOfAll = bottomRight.y < topOfAll.y ? bottomRight : topOfAll;

            Point bottomOfAll = topRight.y > topLeft.y ? topRight : topLeft;
            bottomOfAll = bottomLeft.y > bottomOfAll.y ? bottomLeft : bottomOfAll;
            bottomOfAll = bottomRight.y > bottomOfAll.y ? bottomRight : bottomOfAll;

            Point rightOfAll = topRight.x > topLeft.x ? topRight : topLeft;
            rightOfAll = bottomLeft.x > rightOfAll.x ? bottomLeft : rightOfAll;
            rightOfAll = bottomRight.x > rightOfAll.x ? bottomRight : rightOfAll;

            Point leftOfAll = topRight.x < topLeft.x ? topRight : topLeft;
            leftOfAll = bottomLeft.x < leftOfAll.x ? bottomLeft : leftOfAll;
            leftOfAll = bottomRight.x < leftOfAll.x ? bottomRight : leftOfAll;


            // Example with margin 36 (12 dp at density 3) and scaleBack 2: left 100 and right 442
            // give sl = 272 and sr = 812. For a rotated item the trimmed box is the bounding box,
            // and the rotated bitmap is stretched into it.
            float sl = (margin + leftOfAll.x) * scaleBack;
            float sr = (rightOfAll.x - margin) * scaleBack;
            float st = (topOfAll.y + margin) * scaleBack;
            float sb = (bottomOfAll.y - margin) * scaleBack;

            int originalWidth = bitmap2.getWidth();
            int originalHeight = bitmap2.getHeight();
            Rect sourceRect = new Rect(0, 0, originalWidth, originalHeight);
            Rect destRect = new Rect((int) sl, (int) st, (int) sr, (int) sb);

            canvas.drawBitmap(bitmap2, sourceRect, destRect, null);
        }

        // The watermark covers the full bitmap. Its scale is multiplied by scaleBack so the text
        // keeps the size it had on the view-sized overlay.
        if (model.signText != null && !model.signText.equals("")) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap bitmap1 = PdfImageUtils.createWatermarkBitmap(width,
                    height, model.signText, model.color, model.scale * scaleBack, model.strokeWidth);
            canvas.drawBitmap(bitmap1, 0, 0, new Paint());
        }
        return composeBitmap;
    }

    /**
     * 截取qfz最左边的一段，算出它在页面上的位置，并移除该条目
     */
    public QfzBean cropQfz(PintuImageItem imgItem) {
        // Same empty check as composeBitmap. The page is decoded fresh, so the drawing here goes
        // onto a new canvas.
        if (itemContainer.getChildCount() == 0 && (model.signText == null || model.signText.equals(""))) {
            return null;
        }
        Bitmap bitmap = FileUtils2.decodeBitmapLimited(model.pagePath);
        float scaleBack = bitmap.getWidth() / (float) pageImage.getWidth();
        float margin = PubDevice.dip2px(getContext(), 12);
        Bitmap composeBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composeBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);//原图在bottom

        PintuImageItem l = imgItem;
        Bitmap fullqfz = l.bitmap;
        //图像分割，然后切
        int splitCount = pintuCount;
        int srcWidth = fullqfz.getWidth();
        int srcHeight = fullqfz.getHeight();
        int chunkWidth = srcWidth / splitCount;
        int chunkHeight = srcHeight;
        Bitmap qfzBitmap = null;
        Bitmap[] chunks = new Bitmap[splitCount];
        for (int i = 0; i < splitCount; i++) {
            chunks[i] = Bitmap.createBitmap(fullqfz, i * chunkWidth, 0, chunkWidth, chunkHeight);
            if (i == 0) {
                qfzBitmap = chunks[i];
            }
        }
        //分割完毕后，取最左边的部分
        Bitmap bitmap2 = qfzBitmap;
        if (l.getRotation() != 0) {
            bitmap2 = ImageUtils.transformBitmap(bitmap2, l.getRotation(), false);
        }

        Point topLeft = new Point(l.getLeft(), l.getTop());
        Point topRight = new Point(l.getRight(), l.getTop());
        Point bottomLeft = new Point(l.getLeft(), l.getBottom());
        Point bottomRight = new Point(l.getRight(), l.getBottom());
        Point cenPoint = new Point(l.getLeft() + l.getWidth() / 2, l.getTop() + l.getHeight() / 2);
        if (l.getRotation() != 0) {
            topLeft = FileUtils2.rotatePoint(cenPoint, topLeft, l.getRotation());
            topRight = FileUtils2.rotatePoint(cenPoint, topRight, l.getRotation());
            bottomLeft = FileUtils2.rotatePoint(cenPoint, bottomLeft, l.getRotation());
            bottomRight = FileUtils2.rotatePoint(cenPoint, bottomRight, l.getRotation());
        }
        Point topOfAll = topRight.y < topLeft.y ? topRight : topLeft;
        topOfAll = bottomLeft.y < topOfAll.y ? bottomLeft : topOfAll;
        topOfAll = bottomRight.y < topOfAll.y ? bottomRight : topOfAll;

        Point bottomOfAll = topRight.y > topLeft.y ? topRight : topLeft;
        bottomOfAll = bottomLeft.y > bottomOfAll.y ? bottomLeft : bottomOfAll;
        bottomOfAll = bottomRight.y > bottomOfAll.y ? bottomRight : bottomOfAll;

        Point rightOfAll = topRight.x > topLeft.x ? topRight : topLeft;
        rightOfAll = bottomLeft.x > rightOfAll.x ? bottomLeft : rightOfAll;
        rightOfAll = bottomRight.x > rightOfAll.x ? bottomRight : rightOfAll;

        Point leftOfAll = topRight.x < topLeft.x ? topRight : topLeft;
        leftOfAll = bottomLeft.x < leftOfAll.x ? bottomLeft : leftOfAll;
        leftOfAll = bottomRight.x < leftOfAll.x ? bottomRight : leftOfAll;

        int rightX = rightOfAll.x;
        // The left edge is one strip's width in from the box's right edge. For left 600, right 942
        // and a count of 2 this is 942 - 171 = 771, then scaled. The right edge is not trimmed by
        // margin; top and bottom are.
        float sl = (rightX - (rightX - leftOfAll.x) / pintuCount) * scaleBack;
        float st = (topOfAll.y + margin) * scaleBack;
        float sb = (bottomOfAll.y - margin) * scaleBack;

        int originalWidth = bitmap2.getWidth();
        int originalHeight = bitmap2.getHeight();
        Rect sourceRect = new Rect(0, 0, originalWidth, originalHeight);
        Rect destRect = new Rect((int) sl, (int) st, (int) (rightX * scaleBack), (int) sb);

        canvas.drawBitmap(bitmap2, sourceRect, destRect, null);

        // The "qfz" frame and the item are removed from the container, so takeQfz cannot find the
        // same item again.
        View qrcodeTagView = itemContainer.findViewWithTag("qfz");
        if (qrcodeTagView != null) {
            itemContainer.removeView(qrcodeTagView);
        }
        itemContainer.removeView(l);
        Bitmap fullBits = l.bitmap;
        // Carries the strip's size as the source rect, the page-pixel destination and the item's
        // full bitmap.
        QfzBean qfzBean = new QfzBean(sourceRect, destRect, fullBits);
        // Relative vertical position rounded to two decimals. US symbols make the separator a dot,
        // which parseDouble accepts on any device locale. For example, top 450 over height 3000
        // formats as ".15" and parses to 0.15.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double yp = destRect.top / (double) (bitmap.getHeight());
        yp = Double.parseDouble(df.format(yp));
        qfzBean.yp = yp;
        return qfzBean;

    }

    /**
     * 保存、合成
     */
    public String saveDrawing() {
        // Crops the strokes into a new image item. Only strokes flagged both active and pen
        // count, and the box grows by half the stroke width around each point.
        int l, t, r, b;
        // The sentinels 99999 and 0 let the first point set the box. A stroke of width 10 gives k
        // = 5, so a point at (200,300) widens the box to 195..205 by 295..305.
        l = t = 99999;
        r = b = 0;
        int s = 0;
        for (AnnotDrawView.AnnotStroke p : this.getPaths()) {
            if (p.active && p.pen) {
                int k = (int) (p.width / 2f);
                for (Point p2 : p.points) {
                    l = Math.min(l, p2.x - k);
                    r = Math.max(r, p2.x + k);
                    t = Math.min(t, p2.y - k);
                    b = Math.max(b, p2.y + k);
                    s++;
                }
            }
        }

        // Fewer than three qualifying points in total clears the strokes and adds no item.
        if (s < 3) {
            drawView.clearStrokes();
            return null;
        }

        // Drawing the overlay at (-l,-t) copies only the box region into the new bitmap.
        Bitmap bmp = Bitmap.createBitmap(r - l, b - t, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawBitmap(this.drawView.overlayBitmap, -l, -t, new Paint());
        String fileName = FileUtils2.generateRandomId();
        String savePath = FileUtils2.getTempImagePath(fileName);
        // The saved PNG path goes into the item tag and is also the return value.
        FileUtils2.saveBitmapPng(bmp, savePath);


        // The view is padded by 12 dp on each side and shifted up and left by the same amount. The
        // stroke pixels stay where they were drawn, and composeBitmap's margin trim removes the
        // padding again.
        LayoutParams params = new LayoutParams(bmp.getWidth() + PubDevice.dip2px(getContext(), 12) * 2, bmp.getHeight() + PubDevice.dip2px(getContext(), 12) * 2);

        params.leftMargin = l - PubDevice.dip2px(getContext(), 12);
        params.topMargin = t - PubDevice.dip2px(getContext(), 12);
        PintuImageItem item = new PintuImageItem(this.getContext());
        item.setImageBitmap(bmp);
        item.setLayoutParams(params);
        Point tl = new Point(params.leftMargin, params.topMargin);
        Size size = new Size(params.width, params.height);
        ItemTag tag = new ItemTag(savePath, tl, size);
        model.qfzItems.add(tag);
        item.setTag(tag);
        itemContainer.addView(item);
        selectItem(item);
        // Clearing the strokes after cropping keeps them from showing twice, once in the layer and
        // once as the item.
        drawView.clearStrokes();
        return savePath;
    }


    /**
     * Turns off edit mode on every image item and then turns it on for the given one, so at most
     * one is editable. null only clears. bringToFront moves the item last, so it is drawn and
     * composed on top.
     */
    public void selectItem(PintuImageItem item) {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View v = itemContainer.getChildAt(i);
            if (v.getClass() == PintuImageItem.class) {
                ((PintuImageItem) v).setEditMode(false);
            }
        }
        if (item != null) {
            item.setEditMode(true);
            item.bringToFront();
        }
    }

    /**
     * Returns drawView's own stroke list as is, which saveDrawing scans for its bounding box.
     */
    public List<AnnotDrawView.AnnotStroke> getPaths() {
        return drawView.strokes;
    }

    /**
     * setPageState lets drawView draw only in Pan and Xiangpi. onTouchEvent handles Xiguan on its
     * own path.
     */
    public enum PageState {
        Normal,
        Pan,
        Xiangpi,
        Xiguan,
    }

    /**
     * 更新签名文字
     */
    public void updateSignText(String signText, int color, float scale, float strokeWidth) {
        model.strokeWidth = strokeWidth;
        model.scale = scale;
        model.color = color;
        model.signText = signText;
        overlayImage.setImageBitmap(null);
        if (model.signText != null && !model.signText.equals("")) {
            int width = overlayImage.getWidth();
            int height = overlayImage.getHeight();
            Bitmap bitmap1 = PdfImageUtils.createWatermarkBitmap(width, height, model.signText, model.color, model.scale, model.strokeWidth);
            overlayImage.setImageBitmap(bitmap1);
        }
    }

    /**
     * 设置手绘画笔
     */
    public void setDrawStyle(int color, float width, boolean pen) {
        AnnotDrawView view = drawView;
        view.strokeColor = color;
        view.strokeWidth = width;
        view.cornerEffect = pen;
        view.invalidate();
    }

    public void setAnnotDrawListner(AnnotDrawView.AnnotTouchListener listener) {
        drawView.setAnnotDrawListner(listener);
    }

    public void setAnnotPageListner(AnnotPageView.PixelListener listener) {
        pixelListener = listener;
    }

    public void setOnQfzListener(QfzListener listener) {
        this.qfzListener = listener;
    }

    /**
     * Only Pan and Xiangpi enable drawing; Normal and Xiguan disable it.
     */
    public void setPageState(PageState state) {
        pageState = state;
        drawView.setCanDraw(state == PageState.Pan || state == PageState.Xiangpi);
    }

    public void setScaleAble(boolean scaleAble) {
        scaleLayout.setIsCanTouch(scaleAble);
    }

    /**
     * Sets the strip count cropQfz divides by, so a value of 0 makes the crop fail.
     */
    public void setTotalCount(int count) {
        pintuCount = count;
    }

    /**
     * Gesture state set on ACTION_DOWN and read on MOVE and UP. selectedItem and isDragging are
     * reset on every UP, and minScale keeps the last applied scale between moves.
     */
    public PintuImageItem selectedItem = null;
    public float downX, downY;
    public int startLeft, startTop, startWidth, startHeight;
    public boolean isDragging;
    public float pivotX, pivotY, startRotation;
    public float minScale;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In this state every event is consumed, so items and drawing never see the touch.
        if (pageState == PageState.Xiguan) {//吸管是在pageimage上面吸色，但是放大镜展示的还是全图。不支持文字、条码平移
            // The coordinates are relative to pageImage's layout position, which a shiftImage
            // translation does not change.
            float pageimageX = event.getX() - pageImage.getLeft();
            float pageimageY = event.getY() - pageImage.getTop();
            boolean up = event.getAction() == MotionEvent.ACTION_UP;
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                loupeLayout.setVisibility(VISIBLE);
                LayoutParams params = (LayoutParams) loupeLayout.getLayoutParams();
                // The loupe sits above and left of the finger by 0.4 of its size. With a side of
                // 270 and y = 500, the top is 500 - 135 - 108 = 257. With y = 100 it would be
                // -143, so it moves below the finger to 73.
                int loupeTopMargin = (int) (event.getY() - params.height / 2) - (int) (params.height * 0.4f);
                /*
                 * 放大镜超出顶部时，移动到手指下方
                 * */
                if (loupeTopMargin < 0) {
                    loupeTopMargin = (int) (event.getY() - params.height / 2) + (int) (params.height * 0.4f);
                }
                // Uses height * 0.4 for the horizontal offset too, which is the same value because
                // the loupe is square.
                int loupeLeftMargin = (int) (event.getX() - params.width / 2) - (int) (params.height * 0.4f);
                /*
                 * 放大镜超出左侧时，移到手指右侧
                 * */
                if (loupeLeftMargin < 0) {
                    loupeLeftMargin = (int) (event.getX() - params.width / 2) + (int) (params.height * 0.4f);
                }
                params.leftMargin = loupeLeftMargin;
                params.topMargin = loupeTopMargin;
                loupeLayout.setLayoutParams(params);
                LinearLayout.LayoutParams pparam = (LinearLayout.LayoutParams) magnifier.getLayoutParams();
                // Here scaleBack is the magnifier's zoom, 3. For x = 200 in a 270 loupe the left
                // margin becomes 135 - 600 = -465, which puts the enlarged touch point at the
                // loupe centre.
                float scaleBack = (float) pparam.width / (float) pageImage.getWidth();
                pparam.leftMargin = params.width / 2 + (int) -(pageimageX * scaleBack);//放大了，大图的offset也就更大
                pparam.topMargin = params.height / 2 + (int) -(pageimageY * scaleBack);
                magnifier.setLayoutParams(pparam);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                loupeLayout.setVisibility(GONE);
            }
            // Maps the touch to bitmap pixels. Anything outside the bitmap, including negative
            // values, reports white instead of calling getPixel.
            float scaleBack = (float) pageBitmap.getWidth() / (float) pageImage.getWidth();
            int scaleX = (int) (pageimageX * scaleBack);
            int scaleY = (int) (pageimageY * scaleBack);
            int pixel;
            if (scaleX >= 0 && scaleX < pageBitmap.getWidth() && scaleY >= 0 && scaleY < pageBitmap.getHeight()) {
                pixel = pageBitmap.getPixel(scaleX, scaleY);
            } else {
                pixel = Color.WHITE;
            }
            if (pixelListener != null) {
                pixelListener.onPixelSampled(pixel);
            }
            if (pixelListener != null && up) {
                pixelListener.onPixelSelected(pixel);
            }
            return true;
        }
        // A touch down hit-tests items in container coordinates, adding scrollY to the vertical
        // position.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isDragging = false;
            downX = event.getX();
            downY = event.getY();

            float x = event.getX();
            float y = event.getY() + this.getScrollY();
            float clickLeftMargin = x - this.itemContainer.getLeft();
            float clickTopMargin = y - this.itemContainer.getTop();
            PintuImageItem matchItem = null;
            // An item in edit mode that contains the point wins at once and stops the loop. Other
            // hits keep overwriting matchItem, so with no edit-mode hit the last matching child in
            // order is kept.
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                View v = itemContainer.getChildAt(i);
                if (v.getClass() == PintuImageItem.class) {
                    PintuImageItem item = (PintuImageItem) v;
                    Point topLeft = new Point(item.getLeft(), item.getTop());
                    Point topRight = new Point(item.getRight(), item.getTop());
                    Point bottomLeft = new Point(item.getLeft(), item.getBottom());
                    Point bottomRight = new Point(item.getRight(), item.getBottom());
                    Point cenPoint = new Point(item.getLeft() + item.getWidth() / 2, item.getTop() + item.getHeight() / 2);
                    // The close handle's centre is at the top left and the resize handle's centre
                    // is at the bottom right; both turn with the item.
                    Point triggerCenPoint = new Point(item.getLeft() + item.imageClose.getWidth() / 2, item.getTop() + item.imageClose.getHeight() / 2);
                    Point triggerCenPoint2 = new Point(item.getRight() - item.imageResize.getWidth() / 2, item.getBottom() - item.imageResize.getHeight() / 2);
                    Point anotherClickPoint = new Point((int) clickLeftMargin, (int) clickTopMargin);
                    if (item.getRotation() != 0) {
                        topLeft = FileUtils2.rotatePoint(cenPoint, topLeft, item.getRotation());
                        topRight = FileUtils2.rotatePoint(cenPoint, topRight, item.getRotation());
                        bottomLeft = FileUtils2.rotatePoint(cenPoint, bottomLeft, item.getRotation());
                        bottomRight = FileUtils2.rotatePoint(cenPoint, bottomRight, item.getRotation());
                        triggerCenPoint = FileUtils2.rotatePoint(cenPoint, triggerCenPoint, item.getRotation());
                        triggerCenPoint2 = FileUtils2.rotatePoint(cenPoint, triggerCenPoint2, item.getRotation());
                        // Rotating the touch back by the item's angle lets a plain unrotated
                        // rectangle test decide whether a rotated item was hit.
                        anotherClickPoint = FileUtils2.rotatePoint(cenPoint, anotherClickPoint, -item.getRotation());//反向旋转
                    }
                    List<Point> list = new ArrayList<>();
                    Point clickPoint = new Point((int) clickLeftMargin, (int) clickTopMargin);
                    list.add(topLeft);
                    list.add(topRight);
                    list.add(bottomRight);
                    list.add(bottomLeft);
                    if (anotherClickPoint.x >= item.getLeft() && anotherClickPoint.x <= item.getRight()
                            && anotherClickPoint.y >= item.getTop() && anotherClickPoint.y <= item.getBottom()) {
                        if (item.getEditMode()) {
                            item.touchMode = 0;
                            // touchMode 1 means within half the resize handle's size of its
                            // centre, and 2 means the same for the close handle. Close is checked
                            // last, so it wins where both overlap. Anywhere else on the item is 0,
                            // a body drag.
                            int sx = Math.max(clickPoint.x, triggerCenPoint2.x) - Math.min(clickPoint.x, triggerCenPoint2.x);
                            int sy = Math.max(clickPoint.y, triggerCenPoint2.y) - Math.min(clickPoint.y, triggerCenPoint2.y);
                            if (sx <= item.imageResize.getWidth() / 2 && sy <= item.imageResize.getHeight() / 2) {
                                item.touchMode = 1;
                            }
                            sx = Math.max(clickPoint.x, triggerCenPoint.x) - Math.min(clickPoint.x, triggerCenPoint.x);
                            sy = Math.max(clickPoint.y, triggerCenPoint.y) - Math.min(clickPoint.y, triggerCenPoint.y);
                            if (sx <= item.imageClose.getWidth() / 2 && sy <= item.imageClose.getHeight() / 2) {
                                item.touchMode = 2;
                            }
                            matchItem = item;
                            break;
                        } else {
                            item.touchMode = 0;
                            matchItem = item;
                        }
                    }
                }
            }

            // Only an item already in edit mode can be dragged. A resize-handle touch also records
            // the start size, centre pivot and rotation for the move handling.
            if (matchItem != null) {
                System.out.println("EV:" + matchItem.touchMode);
                selectedItem = matchItem;
                startLeft = selectedItem.getLeft();
                startTop = selectedItem.getTop();
                if (selectedItem.getEditMode()) {//处于编辑状态的条目才能拖动
                    isDragging = true;
                }
                if (selectedItem.touchMode == 1) {//旋转、缩放
                    startWidth = selectedItem.getWidth();
                    startHeight = selectedItem.getHeight();
                    pivotX = selectedItem.getLeft() + selectedItem.getWidth() / 2;
                    pivotY = selectedItem.getTop() + selectedItem.getHeight() / 2;
                    startRotation = selectedItem.getRotation();
                }
                return true;//是这一项，那就一直是这一项，期间的touchevent不交给drawview划线
            } else {
                // A touch that hits nothing is still consumed while some item is in edit mode, so
                // the gesture stays here and the UP below can deselect it.
                PintuImageItem p = null;
                for (int i = 0; i < itemContainer.getChildCount(); i++) {
                    View v = itemContainer.getChildAt(i);
                    if (v.getClass() == PintuImageItem.class) {
                        PintuImageItem item = (PintuImageItem) v;
                        if (item.getEditMode()) {
                            p = item;
                            break;
                        }
                    }
                }
                if (p != null) {
                    return true;
                }
            }
        }

        // 文本条目的tag是TextItem，不是ItemTag
        Object selectedTag = selectedItem != null ? selectedItem.getTag() : null;
        // A tag that is not an ItemTag is replaced by a new one whose isQfz is false, so text
        // items move, rotate and scale freely.
        ItemTag itemTag = selectedTag instanceof ItemTag ? (ItemTag) selectedTag : new ItemTag();
        // Movement under 10 px on both axes counts as a tap. A tap on empty space deselects all
        // and tells the activity to compose. A tap on an item that was not dragged selects it. A
        // tap on the close handle removes it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float sx = Math.max(downX, event.getX()) - Math.min(downX, event.getX());
            float sy = Math.max(downY, event.getY()) - Math.min(downY, event.getY());
            if (sx < 10 && sy < 10) {
                if (selectedItem == null) {//没找到可编辑图层（包括其他非编辑图层）
                    selectItem(null);//取消选中所有
                    if (qfzListener != null) {
                        ((SignPageActivity) ((AnnotPageListener) qfzListener).activity).composeQfz(false);
                    }
                } else if (!isDragging && selectedItem.touchMode == 0) {//点了图层 且没有滑动和旋转
                    selectItem(selectedItem);
                } else if (selectedItem.touchMode == 2) {//点了关闭按钮
                    // Removing the tag affects only text items. If a "qfz" frame exists it is
                    // removed as well, the page shift is undone and the activity's loading flag is
                    // cleared.
                    model.textItems.remove(selectedTag);
                    itemContainer.removeView(selectedItem);
                    View v = itemContainer.findViewWithTag("qfz");
                    if (v != null) {
                        itemContainer.removeView(v);//移除二维码框
                        shiftImage(0);
                        if (qfzListener != null) {
                            ((AnnotPageListener) qfzListener).activity.qfzLoading = false;
                        }
                    }
                }
            }
            selectedItem = null;
            isDragging = false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The new margins are the start position plus the finger offset. For qfz items the
            // horizontal offset is forced to 0, so they only move up and down.
            if (isDragging && selectedItem != null && selectedItem.touchMode == 0) {
                LayoutParams params = (LayoutParams) selectedItem.getLayoutParams();
                float offsetX = event.getX() - downX;
                float offsetY = event.getY() - downY;
                //二维码不能横向移动，只能竖向移动
                offsetX = itemTag.isQfz ? 0 : (int) offsetX;
                params.leftMargin = (int) (startLeft + offsetX);
                params.topMargin = startTop + (int) offsetY;
                selectedItem.setLayoutParams(params);
            } else {
                if (isDragging && selectedItem != null && selectedItem.touchMode == 1) {
                    //rotate
                    float x = event.getX();
                    // The rotation adds the change in angle around the pivot between the down
                    // point and the current point. While the current rotation is a multiple of 90,
                    // a new angle within 20 degrees is ignored: from 0, 15 stays 0 but 25 applies.
                    float y = event.getY() + this.getScrollY();
                    float angleDown = FileUtils2.angleBetween(pivotX, pivotY, downX, downY + this.getScrollY());
                    float angleMove = FileUtils2.angleBetween(pivotX, pivotY, x, y);
                    float rotationAngle = startRotation + angleDown - angleMove;
                    if (Math.abs((int) selectedItem.getRotation()) % 90 == 0) {
                        if (Math.max(rotationAngle, selectedItem.getRotation()) - Math.min(rotationAngle, selectedItem.getRotation()) < 20) {
                            rotationAngle = selectedItem.getRotation();
                        }
                    }
                    if (!itemTag.isQfz) {
                        selectedItem.setRotation(rotationAngle);
                    }

                    // The scale is the ratio of the finger's distance from the pivot now to its
                    // distance at touch down. 100 to 150 gives 1.5, so a 342 px item becomes 513
                    // px and stays centred on the pivot.
                    float downDistance = FileUtils2.distance((int) pivotX, (int) pivotY, (int) downX, (int) downY + this.getScrollY());
                    float moveDistance = FileUtils2.distance((int) pivotX, (int) pivotY, (int) x, (int) y);
                    float scale = moveDistance / downDistance;
                    int minsa = (int) (selectedItem.imageResize.getWidth() * 1.5f);//至少要能看到右下角的按钮

                    FrameLayout.LayoutParams pam = (LayoutParams) selectedItem.getLayoutParams();
                    System.out.println("params.width:" + pam.width + "; params.height:" + pam.height + "; min:" + minsa);
                    // Once either side is at most 1.5 times the handle width, the scale cannot
                    // drop below the previous move's scale, so the item stops shrinking but can
                    // still grow.
                    if (pam.width <= minsa || pam.height <= minsa) {
                        if (scale < minScale) {
                            scale = minScale;
                        }
                    }
                    minScale = scale;
                    // A qfz item keeps scale 1, so it is re-centred at its start size and
                    // position.
                    if (itemTag.isQfz) {
                        scale = 1.0f;//二维码不改变大小
                    }
                    float finalWidth = startWidth * (scale);
                    float finalHeight = startHeight * (scale);
                    FrameLayout.LayoutParams params = (LayoutParams) selectedItem.getLayoutParams();
                    float leftMargin = pivotX - finalWidth / 2;
                    float topMargin = pivotY - finalHeight / 2;
                    params.leftMargin = (int) leftMargin;
                    params.topMargin = (int) topMargin;
                    params.width = (int) finalWidth;
                    params.height = (int) finalHeight;
                    selectedItem.setLayoutParams(params);
                }
            }
        }
        // Events are consumed while dragging so later moves keep arriving; otherwise the default
        // FrameLayout handling decides.
        if (isDragging) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public PageModel getModel() {
        return model;
    }
}
