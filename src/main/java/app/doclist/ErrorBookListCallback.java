/*
 * Long-press hook for ErrorBookListActivity's list that never acts on the press.
 */
package app.doclist;

import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ErrorBookListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

/**
 * This keeps only the activity reference; a long press is left unconsumed.
 */
public class ErrorBookListCallback implements OnItemLongClickListener {

    public final ErrorBookListActivity activity;

    public ErrorBookListCallback(ErrorBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Returning false means Android does not count the long press as handled, so lifting the
        // finger can still deliver a normal item click.
        return false;
    }
}
