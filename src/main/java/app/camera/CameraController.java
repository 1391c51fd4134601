/*
 * Runs a camera2 camera for a live preview on an AutoFitTextureView and for single JPEG still
 * captures. initPreview picks previewSize and sets the view's aspect ratio and transform.
 * openCamera starts a background HandlerThread, checks the CAMERA permission and opens the chosen
 * camera. stateCallback then builds a one-image JPEG ImageReader sized by the listener and, 100 ms
 * later, createCameraPreviewSession opens a session over the preview and reader surfaces.
 * takePicture pauses the repeating preview, captures into the reader and re-issues the preview on
 * completion; closeCamera releases the thread, session, device and reader, and the static
 * orientationMap and cameraId are shared by every instance.
 */
package app.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.AutoFitTextureView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import logging.DebugLog;

public class CameraController {
    public Context context;
    public CameraManager cameraManager;
    public CameraDevice cameraDevice;
    /**
     * Built in createCameraPreviewSession and reused by onCaptureCompleted in takePicture to
     * restart the repeating preview after each still capture.
     */
    public CaptureRequest.Builder previewRequestBuilder = null;
    public CameraCaptureSession captureSession;
    public AutoFitTextureView textureView;

    public HandlerThread backgroundThread;
    public Handler backgroundHandler;
    public Handler mainHandler;
    public ImageReader imageReader;
    /**
     * Gate for takePicture: set true on entry and reset here only when starting the capture
     * throws.
     */
    public boolean isCapturing;
    public Size previewSize = null;
    public Size imageSize = null;
    public CameraCharacteristics cameraCharacteristics;
    /**
     * Filled by openCamera; getOrientation unboxes it for the back camera, so openCamera must have
     * run before takePicture.
     */
    public Integer sensorOrientation;
    public boolean frontFacing;


    public static interface PreviewListener {
        void onPictureTaken(Bitmap bitmap);

        void onConfigureFailed();

        Size getCurrentSize();
    }

    /**
     * Keys are display rotations 0 to 3. setFrontCamera rewrites all four values, and since the
     * map is static the last call from any instance decides the table that every getOrientation
     * uses.
     */
    public static final SparseIntArray orientationMap = new SparseIntArray();
    static {
        orientationMap.append(0, 270);
        orientationMap.append(1, 0);
        orientationMap.append(2, 90);
        orientationMap.append(3, 180);
    }

