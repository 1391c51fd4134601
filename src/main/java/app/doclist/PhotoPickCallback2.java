/*
 * Album selection callback that replaces the clip activity's image list with copies of the picked
 * photos, each stored under a new random id; cancelling only logs.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.callback.SelectCallback;

import java.util.ArrayList;


import logging.Logs;

public class PhotoPickCallback2 extends SelectCallback {

    public final ImageClipOneActivity activity;

    public PhotoPickCallback2(ImageClipOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotosChosen(ArrayList<Photo> photos, boolean isOriginal, int accurate, boolean tooMany) {
        Logs.debugObject("onresult --");
        // A null or empty pick returns early, so the existing list is kept.
        if (photos == null || photos.size() <= 0) {
            return;
        }
        activity.imageList.clear();
        for (int i = 0; i < photos.size(); i++) {
            String name = FileUtils2.generateRandomId();
            activity.imageList.add(name);
            String imgPath = FileUtils2.getImagePath(name);
            FileUtils2.copyFile(photos.get(i).path, imgPath);
            // Runs once per photo, after each copy, so the layout is reloaded as the list grows.
            activity.loadBitmapIntoLayout();
        }
    }

    @Override
    public void release() {
        Logs.debugObject("cancel --");
    }
}
