/*
 * Handles taps on the activity's tool list. The tapped item is looked up by position in the tool
 * adapter's data and becomes the activity's mToolBean before the activity's login check runs.
 */
package app.doclist;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfV2Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class PdfV2ItemClickListener implements OnItemClickListener {

    public final PdfV2Activity activity;

    public PdfV2ItemClickListener(PdfV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Records the tapped tool on the activity first, so requireLogin runs with mToolBean
        // already set.
        activity.mToolBean = activity.mToolAdapter.getData().get(position);
        activity.requireLogin();
    }

}
