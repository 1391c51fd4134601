/*
 * Turns a long press on a list row into entering selection mode on the ImageListOne screen. It
 * clears that screen's "all selected" flag, refreshes its selection count, and starts select mode
 * at the row's current adapter position. The adapter's listener is cast to
 * ImageListOne.ImageListAdapterCallback without a check.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

public class DragLongClickListener implements View.OnLongClickListener {
    public final ListOneListRecyclerViewAdapter adapter;
    public final ListOneListRecyclerViewAdapter.DragHolder holder;
    public DragLongClickListener(ListOneListRecyclerViewAdapter adapter, ListOneListRecyclerViewAdapter.DragHolder holder){
        super();
        this.adapter=adapter;
        this.holder=holder;
    }
    @Override
    public boolean onLongClick(View view) {
        ListOneListRecyclerViewAdapter.ItemListener listener = adapter.listener;
        if(listener != null){
            // The position is read when the press happens, not when the row was bound, so rows
            // that have moved since then still report their current index.
            int mPosition = holder.getAdapterPosition();
            ImageListOne.ImageListAdapterCallback imageListAdapterCallback = (ImageListOne.ImageListAdapterCallback) listener;
            imageListAdapterCallback.imageListOne.allSelected = false;
            imageListAdapterCallback.imageListOne.updateSelectionCount();
            imageListAdapterCallback.imageListOne.enterSelectMode(mPosition);
        }
        // Returning true consumes the press even when no listener is set, so no ordinary click
        // follows the long press.
        return true;
    }
}
