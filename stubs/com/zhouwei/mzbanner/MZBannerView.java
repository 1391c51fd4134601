// Stand-in for MZBannerView (com.zhouwei.mzbanner, not served here): a ViewPager of pages made by the holder creator, indicator dots under them, page clicks, and after start() a move to the next page every 3 s until pause().
package com.zhouwei.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import banner.BannerHolderCreator;
import banner.BannerViewHolder;

public class MZBannerView extends FrameLayout {
    private static final long DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicators;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int[] indicatorRes = new int[2];
    private final List<Object> pages = new ArrayList<>();
    private BannerPageClickListener clickListener;
    private boolean playing;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (playing && pages.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, DELAY);
            }
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        indicators.setGravity(Gravity.CENTER);
        int pad = dp(8);
        indicators.setPadding(pad, pad, pad, pad);
        addView(indicators, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    /** Images for the dots of the other pages and of the current page; 0 keeps a plain dot. */
    public void setIndicatorRes(int unSelectRes, int selectRes) {
        indicatorRes[0] = unSelectRes;
        indicatorRes[1] = selectRes;
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        clickListener = listener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public <T> void setPages(List<T> data, final BannerHolderCreator creator) {
        pages.clear();
        pages.addAll(data);
        indicators.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(dp(3), 0, dp(3), 0);
            indicators.addView(new ImageView(getContext()), params);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                BannerViewHolder holder = creator.createViewHolder();
                final View page = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, pages.get(position));
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onPageClick(page, position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        showIndicator(viewPager.getCurrentItem());
    }

    public void start() {
        pause();
        playing = true;
        handler.postDelayed(nextPage, DELAY);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(nextPage);
    }

    private void showIndicator(int current) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            ImageView dot = (ImageView) indicators.getChildAt(i);
            int res = indicatorRes[i == current ? 1 : 0];
            if (res != 0) {
                dot.setImageResource(res);
            } else {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setSize(dp(7), dp(7));
                circle.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
                dot.setImageDrawable(circle);
            }
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }
}
