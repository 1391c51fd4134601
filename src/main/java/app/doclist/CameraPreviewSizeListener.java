/*
 * Resizes the root layout and the corner-point overlay to the texture view's new size, so points
 * drawn over the preview line up with the image.
 */
package app.doclist;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AutoFitTextureView;

public class CameraPreviewSizeListener implements AutoFitTextureView.SizeChangedListener {
  public final CameraActivity activity;

  public CameraPreviewSizeListener(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSizeChanged(int w, int h) {
    ViewGroup.LayoutParams params = activity.rootLayout.getLayoutParams();
    params.width = w;
    params.height = h;
    activity.rootLayout.setLayoutParams(params);
    // The cast requires pointView to sit inside a RelativeLayout; any other parent throws
    // ClassCastException.
    RelativeLayout.LayoutParams pointParams = (RelativeLayout.LayoutParams) activity.pointView.getLayoutParams();
    pointParams.width = w;
    pointParams.height = h;
    activity.pointView.setLayoutParams(pointParams);
  }
}
