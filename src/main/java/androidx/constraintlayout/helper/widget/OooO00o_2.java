package androidx.constraintlayout.helper.widget;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TestCameraActivity;

/**
 * When run, selects the activity's current bottom tab.
 */
public final class OooO00o_2 implements Runnable {
    public final TestCameraActivity activity;

    public OooO00o_2(TestCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.selectTab(activity.tabIndex);
    }
}
