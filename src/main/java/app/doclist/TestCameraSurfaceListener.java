/*
 * Sizes the test camera preview to match the texture view's surface. When the surface first
 * becomes available, it sets up the camera and gives the preview container, the point overlay and
 * one further view the surface's width and height. On a size change it resizes only the container
 * and the overlay. The destroy callback returns false, and frame updates do nothing.
 */
package app.doclist;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TestCameraActivity;

import com.jiujin.shijuan.cuoti.R;

public class TestCameraSurfaceListener implements TextureView.SurfaceTextureListener {

    public final TestCameraActivity activity;

    public TestCameraSurfaceListener(TestCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        activity.setupCamera();
        // The casts assume previewContainer's parent is a LinearLayout and pointView's parent is a
        // RelativeLayout; any other parent throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.previewContainer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        activity.previewContainer.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.pointView.getLayoutParams();
        params.width = width;
        params.height = height;
        activity.pointView.setLayoutParams(params);
        // This passes pointView's own LayoutParams object, so both views share one instance, and
        // the in-place width and height edits in onSurfaceTextureSizeChanged reach this view too.
        activity.findViewById(R.id.a_5).setLayoutParams(params);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.pointView.getLayoutParams();
        params.width = width;
        params.height = height;
        activity.pointView.setLayoutParams(params);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.previewContainer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        activity.previewContainer.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself after
        // this callback.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) { }

}
