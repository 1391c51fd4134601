/*
 * Lays out a list of image file paths as printable pages inside a vertical scroll view, and lets
 * the user move, resize, rotate and delete each image on those pages. layoutPades rebuilds one
 * white FrameLayout per page in pageList, sized from the PageModel and the view width, and fills
 * the pages grid-wise with PintuImageItem views; setImages and setModel trigger it. Touch handling
 * hit-tests the items, and selectItem lifts the chosen item into pageContainer, a layer spanning
 * every page, while returning other lifted items to the page under their centre. renderPage later
 * redraws one page's items, plus the watermark that refreshWatermark previews, into a larger
 * bitmap.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.camera.ImageUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.model.PubDevice;

import java.util.ArrayList;
import java.util.List;

public class PintuScrollView extends ScrollView {
    /**
     * Holds the item currently being edited. Its height is set to the summed page heights, and its
     * children's top margins are in scroll-content coordinates rather than page-relative ones.
     */
    public FrameLayout pageContainer;
    /**
     * One FrameLayout per page, each tagged with its Integer index, which layoutPades uses to find
     * the next page.
     */
    public LinearLayout pageList;
    /**
     * Receives one watermark ImageView per page from refreshWatermark, stacked with the same top
     * margins so they line up with the pages.
     */
    public LinearLayout watermarkLayout;
    public LinearLayout indicatorLayout;
    /**
     * File paths in display order; the stored reference is the caller's list, so deleting an item
     * through its close handle removes the path from that same list.
     */
    public List<String> images;
    public PageListener pageListener = null;
    public MarkListener markListener = null;
    /**
     * Gap in pixels above each page, set to 6dp by initViews and reused by the watermark views so
     * both stacks align.
     */
    public int pageMargin = 0;

    /**
     * The scroll listener attached in initViews is an OnScrollChangeListener, which is why both
     * constructors require API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public PintuScrollView(Context context) {
        super(context);
        initViews();
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    public PintuScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Starts as a 1x1 grid with a 10% margin and 5% spacing, set by initViews; setModel replaces
     * it and schedules a new layout.
     */
    public PageModel pageModel;
    /**
     * Page height in view pixels, kept at the page's mm aspect ratio against the view width, e.g.
     * 297 * 1080 / 210 ≈ 1527.4.
     */
    public float pageHeight;

    /**
     * Page geometry, with margins and spacing as fractions of the view width. The page size
     * defaults to 210x297 mm (A4). A pageHeightMm of 0 makes each page as tall as its image scaled
     * to the view width. A non-zero imageWidthMm fixes the image width in place of the grid cell
     * width. A positive blurRadius sends each bitmap through toRoundedCorners.
     */
    public static class PageModel{
        public float marginRatio;
        public float spacingRatio;
        public int rows,columns;
        public int pageWidthMm;
        public int pageHeightMm;
        public int imageWidthMm;
        public float blurRadius;
        public PageModel(float marginRatio, float spacingRatio, int rows, int columns){
            this.marginRatio = marginRatio;
            this.spacingRatio = spacingRatio;
            this.rows = rows;
            this.columns = columns;
            pageWidthMm =210;
            pageHeightMm =297;
        }
    }

    /**
     * Rebuilds every page and item from images, discarding any moved, resized or rotated item
     * state. Needs a non-zero getWidth, so callers post it. Example: 5 images on a 2x2 grid give
     * size 4 and pageCount ceil(1.25) = 2.
     */
    public static void layoutPades(PintuScrollView scrollView){
        if (scrollView.images == null || scrollView.images.size() == 0) return;
        if (scrollView.pageModel == null) return;
        scrollView.pageList.removeAllViews();
        scrollView.pageContainer.removeAllViews();
        float width = scrollView.getWidth();
        PageModel pageModel = scrollView.pageModel;
        scrollView.pageHeight = pageModel.pageHeightMm * width / pageModel.pageWidthMm;
        int sumHeight = 0;
        int size = pageModel.rows * pageModel.columns;
        int pageCount = (int)Math.ceil( (float)scrollView.images.size() / size);
        for (int i = 0; i < pageCount; i++) {
            float pageH = scrollView.pageHeight;
            // Height-follows-image mode: page i takes the height of image i scaled to the view
            // width.
            if(pageModel.pageHeightMm==0){
                pageH = scrollView.getImageHeight( scrollView.images.get(i) ) + scrollView.getSignHeight() ;
            }
            LinearLayout.LayoutParams pageLayoutParams = new LinearLayout.LayoutParams((int)width, (int)pageH);
            pageLayoutParams.topMargin = scrollView.pageMargin;
            FrameLayout page = new FrameLayout(scrollView.getContext());
            page.setBackgroundColor(0xffffffff);
            page.setLayoutParams(pageLayoutParams);
            page.setTag(i);
            scrollView.pageList.addView(page);
            // Accumulates each page height plus its top margin, truncating to int at each step, so
            // that pageContainer can span the whole stack.
            sumHeight = (int)(pageH + scrollView.pageMargin + sumHeight);
        }
        // The cast requires that pageContainer's parent in the inflated layout is a
        // RelativeLayout.
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) scrollView.pageContainer.getLayoutParams();
        containerLayoutParams.height = sumHeight;
        scrollView.pageContainer.setLayoutParams(containerLayoutParams);

        // Example for a 1080 px view with ratios 0.1 and 0.05 and 2 columns: margin 108, spacing
        // 54, content width 864, imageWidth (864 - 54) / 2 = 405.
        float margin = pageModel.marginRatio * width;
        float spacing = pageModel.spacingRatio * width;
        float pageContentWidth = width - margin * 2;
        float imageWidth = (pageContentWidth - spacing * (pageModel.columns - 1)) / pageModel.columns;
        // Each item view is padded by 12dp on every side. renderPage subtracts the same padding
        // again when it maps items back to image rectangles.
        float padding = PubDevice.dip2px(scrollView.getContext(),12);
        FrameLayout currentPage = (FrameLayout) scrollView.pageList.findViewWithTag(0);
        float x = margin, y = margin;
        int column = 0, row = 0;
        for (String item : scrollView.images) {
            Bitmap bitmap = FileUtils2.decodeBitmapLimited(item);
            if(pageModel.blurRadius > 0){
                bitmap = PdfImageUtils.toRoundedCorners(bitmap,pageModel.blurRadius);
            }
            // Grids with more rows than columns and no fixed width get each image turned by -90
            // degrees; renderPage applies the same turn so the export matches the preview.
            if(pageModel.columns<pageModel.rows && pageModel.imageWidthMm==0){
                bitmap = ImageUtils.transformBitmap(bitmap,-90,false);
            }
            if (bitmap == null) continue;
            float w = imageWidth;
            // Fixed-width mode, e.g. 100 mm on a 210 mm page in a 1080 px view gives w ≈ 514.3,
            // clamped to the view width.
            if(pageModel.imageWidthMm !=0) {
                w = (float) pageModel.imageWidthMm / pageModel.pageWidthMm * width;
                if(w > width) w = width;
            }
            float h;
            if(pageModel.pageHeightMm ==0){
                h = scrollView.getImageHeight( item ) ;
            }else{
                // Cell height is the page height less both margins and the row gaps, split across
                // the rows, e.g. 2 rows: (1527.4 - 216 - 54) / 2 ≈ 628.7.
                h =  (scrollView.pageHeight - scrollView.getSignHeight() - margin*2 - spacing * (pageModel.rows - 1))/pageModel.rows;
            }
            // Fits the bitmap inside w by h while keeping its aspect ratio, e.g. a 3000x4000
            // bitmap in an 864x1311 cell: min(0.288, 0.328) = 0.288, giving 864x1152.
            float scale = Math.min(
                    (float) w / bitmap.getWidth(),
                    (float) h / bitmap.getHeight()
            );
            float itemWidth = bitmap.getWidth() * scale;
            float itemHeight = bitmap.getHeight() * scale;

            // the item view carries a padding around the image for its handles
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(itemWidth+2*padding), (int)(itemHeight+2*padding));
            // Centres the image in a cell of width imageWidth and height h, then shifts left and
            // up by the padding so that the image, not the padded view, is centred.
            layoutParams.leftMargin = (int)(x + (imageWidth/2-itemWidth/2) - padding);
            layoutParams.topMargin = (int)(y + (h/2-itemHeight/2) - padding);
            PintuImageItem imageViewItem = new PintuImageItem(scrollView.getContext());
            imageViewItem.setLayoutParams(layoutParams);
            imageViewItem.setTag(item);
            imageViewItem.setImageBitmap(bitmap);
            currentPage.addView(imageViewItem);
            column++;
            x += imageWidth + spacing;

            // end of a row: either move to the next page or to the next row of the same page
            double floor = Math.floor(x);
            // After x advances, the row ends when the next cell would start past the right margin.
            // With 1080/108/405/54: the first item puts x at 567 (not past 971), the second at
            // 1026 (past 971).
            double fw  = Math.floor( width - margin - 0.1f );
            if(floor>fw){
                // column is reset only on a new page, so it counts the items placed on the current
                // page; reaching rows*columns moves on to the page tagged with the incremented row
                // counter.
                if( column >= size ){
                    currentPage = (FrameLayout) scrollView.pageList.findViewWithTag(++row);
                    x = margin;
                    y = margin;
                    column = 0;
                    continue;
                }else{
                    // Same page, next row: y drops by one cell height plus spacing.
                    y += spacing + h;
                    x = margin;
                }
            }

        }
        // Calls the scroll listener directly so pageListener hears the new page total even though
        // no scroll happened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.scrollListener.onScrollChange(scrollView, 0, scrollView.getScrollY(), 0, 0);
        }
        // Must come after the pages exist, because refreshWatermark reads page 0's layout params.
        scrollView.refreshWatermark();
        scrollView.indicatorLayout.removeAllViews();
    }

    /**
     * Returns 0, so every height that adds or subtracts it is unchanged.
     */
    private int getSignHeight() {
        return 0;
    }

    /**
     * Draws page pageIdx at three times the screen width. Example: a 1080 px screen and view give
     * a 3240 px width, pageH ≈ 4582.3 and viewImageScale 3. Height-follows-image mode draws at
     * view width instead, so the scale is 1. Returns null when the page has no image items.
     */
    public Bitmap renderPage(int pageIdx) {
        float width = PubDevice.width(getContext()) * 3;
        float pageH = (float) pageModel.pageHeightMm / pageModel.pageWidthMm * width;
        if(pageModel.pageHeightMm==0){
            width = getWidth();
            pageH = getImageHeight( images.get(pageIdx) ) + getSignHeight() ;
        }
        float viewImageScale = width / getWidth();
        float padding = PubDevice.dip2px(getContext(),12);
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) pageH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        FrameLayout pageLayout = (FrameLayout) pageList.getChildAt(pageIdx);
        List<View> pageItems = new ArrayList<>();
        for (int i = 0; i < pageLayout.getChildCount(); i++) {
            pageItems.add(pageLayout.getChildAt(i));
        }
        // The item being edited lies in pageContainer; it belongs to the page holding its centre.
        for (int i = 0; i < pageContainer.getChildCount(); i++) {
            View view = pageContainer.getChildAt(i);
            int centerY = view.getTop() + view.getHeight() / 2;
            if (view.getClass() == PintuImageItem.class && centerY >= pageLayout.getTop() && centerY <= pageLayout.getBottom()) {
                pageItems.add(view);
            }
        }
        int count = 0;
        for(int i = 0;i< pageItems.size();i++){
            if(pageItems.get(i).getClass() != PintuImageItem.class){
                continue;
            }
            PintuImageItem item = (PintuImageItem) pageItems.get(i);
            count++;
            // getItemTop and getItemBottom give content coordinates for items in either parent;
            // subtracting the page top makes them page-relative.
            int itemTop = getItemTop(item) - pageLayout.getTop();
            int itemBottom = getItemBottom(item) - pageLayout.getTop();
            Point itemTl = new Point(item.getLeft(),itemTop);
            Point itemTr = new Point(item.getRight(),itemTop);
            Point itemBl = new Point(item.getLeft(),itemBottom);
            Point itemBr = new Point(item.getRight(),itemBottom);
            Point itemCenter = new Point(item.getLeft()+item.getWidth()/2,itemTop+item.getHeight()/2);
            // Rotates the four corners about the item centre by the view's rotation so that their
            // bounding box covers the rotated item.
            if(item.getRotation()!=0){
                itemTl = FileUtils2.rotatePoint(itemCenter,itemTl,item.getRotation());
                itemTr = FileUtils2.rotatePoint(itemCenter,itemTr,item.getRotation());
                itemBl = FileUtils2.rotatePoint(itemCenter,itemBl,item.getRotation());
                itemBr = FileUtils2.rotatePoint(itemCenter,itemBr,item.getRotation());
            }
            // bounding box of the rotated item
            Point tp = (itemTr.y < itemTl.y) ? itemTr : itemTl;
            if(itemBl.y < tp.y) tp = itemBl;
            if(itemBr.y < tp.y) tp = itemBr;
            Point bp = (itemTr.y > itemTl.y) ? itemTr : itemTl;
            if(itemBl.y > bp.y) bp = itemBl;
            if(itemBr.y > bp.y) bp = itemBr;
            Point lp = (itemTr.x < itemTl.x) ? itemTr : itemTl;
            if(itemBl.x < lp.x) lp = itemBl;
            if(itemBr.x < lp.x) lp = itemBr;
            Point rp = (itemTr.x > itemTl.x) ? itemTr : itemTl;
            if(itemBl.x > rp.x) rp = itemBl;
            if(itemBr.x > rp.x) rp = itemBr;
            Bitmap imageResouce;
            // An item without a path tag draws its in-memory bitmap; otherwise the file is decoded
            // again with BitmapFactory.decodeFile, without the size limit used for the preview.
            if(item.getTag()==null){
                imageResouce = item.bitmap;
            }else{
                imageResouce = BitmapFactory.decodeFile( (String) item.getTag());
            }
            if(pageModel.blurRadius>0){
                imageResouce = PdfImageUtils.toRoundedCorners(imageResouce,pageModel.blurRadius);
            }
            float imageExif = 0;
            if(pageModel.columns<pageModel.rows && pageModel.imageWidthMm == 0){
                imageExif = -90;
            }
            // Total turn is the grid's -90 (when it applies) plus the user's rotation, baked into
            // the bitmap before it is drawn into the axis-aligned box.
            imageExif = imageExif + item.getRotation();
            if(imageExif!=0){
                imageResouce = ImageUtils.transformBitmap(imageResouce,imageExif,false);
            }

            // Strips the handle padding and scales to output pixels, e.g. left 100 with 36 px
            // padding at scale 3 gives (100 + 36) * 3 = 408.
            int left = (int) ((lp.x + padding) * viewImageScale);
            int right = (int) ((rp.x - padding) * viewImageScale);
            int top = (int) ((tp.y + padding) * viewImageScale);
            int bottom = (int) ((bp.y - padding) * viewImageScale);
            Rect srcRect = new Rect(0, 0, imageResouce.getWidth(), imageResouce.getHeight());
            Rect destRect = new Rect(left, top, right, bottom);

            canvas.drawBitmap(imageResouce, srcRect, destRect, new Paint());
        }
        if (count == 0) {
            return null;
        }
        if (watermarkText != null && !watermarkText.equals("")) {
            // Drawn last, over every image, with its size scaled by viewImageScale to match the
            // preview proportion.
            Bitmap watermarkWord = PdfImageUtils.createWatermarkBitmap((int) width, (int) pageH, watermarkText, watermarkTextSize, watermarkSize * viewImageScale, watermarkAngle);
            canvas.drawBitmap(watermarkWord, 0, 0, new Paint());
        }
        return bitmap;
    }

    /**
     * Read by refreshWatermark for the preview and by renderPage for the export; refreshWatermark
     * must run again for the preview to show changes.
     */
    public String watermarkText;
    public int watermarkTextSize;
    public float watermarkSize;
    public float watermarkAngle;

    public interface MarkListener {
    }

    public void setMarkListner(MarkListener listner){
        markListener = listner;
    }


    /**
     * Clears the watermark layer first, so an empty text removes it. Otherwise it builds one
     * bitmap sized from page 0 and shares it across one FIT_XY ImageView per page. It needs at
     * least one page to exist.
     */
    public final void refreshWatermark() {
        watermarkLayout.removeAllViews();
        if (watermarkText == null || watermarkText.equals("")) return;
        int w = pageList.getChildAt(0).getLayoutParams().width;
        int h = pageList.getChildAt(0).getLayoutParams().height;
        Bitmap bitmap = PdfImageUtils.createWatermarkBitmap(w, h, watermarkText, watermarkTextSize, watermarkSize, watermarkAngle);
        LinearLayout.LayoutParams pageLayoutParams = new LinearLayout.LayoutParams(w, h);
        pageLayoutParams.topMargin = pageMargin;
        for (int i = 0; i < pageList.getChildCount(); i++) {
            ImageView watermark = new ImageView(getContext());
            watermark.setScaleType(ImageView.ScaleType.FIT_XY);
            watermark.setLayoutParams(pageLayoutParams);
            watermark.setImageBitmap(bitmap);
            watermarkLayout.addView(watermark);
        }
    }

    /**
     * Field initialisers run before the constructor body, so scrollListener is already set when it
     * is attached here.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void initViews() {
        inflate(getContext(), R.layout.g_, this);
        pageContainer = findViewById(R.id.r3);
        pageList = findViewById(R.id.a21);
        watermarkLayout = findViewById(R.id.t3);
        indicatorLayout = findViewById(R.id.a44);
        pageModel = new PageModel(0.1f, 0.05f, 1, 1);
        pageMargin = PubDevice.dip2px(getContext(),6);
        this.setOnScrollChangeListener(scrollListener);
    }

    /**
     * Reads only the image bounds (inJustDecodeBounds), so no pixels are allocated, and scales the
     * height to the view width, e.g. 3000x4000 in a 1080 px view gives 1440.
     */
    public final float getImageHeight(String src) {
        String scannerDir = FileUtils2.pdfScannerDir;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile( src, options);
        Size size = new Size(options.outWidth, options.outHeight);
        float scale = getWidth()/(float)size.getWidth();
        return scale * size.getHeight();
    }

    /**
     * Gesture state: down coordinates are raw view coordinates without the scroll offset. The
     * pivot is the item centre in its parent's coordinates. scale holds the last resize ratio.
     */
    public float downX, downY;
    public boolean dragging;
    public PintuImageItem selectedItem = null;
    public float startRotation;
    public float pivotX, pivotY;
    public float scale;
    public int itemStartTop, itemStartLeft;
    public int itemStartHeight, itemStartWidth;

    /**
     * Converts an item's top to pageContainer coordinates: items already in pageContainer use
     * their own top, while items inside a page add that page's top.
     */
    public final int getItemTop(PintuImageItem item) {
        if (item.getParent() == pageContainer) {
            return item.getTop();
        }
        FrameLayout p = (FrameLayout) item.getParent();
        return p.getTop() + item.getTop();
    }

    public final int getItemBottom(PintuImageItem item) {
        if (item.getParent() == pageContainer) {
            return item.getBottom();
        }
        FrameLayout p = (FrameLayout) item.getParent();
        return p.getTop() + item.getBottom();
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN and UP are fed to onTouchEvent here so that hit-testing and tap handling happen
        // even when a child would consume the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {
            onTouchEvent(ev);
        }

        // Once an edit-mode item is grabbed, the rest of the gesture is intercepted so the
        // ScrollView does not scroll.
        if (dragging){
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = false;
            downX = event.getX();
            downY = event.getY();
            float x = event.getX();
            // Only y gets the scroll offset, putting the touch point in content coordinates; the
            // view scrolls vertically only.
            float y = event.getY() + getScrollY();


            // pageContainer items are listed first, so an item being edited is tested before any
            // item lying on a page.
            List<PintuImageItem> items = new ArrayList<>();
            for (int i = 0; i < pageContainer.getChildCount(); i++) {
                View view = pageContainer.getChildAt(i);
                if(view.getClass() == PintuImageItem.class){
                    items.add( (PintuImageItem) view );
                }
            }
            for (int i = 0; i <  pageList.getChildCount(); i++) {
                FrameLayout page = (FrameLayout) pageList.getChildAt(i);
                for (int j = 0; j < page.getChildCount(); j++) {
                    View view = page.getChildAt(j);
                    if(view.getClass() == PintuImageItem.class){
                        items.add( (PintuImageItem) view );
                    }
                }
            }


            PintuImageItem selected = null;
            for (PintuImageItem item:items) {
                if(item.getClass() != PintuImageItem.class){
                    continue;
                }
                Point tl = new Point(item.getLeft(),getItemTop(item));
                Point tr = new Point(item.getRight(),getItemTop(item));
                Point bl = new Point(item.getLeft(),getItemBottom(item));
                Point br = new Point(item.getRight(),getItemBottom(item));
                // The close handle centre sits at the item's top-left corner and the resize handle
                // centre at its bottom-right, inset by half each handle's size.
                Point center = new Point(item.getLeft()+item.getWidth()/2, getItemTop(item) + item.getHeight()/2);
                Point close = new Point(item.getLeft()+item.imageClose.getWidth()/2, getItemTop(item) + item.imageClose.getHeight()/2);
                Point resize = new Point(item.getRight()-item.imageResize.getWidth()/2, getItemBottom(item) - item.imageResize.getHeight()/2);
                Point xy = new Point((int) x, (int) y);
                if(item.getRotation()!=0){
                    tl = FileUtils2.rotatePoint(center,tl,item.getRotation());
                    tr = FileUtils2.rotatePoint(center,tr,item.getRotation());
                    bl = FileUtils2.rotatePoint(center,bl,item.getRotation());
                    br = FileUtils2.rotatePoint(center,br,item.getRotation());
                    resize = FileUtils2.rotatePoint(center,resize,item.getRotation());
                    close = FileUtils2.rotatePoint(center,close,item.getRotation());
                    // touch point in the item's unrotated frame
                    xy = FileUtils2.rotatePoint(center,xy, -item.getRotation());
                }
                Point point = new Point((int) x, (int) y);
                List<Point> list = new ArrayList<>();
                list.add(tl);
                list.add(tr);
                list.add(br);
                list.add(bl);
                if(xy.x >= item.getLeft() && xy.x <= item.getRight() && xy.y >= getItemTop(item) && xy.y <= getItemBottom(item)){
                    // The first edit-mode hit ends the search. A non-edit hit is kept but the loop
                    // continues, so a later overlapping page item replaces it.
                    if(item.getEditMode()){
                        // touch modes: 0 move, 1 resize/rotate handle, 2 close handle
                        item.touchMode = 0;
                        int resizeDx = Math.max(point.x, resize.x) - Math.min(point.x, resize.x);
                        int resizeDy = Math.max(point.y, resize.y) - Math.min(point.y, resize.y);
                        // A touch within half a handle's size of its rotated centre picks that
                        // handle. Close is tested after resize, so it wins where they overlap.
                        if( resizeDx <= item.imageResize.getWidth()/2
                                && resizeDy <= item.imageResize.getHeight()/2 ){
                            item.touchMode = 1;
                        }
                        int closeDx = Math.max(point.x, close.x) - Math.min(point.x, close.x);
                        int closeDy = Math.max(point.y, close.y) - Math.min(point.y, close.y);
                        if( closeDx <= item.imageClose.getWidth()/2
                                && closeDy <= item.imageClose.getHeight()/2 ){
                            item.touchMode = 2;
                        }
                        selected = item;
                        break;
                    }else{
                        item.touchMode = 0;
                        selected = item;
                    }
                }
            }
            if(selected!=null){
                selectedItem=selected;
                itemStartLeft = selectedItem.getLeft();
                itemStartTop = selectedItem.getTop();
                // Only an item already in edit mode starts a drag; a first tap on a page item just
                // selects it on UP.
                if(selectedItem.getEditMode()){
                    dragging = true;
                }
                // Records the size, centre and rotation at touch-down, because resizing scales
                // from these fixed start values rather than from the previous move.
                if(selectedItem.touchMode == 1){
                    itemStartWidth = selectedItem.getWidth();
                    itemStartHeight = selectedItem.getHeight();
                    pivotX = selectedItem.getLeft() + selectedItem.getWidth() / 2;
                    pivotY = selectedItem.getTop() + selectedItem.getHeight() / 2;
                    startRotation = selectedItem.getRotation();
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float eventx = Math.max(downX, event.getX()) - Math.min(downX, event.getX());
            float eventy = Math.max(downY, event.getY()) - Math.min(downY, event.getY());
            // A tap is a movement under 10 px on both axes: empty space clears the selection, a
            // non-edit item is selected, and an edit item's close handle deletes it.
            if ( eventx < 10 && eventy < 10) {
                if (selectedItem == null) {
                    selectItem(null);
                } else if (!dragging && selectedItem.touchMode == 0) {
                    selectItem(selectedItem);
                } else if(selectedItem.touchMode == 2){
                    // The removed view is only looked for in pageContainer, where the edit-mode
                    // item holding the close handle lives.
                    images.remove(selectedItem.getTag());
                    pageContainer.removeView(selectedItem);
                }
            }
            selectedItem=null;
            dragging = false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragging && selectedItem!=null &&  selectedItem.touchMode == 0) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) selectedItem.getLayoutParams();
                float currentX = event.getX() - downX;
                float currentY = event.getY() - downY;
                // Moves by the finger's offset from the down point; the margins are content
                // coordinates because the item lives in pageContainer.
                layoutParams.leftMargin = itemStartLeft + (int) currentX;
                layoutParams.topMargin = itemStartTop + (int) currentY;
                selectedItem.setLayoutParams(layoutParams);
                // Scrolls along when the item's bottom passes the visible bottom while moving
                // down, or its top passes the visible top while moving up.
                if (layoutParams.topMargin + layoutParams.height > getScrollY() + getHeight() && currentY > 0) {
                    setScrollY(layoutParams.topMargin + layoutParams.height - getHeight());
                }
                if (layoutParams.topMargin < getScrollY() && currentY < 0) {
                    setScrollY(layoutParams.topMargin);
                }
            } else if(dragging && selectedItem!=null && selectedItem.touchMode == 1){
                float x = event.getX();
                float y = event.getY()+ getScrollY();
                float beforeRotation = FileUtils2.angleBetween(pivotX, pivotY, downX, downY + getScrollY());
                float afterRotation = FileUtils2.angleBetween(pivotX, pivotY, x, y);
                // Rotation follows the change in the finger's angle around the item centre since
                // touch-down.
                float rotation = startRotation + beforeRotation - afterRotation;
                // snap to the current right angle for small changes
                if( Math.abs((int)selectedItem.getRotation()) % 90 == 0 && Math.max(rotation, selectedItem.getRotation())- Math.min(rotation, selectedItem.getRotation()) < 20 ){
                    rotation = selectedItem.getRotation();
                }
                selectedItem.setRotation( rotation );
                float beforeDistance = FileUtils2.distance((int) pivotX, (int) pivotY, (int) downX, getScrollY() + (int) downY);
                float afterDistance = FileUtils2.distance((int) pivotX, (int) pivotY, (int) x, (int) y);
                // Ratio of the finger's current to its initial distance from the centre. When
                // either side is 100 px or less, the ratio cannot drop below the last one, so
                // shrinking stops.
                float scaleRatio = afterDistance / beforeDistance;
                if (selectedItem.getWidth() <= 100 || selectedItem.getHeight() <= 100) {
                    if (scaleRatio < scale) {
                        scaleRatio = scale;
                    }
                }
                scale = scaleRatio;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) selectedItem.getLayoutParams();
                // Resizes from the start size around the fixed centre, e.g. 400x300 at ratio 1.5
                // gives 600x450 with its left edge at pivotX - 300.
                float newWidth = itemStartWidth * scaleRatio;
                float newHeight = itemStartHeight * scaleRatio;
                float newLeftMargin = pivotX - newWidth / 2;
                float newTopMargin = pivotY - newHeight / 2;
                layoutParams.leftMargin = (int) newLeftMargin;
                layoutParams.topMargin = (int) newTopMargin;
                layoutParams.width = (int) newWidth;
                layoutParams.height = (int) newHeight;
                selectedItem.setLayoutParams(layoutParams);
            }

        }
        if (dragging) return true;
        return super.onTouchEvent(event);
    }
    /**
     * Drops every item out of edit mode. Lifted items go back into the page whose vertical extent
     * holds their centre; an item whose centre falls on no page stays in pageContainer. A non-null
     * item is then lifted into pageContainer and given edit mode, while null just clears the
     * selection.
     */
    public final void selectItem(PintuImageItem item){
        List<PintuImageItem> items = new ArrayList<>();
        for (int i = 0; i < pageContainer.getChildCount(); i++) {
            View view = pageContainer.getChildAt(i);
            if(view.getClass() == PintuImageItem.class){
                 items.add( (PintuImageItem) view );
            }
        }
        for (int i = 0; i <  pageList.getChildCount(); i++) {
            FrameLayout page = (FrameLayout) pageList.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View view = page.getChildAt(j);
                if(view.getClass() == PintuImageItem.class){
                    items.add( (PintuImageItem) view );
                }
            }
        }
        for (PintuImageItem imageView:items) {
            if( imageView.getClass() == PintuImageItem.class){
                PintuImageItem stampImageView = (PintuImageItem) imageView;
                boolean editMode = stampImageView.getEditMode();
                if(stampImageView.getParent()==pageContainer){//主界面，准备添加到page中去
                    int itemTop = stampImageView.getTop();
                    int centerY = itemTop+stampImageView.getHeight()/2;
                    for (int i = 0;i<pageList.getChildCount(); i++) {
                        FrameLayout pintuPage = (FrameLayout) pageList.getChildAt(i);
                        if(centerY>= pintuPage.getTop() && centerY<=pintuPage.getBottom()){
                            ((FrameLayout)stampImageView.getParent()).removeView(imageView);
                            pintuPage.addView(imageView);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) stampImageView.getLayoutParams();
                            // Converts the content-coordinate top to page-relative; the left
                            // margin is kept unchanged.
                            layoutParams.topMargin = itemTop - pintuPage.getTop();
                            stampImageView.setLayoutParams(layoutParams);
                            break;
                        }
                    }
                }
                stampImageView.setEditMode(false);
            }

        }
        if(item!=null){
            if(item.getParent()!=pageContainer) {
                int top = item.getTop();
                int parentTop = ((FrameLayout) item.getParent()).getTop();
                // Adds the page top so the item keeps its on-screen position in pageContainer's
                // content coordinates.
                top = top + parentTop;
                ((FrameLayout) item.getParent()).removeView(item);
                pageContainer.addView(item);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) item.getLayoutParams();
                layoutParams.topMargin = top;
                item.setLayoutParams(layoutParams);
            }
            item.setEditMode(true);
            // Brought to front so its handles draw above, and are hit before, other items in
            // pageContainer.
            item.bringToFront();

        }
    }

    public PageModel getModel() {
        return pageModel;
    }

    /**
     * The layout is posted because layoutPades reads getWidth, which is zero before the view has
     * been laid out.
     */
    public void setModel(PageModel model) {
        pageModel = model;
        this.post(new Runnable() {
            @Override
            public void run() {
                layoutPades(PintuScrollView.this);
            }
        });
    }


    public void setImages(List<String> images) {
        this.images = images;
        this.post(new Runnable() {
            @Override
            public void run() {
                layoutPades(PintuScrollView.this);
            }
        });
    }

    /**
     * Counts the page views, so it is 0 until the posted layout has run.
     */
    public int getTotalPage() {
        return pageList.getChildCount();
    }

    public interface PageListener {
        void onPageChanged(int page, int total);
    }

    public void setPageListner(PageListener listner){
        pageListener = listner;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public OnScrollChangeListener scrollListener = new OnScrollChangeListener() {
        @Override
        public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Reports the last page whose top has been scrolled past, counted from 0, e.g. page
            // tops 18, 1563 and 3108 with scrollY 2000 give page 1 of 3.
            int total = pageList.getChildCount();
            if (images == null || images.size() == 0) return;
            if (pageModel == null) return;
            if (total == 0) return;
            int page = 0;
            for (int i = 0; i < pageList.getChildCount(); i++) {
                View child = pageList.getChildAt(i);
                int top = child.getTop();
                if (top > 0 && scrollY >= top) {
                    page = i;
                }
            }
            if (pageListener != null) {
                pageListener.onPageChanged(page, total);
            }
        }
    };
}
