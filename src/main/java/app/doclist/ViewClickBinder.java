package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HtmlEditorActivity;

// 功能：为两个指定的视图ID设置点击监听器

public final class ViewClickBinder {

    /**
     * 为两个View设置点击监听器
     * @param view 查找视图所用的Activity
     * @param viewId1 第一个视图ID
     * @param listener1 第一个监听器
     * @param viewId2 第二个视图ID
     * @param listener2 第二个监听器
     */
    public static void setClickListeners(HtmlEditorActivity view, int viewId1,
                                         HtmlEditorActivity listener1, int viewId2, HtmlEditorActivity listener2) {
        // Both ids must exist in the activity's layout, or findViewById returns null and
        // setOnClickListener throws. HtmlEditorActivity must be a View.OnClickListener for these
        // calls to compile.
        view.findViewById(viewId1).setOnClickListener(listener1);
        view.findViewById(viewId2).setOnClickListener(listener2);
    }
}
