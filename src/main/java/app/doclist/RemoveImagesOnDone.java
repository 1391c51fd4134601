/*
 * Runs when the delete-confirmation dialog is accepted. It rebuilds the document's img array
 * without the selected names and deletes each removed image with its crop and edit files. It then
 * deletes the whole document if no image remains, or saves it otherwise, before reloading the
 * list.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.dialog.DialogCheck;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RemoveImagesOnDone implements DialogCheck.CheckListener {
    public final ImageListOne activity;

    public RemoveImagesOnDone(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        List<String> targets = activity.getSelectedNames();
        try {
            JSONArray imgArray = activity.scanData.getJSONArray("img");
            JSONArray newArray = new JSONArray();

            for (int i = 0; i < imgArray.length(); i++) {
                boolean remove = false;
                // A name matching several entries in img removes all of them. Names not found in
                // img change nothing.
                for (String path : targets) {
                    if (!path.equals(imgArray.getString(i))) {
                        continue;
                    }

                    remove = true;
                    String basePath = FileUtils2.getImagePath(path);
                    FileUtils2.deleteFile(basePath);
                    FileUtils2.deleteCropFile(basePath);
                    FileUtils2.deleteEditFile(basePath);
                }

                if (!remove) {
                    newArray.put(imgArray.getString(i));
                }
            }

            activity.scanData.put("img", newArray);
            // word is reset to an empty array on every deletion, not only for the removed pages.
            activity.scanData.put("word", new JSONArray());
            if (newArray.length() == 0) {
                FileUtils2.deleteDocumentFiles(activity.openListPath);
            } else {
                FileUtils2.saveDocumentImages(activity.scanData, activity.openListPath);
            }
            activity.loadImages(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling leaves the document and its files unchanged.
     */
    @Override
    public void onCancle() {
    }
}
