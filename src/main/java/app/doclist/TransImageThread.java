/*
 * Runs the image translation request off the UI thread for ImageTransPreviewActivity. It stores
 * the parsed response, source text and translated text on the activity, then decodes the
 * translated image and passes it to the handler as msg.obj. On a JSON error it instead resets
 * translating and loading on the UI thread and shows a failure toast; only JSONException is
 * caught.
 */
package app.doclist;

import app.camera.Base64Codec;
import app.camera.ToastUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.BaiduOcrUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片翻译后台线程。
 * 调用翻译接口，解析响应并将结果 Bitmap 传回 Handler。
 */
public class TransImageThread extends Thread {

    private final ImageTransPreviewActivity activity;
    private final Handler handler;

    public TransImageThread(ImageTransPreviewActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String response = BaiduOcrUtils.translateImage(activity.imagePath, activity.transLangFrom, activity.transLangTo);
            // The response must be a JSON object holding sumSrc, sumDst and pasteImg; a missing
            // key throws JSONException and jumps to the catch.
            activity.resultJson = new JSONObject(response);
            activity.originalText = activity.resultJson.getString("sumSrc");
            activity.textTransData = activity.resultJson.getString("sumDst");
            // pasteImg holds base64 image data; a JSON error clears the loading state here, without
            // the handler, so a failed translation is not counted as a use.
            String base64Image = activity.resultJson.getString("pasteImg");
            byte[] imgBytes = Base64Codec.decode(base64Image);
            // decodeByteArray returns null for bytes it cannot decode, and that null bitmap is
            // still sent.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
            Message msg = new Message();
            msg.obj = bitmap;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.translating = false;
                    activity.setLoadingVisible(false);
                    ToastUtils.showShortToast(activity, "翻译失败");
                }
            });
        }
    }
}
