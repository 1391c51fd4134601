/*
 * Applies the preview resolution picked in the HD dialog: it saves the choice per camera, updates
 * the activity's target size and selected index, and reopens the camera.
 */
package app.doclist;

import app.camera.PreferenceUtils;

import android.util.Size;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHD;

public class CameraHdSelectListener implements DialogHD.OnItemSelectListener {
    public final CameraActivity activity;

    public CameraHdSelectListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        activity.hdDialog = null;
        // A negative position means nothing was picked; only the dialog reference is cleared.
        if (position >= 0) {
            // Front and back cameras keep separate saved choices under different preference keys.
            if (activity.isFrontCamera) {
                PreferenceUtils.putInt2(activity, "camera_hd_front", position);
            } else {
                PreferenceUtils.putInt2(activity, "camera_hd", position);
            }
            Size s = activity.previewSizes.get(position);
            // targetSize is the shorter side of the chosen size, so 1920x1080 gives 1080.
            activity.targetSize = Math.min(s.getWidth(), s.getHeight());
            activity.selectedSizeIndex = position;
            activity.openCamera();
        }
    }
}