    public CameraController(Context context) {
        this.context = context;
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public CameraController(Context context, boolean frontFacing) {
        this.context = context;
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        setFrontCamera(frontFacing);
    }

    public PreviewListener listener=null;

    /**
     * Delivered on mainHandler, because openCamera passes it to CameraManager.openCamera.
     */
    public CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(CameraDevice cd) {
            cameraDevice = cd;
            final FrameHandler frameHandler = new FrameHandler(CameraController.this);
            // listener must be set before openCamera, since its current size becomes the JPEG size
            // here.
            imageSize = listener.getCurrentSize();
            // maxImages is 1, so only one captured JPEG can be held at a time.
            imageReader = ImageReader.newInstance(imageSize.getWidth(),
                    imageSize.getHeight(), ImageFormat.JPEG, 1);
            imageReader.setOnImageAvailableListener(new ImageAvailableListener(CameraController.this, frameHandler), null);

            // Built without a looper on the thread running onOpened, which is the main thread, so
            // the session is created there 100 ms after the device opens; any failure is only
            // printed.
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    try {
                        createCameraPreviewSession();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            };
            mHandler.sendEmptyMessageDelayed(0,100);
        }

        @Override
        public void onDisconnected(CameraDevice cd) {
            // Checks the field rather than the argument, so a device already cleared by
            // closeCamera is not closed twice.
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
        }

        @Override
        public void onError(CameraDevice cd, int i) {
            cd.close();
            cameraDevice = null;
            Toast.makeText(context, "摄像头开启失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Needs textureView, previewSize, cameraDevice and imageReader already set. If the
     * SurfaceTexture is not available yet, nothing happens and no session is created.
     */
    private void createCameraPreviewSession() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            if (texture != null) {
                // Sizing the texture buffer to previewSize makes the camera deliver frames at the
                // size initPreview chose.
                texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
                Surface previewSurface = new Surface(texture);
                previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                previewRequestBuilder.addTarget(previewSurface);

                // The session is configured with both surfaces, so takePicture can target the
                // reader without reconfiguring, while the preview request targets only the preview
                // surface.
                cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()),
                        new CaptureSessionCallback(this), backgroundHandler
                );
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Compared against viewHeight in initPreview; at 0, every non-negative height takes the
     * weighted layout branch.
     */
    public int threshold =0;


    /**
     * Chooses previewSize, lays out rl_focus, then sizes and transforms textureView. A screen
     * width/height ratio above 0.7 takes the first texture output size whose width-scaled height
     * fits the screen; otherwise, or if none fits, it falls back to matching the listener's aspect
     * ratio.
     */
    public void initPreview(AutoFitTextureView textureView, RelativeLayout rl_focus,
                            int viewWidth, int viewHeight, int type, Size defaultSize) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.textureView = textureView;
        String cameraId = getCameraId();
        Size optimalSize = null;

        double aspectRatio = getScreenAspectRatio(context);

        if(aspectRatio > 0.7){
            CameraManager cm = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics characteristics = null;
            try {
                characteristics = cm.getCameraCharacteristics(cameraId);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }

            // 获取屏幕的宽和高 //竖屏幕
            Point point = new Point();

            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            display.getRealSize(point);
            int width = point.x;
            int height = point.y;


            StreamConfigurationMap map = characteristics
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] size = map.getOutputSizes(SurfaceTexture.class);
            List<Size> sizeList = new ArrayList<>(Arrays.asList(size));
            for (Size size1 : sizeList) {
                // 计算该尺寸预览时的高度
                int previewHeight = (int) (width / ((double) size1.getHeight() / (double)size1.getWidth()));
                if (previewHeight <= height) {
                    // 宽度优先，预览高度不超过屏幕高度就用该尺寸
                    optimalSize = size1;
                    break;
                }
            }
        }

        if(optimalSize==null){

            optimalSize = listener.getCurrentSize();

            // Example: a listener size of 1920x1080 gives a target of about 1.778.
            float targetRatio = (float) optimalSize.getWidth() / optimalSize.getHeight();

            try {
                CameraManager manager = cameraManager;
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                StreamConfigurationMap map = characteristics
                        .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Size[] sizes = map.getOutputSizes(SurfaceTexture.class);
                List<Size> sizeList = Arrays.asList(sizes);
                // The list from Arrays.asList is fixed-size but can be sorted and reversed in
                // place, which is all this needs.
                Collections.sort(sizeList, new PreviewSizeComparator(this));
                Collections.reverse(sizeList);

                float minRatioDif = 9999.0f;
                int minIndex = 0;
                boolean matched = false;

                // Tracks the index of the closest ratio while scanning; the first size with at
                // least 640000 pixels and exactly the target ratio ends the search. Example:
                // 1280x720 has 921600 pixels and ratio 1.778, so it wins against the 1920x1080
                // target if it is reached first.
                for (int i = 0; i < sizeList.size(); i++) {
                    Size size = sizeList.get(i);
                    float ratio = (float) size.getWidth() / size.getHeight();
                    float difRatio = Math.abs(ratio - targetRatio);
                    if (difRatio < minRatioDif) {
                        minIndex = i;
                        minRatioDif = difRatio;
                    }

                    if (size.getWidth() * size.getHeight() >= 640000) {
                        if (ratio == targetRatio) {
                            optimalSize = size;
                            matched = true;
                            break;
                        }
                    }
                }

                // 没有足够大的同比例尺寸时，使用比例最接近的尺寸
                if (!matched) {
                    optimalSize = sizeList.get(minIndex);
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }

        }
        previewSize = optimalSize;

        defaultSize.getHeight();
        defaultSize.getWidth();

        // Below threshold, rl_focus wraps its content; otherwise it gets zero height with weight
        // 1, so it fills the LinearLayout's remaining space.
        if (this.viewHeight < threshold) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rl_focus.setLayoutParams(layoutParams);
        }else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 1f;
            rl_focus.setLayoutParams(layoutParams);
        }

