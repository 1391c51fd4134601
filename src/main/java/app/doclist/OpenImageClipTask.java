/*
 * Runs once a batch of imported photos is ready and picks one of two routes by batch size. Batches
 * of more than ten photos become TaskBean jobs handed to the image processor with the document
 * path; smaller ones are passed through the shared parameter map to ImageClipActivity, which is
 * then started.
 */
package app.doclist;

import android.content.Intent;

import app.camera.ImageProcessor;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.TaskBean;

import java.util.ArrayList;
import java.util.List;

public class OpenImageClipTask implements Runnable {
    public final PhotoImportTask batch;
    public final String path;
    public final List paths;
    public final List clipPaths;
    public final int position;

    public OpenImageClipTask(PhotoImportTask batch, String path, List paths, List clipPaths, int position) {
        this.batch = batch;
        this.path = path;
        this.paths = paths;
        this.clipPaths = clipPaths;
        this.position = position;
    }

    @Override
    public void run() {
        // The size comes from the batch's own photo list, not from paths. Eleven photos go to the
        // processor, while ten open the clip screen.
        if (batch.photos.size() > 10) {
            // too many photos: process them as background tasks
            ArrayList<TaskBean> tasks = new ArrayList<>();
            for (String filePath : (List<String>) paths) {
                // Every bean gets the batch's count and flag plus three zero floats, so only
                // filePath differs between beans.
                TaskBean bean = new TaskBean(batch.count, batch.flag, 0.0F, 0.0F, 0.0F);
                bean.filePath = filePath;
                tasks.add(bean);
            }
            ImageProcessor.instance.processTasks(tasks, path);
        } else { // To ImageClipActivity
            // The Intent carries no extras, so these map entries, written before the start, are
            // the only data handed over here.
            MainActivity.getParamMap(batch.context).put("open_list_path", path);
            MainActivity.getParamMap(batch.context).put("image_clip_list", clipPaths);
            MainActivity.getParamMap(batch.context).put("go_image_list", true);
            MainActivity.getParamMap(batch.activity).put("open_list_current", position);
            batch.activity.startActivity(new Intent(batch.context, ImageClipActivity.class));
        }
    }
}
