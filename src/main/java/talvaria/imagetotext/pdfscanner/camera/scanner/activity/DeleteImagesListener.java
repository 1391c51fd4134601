/*
 * Confirm callback of a check dialog that removes the selected pages from the open document. It
 * builds a new img array for the document JSON that leaves out every path returned by
 * getCurrentImagePaths. For each removed page it deletes the image and its _edit file. It then
 * deletes the document files if no page is left, or writes the updated JSON otherwise, and reloads
 * the list.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import com.obmeren.publicklib.dialog.DialogCheck;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

public class DeleteImagesListener implements DialogCheck.CheckListener {

	public final ImageListTwo imageList;

	public DeleteImagesListener(ImageListTwo imageList) {
		this.imageList = imageList;
	}

	@Override
	public void onDone() {
		int currentIndex = ImageListTwo.INITIAL_PAGE;
		List<String> curFiles = imageList.getCurrentImagePaths();
		try {
			// Parsing the adapter's listJson string gives a separate object, so the adapter's own
			// JSON is not edited while pages are removed.
			JSONObject json = new JSONObject(imageList.pagerAdapter.listJson.toString());
			JSONArray imgArray = json.getJSONArray("img");
			JSONArray newImgArray = new JSONArray();
			for (int i = 0; i < imgArray.length(); i++) {
				boolean del = false;
				for (String filePath : curFiles) {
					if (filePath.equals(imgArray.getString(i))) {
						String f1 = FileUtils2.getImagePath(filePath);
						FileUtils2.deleteFile(f1);
						// The edit file is found from the path with _edit appended and removed
						// only if it exists.
						File f2 = new File(FileUtils2.getImagePath(filePath + "_edit"));
						if (f2.exists()) {
							f2.delete();
						}
						del = true;
					}
				}
				// An entry is kept only if it matched none of the selected paths.
				if (!del) {
					newImgArray.put(imgArray.getString(i));
				}
			}
			json.put("img", newImgArray);
			// Removing the last page deletes the whole document instead of saving an empty img
			// array.
			if (newImgArray.length() == 0) {
				FileUtils2.deleteDocumentFiles(imageList.listPath);
			} else {
                FileUtils2.updateDocumentImages(json, imageList.listPath);
			}
			imageList.loadImageList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancle() {
	}
}