        int orientation = ((Activity) context).getWindowManager().getDefaultDisplay().getOrientation();
        // In landscape rotations the preview's width and height are used as they are.
        if(orientation!=Surface.ROTATION_0&&orientation!=Surface.ROTATION_180) {
            textureView.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
        }else{
            // In portrait, exact 16:9 or 4:3 sizes and sizes taller than wide keep their own
            // proportions swapped. Other ratios snap to 9:16 above 1.5 and to 3:4 otherwise.
            // Example: 1920x1080 gives 16/9 and becomes 1080:1920, while 2340x1080 gives about
            // 2.17 and becomes 9:16.
            double i = Double.parseDouble(previewSize.getWidth() + "") / Double.parseDouble(previewSize.getHeight() + "");
            Log.d("cameraTTT","InitCamera-photoSizeWidth:" + previewSize.getWidth() + "---photoSizeHeight:" + previewSize.getHeight());
            Log.d("cameraTTT","i:" + ((double)16/9));
            Log.d("cameraTTT","i2:" + ((double)4/3));
            Log.d("cameraTTT","i3:" + i);
            if (i==((double)16/9)||i==((double)4/3) || i<1) {
                Log.d("cameraTTT","11111111");
                textureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
            } else {
                Log.d("cameraTTT", "222222");
                if(i>1.5) {
                    Log.d("cameraTTT", "33333");
                    textureView.setAspectRatio(9, 16);
                }else{
                    Log.d("cameraTTT", "4444");
                    textureView.setAspectRatio(3, 4);
                }
            }
        }

