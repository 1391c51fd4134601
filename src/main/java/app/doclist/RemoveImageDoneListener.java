/*
 * Confirm handler for deleting the page shown in imagePager. With no added images it edits the
 * saved document's img array in docJson; otherwise it removes an entry from addedImages and
 * deletes that image's files. In both cases the activity either finishes or reloads its images,
 * and a JSONException is only printed.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.dialog.DialogCheck;

import logging.Logs;

import org.json.JSONArray;
import org.json.JSONException;

// 删除图片
public class RemoveImageDoneListener implements DialogCheck.CheckListener {
    public final ImageListActivity activity;

    public RemoveImageDoneListener(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancle() {

    }

    @Override
    public void onDone() {
        try {
            if (activity.addedImages.isEmpty()) {
                Logs.debugObject("removeImageRun11111");
                // 没有新增图片
                JSONArray imgs = activity.docJson.getJSONArray("img");
                // With at most one image, the file at openListPath is copied to a unique name, the
                // original is deleted and the screen closes.
                if (imgs.length() <= 1) {
                    String oldImgPath = activity.openListPath;
                    String newImgPath = FileUtils2.createUniqueName(oldImgPath);
                    FileUtils2.copyFile(oldImgPath, newImgPath);
                    FileUtils2.deleteFile(oldImgPath);
                    activity.finish();
                } else {
                    JSONArray newArr = new JSONArray();
                    // Keeps every path except the current pager index, then writes the array back
                    // to openListPath.
                    for (int i = 0; i < imgs.length(); i++) {
                        String p = imgs.getString(i);
                        if (i != activity.imagePager.getCurrentItem()) {
                            newArr.put(p);
                        }
                    }
                    activity.docJson.put("img", newArr);
                    FileUtils2.updateDocumentImages(activity.docJson, activity.openListPath);
                    activity.reloadImages(false);
                }
            } else {
                Logs.debugObject("removeImageRun22222");
                String name = activity.addedImages.get(activity.imagePager.getCurrentItem());
                int idx = activity.imagePager.getCurrentItem();
                // Example: with three added images and the pager on index 2, currentPage is
                // decremented as the last entry goes.
                if (idx == activity.addedImages.size() - 1) {
                    activity.currentPage -= 1;
                }
                activity.addedImages.remove(idx);
                FileUtils2.deleteFile(FileUtils2.getImagePath(name));
                // Both the image file and its crop file are removed, keyed by the same image path.
                FileUtils2.deleteCropFile(FileUtils2.getImagePath(name));
                if (activity.addedImages.isEmpty()) {
                    // 新增文档移除所有图片, 可以直接离开
                    Logs.debugObject("removeImageRun33333");
                    // The document directory is deleted only when no is_replace extra was passed.
                    if (activity.getIntent().getStringExtra("is_replace") == null) {
                        FileUtils2.deleteDocumentDir(activity.openListPath);
                    }
                    activity.finish();
                } else {
                    activity.reloadImages(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
