/*
 * Saves each annotated page of an ImageAnnotActivity from a background thread. Each page view is
 * looked up by tag index, composed into a bitmap and written as a JPEG; a null bitmap skips that
 * page. The target file and any img_change entry depend on isFromImageList. After the loop the
 * activity's jsonData is written to openListPath, and then the Handler gets message 0. The file
 * write must come before the message, because the receiver may close the activity.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;

import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLog;

public class AnnotSaveThread extends Thread {
    public final ImageAnnotActivity activity;
    public final Handler handler;

    public AnnotSaveThread(ImageAnnotActivity activity2, Handler handler2) {
        this.activity = activity2;
        this.handler = handler2;
    }

    @Override
    public void run() {
        // The loop bound is pageItems, so that list must match the tagged page views in the view
        // pager.
        for (int i = 0; i < activity.pageItems.size(); i++) {
            AnnotPageView pageView = activity.viewPager.findViewWithTag(i);
            Bitmap bit = pageView.composeBitmap();
            if (bit != null) {
                String path = pageView.getModel().pagePath;
                String editPath;
                // Opened from the image list, the image goes to a "_temp" file and is marked in
                // img_change. Otherwise it goes to "_edit" and img_change is left as it was.
                if (activity.isFromImageList()) {
                    DebugLog.debugObject("onCheck111: " + path);
                    editPath = FileUtils2.stripEditSuffix(path) + "_temp";
                    String unused = FileUtils2.pdfScannerDir;
                    FileUtils2.saveBitmapJpeg(bit, editPath, 100);
                    JSONObject json = activity.jsonData;
                    String imgName = FileUtils2.getBaseName(path);
                    try {
                        JSONObject obj = FileUtils2.getImgChangeObject(json);
                        // The image's base name is marked with 1 in img_change, so a later step
                        // can tell which images hold unsaved temp edits.
                        obj.put(imgName, 1);
                        // The object is stored back under img_change, so the update stays in
                        // jsonData whichever object getImgChangeObject returned.
                        json.put("img_change", obj);
                        DebugLog.debugObject("updateImgChangeHistoryNotSave: " + json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    DebugLog.debugObject("onCheck222: " + path);
                    editPath = FileUtils2.stripEditSuffix(path) + "_edit";
                    String unused2 = FileUtils2.pdfScannerDir;
                    FileUtils2.saveBitmapJpeg(bit, editPath, 100);
                }
            }
        }
        ImageAnnotActivity activity2 = activity;
        // jsonData is written once, after all pages, so the img_change marks from every page
        // persist together; it is written even when no page produced a bitmap.
        FileUtils2.writeTextFile(activity2.openListPath, activity2.jsonData.toString());
        handler.sendEmptyMessage(0);
    }
}
