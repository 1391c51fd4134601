/*
 * Runs OCR for the page shown in the list view. It uses the document's api_url if present, else
 * the default endpoint. The page image is taken from the temp or saved location depending on
 * whether the list is the camera list, preferring an _edit file. That file is recompressed at
 * quality 60 and sent through BaiduOcrUtils.recognizeImage. The callback stores the parsed text
 * under the image path in the JSON's text object, writes the document and posts the raw response;
 * empty responses and JSON errors post -1.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import config2.ScanQualityConfig;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.BaiduOcrUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;
import app.camera.ApiEndpoints;

/**
 * A thread handling IO operation for sending OCR requests
 */
public class OcrRequestThread extends Thread {

	public final ImageListTwo imageList;
	public final Handler handler;

	public OcrRequestThread(ImageListTwo imageList, Handler handler) {
		this.imageList = imageList;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {
			// The JSON is a parsed copy, and the callback writes its changes into this copy, not
			// into the adapter's object.
			final JSONObject json = new JSONObject(imageList.pagerAdapter.listJson.toString());
			String serverUrl = ApiEndpoints.OCR_URL;
			if (json.has("api_url")) {
				serverUrl = json.getString("api_url");
			}
			JSONArray imgArray = json.getJSONArray("img");
			final String imagePath = imgArray
					.getString(imageList.viewPager.getCurrentItem() - imgArray.length());
			String fname = imageList.listPath.equals(imageList.cameraFilePath) ?
			FileUtils2.getTempImagePath(imagePath) : FileUtils2.getImagePath(imagePath);
			File file = new File(fname + "_edit");
			if (file.exists()) {
				fname = fname + "_edit";
			}

			// An unaccepted file returns without any message, so the handler hears nothing for
			// this request.
			if (!FileUtils.isAcceptedFile(fname)){
				return;
			}

			Bitmap bitmap = BitmapFactory.decodeFile(fname);
			int previewQuality = ScanQualityConfig.previewQuality;
			// The chosen file is recompressed at quality 60 before it is sent.
			FileUtils2.compressBitmapToFile(bitmap, fname, 60);

			BaiduOcrUtils.recognizeImage(imageList, serverUrl, fname, new HttpUtils.ResponseCallback() {
				@Override
				public void onResponse(String result, Throwable e) {
					try {
						// An empty response or a JSON error while parsing sends -1.
						if (TextUtils.isEmpty(result)) {
							handler.sendEmptyMessage(-1);
						} else {
							JSONObject jobj = new JSONObject(result);
							String ocrResult = BaiduOcrUtils.parseOcrResult(jobj);
							JSONObject textJson;
							// OCR text already stored for other pages is kept, and only this
							// page's entry is set.
							if (json.has("text")) {
								textJson = json.getJSONObject("text");
							} else {
								textJson = new JSONObject();
							}
							textJson.put(imagePath, ocrResult);
							json.put("text", textJson);
                            FileUtils2.updateDocumentImages(json, imageList.listPath);
							Message message = new Message();
							// On success the raw server response is posted, with what left at its
							// default of 0.
							message.obj = result;
							handler.sendMessage(message);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						handler.sendEmptyMessage(-1);
					}
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-1);
		}
	}
}
