/*
 * Lays out the tag panel again and shows the flow panel only for a non-empty list. An empty list
 * sets GONE, so the panel takes no space.
 */
package app.doclist;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocSearchActivity;

import java.util.List;

// 搜索结果到来后刷新标签，并按结果数量显示或隐藏面板
public class DocSearchResultUpdater implements Runnable {
    public final DocSearchActivity activity;
    public final List list;

    public DocSearchResultUpdater(DocSearchActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        DocSearchActivity.layoutTags(activity, activity.tagListPanel);
        activity.tagFlowPanel.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
