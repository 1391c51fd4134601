/*
 * Shows a list of scanned page images in a swipeable pager where the selected page is drawn above
 * its neighbours and is the only enabled page. showPages stores the list, then posts a task that
 * builds a PageAdapter, jumps to the requested page and calls the shared pageChangeListener for
 * that page directly. PageAdapter creates one SjView per page, wraps it in a PageHolder and tags
 * the view with its position. getChildDrawingOrder and onPageSelected both find pages through that
 * tag. setCanMove(false) stops the pager from taking over swipes.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import config2.ScanQualityConfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.jiujin.shijuan.cuoti.R;

import java.util.List;

import app.keys.ChannelKeys;

public class PaperViewPager extends ViewPager {

    // 是否添加过监听
    public boolean listenerAdded;
    /**
     * Assigned only inside the task posted by showPages, so it is null until that task has run.
     */
    public PageAdapter adapter;
    public List<ImagePaperActivity.ImageItem> pages = null;
    /**
     * When false, onInterceptTouchEvent returns false, so horizontal drags reach the children
     * instead of turning the page.
     */
    public boolean canMove = true;

    {
        new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == -1) {
                    SjView view = findViewWithTag(getCurrentItem());
                    view.photoView.setScaleY(1);
                }
                PaperViewPager.this.setPadding(0, 0, Math.abs(0), 0);
            }
        };
    }

    /**
     * 显示页面列表，并跳到指定页
     */
    public void showPages(List<ImagePaperActivity.ImageItem> pages, final int currentPage) {
        // Without this, getChildDrawingOrder is not consulted. With clip-to-padding off,
        // neighbouring pages may draw into the padding area.
        this.setChildrenDrawingOrderEnabled(true);
        this.setClipToPadding(false);
        int previewQuality = ScanQualityConfig.previewQuality;
        // Keeps one page on each side of the current one instantiated as a child view.
        this.setOffscreenPageLimit(1);
        this.setHorizontalScrollBarEnabled(false);

        this.pages = pages;
        // Setting the adapter and selecting the page are queued on the UI thread. The listener is
        // then invoked by hand so the starting page gets the same zoom reset and enabled state as
        // a swiped-to page.
        this.post(new Runnable() {
            @Override
            public void run() {
                PaperViewPager.this.adapter = new PageAdapter(PaperViewPager.this.pages);
                PaperViewPager.this.setAdapter(adapter);
                PaperViewPager.this.setCurrentItem(currentPage);
                pageChangeListener.onPageSelected(currentPage);
            }
        });
        // The flag stops repeated showPages calls from registering the listener again, which would
        // run onPageSelected once per registration.
        if (!listenerAdded)
            this.addOnPageChangeListener(pageChangeListener);
        listenerAdded = true;
    }

    /**
     * 重写此方法，决定哪一个子控件优先绘制，数字小的会被大的覆盖
     */
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        // Child order in the ViewGroup does not follow page order, so the current page's child
        // index is found by comparing each child's tag with getCurrentItem. If nothing matches,
        // index 0 is used. The current child is then swapped with the last draw slot. Example:
        // with 3 children and the current page at child 1, i=1 returns 2, i=2 returns 1 and i=0
        // returns 0, so drawing order is 0, 2, 1.
        int currentIndex = 0;
        for (int j = 0; j < this.getChildCount(); j++) {
            // 找到当前页是第几个
            if ((int) this.getChildAt(j).getTag() == this.getCurrentItem()) {
                currentIndex = j;
            }
        }

        if (currentIndex >= 0) {
            if (i == currentIndex) { // 当前页最后绘制，显示在最上层
                i = childCount - 1;
            } else if (i == childCount - 1) { // 原来最后绘制的元素换到当前页的位置
                i = currentIndex;
            }
        }
        return i;
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Retries onPageSelected with the page position carried in msg.what.
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                onPageSelected(msg.what);
            }
        };
        @Override
        public void onPageSelected(final int position) {
            // The view may not exist yet, for example while the posted adapter setup is still
            // pending. In that case the selection is retried every 100 ms until a child tagged
            // with this position appears.
            SjView currentView = findViewWithTag(position);
            if (currentView == null) {
                handler.sendEmptyMessageDelayed(position, 100);
                return;
            }
            // Every child is reset to scale 1, and only the selected page stays enabled. A page
            // swiped back to is therefore unzoomed, and off-screen pages are disabled.
            for (int i = 0; i < PaperViewPager.this.getChildCount(); i++) {
                SjView view = (SjView) PaperViewPager.this.getChildAt(i);
                view.photoView.setScale(1);
                if (view == currentView) {
                    view.setEnabled(true);
                } else {
                    view.setEnabled(false);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    /**
     * 禁止滑动时不拦截，并忽略触摸处理中的参数异常
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (!canMove) {
            return false;
        }
        // An IllegalArgumentException thrown during the superclass's touch handling is swallowed
        // and treated as no interception.
        try {
            return super.onInterceptTouchEvent(arg0);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }


    public PaperViewPager(Context context) {
        super(context);
    }

    public PaperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public class PageAdapter extends PagerAdapter {

        public List<ImagePaperActivity.ImageItem> pages;

        public PageAdapter(List<ImagePaperActivity.ImageItem> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            boolean debug = ChannelKeys.debug;
            Log.d("pdfscanner", position + " - destroyItem");
            PageHolder holder = (PageHolder) object;
            container.removeView(holder.view);
            container.removeView(holder.view);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == ((PageHolder) o).view;
        }

        /**
         * POSITION_NONE makes the pager destroy and rebuild every page whenever the adapter's data
         * set changes.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            boolean debug = ChannelKeys.debug;
            Log.d("pdfscanner", position + " - instantiateItem");
            SjView view = new SjView(container.getContext());
            PageHolder holder = new PageHolder(view);

            String pagePath = pages.get(position).path;
            Log.d("pdfscanner", position + " - " + pagePath);
            holder.view.photoView.anchorViewId = R.id.mo;

            holder.view.setClipToOutline(false);

            // The bitmap comes from FileUtils2.decodeBitmapLimited on the page's path.
            final Bitmap bitmap = FileUtils2.decodeBitmapLimited(pagePath);
            holder.view.photoView.setImageBitmap(bitmap);
            // The position tag is what getChildDrawingOrder and onPageSelected use to find this
            // page.
            holder.view.setTag(position);

            // The loading indicator stays up unless the path from FileUtils2.getSjPath passes
            // FileUtils.isAcceptedFile.
            if(!FileUtils.isAcceptedFile(FileUtils2.getSjPath(pagePath))) {
                holder.view.showLoading();
            } else {
                holder.view.hideLoading();
            }

            container.addView(holder.view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return holder;
        }
    }

    /**
     * Returned from instantiateItem as the page's key object. isViewFromObject matches a child
     * against its view field.
     */
    public static class PageHolder {
        public SjView view;

        public PageHolder(SjView view) {
            this.view = view;
        }
    }


}
