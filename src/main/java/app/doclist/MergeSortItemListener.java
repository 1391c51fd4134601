/*
 * Drag listener for the merge-sort adapter; the constructor takes the activity but stores nothing,
 * so the listener holds no state.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MergeSortActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.MergeSortAdapter;

public class MergeSortItemListener implements MergeSortAdapter.ItemDragListener {

    public MergeSortItemListener(MergeSortActivity activity) {
    }

}
