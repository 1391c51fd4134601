/*
 * Camera preview listener for TestCameraActivity that retries setup with another preview size when
 * configuration fails. It reads and advances the activity's previewSizes list and
 * selectedSizeIndex, which getCurrentSize also reads, so the reported size is always the one most
 * recently chosen. onPictureTaken does nothing.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.util.Size;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TestCameraActivity;

import app.camera.CameraController;
import app.camera.ToastUtils;

import java.util.List;

public class CameraStateCallback implements CameraController.PreviewListener {
    private final TestCameraActivity activity;

    public CameraStateCallback(TestCameraActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onConfigureFailed() {
        // Fall back to the next preview size while one is left
        if (this.activity.selectedSizeIndex + 1 < this.activity.previewSizes.size()) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TestCameraActivity cameraActivity = CameraStateCallback.this.activity;
                    // The index is advanced before setupCamera runs, so getCurrentSize returns the
                    // new size during setup. With three sizes and index 0, repeated failures move
                    // to 1, then 2, then reach the long toast.
                    int index = ++cameraActivity.selectedSizeIndex;
                    Size size = cameraActivity.previewSizes.get(index);
                    Math.min(size.getWidth(), size.getHeight());
                    CameraStateCallback.this.activity.setupCamera();
                    ToastUtils.showShortToast(CameraStateCallback.this.activity, "相机配置失败，重新配置：" + size);
                }
            });
        } else {
            // No size is left, so this branch gives up without another setup attempt.
            ToastUtils.showLongToast(this.activity, "相机初始化失败");
        }

    }

    @Override
    public void onPictureTaken(Bitmap bitmap) {
    }

    @Override
    public Size getCurrentSize() {
        List<Size> sizes = this.activity.previewSizes;
        // A null or empty list yields null; otherwise selectedSizeIndex is expected to be within
        // the list.
        return sizes != null && sizes.size() != 0 ? this.activity.previewSizes.get(this.activity.selectedSizeIndex) : null;
    }

}
