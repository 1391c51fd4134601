/*
 * Merges several documents into one new document named by the dialog's first input. Each source's
 * data file is read and every image in its "img" array is copied under a fresh random id. The
 * copies are collected into a new data file with an empty "text" object and type 2. The sources
 * are optionally deleted, and then ImageListOne opens on the result with from_camera set. Copying
 * instead of referencing keeps the merged document intact when the sources are removed.
 */
package app.doclist;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageListExportCallback implements DialogInputMore.OnInputConfirmListener {
    public final HomeV2Activity activity;
    public final DialogInputMore dialog;
    /**
     * Each element is cast to JSONObject and must hold a "path" key naming that document's data
     * file.
     */
    public final List items;
    public final boolean deleteSource;

    public ImageListExportCallback(HomeV2Activity activity, DialogInputMore dialog,
                                   List items, boolean deleteSource) {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;
        this.deleteSource = deleteSource;
    }

    @Override
    public void onConfirm(List<String> values) {
        // The first input value becomes the new document's name.
        String name = values.get(0);
        dialog.dismiss();
        HomeV2Activity activity2 = activity;
        List items2 = items;
        boolean deleteSource2 = deleteSource;
        HomeV2Activity activity3 = HomeV2Activity.instance;
        Objects.requireNonNull(activity2);
        try {
            JSONObject combinedJson = new JSONObject();
            JSONArray imgArray = new JSONArray();
            List<String> sourcePaths = new ArrayList<>();
            for (JSONObject doc : (List<JSONObject>) items2) {
                String path = doc.getString("path");
                String content = FileUtils2.readFileText(path);
                JSONArray imgs = new JSONObject(content).getJSONArray("img");
                int i = 0;
                // Example: sources with 3 and 2 images give an img array of 5 new ids, first
                // document first, each in its original order.
                while (i < imgs.length()) {
                    String imgPath = FileUtils2.getImagePath(imgs.getString(i));
                    String newBase = FileUtils2.generateRandomId();
                    // Each copy gets a new random name, so the merged document never shares an
                    // image file with a source.
                    FileUtils2.copyFile(imgPath, FileUtils2.getImagePath(newBase));
                    imgArray.put(newBase);
                    i++;
                }
                sourcePaths.add(path);
            }
            combinedJson.put("img", imgArray);
            combinedJson.put("text", new JSONObject());
            combinedJson.put("type", 2);
            String dataPath = FileUtils2.getDataJsonPath(name);
            FileUtils2.writeTextFile(dataPath, combinedJson.toString());
            // Source folders are deleted only after the merged data file has been written.
            if (deleteSource2) {
                for (String path : sourcePaths) {
                    FileUtils2.deleteDocumentDir(path);
                }
            }
            // The new data path and from_camera flag go into the shared param map before
            // ImageListOne starts, so that screen can read them on launch.
            MainActivity.getParamMap(HomeV2Activity.instance).put("open_list_path", dataPath);
            MainActivity.getParamMap(HomeV2Activity.instance).put("from_camera", 1);
            activity2.startActivity(new Intent(HomeV2Activity.instance, ImageListOne.class));
            activity2.setEditMode(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
