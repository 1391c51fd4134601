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
        // Every page stays alive, so the items placed on it are there when the pages are saved.
        setOffscreenPageLimit(paths.length);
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

        // Pages keep their items after notifyDataSetChanged; a page whose image path was replaced
        // (the stamped file) shows it, and composeBitmap takes it as the page's base.
        @Override
        public int getItemPosition(Object object) {
            AnnotPageView page = (AnnotPageView) object;
            if (!imagePaths[(Integer) page.getTag()].equals(page.getModel().pagePath)) {
                page.setModel(new AnnotPageView.PageModel(imagePaths[(Integer) page.getTag()]));
            }
            return POSITION_UNCHANGED;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AnnotPageView page = new AnnotPageView(container.getContext());
            page.setTag(position);
            page.setTotalCount(imagePaths.length);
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
