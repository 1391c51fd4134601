/*
 * Merges several documents into one new document named by the first dialog input. Each source
 * document file is read as JSON. Every page image listed under its "img" key is copied to a
 * freshly generated id, and the ids are collected in source order. They go into a new document of
 * type 2 with an empty "text" object, written into the activity's current folder. The sources can
 * then be deleted, and the merged document is opened in ImageListOne through the shared parameter
 * map.
 */
package app.doclist;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MergeListListener implements DialogInputMore.OnInputConfirmListener {
    public final DocListMoreActivity activity;
    public final DialogInputMore dialog;
    /**
     * Selected source documents; each element is read as a JSONObject with a "path" key. The
     * onConfirm parameter of the same name shadows this field and holds only the dialog inputs.
     */
    public final List list;
    public final boolean deleteSource;

    public MergeListListener(DocListMoreActivity activity,
                             DialogInputMore dialog,
                             List list,
                             boolean deleteSource) {
        this.activity = activity;
        this.dialog = dialog;
        this.list = list;
        this.deleteSource = deleteSource;
    }

    @Override
    public void onConfirm(List<String> list) {
        String name = list.get(0);
        // The dialog is closed before any work, so it is already gone if a JSONException stops the
        // merge part-way; the exception is only printed.
        dialog.dismiss();

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            // copy every page image of the source documents under a new id
            for (Object o : this.list) {
                JSONObject item = (JSONObject) o;
                String path = item.getString("path");
                JSONObject json2 = new JSONObject(FileUtils2.readFileText(path));
                JSONArray imgs = json2.getJSONArray("img");
                // Example: sources with 3 and 2 pages give five copied images, and the first three
                // ids come from the first source.
                for (int i = 0; i < imgs.length(); i++) {
                    String oldPath = FileUtils2.getImagePath(imgs.getString(i));
                    String newKey = FileUtils2.generateRandomId();
                    FileUtils2.copyFile(oldPath, FileUtils2.getImagePath(newKey));
                    jSONArray.put(newKey);
                }
            }
            jsonObject.put("img", jSONArray);
            jsonObject.put("text", new JSONObject());
            jsonObject.put("type", 2);
            String newPath = activity.currentPath + "/" + name;
            FileUtils2.writeTextFile(newPath, jsonObject.toString());
            // With deleteSource, the sources are deleted only after the merged document is written.
            if (deleteSource) {
                for (Object o : this.list) {
                    FileUtils2.deleteDocumentDir(((JSONObject) o).getString("path"));
                }
            }
            MainActivity.getParamMap(activity).put("open_list_path", newPath);
            MainActivity.getParamMap(activity).put("from_camera", 1);
            activity.startActivity(new Intent(activity, ImageListOne.class));
            activity.setEditMode(false);
            activity.reloadList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
