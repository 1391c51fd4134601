/*
 * Rotates the current page's working file 90 degrees on a background thread, then posts message 0.
 * The path is the current path with its edit suffix stripped. An existing "_temp" file is rotated
 * in place; otherwise an existing "_crop" file is rotated and written to the "_temp" path, leaving
 * the crop file untouched.
 */
package app.doclist;

import app.camera.ImageUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import app.permission.FileExistence;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import logging.Logs;

public class ImageRotateThread extends Thread {
    public final ImageListActivity activity;
    public final Handler handler;

    public ImageRotateThread(ImageListActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        String path = FileUtils2.stripEditSuffix(activity.getCurrentPath());
        path += "_temp";
        if (FileExistence.exists2(path)) {
            // 旋转temp文件
            Logs.debugObject("rotateImage tempPath: " + path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            bitmap = ImageUtils.transformBitmap(bitmap, 90.0F, false);
            FileUtils2.saveBitmapJpeg(bitmap, path, 100);
        } else {
            String cropPath = FileUtils2.stripEditSuffix(activity.getCurrentPath());
            cropPath += "_crop";
            if (FileExistence.exists2(cropPath)) {
                // 旋转crop文件
                Logs.debugObject("rotateImage cropPath: " + cropPath);
                Bitmap bitmap = BitmapFactory.decodeFile(cropPath);
                bitmap = ImageUtils.transformBitmap(bitmap, 90.0F, false);
                // After this first rotation the temp file exists, so later rotations take the
                // first branch. With neither file present nothing is written, but the message is
                // still sent.
                FileUtils2.saveBitmapJpeg(bitmap, path, 100);
            }
        }
        handler.sendEmptyMessage(0);
    }
}
