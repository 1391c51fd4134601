/*
 * Background thread that finishes a captured photo. It first rotates the bitmap to match the
 * display rotation. When the resolution mode is not 1, the camera format has no "is_sign" key and
 * the activity is not in special format, it compresses the photo to the image path and opens
 * ImageClipActivity. Otherwise it writes straight to the crop path and calls saveAndAnimate on the
 * UI thread. Parameters for the clip screen travel through MainActivity's shared map.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.camera.ImageUtils;

import prefs.AppPreferences;

import logging.Logs;

import android.content.Intent;
import android.graphics.Bitmap;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.util.ArrayList;

public class PhotoSaveThread extends Thread {
    public final CameraActivity activity;
    public final Bitmap bitmap;

    public PhotoSaveThread(CameraActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        super.run();
        Bitmap bitmap = this.bitmap;
        if (activity.displayRotation != 0) {
            // Rotation 90 turns the image by -90 degrees; any other nonzero value, such as 270,
            // turns it by +90.
            bitmap = ImageUtils.transformBitmap(bitmap, activity.displayRotation == 90 ? -90f : 90f, false);
        }

        boolean isOriginalResolution = AppPreferences.getInstance(activity).getResolutionMode() == 1;

        String imageId = FileUtils2.generateRandomId();
        String path = FileUtils2.getImagePath(imageId);
        if (!isOriginalResolution && !activity.cameraFormat.has("is_sign") && !activity.isSpecialFormat) {
            FileUtils2.compressBitmapToFile(bitmap, path, 90);

            Logs.debugObject("拍照原始图片压缩后大小 ---" + FileUtils.getFileSizeText(path));

            ArrayList<String> sets_ = new ArrayList<>();
            sets_.add(imageId);
            // The id list, multi-mode flag and clip listener go into the shared map before
            // ImageClipActivity is started, not into Intent extras.
            MainActivity.getParamMap(activity).put("image_clip_list",sets_);
            MainActivity.getParamMap(activity).put("is_mul",activity.isMultiMode);
            MainActivity.getParamMap(activity).put("image_clip_listner",activity.clipListener);
            activity.startActivity(new Intent(activity, ImageClipActivity.class));
            activity.hiddenLoading();
        } else {
            final String savePath = FileUtils2.getCropPath(path);

            FileUtils2.compressBitmapToFile(bitmap, savePath, 90);

            // A separate local is needed because bitmap may have been reassigned above, and the
            // anonymous Runnable can capture only effectively final variables.
            Bitmap finalBitmap = bitmap;
            activity.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CameraActivity.saveAndAnimate(activity, finalBitmap, true, imageId);

                    // 隐藏loading
                    activity.hiddenLoading();
                }
            });
        }
    }
}
