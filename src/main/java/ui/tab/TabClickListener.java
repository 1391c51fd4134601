/*
 * Click handler bound to one bottom-tab position that passes the tap to the screen registered as
 * the adapter's listener. That listener is treated as a ScreenListeners whose screenKind chooses
 * between changing the camera mode and selecting a tab directly.
 */
package ui.tab;

import android.view.View;

import androidx.constraintlayout.core.state.ScreenListeners;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TestCameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.BottomTabAdapter;

public final class TabClickListener implements android.view.View.OnClickListener {

    public final BottomTabAdapter adapter;
    public final int position;

    public TabClickListener(BottomTabAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        BottomTabAdapter adapter = this.adapter;
        int position = this.position;
        // With no listener set on the adapter, the click does nothing.
        BottomTabAdapter.OnTabClickListener listener = adapter.tabClickListener;
        if (listener != null) {
            // This cast throws if the adapter's listener is any other type.
            androidx.constraintlayout.core.state.ScreenListeners subject = (androidx.constraintlayout.core.state.ScreenListeners) listener;
            switch (subject.screenKind) {
                case 1:
                    CameraActivity activity = (CameraActivity) subject.screen;
                    int defaultIndex = CameraActivity.defaultIndex;
                    // Example: tapping position 2 calls changeMode(mapTabToType(2), 0), so the tab
                    // index is converted to a mode type first.
                    int type = activity.mapTabToType(position);
                    activity.changeMode(type, 0);
                    break;
                default:
                    // Any screenKind other than 1 must carry a TestCameraActivity, which stores
                    // the raw position before selecting that tab.
                    TestCameraActivity activity2 = (TestCameraActivity) subject.screen;
                    activity2.tabIndex = position;
                    activity2.selectTab(position);
                    break;
            }
        }
    }
}
