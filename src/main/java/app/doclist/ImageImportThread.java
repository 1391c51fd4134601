/*
 * Background import of album photos into a new scanned document. For each Photo it copies the file
 * into app storage under a fresh random id, compresses the copy and posts a progress update to the
 * UI thread. It then writes a JSON document listing those ids to a date-named file and stores that
 * path in the shared param map. Finally, on the UI thread, it opens either a batch list screen or
 * a clip screen. The activity is finished whether the import succeeds or not.
 */
package app.doclist;

import app.camera.ImageProcessor;

import android.content.Context;
import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ProgressDialogHelper;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageImportThread extends Thread {
    /**
     * Raw list whose elements run() casts to Photo, so it must hold only Photo objects.
     */
    private final ArrayList photoList;
    private final ImageSelectInterfaceActivity activity;
    private final ProgressDialogHelper progressListener;
    private final int filterType;
    private final Context context;
    private final boolean autoRotate;

    public ImageImportThread(ImageSelectInterfaceActivity activity, ArrayList photoList, ProgressDialogHelper progressListener, int filterType, Context context, boolean autoRotate) {
        this.activity = activity;
        this.photoList = photoList;
        this.progressListener = progressListener;
        this.filterType = filterType;
        this.context = context;
        this.autoRotate = autoRotate;
    }

    @Override
    public void run() {
        super.run();
        // This is a one-element array because anonymous Runnables can capture only effectively
        // final locals. The posted runnables increment it in order on the UI thread, so three
        // photos show 1/3, 2/3, 3/3.
        final int[] progress = {0};
            if (this.photoList.size() > 0) {
                FileUtils2.getTempImagePath("camera_file");
                JSONObject dataJson = new JSONObject();

                try {
                    dataJson.put("type", 2);
                    JSONArray imgArray = new JSONArray();
                    JSONObject filterJson = new JSONObject();
                    final List<String> tmpImageIds = new ArrayList();
                    final List<String> tmpImagePaths = new ArrayList();

                    for (Photo photo : (ArrayList<Photo>) this.photoList) {
                        // The same id names the copied file, is listed in "img" and keys the
                        // "filter" map, so all three refer to one image.
                        String imageId = FileUtils2.generateRandomId();
                        String path = FileUtils2.getImagePath(imageId);
                        //拷贝文件到应用的内容目录
                        FileUtils2.copyFile(photo.path, path);

                        // Only the copy at the app path is compressed; the album file at
                        // photo.path is left as it was.
                        FileUtils2.compressImage(path);
                        tmpImagePaths.add(path);
                        imgArray.put(imageId);
                        tmpImageIds.add(imageId);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressListener.updateProgress(++progress[0], photoList.size());
                            }
                        });
                        // Every imported image is given the same filterType.
                        filterJson.put(imageId, this.filterType);
                    }
                    progressListener.dismiss();

                    dataJson.put("img", imgArray);
                    dataJson.put("text", new JSONObject());
                    dataJson.put("filter", filterJson);
                    // The written document has the shape {type: 2, img: [ids], text: {}, filter:
                    // {id: filterType}, date_create: millis}.
                    dataJson.put("date_create", System.currentTimeMillis());
                    String filePath;
                    String fileName = CommonUtils.formatDateFileName();
                    filePath = FileUtils2.getDataJsonPath(fileName);
                    // A "doc_save_path" entry replaces the default directory; the date-based file
                    // name is kept either way.
                    if (MainActivity.getParamMap(this.context).get("doc_save_path") != null) {
                        filePath = (String) MainActivity.getParamMap(this.context).get("doc_save_path") + "/" + fileName;
                    }

                    FileUtils2.writeTextFile(filePath, dataJson.toString());
                    this.activity.hiddenLoading();
                    MainActivity.getParamMap(this.context).put("open_list_path", filePath);
                    // This copy is needed because filePath is reassigned above and so cannot be
                    // captured by the anonymous Runnable.
                    String finalPath = filePath;
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // More than 10 photos, for example 11, go to ImageListOne and are
                            // queued as TaskBeans with the shared filter and autoRotate, tied to
                            // finalPath. Ten or fewer hand their ids to ImageClipActivity through
                            // the param map.
                            if (photoList.size() > 10) {

                                Intent intent = new Intent(context, ImageListOne.class);
                                activity.startActivity(intent);

                                ArrayList<TaskBean> taskList = new ArrayList<>();
                                for (String imagePath : tmpImagePaths) {
                                    TaskBean task = new TaskBean(filterType, autoRotate, 0.0F, 0.0F, 0.0F);
                                    task.filePath = imagePath;
                                    taskList.add(task);
                                }

                                ImageProcessor.instance.processTasks(taskList, finalPath);
                            } else {
                                MainActivity.getParamMap(context).put("image_clip_list", tmpImageIds);
                                MainActivity.getParamMap(context).put("go_image_list", true);
                                MainActivity.getParamMap(context).put("_from_album_", true);
                                activity.startActivity(new Intent(context, ImageClipActivity.class));
                            }

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // This runs right after the UI runnable is posted, without waiting for it, and
                    // also after a JSONException.
                    this.activity.finish();
                }
            } else {
                // With an empty selection, nothing is written and the screen simply closes.
                this.activity.finish();
            }

    }
}
