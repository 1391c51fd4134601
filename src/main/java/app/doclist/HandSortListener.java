/*
 * Listener for DialogHandSort that keeps a reference to the ImageListOne screen it was created
 * for.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHandSort;

// 功能：手动排序对话框的回调，持有ImageListOne引用

public class HandSortListener implements DialogHandSort.OnActionListener {

    // --- 字段 ---
    public final ImageListOne activity;

    // --- 构造方法 ---
    public HandSortListener(ImageListOne activity) {
        this.activity = activity;
    }
}
