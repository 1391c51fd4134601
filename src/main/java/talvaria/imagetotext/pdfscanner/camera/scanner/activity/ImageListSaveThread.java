/*
 * Writes the final edited image for each page of the list activity, then saves the document JSON.
 * Each distinct imagePath is handled once. A pending _temp file is recompressed into the _edit
 * file; otherwise the crop image is filtered by the item's filterId when useToAll is set, by
 * zengliang for a special document, or by the filter value stored in docJson. Progress messages
 * carry a count starting at 2. Added images are then merged into the img array, word is reset, the
 * JSON is written to openListPath and -1 signals completion.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import config2.ScanQualityConfig;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.auto.crop.SmartCropper;
import com.jiujin.shijuan.cuoti.R;

import java.io.File;
import java.util.ArrayList;

import logging.Logs;

import org.json.JSONArray;
import org.json.JSONException;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

/**
 * Saves the filtered images and the document JSON
 */
public class ImageListSaveThread extends Thread {

	public final ImageListActivity listActivity;
	public final Handler handler;
	public ImageListSaveThread(ImageListActivity listActivity, Handler handler) {
		this.listActivity = listActivity;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		ArrayList<String> list = new ArrayList<String>();
		int count = 1;
		for (ImageListActivity.ImageItem item : listActivity.imageItems) {
			String path = item.imagePath;
			// Duplicate paths are skipped, so a page listed twice is written and counted once.
			if (list.contains(path)) continue;

			list.add(path);

			String f = FileUtils2.stripEditSuffix(path);

			String dirName = FileUtils2.pdfScannerDir;
			String fname = f + "_temp";
			File file = new File(fname);

			if (file.exists()) {

				Logs.debugObject("save has  temp : " + item.imagePath);
				Bitmap bitmap = BitmapFactory.decodeFile(fname);

				// The temp file already holds the finished image. It is only recompressed at
				// captureQuality to the _edit path and then deleted, so a later save rebuilds from
				// the crop instead.
				FileUtils2.compressBitmapToFile(bitmap,FileUtils2.stripEditSuffix(item.imagePath) + "_edit",ScanQualityConfig.captureQuality);
				file.delete();

			} else {

				Bitmap bm;
				Logs.debugObject("save no temp build zengqiangV2: "+item.imagePath);
				// With useToAll the filter is chosen by the item's filterId resource id. An id
				// matching no branch leaves the decoded crop unfiltered.
				if (listActivity.useToAll){

					String fnameKeep = FileUtils2.getCropPath(path);
					int type = item.filterId;
                    int size = listActivity.imageItems.size();
                    int previewQuality = ScanQualityConfig.previewQuality;
                    bm = FileUtils2.decodeSampledBitmap(fnameKeep, 2448);

							if (type == R.id.mx) {
									bm = SmartCropper.zengliang(bm);

					} else if (type == R.id.my){
						bm = SmartCropper.zengqiangV2(bm);
					} else if (type == R.id.mz){
						bm = SmartCropper.zengqiangV2Color(bm);

					} else if (type == R.id.ml){

						bm = SmartCropper.huidu(bm);
					} else if (type == R.id.mk){

						bm = SmartCropper.heibai(bm);
					} else if (type == R.id.mr){

						bm = SmartCropper.shengmo(bm);
					} else if (type == R.id.mp){

						bm = SmartCropper.tiaoseban(SmartCropper.zengqiangV2(bm),1.2f, 0.0f, 0.0f);
					}


				}else{
					// For normal documents this decode is replaced by the sampled decode below;
					// only special documents filter this bitmap directly.
					bm = BitmapFactory.decodeFile(FileUtils2.getCropPath(item.imagePath));

					if (listActivity.isSpecialDoc()) {

						bm = SmartCropper.zengliang(bm);

					} else {
						String fname1 = FileUtils2.getCropPath(path);
						String basename = FileUtils2.getBaseName(fname1);
						int type = FileUtils2.getFilterValue(listActivity.docJson, basename);
                        int size = listActivity.imageItems.size();
                        int previewQuality = ScanQualityConfig.previewQuality;
                        bm = FileUtils2.decodeSampledBitmap(fname1, 2448);

							// Stored values 1 to 6 each select one filter; any other value falls
							// to the default, zengqiangV2 followed by tiaoseban with 1.2, 0 and 0.
							switch (type) {
								case 1:
									bm = SmartCropper.zengqiangV2(bm);
									break;

								case 2:
									bm = SmartCropper.heibai(bm);
									break;

								case 3:
									bm = SmartCropper.zengqiangV2Color(bm);
									break;

								case 4:
									bm = SmartCropper.shengmo(bm);
									break;

								case 5:
									bm = SmartCropper.zengliang(bm);
									break;

								case 6:

								  bm = SmartCropper.huidu(bm);
								break;

								default:

									bm = SmartCropper.tiaoseban(SmartCropper.zengqiangV2(bm),1.2f, 0.0f, 0.0f);

							}



					}
				}

				// Every page without a temp file ends here, saving the result beside the image
				// with the _edit suffix at captureQuality.
				FileUtils2.saveBitmapJpeg(bm,FileUtils2.stripEditSuffix(item.imagePath) + "_edit",ScanQualityConfig.captureQuality);
			}

			count++;
			// count is incremented before sending, so the first page reports 2.
			handler.sendEmptyMessage(count);
		}
		
		try {
			if (!listActivity.addedImages.isEmpty()) {
				// Insert Images
				String docname = listActivity.getIntent().getStringExtra("is_replace");
				Logs.debugObject("addImageList: " + listActivity.addedImages.toString());

				// Only existing entries whose image file is accepted are kept. origImages receives
				// the same paths in the same order as newArray, so an index found in one is valid
				// in the other.
				JSONArray imgArray = listActivity.docJson.getJSONArray("img");
				JSONArray newArray = new JSONArray();
				ArrayList<String> origImages = new ArrayList<String>();
				for (int i = 0; i < imgArray.length(); i++) {
					String path = imgArray.getString(i);
					String f = FileUtils2.getImagePath(path);
					if(FileUtils.isAcceptedFile(f)){
						newArray.put(path);
						origImages.add(path);
					}
				}
				if (docname == null) {
					// Insert at tail
					for (String path : listActivity.addedImages) {
						// Added paths already in the document are not appended again, and files
						// that fail isAcceptedFile are dropped.
						if (origImages.contains(path)) continue;
						String f = FileUtils2.getImagePath(path);
						if(FileUtils.isAcceptedFile(f)){
							newArray.put(path);
						}
					}
					listActivity.docJson.put("img", newArray);
				} else {
					// Replace at the <docname> position
					String repPath = listActivity.addedImages.get(0);
					// Only the first added image is used, and the target is matched by base name.
					// The write goes into the filtered img array, and no entry is replaced if the
					// target is not found.
					int pos = origImages.indexOf(FileUtils2.getBaseName(docname));
					if (pos != -1) {
						newArray.put(pos, repPath);
					}
					listActivity.docJson.put("img", newArray);
				}

			}

			// The word array is cleared on every save, whether or not images were added.
			listActivity.docJson.put("word", new JSONArray());
			// The JSON is written even when no images were added. A JSONException skips the write,
			// but -1 is still sent afterwards.
			FileUtils2.writeTextFile(listActivity.openListPath, listActivity.docJson.toString());
			Logs.debugObject("addImageList: " + listActivity.docJson.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(-1);
	}
}
