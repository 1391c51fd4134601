/*
 * Runs one OCR pass off the main thread. It reads the edited bitmap, picks an image name, writes a
 * quality-60 "_edit" copy, chooses the endpoint and hands that file to
 * BaiduOcrUtils.recognizeImage. The callback stores the text in the activity's shared imageJson
 * under the base name of imagePath, which is where ImageClipResultHandler2 looks for it, and saves
 * the document at htmlPath before messaging the handler. The edit file is named from the first
 * listed image, while the text is keyed by imagePath.
 */
package app.doclist;

import app.camera.ApiEndpoints;
import app.camera.ToastRunnable;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import app.keys.ChannelKeys;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.BaiduOcrUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the cropped image to an OCR endpoint and stores the text in imageJson under the image's base
 * name. The handler gets -1 for an empty or unreadable response and 0 on success.
 */
public class ImageOcrThread extends Thread {

    private final ImageClipBlackActivity activity;
    private final Handler handler;

    public ImageOcrThread(ImageClipBlackActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.imageLayout.getEditedBitmap();
        // 生成缩略图
        try {
            // Name source by priority: clipList, then selectImages, then imageJson "img".
            // Only the first name is used. An empty list throws at getString(0), which ends the
            // job without any handler message.
            JSONArray imgs = activity.imageJson.getJSONArray("img");
            if (activity.selectImages != null && !activity.selectImages.isEmpty()) {
                imgs = new JSONArray();
                for (String str : activity.selectImages) {
                    imgs.put(str);
                }
            }
            if (!activity.clipList.isEmpty()) {
                imgs = new JSONArray();
                for (String str : activity.clipList) {
                    imgs.put(str);
                }
            }
            String docListPath = FileUtils2.getImagePath("");
            // The directory prefix depends on whether htmlPath equals cameraPath.
            String baseName = FileUtils2.getBaseName((activity.htmlPath.equals(activity.cameraPath) ? FileUtils2.getTempImagePath("") : docListPath) + "/" + imgs.getString(0));
            // The file sent for recognition is the chosen name plus "_edit", compressed at quality
            // 60.
            String filePath = FileUtils2.getImagePath(baseName + "_edit");
            FileUtils2.compressBitmapToFile(bitmap, filePath, 60);
            // 上传图片
            String ocrUrl;
            // The handwriting endpoint is used when flag is false, and it gets no
            // language_type.
            if (!activity.flag) {
                ocrUrl = com.obmeren.publicklib.model.PubApi.HOST + "/rest/2.0/ocr/v1/handwriting";
            } else {
                ocrUrl = ApiEndpoints.OCR_URL;
                // An "api_url" stored in the document replaces the default OCR URL and still gets
                // the language_type insertion below.
                if (activity.imageJson.has("api_url")) {
                    ocrUrl = activity.imageJson.getString("api_url");
                }
                // language_type is inserted just before access_token, so "...?access_token=T"
                // becomes "...?language_type=<channel code>&access_token=T". A URL without
                // "access_token=" is left as it is and carries no language type.
                ocrUrl = ocrUrl.replace("access_token=", "language_type=" + ChannelKeys.channelCode + "&access_token=");
            }

            BaiduOcrUtils.recognizeImage(activity, ocrUrl, filePath, new HttpUtils.ResponseCallback() {
                @Override
                public void onResponse(String fullResult, Throwable throwable) {
                    try {
                        // An empty or null body counts as failure, and the handler gets -1.
                        if (TextUtils.isEmpty(fullResult)) {
                            handler.sendEmptyMessage(-1);
                        } else {
                            JSONObject jsonObject = new JSONObject(fullResult);
                            String result = BaiduOcrUtils.parseOcrResult(jsonObject);

                            // Only an empty result together with a code other than 200 is an
                            // error. An empty result with code 200 falls through and is saved as
                            // empty text.
                            if (TextUtils.isEmpty(result) && 200 != jsonObject.optInt("code")) {
                                // This branch sends no handler message. It hides the loading
                                // dialog itself and shows the server's message, when there is one,
                                // as a toast.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.hiddenLoading();
                                        Activity mActivity = activity;
                                        String message = jsonObject.optString("message");
                                        if (!TextUtils.isEmpty(message) && mActivity instanceof Activity) {
                                            mActivity.runOnUiThread(new ToastRunnable(mActivity, message));
                                        }
                                    }
                                });
                            } else {
                                // 保存ocr结果
                                JSONObject newTextJSONObject;
                                // An existing "text" object is reused, so the texts of other
                                // images stay in it.
                                if (activity.imageJson.has("text")) {
                                    newTextJSONObject = activity.imageJson.getJSONObject("text");
                                } else {
                                    newTextJSONObject = new JSONObject();
                                }
                                newTextJSONObject.put(FileUtils2.getBaseName(activity.imagePath), result);
                                activity.imageJson.put("text", newTextJSONObject);
                                // The document is saved before the handler is told, so the text is
                                // already on disk when it reacts.
                                FileUtils2.updateDocumentImages(activity.imageJson, activity.htmlPath);
                                // 通知更新ui
                                handler.sendEmptyMessage(0);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that fails to parse as JSON also gives -1, the same as an empty
                        // one.
                        handler.sendEmptyMessage(-1);
                    }
                }
            });
        } catch (JSONException e) {
            // Errors before the request, such as imageJson having no "img" array, end the thread
            // with no message and without hiding loading here.
            e.printStackTrace();
        }
    }
}
