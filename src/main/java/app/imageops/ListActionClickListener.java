/*
 * A single click handler covering three cases, chosen by type from the constructor used: a
 * drag-adapter row (0), the list guide (1) and a list-adapter row (2). For both row cases, it
 * reads the holder's adapter position at click time. It then calls ImageListOne.openTextView for
 * that position, on the activity reached through the adapter's listener. For the guide case, it
 * dismisses the guide and records a preference under "_guide_list_one_" through the adapter's
 * context.
 */
package app.imageops;

import android.view.View;

import app.camera.PreferenceUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne.ImageListAdapterCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne.ImageListOneDragListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DragRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ListOneListRecyclerViewAdapter;

import com.binioter.guideview.Guide;

import java.util.Objects;

import logging.DebugLog;

public final class ListActionClickListener implements View.OnClickListener {

    public final Object adapter;
    /**
     * Holds either a Guide or a row holder, depending on type; onClick casts it back to match.
     */
    public final Object holder;
    // Selects which constructor's behaviour onClick runs
    public final int type;

    public ListActionClickListener(DragRecyclerViewAdapter adapter, Guide guiderView) {
        this.type = 1;
        this.adapter = adapter;
        this.holder = guiderView;
    }

    public ListActionClickListener(ListOneListRecyclerViewAdapter adapter, ListOneListRecyclerViewAdapter.DragHolder holder) {
        this.type = 2;
        this.adapter = adapter;
        this.holder = holder;
    }

    public ListActionClickListener(DragRecyclerViewAdapter adapter, DragRecyclerViewAdapter.DragHolder holder) {
        this.type = 0;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                DragRecyclerViewAdapter draggableAdapter = (DragRecyclerViewAdapter) adapter;
                DragRecyclerViewAdapter.DragHolder groupHolder = (DragRecyclerViewAdapter.DragHolder) holder;
                DragRecyclerViewAdapter.DragListener imageListListener = draggableAdapter.listener;
                if (imageListListener != null) {
                    // The position is read when the click happens, so it reflects rows moved by
                    // dragging; it can be RecyclerView.NO_POSITION (-1) while a layout pass is
                    // pending.
                    int pos = groupHolder.getAdapterPosition();
                    // The cast assumes the listener is an ImageListOneDragListener; any other
                    // implementation throws ClassCastException.
                    ImageListOneDragListener eventListener = (ImageListOneDragListener) imageListListener;
                    ImageListOne.openTextView(eventListener.imageListOne, pos);
                }
                return;
            case 1:
                DragRecyclerViewAdapter adapter1 = (DragRecyclerViewAdapter) adapter;
                Guide guiderView = (Guide) holder;
                // A null adapter throws here, before the guide is dismissed or the preference is
                // written.
                Objects.requireNonNull(adapter1);
                guiderView.dismiss();
                // Remember that the list guide has been shown
                PreferenceUtils.putBoolean2(adapter1.context, "_guide_list_one_", true);
                DebugLog.log("Cache.set(context, Cache.GUIDE_LIST_ONE, true);");
                return;
            // Type 2 lands here, as does any value other than 0 or 1.
            default:
                ListOneListRecyclerViewAdapter adapter2 = (ListOneListRecyclerViewAdapter) adapter;
                ListOneListRecyclerViewAdapter.DragHolder groupHolder1 = (ListOneListRecyclerViewAdapter.DragHolder) holder;
                ListOneListRecyclerViewAdapter.ItemListener imageListListener1 = adapter2.listener;
                if (imageListListener1 != null) {
                    int pos = groupHolder1.getAdapterPosition();
                    // The cast assumes the listener is an ImageListAdapterCallback; both row
                    // branches end in the same ImageListOne.openTextView call.
                    ImageListAdapterCallback eventListener = (ImageListAdapterCallback) imageListListener1;
                    ImageListOne.openTextView(eventListener.imageListOne, pos);
                }
        }
    }

}
