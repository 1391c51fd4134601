/*
 * Builds one text result from a list of saved document files on a background thread. Each file is
 * JSON that names its images under "img" and may hold texts already stored under "text". Images
 * with stored text add that text directly, and the remaining images are sent for online
 * recognition. A shared counter and a shared result array join the loop with the asynchronous
 * callbacks. The handler gets the joined text as message.obj, or an empty message with what=1 if
 * reading or parsing throws.
 */
package app.permission;

import android.os.Handler;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.BaiduOcrUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import logging.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

import app.camera.ApiEndpoints;

public class OcrTextThread extends Thread {
   public final BaseActivity activity;
   public final List paths;
   public final Handler handler;

   public OcrTextThread(BaseActivity activity, List paths, Handler handler) {
      this.activity = activity;
      this.paths = paths;
      this.handler = handler;
   }

   @Override
   public void run() {
      try {
         // A one-element array, so that the anonymous callbacks can append to the same string the
         // loop is building.
         final String[] result = new String[]{""};
         // Recognitions still running, plus one for this loop; whoever brings it to zero posts
         // the whole text.
         final AtomicInteger pending = new AtomicInteger(1);
         for (String path : (List<String>) this.paths) {
            // Files are separated by three line breaks, and each file starts with the last segment
            // of its path. For example, a result looks like "a" + a's texts + "\n\n\n" + "b" + b's
            // texts.
            if (!result[0].equals("")) {
               result[0] = result[0] + "\n\n\n";
            }

            result[0] = result[0] + FileUtils2.getLastPathSegment(path);
            String json = FileUtils2.readFileText(path);
            JSONObject object = new JSONObject(json);
            JSONArray images = object.getJSONArray("img");
            JSONObject texts;
            if (object.has("text")) {
               texts = object.getJSONObject("text");
            } else {
               texts = new JSONObject();
            }

            for (int i = 0; i < images.length(); ++i) {
               String key = images.getString(i);
               // Non-empty stored text is used as it is, and no recognition request is made for
               // that image. An empty string is handled as if no text were stored.
               if (texts.has(key) && !texts.getString(key).equals("")) {
                  if (!result[0].equals("")) {
                     result[0] = result[0] + "\n";
                  }

                  result[0] = result[0] + texts.getString(key);
               } else {
                  // Prefer the edited image, then the cropped one
                  String imagePath = FileUtils2.getImagePath(images.getString(i));
                  if ((new File(imagePath + "_edit")).exists()) {
                     imagePath = imagePath + "_edit";
                  } else {
                     if ((new File(imagePath + "_crop")).exists()) {
                        imagePath = imagePath + "_crop";
                     }
                  }

                  // A file's own "api_url" replaces the default endpoint for every image of that
                  // file.
                  String apiUrl = ApiEndpoints.OCR_URL;
                  if (object.has("api_url")) {
                     apiUrl = object.getString("api_url");
                  }

                  // The counter is raised before the request starts. This way a fast response
                  // cannot bring it to zero while the loop still holds its own share.
                  pending.incrementAndGet();
                  BaiduOcrUtils.recognizeImage(this.activity, apiUrl, imagePath, new HttpUtils.ResponseCallback() {
                     @Override
                     public void onResponse(String text, Throwable error) {
                        // Responses add their text in the order they arrive, not in image order.
                        // The error argument is not consulted.
                        if (!result[0].equals("")) {
                           result[0] = result[0] + "\n";
                        }

                        result[0] = result[0] + text;
                        if (pending.decrementAndGet() == 0) {
                           Message message = new Message();
                           message.obj = result[0];
                           OcrTextThread.this.handler.sendMessage(message);
                        }
                     }
                  });
               }
            }
         }
         // Removes the loop's own share. If no image needed recognition, the count goes from 1 to
         // 0 here and the text is posted at once. With two requests it goes 1 → 3 → 2, and
         // whichever response finishes second posts the text.
         if (pending.decrementAndGet() == 0) {
            Message message = new Message();
            message.obj = result[0];
            this.handler.sendMessage(message);
         }
      } catch (Throwable e) {
         e.printStackTrace();
         // On this path the loop's final decrement never runs, so the counter cannot reach zero.
         // Requests that were already started therefore never post a text message.
         this.handler.sendEmptyMessage(1);
         DebugLog.errorWithThrowable(e, "异常了");
      }

   }
}
