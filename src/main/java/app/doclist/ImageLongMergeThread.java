/*
 * Stitches the activity's images into one tall JPEG on a background thread. Each image is decoded,
 * and every strip is scaled to the narrowest width, capped at 3000 pixels. When the user is not
 * VIP, a mark image from assets is appended as the last strip. Heights are summed once to size the
 * canvas, then each bitmap is drawn below the previous one. The output path goes to the handler in
 * message.obj with what 0, and any failure sends an empty message with what 1.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageLongActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.model.UserResultData;

import logging.DebugLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageLongMergeThread extends Thread {
    public final ImageLongActivity2 activity;
    public final Handler handler;

    public ImageLongMergeThread(ImageLongActivity2 activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            List<Bitmap> bitmapList = new ArrayList<>();
            // Starting at 3000 caps the output width. For example, widths 1200 and 2000 give 1200,
            // while widths 4000 and 3500 give 3000.
            int minWidth = 3000;
            for (int i = 0; i < activity.imagePaths.size(); i++) {
                // decodeFile returns null for an unreadable file, so the getWidth call then throws
                // and the catch reports failure.
                Bitmap newBitmap = BitmapFactory.decodeFile(activity.imagePaths.get(i));
                minWidth = Math.min(minWidth, newBitmap.getWidth());
                bitmapList.add(newBitmap);
            }
            if (!UserResultData.isVip()) {
                try (InputStream markStream = activity.getAssets().open("pdf_mark2.png")) {
                    Bitmap moveMarkBitmap = BitmapFactory.decodeStream(markStream);
                    // The mark is added to the same list, so it is scaled to minWidth and drawn
                    // last like any page.
                    bitmapList.add(moveMarkBitmap);
                }
            }

            int height = 0;
            for (Bitmap bitmap : bitmapList) {
                // Height is scaled by the same factor as width. For example, with minWidth 1200, a
                // 2400x3000 image gives factor 0.5 and adds 1500 rows.
                float factor = minWidth / (float) bitmap.getWidth();
                height += (int) (bitmap.getHeight() * factor);
            }

            Bitmap totalBitmap = Bitmap.createBitmap(minWidth, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(totalBitmap);

            Paint paint = new Paint();
            int offsetHeight = 0;
            for (Bitmap bitmap : bitmapList) {
                // This pass repeats the same per-bitmap truncation as the sum, so the strips fill
                // exactly the allocated height with no gap.
                float factor = minWidth / (float) bitmap.getWidth();
                height = (int) (bitmap.getHeight() * factor);
                Rect rect2 = new Rect(0, offsetHeight, minWidth, offsetHeight + height);
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect2, paint);
                offsetHeight += height;
            }

            // The file is named after the activity's title text plus ".jpg" in the temp directory.
            String outPath = FileUtils2.getTempDirPath(activity.titleText.getText() + ".jpg");
            FileUtils2.saveBitmapJpeg(totalBitmap, outPath, 100);

            Message message = new Message();
            message.obj = outPath;
            handler.sendMessage(message);
        } catch (Throwable throwable) {
            DebugLog.errorWithThrowable(throwable, "");
            // The what value 1 marks failure for the handler; a successful message keeps the
            // default what of 0.
            handler.sendEmptyMessage(1);
        }
    }

}
