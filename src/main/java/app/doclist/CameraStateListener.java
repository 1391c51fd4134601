/*
 * Handles camera callbacks for the capture screen. When a configuration fails it steps to the next
 * preview size and reopens, giving up with a toast after the last size. A taken picture is handed
 * to a save thread behind a loading indicator, and the current size is read from the activity's
 * list.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.util.Size;

import app.camera.CameraController;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PhotoSaveThread;

public class CameraStateListener implements CameraController.PreviewListener {
    public final CameraActivity activity;

    public CameraStateListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureFailed() {
        // Retries only while a later size exists; after the last size fails it shows a long toast
        // and makes no further attempt.
        if (activity.selectedSizeIndex + 1 < activity.previewSizes.size()) {
            // The index change, reopen and toast are posted to the UI thread together, so the new
            // size is read after the index moves.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.selectedSizeIndex++;
                    Size newSize = activity.previewSizes.get(activity.selectedSizeIndex);
                    activity.targetSize = Math.min(newSize.getWidth(), newSize.getHeight());
                    activity.openCamera();
                    app.camera.ToastUtils.showShortToast(activity, "相机配置失败，重新配置：" + newSize);
                }
            });
        } else {
            app.camera.ToastUtils.showLongToast(activity, "相机初始化失败");
        }
    }

    @Override
    public void onPictureTaken(Bitmap bitmap) {
        activity.showLoading();
        // Saving runs on its own thread; the loading indicator is shown first.
        new PhotoSaveThread(activity, bitmap).start();
    }

    @Override
    public Size getCurrentSize() {
        // Returns null when no preview sizes are known yet.
        if (activity.previewSizes == null || activity.previewSizes.size() == 0) return null;
        // On screens with an aspect ratio above 0.7 the first size is used whatever index is
        // selected.
        if (CameraController.getScreenAspectRatio(activity) > 0.7) {
            return activity.previewSizes.get(0);
        }
        return activity.previewSizes.get(activity.selectedSizeIndex);
    }
}
