package app.doclist;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

// 子线程：生成图片并保存，通过 handler 回传文件路径
public class BitmapSaveThread2 extends Thread {
    public final GroupPaperDetailActivity activity;
    public final Handler handler;

    public BitmapSaveThread2(GroupPaperDetailActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The capture runs on the main thread (binding the rows loads their images with Glide,
        // which runs there only); PNG saving runs on this worker thread.
        FutureTask<Bitmap> capture = new FutureTask<>(() -> GroupPaperDetailActivity.captureScreenshot(activity));
        activity.runOnUiThread(capture);
        Bitmap bitmap;
        try {
            bitmap = capture.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
        String path = FileUtils2.getImagePath(FileUtils2.generateRandomId());
        FileUtils2.saveBitmapPng(bitmap, path);
        Message msg = new Message();
        msg.obj = path;
        // Only the path reaches the handler, as obj with what = 0. Each run uses a newly generated
        // id.
        handler.sendMessage(msg);
    }
}
