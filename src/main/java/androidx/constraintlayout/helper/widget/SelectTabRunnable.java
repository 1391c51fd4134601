package androidx.constraintlayout.helper.widget;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TestCameraActivity;

/**
 * When run, selects the activity's current bottom tab.
 */
public final class SelectTabRunnable implements Runnable {
    public final TestCameraActivity activity;

    public SelectTabRunnable(TestCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.selectTab(activity.tabIndex);
    }
}
