/*
 * Reacts to a camera2 capture session finishing setup for a CameraController, whose listener,
 * cameraDevice, previewRequestBuilder, captureSession and backgroundHandler it reads and writes
 * directly. On failure it tells the controller's listener, if one is set. On success it stores the
 * session, switches the shared preview request to continuous-picture autofocus, and starts the
 * repeating preview 100 ms later on a Handler tied to the looper of the thread running
 * onConfigured.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import logging.DebugLog;

public class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    public final CameraController owner;

    public CaptureSessionCallback(CameraController owner) {
        this.owner = owner;
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        if (owner.listener != null) {
            owner.listener.onConfigureFailed();
            DebugLog.debug("onConfigureFailed:" + owner.listener.getCurrentSize());
        }
        DebugLog.debug("onConfigureFailed:");
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        // A session configured after cameraDevice was cleared is ignored, and no preview starts.
        if (owner.cameraDevice == null) {
            return;
        }
        // Must be stored before the delayed task, because the task reads owner.captureSession
        // rather than the session parameter.
        owner.captureSession = session;
        try {
            // 开始预览
            owner.previewRequestBuilder.set(
                    CaptureRequest.CONTROL_AF_MODE,
                    CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Builds the request when the delay expires, so autofocus changes made to
                        // previewRequestBuilder before then are included. Results are delivered to
                        // no callback, on backgroundHandler.
                        owner.captureSession.setRepeatingRequest(owner.previewRequestBuilder.build(),
                                null, owner.backgroundHandler);
                    } catch (Throwable throwable) {

                    }
                }
            }, 100);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
