/*
 * Ties the camera preview surface to the overlay layout. When the surface first appears it opens
 * the camera and sizes the root layout and corner overlay to the surface's width and height. Later
 * size changes resize both again.
 */
package app.doclist;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

import com.jiujin.shijuan.cuoti.R;

public class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {

    public final CameraActivity activity;

    public PreviewSurfaceListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        activity.openCamera();

        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) activity.rootLayout.getLayoutParams();
        rootParams.width = width;
        rootParams.height = height;
        activity.rootLayout.setLayoutParams(rootParams);

        // The view a_5 is given the same params object as pointView, so both take the surface's
        // size.
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) activity.pointView.getLayoutParams();
        params2.width = width;
        params2.height = height;
        activity.pointView.setLayoutParams(params2);

        View aView5 = activity.findViewById(R.id.a_5);
        aView5.setLayoutParams(params2);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) activity.pointView.getLayoutParams();
        params2.width = width;
        params2.height = height;
        activity.pointView.setLayoutParams(params2);

        // Only the base ViewGroup type is needed here because just width and height are set.
        ViewGroup.LayoutParams rootParams2 = activity.rootLayout.getLayoutParams();
        rootParams2.width = width;
        rootParams2.height = height;
        activity.rootLayout.setLayoutParams(rootParams2);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
