package app.doclist;

import android.support.v4.media.StringBuilderStart;
import android.text.TextUtils;

import app.camera.ToastUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the selected pages so that they form one block starting at the 1-based position typed in
 * the dialog.
 */
public final class PageMoveCallback implements DialogInputMore.OnInputConfirmListener {
    public final ImageListOne activity;
    public final boolean keepOrder;
    public final DialogInputMore dialog;

    public PageMoveCallback(ImageListOne activity, boolean keepOrder, DialogInputMore dialog) {
        this.activity = activity;
        this.keepOrder = keepOrder;
        this.dialog = dialog;
    }

    /**
     * @param value 输入框的内容数组
     */
    @Override
    public final void onConfirm(List value) {
        String input = (String) value.get(0);
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showShortToast(activity, "\u8bf7\u586b\u5199\u6570\u5b57");
            return;
        }
        // The input must be digits, because parseInt throws on anything else.
        int target = Integer.parseInt(input);
        // Valid targets run from 1 to getItemCount(). Out-of-range input shows a toast and keeps
        // the dialog open.
        if (target < 1) {
            ToastUtils.showShortToast(activity, "\u4ece1\u5f00\u59cb");
        } else if (target > activity.dragAdapter.getItemCount()) {
            ToastUtils.showShortToast(activity,
                    StringBuilderStart.of("\u6700\u5927\u586b\u5199").append(activity.dragAdapter.getItemCount()).toString());
        } else {
            ArrayList selected = new ArrayList<>();
            List items = activity.dragAdapter.images;
            int firstSelected = -1;
            // firstSelected ends as the index of the first selected page, or -1 when none is
            // selected.
            for (int i = 0; i < items.size(); i++) {
                ImageBean bean = (ImageBean) items.get(i);
                if (bean.isSelect) {
                    if (firstSelected == -1) {
                        firstSelected = i;
                    }
                    selected.add(bean);
                }
            }
            // swap the page at the target position into the place of the first selected page
            if (!keepOrder) {
                // Example: [A,B,C,D] with B selected and target 4 gives [A,D,B,C] here, then
                // [A,D,C,B] below.
                ImageBean bean = (ImageBean) items.get(target - 1);
                items.remove(bean);
                items.add(firstSelected, bean);
            }
            // Selected pages are removed and reinserted as a block at target - 1, or at the end
            // when fewer pages remain, in their old relative order. Example: [A,B,C,D] with A and
            // C selected and target 2 gives [B,D], then [B,A,C,D].
            items.removeAll(selected);
            items.addAll(Math.min(target - 1, items.size()), selected);
            activity.dragAdapter.notifyDataSetChanged();
            activity.updateSelectionCount();
            dialog.dismiss();
        }
    }
}
