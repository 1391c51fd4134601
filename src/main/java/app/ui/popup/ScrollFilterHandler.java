/*
 * Handler that, on any message, logs the share dialog's selected index and smoothly scrolls its
 * scroll view horizontally to the left edge of the child at that index. The no-argument Handler
 * constructor binds to the creating thread's Looper.
 */
package app.ui.popup;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShare;

import logging.Logs;
import app.permission.LogBuilder;

public class ScrollFilterHandler extends Handler {
    public final DialogShare share;


    public ScrollFilterHandler(DialogShare share){
        super();
        this.share=share;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        Logs.debugObject("scrollFilter: " + share.selectedIndex);
        LogBuilder.appendAndLog(new StringBuilder().append("scrollFilter: "), share.selectedIndex);
        // An index outside the container's children gives null here and a NullPointerException on
        // getLeft.
        View selectedFrame= share.imageContainer.getChildAt(share.selectedIndex);
        int left = selectedFrame.getLeft();
        share.scrollView.smoothScrollTo(left, 0);
    }
}
