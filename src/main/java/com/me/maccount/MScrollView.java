/*
 * Tracks the scroll position against three child sections and drives a floating bar and tab
 * selection while scrolling. computeScroll compares scrollY with the top of the tabs, detail and
 * comment views found by bindViews. When scrollY reaches the tabs, the floating bar and the
 * activity's bottom layout are shown and a tab is chosen by section; above the tabs, both are
 * hidden. setV2 must supply the floating bar first, and any listener must be a
 * VipActivity.VipScrollListener because it is cast to that type.
 */
package com.me.maccount;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * A scroll view that shows a floating bar once the tabs have scrolled out of view
 * and reports which section is currently visible.
 */
public class MScrollView extends NestedScrollView {

    public ScrollListener onScrollListener;
    public View tabsView, detailRoot, commentRoot;

    public MScrollView(Context context) {
        super(context);
        // Children may not exist yet at construction, so onMeasure repeats the lookup once the
        // layout has them.
        bindViews();
    }

    public View floatingBar;

    public MScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public MScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    public final void bindViews() {
        tabsView = findViewById(R.id.tabs);
        detailRoot = findViewById(R.id.ll_detail_root);
        commentRoot = findViewById(R.id.ll_comment_root);
    }

    @Override
    public void computeScroll() {
        // Example: scrollY 500 with tabs top 400 shows the bar; with detail top 800, tab 0 is
        // selected.
        if (getScrollY() >= tabsView.getTop()) {
            if (onScrollListener != null) {
               ((VipActivity.VipScrollListener)onScrollListener).activity.bottomLayout.setVisibility(VISIBLE);
            }
            floatingBar.setVisibility(VISIBLE);
            // Between the detail top and the comment top, inclusive, no tab switch happens, so the
            // current tab stays.
            if (getScrollY() < detailRoot.getTop()) {
                if (onScrollListener != null) ((VipActivity.VipScrollListener)onScrollListener).switchTab(0);
            } else if (getScrollY() > commentRoot.getTop()) {
                  if (onScrollListener != null) ((VipActivity.VipScrollListener)onScrollListener).switchTab(1);
            }
        } else {
            if (onScrollListener != null) {
              ((VipActivity.VipScrollListener)onScrollListener).activity.bottomLayout.setVisibility(GONE);
            }
            floatingBar.setVisibility(GONE);
        }
        super.computeScroll();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rebinding on each measure keeps the section references current with the laid-out
        // children.
        bindViews();
    }

    public void setOnScrollListener(ScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setV2(View view) {
        floatingBar = view;
    }


    public interface ScrollListener {

    }
}
