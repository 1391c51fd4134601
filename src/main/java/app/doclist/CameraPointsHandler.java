/*
 * Receives corner-detection results for the live preview. A message with what 0 carries four
 * points; each is scaled into preview coordinates and drawn, and consecutive detections are
 * counted until a picture is taken. Any other what clears the drawn corners and resets the count.
 * Both paths clear isInitCamera.
 */
package app.doclist;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImagePointView;

import java.util.List;

public class CameraPointsHandler extends Handler {
    public final CameraActivity activity;

    public CameraPointsHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // msg.obj must be a List of at least four Points in the order setCorners expects; fewer
        // throws IndexOutOfBoundsException.
        if (msg.what == 0) {
            @SuppressWarnings("unchecked")
            List<Point> points = (List<Point>) msg.obj;
            ScannerImagePointView pointView = activity.pointView;
            Point p0 = points.get(0);
            CameraActivity.scalePointToPreview(activity, p0);
            Point p1 = points.get(1);
            CameraActivity.scalePointToPreview(activity, p1);
            Point p2 = points.get(2);
            CameraActivity.scalePointToPreview(activity, p2);
            Point p3 = points.get(3);
            CameraActivity.scalePointToPreview(activity, p3);
            pointView.setCorners(p0, p1, p2, p3);
            // take the picture once the corners were detected several times in a row
            if (activity.detectCount >= 5) {
                activity.cameraHelper.takePicture();
                activity.detectCount = 0;
            } else {
                activity.detectCount++;
            }
        } else {
            // A failed detection hides the overlay and restarts the consecutive count, so the
            // automatic shot needs an unbroken run.
            activity.pointView.setCorners(null, null, null, null);
            activity.detectCount = 0;
        }
        activity.isInitCamera = false;
    }
}
