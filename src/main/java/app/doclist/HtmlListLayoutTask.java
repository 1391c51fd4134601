/*
 * Sizes the empty view to fill the list area below its header. For example, a 1200 px list with a
 * 200 px header gives 1000 px, at the list's width. Heights are 0 before layout.
 */
package app.doclist;

import android.widget.AbsListView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HtmlListActivity;

// 空视图布局调整：根据列表可用高度设置 LayoutParams
public class HtmlListLayoutTask implements Runnable {
    public final HtmlListActivity activity;

    public HtmlListLayoutTask(HtmlListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int height = activity.listView.getHeight();
        if (activity.headerView != null) height -= activity.headerView.getHeight();
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(activity.listView.getWidth(), height);
        activity.emptyView.setLayoutParams(params);
    }
}
