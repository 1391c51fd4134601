/*
 * Defers a bottom-tab switch on a CameraActivity: the tab index is fixed at construction and
 * handed to selectBottomTab whenever the runnable is run.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

public final class CameraActivityRunnable implements Runnable {
    public final CameraActivity activity;
    public final int index;

    public CameraActivityRunnable(CameraActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.selectBottomTab(this.index);
    }
}
