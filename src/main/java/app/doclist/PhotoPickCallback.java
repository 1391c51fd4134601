/*
 * Passes photos chosen in the picker to the camera activity's setupResult, together with the call
 * type and back flag. A null or empty selection is ignored, and release only logs a cancel line.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.callback.SelectCallback;

import logging.DebugLog;

import java.util.ArrayList;

public class PhotoPickCallback extends SelectCallback {

    public final CameraActivity activity;

    public PhotoPickCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotosChosen(ArrayList<Photo> resultPhotos, boolean fromCamera, int callType, boolean isBack) {
        // The size check keeps setupResult from running when the picker returns nothing.
        if (resultPhotos != null && resultPhotos.size() > 0) {
            activity.setupResult(activity.mActivity, resultPhotos, callType, isBack);
        }
    }

    @Override
    public void release() {
        DebugLog.debugObject("cancel --");
    }
}
