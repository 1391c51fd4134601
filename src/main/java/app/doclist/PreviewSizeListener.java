/*
 * Keeps TestCameraActivity's preview container and point overlay the same size as the camera
 * texture view. Each time the view reports a new size, both layouts are set to exactly that width
 * and height.
 */
package app.doclist;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TestCameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AutoFitTextureView;

public class PreviewSizeListener implements AutoFitTextureView.SizeChangedListener {
    public final TestCameraActivity activity;

    public PreviewSizeListener(TestCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // These casts require previewContainer to sit inside a LinearLayout and pointView inside a
        // RelativeLayout; any other parent type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.previewContainer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        activity.previewContainer.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams pointParams = (RelativeLayout.LayoutParams) activity.pointView.getLayoutParams();
        pointParams.width = width;
        pointParams.height = height;
        activity.pointView.setLayoutParams(pointParams);
    }
}
