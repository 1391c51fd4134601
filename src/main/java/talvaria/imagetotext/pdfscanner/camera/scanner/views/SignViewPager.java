package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the pages being signed: one AnnotPageView per image path, tagged with its index.
 */
public class SignViewPager extends ViewPager {

    public String[] imagePaths = new String[0];
    public PagerAdapter pageAdapter;
    public PagerCallback callback;

    public SignViewPager(Context context) {
        super(context);
    }

    public SignViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPages(String[] paths, int currentPage, PagerCallback callback) {
        this.imagePaths = paths;
        this.callback = callback;
        pageAdapter = new PageAdapter();
        setAdapter(pageAdapter);
        setCurrentItem(currentPage, false);
    }

    public interface PagerCallback {
        void onPageCreated(int position, AnnotPageView pageView);
    }

    public class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imagePaths.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // Pages are rebuilt after notifyDataSetChanged, so a replaced image path is shown.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AnnotPageView page = new AnnotPageView(container.getContext());
            page.setTag(position);
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            page.setModel(new AnnotPageView.PageModel(imagePaths[position]));
            if (callback != null) {
                callback.onPageCreated(position, page);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
