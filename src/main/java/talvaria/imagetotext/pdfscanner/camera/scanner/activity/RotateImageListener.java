/*
 * On confirm, resets the image on the current page. Its entry in the "img_change" object is set to
 * 0 and the JSON is written back to openListPath. The _crop image is rewritten under the _temp
 * name, and the page's filter value is set from the clicked view's id. Finally it asks the
 * activity to reload and shows currentPage again.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.obmeren.publicklib.dialog.DialogCheck;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class RotateImageListener implements DialogCheck.CheckListener {
    public final ImageListActivity imageListActivity;
    /**
     * The clicked view; filterCodeForId maps its id to the filter code stored for the page.
     */
    public final View view;

    public RotateImageListener(ImageListActivity imageListActivity, View view) {
        this.imageListActivity = imageListActivity;
        this.view = view;
    }

    @Override
    public void onCancle() {

    }

    @Override
    public void onDone() {
        ImageListActivity.ImageItem currentImageItem = imageListActivity.imageItems.get(imageListActivity.imagePager.getCurrentItem());
        JSONObject docJson = imageListActivity.docJson;
        String docPath = imageListActivity.openListPath;
        try {
            // Entries in the img_change object are keyed by the image's base name, not its full
            // path.
            String imageName = FileUtils2.getBaseName(currentImageItem.imagePath);
            JSONObject imageFilter = FileUtils2.getImgChangeObject(docJson);
            imageFilter.put(imageName, 0);
            docJson.put("img_change", imageFilter);
            FileUtils2.writeTextFile(docPath, docJson.toString());
            String filepath = FileUtils2.stripEditSuffix(currentImageItem.imagePath);
            // Reads the _crop copy at the stripped path and writes it back at JPEG quality 100
            // under the _temp name.
            Bitmap image = BitmapFactory.decodeFile(filepath + "_crop");
            FileUtils2.saveBitmapJpeg(image, filepath + "_temp", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the temp delete, filter update and reload still run when the
        // JSON step throws.
        FileUtils2.deleteTempFile(currentImageItem.imagePath);
        FileUtils2.setFilterValue(imageListActivity.docJson,imageListActivity.imagePager.getCurrentItem(),imageListActivity.filterCodeForId(view.getId()),imageListActivity.openListPath);
        ImageListActivity.postReload(imageListActivity, false);
        ImageListActivity.showPage(imageListActivity, imageListActivity.currentPage, false);
    }
}
