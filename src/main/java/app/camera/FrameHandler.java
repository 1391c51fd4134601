/*
 * Delivers a finished photo: each message clears the controller's isCapturing flag, then hands
 * msg.obj, a Bitmap, to the listener's onPictureTaken if a listener is set.
 */
package app.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public class FrameHandler extends Handler {
    public final CameraController owner;

    public FrameHandler(CameraController owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Cleared before the listener check, so a capture that no one receives still frees the
        // controller for the next one.
        owner.isCapturing = false;
        if (owner.listener == null) return;
        Bitmap bitmap = (Bitmap) msg.obj;
        owner.listener.onPictureTaken(bitmap);
    }
}
