/*
 * Turns each image from a camera2 ImageReader into an upright Bitmap and posts it to the given
 * Handler as msg.obj. The callback takes the newest image and starts a worker thread. That thread
 * decodes the bytes of plane 0 with BitmapFactory, flips the result horizontally for the front
 * camera, and rotates it 90 degrees through ImageUtils when it is wider than tall. It then sends
 * the Bitmap and closes the image. The controller's isCapturing flag is cleared in both this class
 * and the receiving handler.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Message;

import java.nio.ByteBuffer;

public class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    public final CameraController owner;
    public final Handler handler;

    public ImageAvailableListener(CameraController owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // With no listener the image is not acquired at all; only the capture flag is reset.
        if (owner.listener == null) {
            owner.isCapturing = false;
            return;
        }
        try {
            // 获取捕获的照片数据
            Image image = reader.acquireLatestImage();
            new Thread() {
                @Override
                public void run() {
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    // Uses the buffer's capacity as the size of the compressed data handed to
                    // BitmapFactory.
                    byte[] data = new byte[buffer.capacity()];
                    buffer.get(data);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, null);
                    if (bitmap != null) {
                        if (owner.frontFacing) {
                            Matrix matrix = new Matrix();
                            // A scale of -1 on x mirrors the picture left-to-right, undoing the
                            // mirror effect of a front camera.
                            matrix.postScale(-1, 1);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                        // A landscape result, for example 4000×3000, is turned to portrait; square
                        // or portrait bitmaps are left as they are.
                        if (bitmap.getHeight() < bitmap.getWidth()) {
                            bitmap = ImageUtils.transformBitmap(bitmap, 90, false);
                        }
                        Message message = new Message();
                        message.obj = bitmap;
                        handler.sendMessage(message);
                    }
                    // Returns the image to the reader; this is reached whether or not decoding
                    // produced a Bitmap.
                    image.close();
                }
            }.start();
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            // Runs as soon as the worker thread starts, before decoding finishes, so a new capture
            // can begin while the previous bitmap is still being built.
            owner.isCapturing = false;
        }
    }
}
