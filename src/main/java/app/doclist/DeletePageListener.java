/*
 * Handles the confirmation to delete the page currently shown in an ImagePaperActivity. The
 * document JSON's "img" array lists the page images. When it holds one entry or none, the document
 * file is copied to a newly named path, the original is deleted and the activity closes. Otherwise
 * the array is rebuilt without the current pager position, written back to the document file, and
 * the pages are reloaded.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.dialog.DialogCheck;

import org.json.JSONArray;
import org.json.JSONException;

public class DeletePageListener implements DialogCheck.CheckListener {
    public final ImagePaperActivity activity;

    public DeletePageListener(ImagePaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        try {
            JSONArray imageArray = activity.docJson.getJSONArray("img");
            // This branch also covers an empty array, not just a single page.
            if (imageArray.length() <= 1) {
                String edit = activity.openListPath;
                String deletePath = FileUtils2.createUniqueName(edit);
                FileUtils2.copyFile(edit, deletePath);
                FileUtils2.deleteFile(edit);
                activity.finish();
                return;
            }
            JSONArray deleteArray = new JSONArray();
            // Example: with three images and page 1 showing, the entries at positions 0 and 2 are
            // kept, in their original order.
            for (int position = 0; position < imageArray.length(); position++) {
                String value = imageArray.getString(position);
                if (position != activity.viewPager.getCurrentItem()) {
                    deleteArray.put(value);
                }
            }
            // docJson is updated in memory before updateDocumentImages writes it to openListPath.
            activity.docJson.put("img", deleteArray);
            FileUtils2.updateDocumentImages(activity.docJson, activity.openListPath);
            activity.reloadPages();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancle() {
    }
}
