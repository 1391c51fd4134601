/*
 * Takes the saved image path from msg.obj, hides the loader and shares a one-item list through
 * shareImagesAsZipIfLarge.
 */
package app.doclist;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

import java.util.ArrayList;

public class TransPreviewHandler extends Handler {
    public final ImageTransPreviewActivity activity;

    public TransPreviewHandler(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        // A non-String obj would throw ClassCastException here, so the sender must put the path
        // itself in obj.
        String path = (String) msg.obj;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        activity.shareImagesAsZipIfLarge(paths);
    }
}