        int width = viewWidth;
        int height = viewHeight;
        if (textureView == null || previewSize == null || ((Activity) context) == null) {
            return;
        } else {
            Activity activity = (Activity) context;
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            // 根据屏幕旋转调整预览画面的缩放和旋转
            Matrix matrix = new Matrix();
            // The buffer rect swaps previewSize's width and height because the sensor image is
            // landscape relative to a portrait view.
            RectF viewRect = new RectF(0, 0, width, height);
            RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
            float centerX = viewRect.centerX();
            float centerY = viewRect.centerY();
            // For rotations 1 and 3 the view rect is mapped onto the centred buffer rect, scaled
            // up with the larger factor so the view is fully covered, then rotated by
            // 90*(rotation-2): -90 degrees for rotation 1 and +90 for rotation 3. Rotation 2 only
            // turns 180 degrees, and rotation 0 keeps the identity matrix.
            if (1 == rotation || 3 == rotation) {
                bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
                matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
                float scale = Math.max((float) height / previewSize.getHeight(), (float) width / previewSize.getWidth());
                matrix.postScale(scale, scale, centerX, centerY);
                matrix.postRotate(90 * (rotation - 2), centerX, centerY);
            } else if (2 == rotation) {
                matrix.postRotate(180, centerX, centerY);
            }
            textureView.setTransform(matrix);
        }
    }



    /**
     * join blocks until the background thread's looper has finished before the session, device and
     * reader are closed. Clearing backgroundThread lets a later openCamera start again. Any
     * Throwable is swallowed, so a failure part way leaves the remaining fields set.
     */
    public void closeCamera() {
        try {
            if (backgroundThread != null) {
                backgroundThread.quitSafely();
                backgroundThread.join();
                backgroundThread = null;

                backgroundHandler = null;
                mainHandler = null;
            }
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
        }catch (Throwable t){}
    }

    /**
     * Returns "0" for the back camera. For the front camera it returns the static cached cameraId,
     * or else scans for the first LENS_FACING_FRONT id and caches it. If no front camera is found
     * or access fails, it returns "0".
     */
    public final String getCameraId() {
        String selectedId = "0";
        if(frontFacing) {
            CameraManager manager = cameraManager;
            if (!TextUtils.isEmpty(cameraId)) {
                selectedId = cameraId;
            } else {
                try {
                    String[] idList = manager.getCameraIdList();
                    for (String id : idList) {
                        CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                        if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                            cameraId = id;
                            return id;
                        }
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return selectedId;
    }

    /**
     * Returns JPEG sizes of 800000 to 18496000 pixels that are not square, largest area first, or
     * null when reading the characteristics fails.
     */
    public List<Size> getPictureSizes() {
        try{
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(getCameraId());
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] sizes = map.getOutputSizes(ImageFormat.JPEG);
            List<Size> sizeList = new ArrayList<Size>();
            BigDecimal bdDefault = new BigDecimal(1).setScale(2, RoundingMode.HALF_UP);
            BigDecimal bdDefault2 = new BigDecimal(1).setScale(2, RoundingMode.HALF_UP);
            int sizeLimit = 800000, sizeLimit2 = 18496000;
            for (Size size : sizes) {
                if(size.getWidth()*size.getHeight()>=sizeLimit&&size.getWidth()*size.getHeight()<=sizeLimit2&&size.getWidth()!=size.getHeight()) {
                    // width / height is integer division, so any landscape size with a ratio from
                    // 1 up to just under 2 gives 1 and is kept. Example: 4000x3000 gives 1 and is
                    // kept, while 3000x4000 gives 0 and is dropped.
                    BigDecimal bd = new BigDecimal(size.getWidth() / size.getHeight()).setScale(2, RoundingMode.HALF_UP);
                    if (bd.equals(bdDefault) || bd.equals(bdDefault2)) {
                        sizeList.add(size);
                    }
                }
            }

            Collections.sort(sizeList, new Comparator<Size>() {
                @Override
                public int compare(Size size1, Size size2) {
                    // Puts the smaller area first, and the reverse below then leaves the list
                    // largest first.
                    return size2.getWidth() * size2.getHeight() > size1.getWidth() * size1.getHeight() ? -1 : 1;
                }
            });
            Collections.reverse(sizeList);
            return sizeList;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public int viewWidth;
    public int viewHeight;

    /**
     * Static cache written by getCameraId, so a front camera found once is reused by every
     * instance.
     */
    public static String cameraId="";


    @SuppressLint("MissingPermission")
    public void openCamera(boolean frontFacing) {
        setFrontCamera(frontFacing);
        if (backgroundThread != null) {
            return;
        }
        backgroundThread = new HandlerThread("Camera2");
        backgroundThread.start();

        backgroundHandler = new Handler(backgroundThread.getLooper());
        mainHandler = new Handler(context.getMainLooper());

        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Without CAMERA permission, the background thread is stopped again and this
                // returns with no device opened.
                backgroundThread.quitSafely();
                backgroundThread = null;
                backgroundHandler = null;
                mainHandler = null;
                return;
            }
            // Opening is asynchronous: characteristics and sensorOrientation are read right away,
            // while cameraDevice arrives later through stateCallback.
            cameraManager.openCamera(getCameraId(), stateCallback, mainHandler);
            cameraCharacteristics = cameraManager.getCameraCharacteristics(getCameraId());
            sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontFacing = frontCamera;
        if(frontCamera){
            orientationMap.append(0, 270);
            orientationMap.append(1, 0);
            orientationMap.append(2, 90);
            orientationMap.append(3, 180);
        }else{
            orientationMap.append(0, 90);
            orientationMap.append(1, 0);
            orientationMap.append(2, 270);
            orientationMap.append(3, 180);
        }

    }

    /**
     * Requires an open session and imageReader. The JPEG orientation comes from the current
     * display rotation through getOrientation.
     */
    public void takePicture() {
        if (isCapturing) {
            return;
        }
        isCapturing = true;
        try {
            CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(imageReader.getSurface());

                DebugLog.debugObject("rotation1; " + ((Activity) context).getWindowManager().getDefaultDisplay().getRotation());

                // Orientation
                int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
                captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getOrientation(rotation));

                try {
                    if (captureSession != null) {
                        // The repeating preview is stopped before the still request;
                        // onCaptureCompleted restarts it with previewRequestBuilder on
                        // backgroundHandler.
                        captureSession.stopRepeating();
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }

                CameraCaptureSession.CaptureCallback captureListener = new CameraCaptureSession.CaptureCallback() {
                    @Override
                    public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                        try {
                            captureSession.setRepeatingRequest(previewRequestBuilder.build(),
                                    null,
                                    backgroundHandler);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                };
                captureSession.capture(captureBuilder.build(), captureListener, null);

        }catch (Throwable t){
            isCapturing = false;
            t.printStackTrace();
        }
    }

    /**
     * Front camera: the map value is used directly, so rotation 0 gives 270. Back camera: (map
     * value + sensorOrientation + 270) % 360; with a sensor of 90, rotation 0 gives
     * (90+90+270)%360 = 90 and rotation 1 gives (0+90+270)%360 = 0.
     */
    private int getOrientation(int rotation) {
        int orientation = -1;
        if(frontFacing){
            orientation = orientationMap.get(rotation);
        }else{
            orientation = (orientationMap.get(rotation) + sensorOrientation + 270) % 360;
        }
        return orientation;
    }

    /**
     * Width divided by height of the default display: a portrait screen gives a value below 1 and
     * a landscape screen one above 1, which initPreview compares with 0.7.
     */
    public static double getScreenAspectRatio(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        //返回的是手机屏幕宽度与高度的比值
        double per = Double.parseDouble("" + width) / Double.parseDouble("" + height);
        Log.d("cameraTTT", "getScreenWidthHeightPercent:" + per);
        Log.d("cameraTTT", "getScreenWidthHeightPercent width:" + width + " height: " + height);
        return per;
    }



}
