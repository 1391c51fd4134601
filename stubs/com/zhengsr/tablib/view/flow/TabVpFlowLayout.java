// Stand-in for TabFlowLayout's TabVpFlowLayout (com.zhengsr.tablib, not served here): a horizontally scrolling row of tabs inflated from the adapter; a tap selects a tab and calls the adapter, and the tabs follow the ViewPager named in the project's ui.tab2.TabConfig.
package com.zhengsr.tablib.view.flow;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zhengsr.tablib.view.adapter.TabFlowAdapter;

import ui.tab2.TabConfig;

public class TabVpFlowLayout extends HorizontalScrollView {
    private final LinearLayout row;
    private TabConfig config;
    private TabFlowAdapter adapter;
    private int selected;

    public TabVpFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setTabConfig(TabConfig config) {
        this.config = config;
        selected = config.defaultPos;
        if (config.viewPager != null) {
            config.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    select(position);
                }
            });
        }
        select(selected);
    }

    public void setAdapter(TabFlowAdapter adapter) {
        this.adapter = adapter;
        adapter.setDataListener(new Runnable() {
            @Override
            public void run() {
                buildTabs();
            }
        });
        buildTabs();
    }

    @SuppressWarnings("unchecked")
    private void buildTabs() {
        row.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            final int position = i;
            final View tab = inflater.inflate(adapter.getLayoutId(), row, false);
            adapter.bindView(tab, adapter.getDatas().get(i), i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    adapter.onItemClick(tab, adapter.getDatas().get(position), position);
                }
            });
            row.addView(tab);
        }
        select(config != null && config.viewPager != null ? config.viewPager.getCurrentItem() : selected);
    }

    /**
     * The selected tab is marked selected (for the item layout's selectors), and its text, when
     * the config names the text view, is bold and fully opaque; the row scrolls it into view.
     */
    private void select(int position) {
        selected = position;
        for (int i = 0; i < row.getChildCount(); i++) {
            View tab = row.getChildAt(i);
            tab.setSelected(i == position);
            View text = config == null ? null : tab.findViewById(config.textId);
            if (text instanceof TextView) {
                ((TextView) text).setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
                text.setAlpha(i == position ? 1f : 0.6f);
            }
        }
        final View tab = row.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
