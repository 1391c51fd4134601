/*
 * A background thread that decodes one batch image from its file path, applies the filter selected
 * by its filterMode and then any rotation, and posts the resulting bitmap to the given Handler as
 * a Message's obj. Nothing is posted when the file cannot be decoded. The adapter argument is not
 * kept.
 */
package app.imageops;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import app.camera.ImageUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.BatchEditRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;

import com.auto.crop.SmartCropper;

public class BitmapFilterThread extends Thread {

    public final BatchImageBean image;
    public final Handler handler;

    public BitmapFilterThread(BatchEditRecyclerViewAdapter adapter, BatchImageBean image, Handler handler) {
        this.image = image;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        Bitmap bitmap = BitmapFactory.decodeFile(image.path);
        if (bitmap == null) {
            return;
        }
        // Modes 1 to 6 each pick one SmartCropper filter; any other value, for example 0, leaves
        // the decoded bitmap as it is.
        switch (image.filterMode) {
            case 1:
                bitmap = SmartCropper.zengqiangV2(bitmap);
                break;
            case 2:
                bitmap = SmartCropper.heibai(bitmap);
                break;
            case 3:
                bitmap = SmartCropper.zengqiangV2Color(bitmap);
                break;
            case 4:
                bitmap = SmartCropper.shengmo(bitmap);
                break;
            case 5:
                bitmap = SmartCropper.zengliang(bitmap);
                break;
            case 6:
                bitmap = SmartCropper.huidu(bitmap);
                break;
        }
        // Rotation comes after filtering and is skipped at 0; image.rotate is passed through
        // unchanged.
        if (image.rotate != 0) {
            bitmap = ImageUtils.transformBitmap(bitmap, image.rotate, false);
        }
        // Checked again after the filter and rotation steps, so a null result sends no message and
        // the receiver never gets a null obj.
        if (bitmap != null) {
            Message msg = new Message();
            msg.obj = bitmap;
            handler.sendMessage(msg);
        }
    }
}
