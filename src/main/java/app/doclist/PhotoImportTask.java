/*
 * Imports picked photos into the open document on a background thread. Each Photo is copied to a
 * new random-id file and compressed, and its id is appended to the "img" array of
 * activity.scanData. A ProgressIncrementTask is posted to the UI thread for each photo. The batch
 * then goes to PaperRecognizer, or through OpenImageClipTask to the clip screen with the ids, the
 * paths and the pre-import count. onPostExecute clears activity.saving, dismisses the progress
 * dialog and reloads the list.
 */
package app.doclist;

import android.content.Context;
import android.os.AsyncTask;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ProgressDialogHelper;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.camera.PaperRecognizer;

// 功能：异步导入照片到图片列表
// doInBackground：复制照片到目标路径、压缩图片、追加到JSON的"img"数组；
// onPostExecute：结束加载状态并刷新列表

public class PhotoImportTask extends AsyncTask<Void, Object, Void> {
    public final ImageListOne activity;
    public final ArrayList photos;
    public final int[] orders;
    public final ProgressDialogHelper callback;
    public final int count;
    public final boolean flag;
    public final Context context;

    public PhotoImportTask(ImageListOne activity, ArrayList photos, int[] orders,
                           ProgressDialogHelper progressCallback, int count,
                           boolean flag, Context context) {
        this.activity = activity;
        this.photos = photos;
        this.orders = orders;
        this.callback = progressCallback;
        this.count = count;
        this.flag = flag;
        this.context = context;
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            JSONObject jsonObj = activity.scanData;
            JSONArray imgJson = jsonObj.getJSONArray("img");
            // The count before appending marks where the new ids start; with 3 existing ids and 2
            // photos, the new ids land at 3 and 4.
            int startCount = imgJson.length();
            ArrayList addPureScanPdf = new ArrayList();
            ArrayList targetsFile = new ArrayList();
            for (int index = 0; index < photos.size(); index++) {
                String randomId = FileUtils2.generateRandomId();
                Photo source = (Photo) photos.get(index);
                String destPath;
                // A photo whose path equals cameraFilePath is copied to getTempImagePath instead of
                // getImagePath.
                if (source.path.equals(activity.cameraFilePath)) {
                    destPath = FileUtils2.getTempImagePath(randomId);
                } else {
                    destPath = FileUtils2.getImagePath(randomId);
                }
                FileUtils2.copyFile(source.path, destPath);
                FileUtils2.compressImage(destPath);
                // The two lists stay index-aligned: entry i of each belongs to photos.get(i).
                addPureScanPdf.add(randomId);
                targetsFile.add(destPath);
                // imgJson is the array inside activity.scanData, so each put changes the
                // activity's document data from this background thread.
                imgJson.put(randomId);
                activity.runOnUiThread(new ProgressIncrementTask(this));
            }
            // The JSON is written to openListPath here only for batches of more than 10 photos;
            // with 10 or fewer, this method writes no file.
            if (photos.size() > 10) {
                FileUtils2.writeTextFile(activity.openListPath, jsonObj.toString());
            }
            activity.scanData = jsonObj;
            if (activity.isSj) {
                PaperRecognizer.instance.recognize(targetsFile, false, null);
            } else {
                activity.runOnUiThread(new OpenImageClipTask(this, activity.openListPath,
                        targetsFile, addPureScanPdf, startCount));
            }
        } catch (JSONException e) {
            // A JSONException, such as scanData lacking an "img" array, skips the rest of the
            // batch, yet onPostExecute still runs because null is returned normally.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.saving = false;
        callback.dismiss();
        activity.loadImages(true);
    }
}
