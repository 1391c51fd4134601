// Stand-in for TabFlowLayout's TabFlowAdapter (com.zhengsr.tablib, not served here): the tab data and item layout a flow layout builds its tabs from; notifyDataChanged has the layout rebuild them.
package com.zhengsr.tablib.view.adapter;

import android.view.View;

import java.util.List;

public abstract class TabFlowAdapter<T> {
    private final int layoutId;
    private final List<T> data;
    private Runnable dataListener;

    public TabFlowAdapter(int layoutId, List<T> data) {
        this.layoutId = layoutId;
        this.data = data;
    }

    public abstract void bindView(View view, T data, int position);

    public void onItemClick(View view, T data, int position) {
    }

    public int getLayoutId() {
        return layoutId;
    }

    public List<T> getDatas() {
        return data;
    }

    /** Called by the layout that shows this adapter's tabs. */
    public void setDataListener(Runnable listener) {
        dataListener = listener;
    }

    public void notifyDataChanged() {
        if (dataListener != null) {
            dataListener.run();
        }
    }
}
