/*
 * Applies a filter picked from the batch filter popup: the popup closes, the position becomes the
 * activity's filterIndex, and it is copied into filterMode of each selected image bean while
 * unselected beans keep theirs.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.BatchEditActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;

import com.huantansheng.easyphotos.ui.adapter.FilterAdapter;

public class BatchFilterSelectListener implements FilterAdapter.OooO00o_2 {
    public final BatchEditActivity activity;

    public BatchFilterSelectListener(BatchEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OooO00o(int position) {
        activity.filterPopup.dismiss();
        activity.filterIndex = position;
        for (BatchImageBean item : activity.adapter.imageBeans) {
            if (item.isSelect) {
                item.filterMode = position;
            }
        }
        // The whole list is refreshed because any number of rows may have changed.
        activity.adapter.notifyDataSetChanged();
    }
}
