/*
 * Toggles the selection flag of a tapped row in the error-book list, then refreshes that row and
 * the activity's dependent views.
 */
package app.doclist;

import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ErrorBookListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ErrorBookListAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class ErrorBookSelectListener implements OnItemClickListener {

    public final ErrorBookListActivity activity;

    public ErrorBookSelectListener(ErrorBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        ErrorBookListAdapter adapter1 = activity.adapter;
        // Flips select in place, so a selected row becomes unselected and the reverse. It uses
        // activity.adapter, not the callback's adapter argument.
        adapter1.getData().get(position).select = !adapter1.getData().get(position).select;
        // Only the tapped row is rebound; refreshViews then updates whatever depends on the
        // selection.
        adapter1.notifyItemChanged(position);
        activity.refreshViews();
    }

}
