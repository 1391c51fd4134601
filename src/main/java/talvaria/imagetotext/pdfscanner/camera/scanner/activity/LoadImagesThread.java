/*
 * Reads the document JSON at openListPath off the UI thread and builds one ImageItem per image
 * entry. It then hands the UI thread the page label, the page index and the pager contents. Each
 * entry resolves to a file on disk in this order: the _temp copy, else the _crop copy, else the
 * image itself. A non-empty addedImages list replaces the document's "img" list. A JSON parse
 * failure or a missing "img" key closes the activity from the UI thread.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Build;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.permission.LogBuilder;

import com.jiujin.shijuan.cuoti.R;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.io.File;

import logging.Logs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadImagesThread extends Thread {

    public final ImageListActivity activity;
    /**
     * When true, the pager opens on the last page instead of the activity's currentPage.
     */
    public final boolean scrollToEnd;

    public LoadImagesThread(ImageListActivity activity, boolean scrollToEnd) {
        this.activity = activity;
        this.scrollToEnd = scrollToEnd;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void run() {
        super.run();

        File docFile = new File(activity.openListPath);
        if (!docFile.exists()) {
            activity.finish();
        }
        String jsonStr = FileUtils2.readFileText(activity.openListPath);
        try {
            // docJson on the activity is replaced by this parse, and later readers such as
            // RotateImageListener use it.
            activity.docJson = new JSONObject(jsonStr);
            JSONArray images = activity.docJson.getJSONArray("img");
            // An empty "img" array closes the screen; there is no page to show.
            if (images.length() == 0) {
                activity.finish();
                return;
            }
            // The added list takes over only after the empty check, so a document whose "img"
            // array is empty closes even when images were added.
            if (!activity.addedImages.isEmpty()) {
                images = new JSONArray();
                for (String addedImagePath : activity.addedImages) {
                    images.put(addedImagePath);
                }
            }
            // Camera-file documents resolve entries through getTempImagePath and others through
            // getImagePath; the entry string is the same in both cases.
            boolean isCameraFile = activity.openListPath.equals(activity.cameraFilePath);
            String[] imagePaths = new String[images.length()];
            for (int i=0;i<images.length();i++) {
                String imagePath;
                if (isCameraFile) {
                    imagePath = FileUtils2.getTempImagePath(images.getString(i));
                } else {
                    imagePath = FileUtils2.getImagePath(images.getString(i));
                }
                // prefer the filtered preview, then the cropped image, else the original
                String previewImagePath = FileUtils2.stripEditSuffix(imagePath) + "_temp";
                File previewFile = new File(previewImagePath);
                if (!previewFile.exists()) {
                    previewImagePath = FileUtils2.stripEditSuffix(imagePath) + "_crop";
                    File previewFile2 = new File(previewImagePath);
                    if (previewFile2.exists()) {
                        imagePath = previewImagePath;
                    }
                } else {
                    imagePath = previewImagePath;
                }
                imagePaths[i] = imagePath;
                // imageItems is appended to here and not cleared, so whether it starts empty
                // depends on the caller.
                activity.imageItems.add(activity.new ImageItem(imagePath));
            }
            Logs.debugObject("reloadData: " + this.activity.imageItems.toString());

            // pageCount is written on this thread and read later inside the Runnable posted below.
            activity.pageCount = imagePaths.length;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView pageLabel = activity.findViewById(R.id.a8y);
                    pageLabel.setText((activity.currentPage + 1) + "/" + activity.pageCount);

                    activity.setLoading(false);
                    if (scrollToEnd) {
                        activity.currentPage = imagePaths.length - 1;
                    }
                    // Clamps the index into imageItems. For example, currentPage 6 with 4 items
                    // becomes 3.
                    if (activity.currentPage > activity.imageItems.size() - 1) {
                        activity.currentPage = activity.imageItems.size() - 1;
                    }
                    // showPage runs before initPager, and both get the adjusted currentPage.
                    ImageListActivity.showPage(activity, activity.currentPage, false);
                    activity.imagePager.initPager(imagePaths, activity.currentPage);
                    LogBuilder.appendAndLog(new StringBuilder("images: "), imagePaths.length);
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
            // Finishing goes through runOnUiThread, like the success path.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setLoading(false);
                    activity.finish();
                }
            });
        }
    }
}
