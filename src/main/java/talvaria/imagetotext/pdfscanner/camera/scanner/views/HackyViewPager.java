/*
 * Shows a horizontal, gallery-style pager of images loaded from path strings. Each page's width
 * follows its image's aspect ratio, and the current page is drawn above its neighbours. initPager
 * must be called first: it waits until the view has a width before creating the adapter, installs
 * a transformer that shrinks the height of pages that are not current, and attaches the
 * page-change listener once. Each selection resets zoom on every child and enables only the
 * selected PhotoView. It then starts a background thread that steps scrollOffset toward a target,
 * and scrollHandler applies that offset as padding on the handler's looper thread.
 * PhotoPagerAdapter2 tags each PhotoView with its position, which the drawing order, the listener
 * and the page width use to find pages, and it reuses views through recycledHolders.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import config2.ScanQualityConfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.BitmapUtils;

import com.jiujin.shijuan.cuoti.R;

import java.util.ArrayList;
import java.util.List;

import debug.DebugConfig;

import logging.Logs;

public class HackyViewPager extends ViewPager {
    /**
     * Image keys handed to BitmapUtils.loadBitmap by the adapter; initPager sets this and gives
     * the same array to the adapter, and the listener reads it to detect the single-image and
     * last-page cases.
     */
    public String[] images = null;
    /**
     * Set after the first initPager, so calling initPager again does not register
     * pageChangeListener a second time.
     */
    public boolean listenerAttached;

    /**
     * Fraction of the pager width kept free on each side: with 0.1, an image may be at most 80% of
     * the width (1 - 2 * 0.1), and the gap between pages is half of 10% of the width.
     */
    public float marginRatio = 0.1f;


    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * images must be non-null and non-empty; defalutIndex goes unchecked to both setCurrentItem
     * and onPageSelected.
     */
    public void initPager(String[] images, int defalutIndex) {
        //开启Gallery效果
        setChildrenDrawingOrderEnabled(true);
        // Without clipping to padding, neighbouring pages stay visible inside the padding that
        // scrollHandler sets.
        setClipToPadding(false);

        int pageMargin = ScanQualityConfig.previewQuality;
        // Keeps one page on each side of the current one instantiated, so neighbours exist for the
        // gallery look and for getChildDrawingOrder.
        setOffscreenPageLimit(1);

        //隐藏滚动条
        setHorizontalScrollBarEnabled(false);

        this.images = images;
        //PagerAdapter需要view尺寸，等待view渲染完成
        post(new Runnable() {
            @Override
            public void run() {
                // Example with width 1080: several images give a page margin of 54px, and a single
                // image gets 108px left and right layout margins with no page margin or padding;
                // the cast requires the parent to be a RelativeLayout.
                if(HackyViewPager.this.images.length > 1) {
                    setPageMargin((int) (getWidth() * marginRatio * 0.5f));
                }else{
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
                    layoutParams.leftMargin = layoutParams.rightMargin = (int) (HackyViewPager.this.getWidth() * marginRatio * 1f);
                    setLayoutParams(layoutParams);
                    setPageMargin(0);

                    setPadding(0, 0, 0, 0);
                }

                // Created only after layout, because getPageWidth divides by getWidth().
                PhotoPagerAdapter2 adapter = new PhotoPagerAdapter2(HackyViewPager.this.images);
                setAdapter(adapter);
                setCurrentItem(defalutIndex);

                // Runs the selection logic for the first page directly, because setCurrentItem
                // reports nothing when the index does not change (for example 0); if that page's
                // view is not there yet, the listener retries.
                pageChangeListener.onPageSelected(defalutIndex);
            }
        });

        //设置ViewPager的滑动效果
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Every page is a PhotoView, since the adapter adds only PhotoViews.
                PhotoView photoView = (PhotoView) page;
                // position相对于当前页
                for(int i = 0; i < getChildCount(); i++){
                    View childView = getChildAt(i);
                }
                // Without a known image size, the page keeps whatever scale it had.
                Size viewSize = photoView.imageSize;
                if(viewSize == null)
                    return;

                //按高度等比缩放，宽度不超过可用宽度
                float maxWidth = getWidth() * (1 - 2 * marginRatio);
                float maxHeight = getHeight();
                // Example with a 1080x1920 pager and a 1000x2000 image: 1920/2000*1000 = 960,
                // which is capped to 864 (1080*0.8).
                float newWidth = (maxHeight / (float) viewSize.getHeight()) * viewSize.getWidth();
                if(newWidth > maxWidth)
                    newWidth = maxWidth;

                // Continuing the example: (1080-864)/2/1080 = 0.1, so calBase is |position - 0.1|.
                float ratioFromRight = (getWidth() - newWidth) / 2 / ((float) getWidth());
                float calBase = Math.max(position, ratioFromRight) - Math.min(position, ratioFromRight);

                // A neighbour at position 1 gives calBase 0.9 and flip 0.55, which is clamped to
                // 0.9; only position exactly 0 gets 1, so scaleY always stays between 0.9 and 1.
                float flip = 1 - calBase * 0.5f;
                photoView.setScaleY(position != 0 ?  flip < 0.9f ? 0.9f : flip : 1);
            }
        });


        if (!this.listenerAttached)
            addOnPageChangeListener(this.pageChangeListener);
        this.listenerAttached = true;
    }

    /**
     * 重写getChildDrawingOrder()方法，充分利用Android的测绘机制，从而较为轻松达到这种效果
     * ( VIew在测绘的时候  最后绘制的view在最上层  最后的view就是上一个绘制过的view)
     */
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        // Finds the child index whose tag equals the current item, then swaps it with the last
        // drawing slot so the current page is drawn last, on top. For example, with 3 children and
        // the current page at child 1, the order is 0, 2, 1. Every child must carry an Integer
        // tag, or the cast fails. If no tag matches, child 0 is drawn last.
        int current = 0;
        for(int ii = 0; ii < getChildCount(); ii++) {
            View view = getChildAt(ii);
            int index = (int)view.getTag();
            if(index == getCurrentItem()) {
                current = ii;
            }
        }

        if(current >= 0) {
            if (i == childCount - 1) {
                //最后一个阻断，直接画当前view
                i = current;
            } else if (i == current) {
                //原本的当前视图 这里要改成最后一个
                //记得i要求从0开始， 要处理边界
                i = childCount - 1;
            }
        }
        return i;
    }

    public String[] getImages() {
        return this.images;
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @SuppressLint("HandlerLeak")
        Handler pageHandler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                onPageSelected(msg.what);
            }
        };

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            PhotoView photoView = findViewWithTag(position);

            if(photoView == null){
                //视图尚未加载，稍后重试
                pageHandler.sendEmptyMessageDelayed(position, 100);
                return;
            }

            //设置缩放倍数为1，因为会重复利用，保存上次重绘的状态
            for (int ii = 0; ii < getChildCount(); ii++) {
                PhotoView pv = ((PhotoView)getChildAt(ii));
                pv.setScale(1);

                // Only the selected page's PhotoView stays enabled.
                pv.setEnabled(pv == photoView);
            }

            Size viewSize = photoView.imageSize;
            if(viewSize == null)
                return;

            //同上
            float maxWidth = getWidth() * (1 - 2 * marginRatio);
            float maxHeight = getHeight();
            float newWidth = (maxHeight / (float) viewSize.getHeight()) * viewSize.getWidth();
            if(newWidth > maxWidth)
                newWidth = maxWidth;

            // Example: (1080-864)/2 = 108. The last page of several animates to -108, other pages
            // of several go to +108, and a single image returns here without animating, because
            // initPager gave it layout margins instead.
            float endLeft = (getWidth() - newWidth) / 2;
            int imageLeft = (int) endLeft;
            if(position == images.length - 1 && images.length > 1){
                imageLeft = -imageLeft;
            }else{
                if(images.length == 1)
                    return;
            }

            // Step size is a tenth of the distance and at least 1px: going from 0 to 108 moves
            // 10px per step, reaching 108 after 11 steps of about 10 ms each.
            int acc = Math.max(1, (Math.max(imageLeft, scrollOffset) - Math.min(imageLeft, scrollOffset)) / 10);
            int targetLeft = imageLeft;
            // A newer selection's thread takes over, and this one stops at its next step.
            int animation = ++animationCount;

            // The thread only changes scrollOffset and sends messages; all view changes happen in
            // scrollHandler.
            new Thread(){
                @Override
                public void run() {
                    //动画效果
                    while (animation == animationCount){
                        if(scrollOffset > targetLeft){
                            scrollOffset -= acc;
                            if(scrollOffset < targetLeft){
                                scrollOffset = targetLeft;
                            }
                        }else if(scrollOffset < targetLeft) {
                            scrollOffset += acc;
                            if(scrollOffset > targetLeft){
                                scrollOffset = targetLeft;
                            }
                        }

                        // Any message other than -1 only reapplies the padding from the current
                        // scrollOffset.
                        scrollHandler.sendEmptyMessage(position);

                        if(scrollOffset == targetLeft){
                            //页面复位。
                            scrollHandler.sendEmptyMessage(-1);
                            //动画结束
                            return;
                        }

                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * When false, the pager does not intercept touch events, so drags are not taken from the child
     * views to swipe between pages.
     */
    public boolean canMove = true;
    public void setCanMove(boolean b) {
         canMove = b;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!canMove){
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from ViewPager's touch handling is treated as "do not
            // intercept".
            return false;
        }
    }

    /**
     * Written by the animation thread and read by scrollHandler, hence volatile.
     */
    public volatile int scrollOffset = 0;

    /**
     * Counts the animations started by onPageSelected; only the latest one's thread runs.
     */
    public volatile int animationCount = 0;

    @SuppressLint("HandlerLeak")
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if(msg.what == -1){
                //恢复正常big
                PhotoView photoView = findViewWithTag(getCurrentItem());
                if(photoView != null)
                    photoView.setScaleY(1);
            }

            setPadding(scrollOffset,
                    0,
                    scrollOffset > 0 ? -scrollOffset  : Math.abs(scrollOffset),
                    0);
        }
    };

    @SuppressLint("ViewConstructor")
    public class PhotoPagerAdapter2 extends PagerAdapter {
        public String[] images;

        public PhotoPagerAdapter2(String[] images) {
            this.images = images;
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages.
         */
        @Override
        public int getItemPosition(Object object) {
            //刷新
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the holder as the page key, so a view matches its page
            // through the holder's PhotoView.
            return view == ((PhotoHolder)object).photoView;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Takes the first pooled holder if any, otherwise builds a new PhotoView. It then
            // loads the bitmap for images[position], tags the view with the position that the rest
            // of the pager searches by, and adds it at full size.
            boolean logEnabled = DebugConfig.logEnabled;
            {
                Log.d("pdfscanner", position + " - " + "instantiateItem");
            }
            PhotoHolder holder = null;
            if(recycledHolders.size()>0){
                holder = recycledHolders.get(0);
                recycledHolders.remove(0);
                Logs.debugObject("\u590d\u7528 == " + position);
            }else {
                PhotoView photoView = new PhotoView(container.getContext());
                holder = new PhotoHolder(photoView);
            }
            String key = images[position];
            Log.d("pdfscanner", position + " - " + key);
            PhotoView photoView = holder.photoView;
            photoView.anchorViewId = R.id.mo;
            photoView.setClipToOutline(false);
            Bitmap bitmap = BitmapUtils.loadBitmap(key);
            holder.photoView.setImageBitmap(bitmap);

            holder.photoView.setTag(position);
            container.addView(holder.photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return holder;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            boolean logEnabled = DebugConfig.logEnabled;
            {
                Log.d("pdfscanner", position + " - " + "destroyItem");
            }
            // The removed view's holder goes back to recycledHolders for the next instantiateItem.
            PhotoHolder  holder = (PhotoHolder)object;
            container.removeView((View)holder.photoView);
            recycledHolders.add(holder);
            container.removeView(holder.photoView);
        }

        /**
         * 设置viewPager 页的宽度比例   1为占满全屏  0.5为半屏
         */
        @Override
        public float getPageWidth(int position) {
            // Returns the page width as a fraction of the pager width: 1 for a single image, 0
            // while the page view or its image size is unknown, otherwise the capped width, for
            // example 864/1080 = 0.8.
            if(images == null || images.length == 1)
               return 1;

            PhotoView photoView = findViewWithTag(position);

            if(photoView == null)
                return 0;

            Size viewSize = photoView.imageSize;
            if(viewSize == null)
                return 0;

            //同上
            float maxWidth = getWidth() * (1 - 2 * marginRatio);
            float maxHeight = getHeight();
            float newWidth = (maxHeight / (float) viewSize.getHeight()) * viewSize.getWidth();
            if(newWidth > maxWidth)
                newWidth = maxWidth;
            return newWidth / getWidth();
        }


    }

    /**
     * Key object returned by instantiateItem, wrapping one PhotoView.
     */
    public static class PhotoHolder{
        public PhotoView photoView;
        public PhotoHolder(PhotoView photoView) {
            this.photoView = photoView;
        }


    }
    /**
     * Pool of holders released by destroyItem; instantiateItem takes from index 0 first.
     */
    public List<PhotoHolder> recycledHolders = new ArrayList<>();
}
