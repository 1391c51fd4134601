/*
 * Passes the current ImageListTwo page's image through ImageUtils.transformBitmap with 90 and
 * false on a background thread, and stores the result as that image's _edit file. An existing
 * _edit file is both the source and the target, so each run transforms the previous result again.
 * Without one, the _crop file is the source, and with neither present nothing is written. Message
 * 0 goes to the handler after this step, unless the JSON lookup throws.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import app.camera.ImageUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

public class SaveEditedImageThread extends Thread {

    public final ImageListTwo activity;
    public final Handler handler;

    public SaveEditedImageThread(ImageListTwo activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            JSONArray images = this.activity.pagerAdapter.listJson.getJSONArray("img");
            int index = this.activity.viewPager.getCurrentItem();
            String imagePath;
            // Camera-file lists resolve the entry through getTempImagePath and others through
            // getImagePath, the same split LoadImagesThread uses.
            if (this.activity.listPath.equals(this.activity.cameraFilePath)) {
                imagePath = FileUtils2.getTempImagePath(images.getString(index));
            } else {
                imagePath = FileUtils2.getImagePath(images.getString(index));
            }
            String resultPath = imagePath + "_edit";
            File imageFile = new File(resultPath);
            if (imageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(resultPath);
                bitmap = ImageUtils.transformBitmap(bitmap, 90, false);
                FileUtils2.saveBitmapJpeg(bitmap, resultPath, 100);
            } else {
                String cropPath = imagePath + "_crop";
                File cropFile = new File(cropPath);
                if (cropFile.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(cropPath);
                    bitmap = ImageUtils.transformBitmap(bitmap, 90, false);
                    FileUtils2.saveBitmapJpeg(bitmap, resultPath, 100);
                }
            }
            // Sent even when neither file existed, so this message alone does not tell the handler
            // whether anything was written.
            handler.sendEmptyMessage(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
