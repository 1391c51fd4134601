package androidx.constraintlayout.motion.widget;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DragRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;

/**
 * When run, shakes the first page's view once to show that pages can be dragged.
 */
public final class ShakeViewRunnable implements Runnable {
    public final DragRecyclerViewAdapter adapter;
    public final View view;

    public ShakeViewRunnable(DragRecyclerViewAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public final void run() {
        CommonUtils.shakeView(adapter.context, view);
    }
}
