/*
 * Merges the chosen documents into one new document once the user confirms a name. For each source
 * it reads the JSON data file at its path, copies every image listed under img to a freshly
 * generated id, and collects the new ids. It then writes a data file under the entered name with
 * those ids, an empty text object and type 2. Finally it optionally deletes the sources and opens
 * the result in ImageListOne.
 */
package app.doclist;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NameInputCallback implements DialogInputMore.OnInputConfirmListener {

    public final DocListV4Activity activity;
    public final DialogInputMore dialog;
    public final List list;
    public final boolean deleteSource;

    public NameInputCallback(DocListV4Activity activity, DialogInputMore dialog, List list, boolean deleteSource) {
        this.activity = activity;
        this.dialog = dialog;
        this.list = list;
        this.deleteSource = deleteSource;
    }

    @Override
    public void onConfirm(List<String> curNames) {
        // Only the first entered name is used, so the dialog must return at least one.
        String s = curNames.get(0);
        dialog.dismiss();

        JSONObject rootObject = new JSONObject();
        try {
            final JSONArray imgArr = new JSONArray();
            // list is a raw List, so each entry must be a JSONObject with a path key, or the cast
            // or getString fails.
            for (JSONObject jsonObject1 : (List<JSONObject>) list) {
                String path = jsonObject1.getString("path");
                String readPathText = FileUtils2.readFileText(path);
                JSONObject jsonObject = new JSONObject(readPathText);
                JSONArray img = jsonObject.getJSONArray("img");
                // Copy each image of the source document under a new id
                for (int i = 0; i < img.length(); i += 1) {
                    String imageName = img.getString(i);
                    String oldPath = FileUtils2.getImagePath(imageName);
                    String s1 = FileUtils2.generateRandomId();
                    String newPath = FileUtils2.getImagePath(s1);
                    FileUtils2.copyFile(oldPath, newPath);
                    imgArr.put(s1);
                }
            }

            rootObject.put("img", imgArr);
            rootObject.put("text", new JSONObject());
            rootObject.put("type", 2);
            final String path = FileUtils2.getDataJsonPath(s);
            FileUtils2.writeTextFile(path, rootObject.toString());
            // Sources are removed only after the merged document has been written.
            if (deleteSource) {
                for (JSONObject jsonObject1 : (List<JSONObject>) list) {
                    FileUtils2.deleteDocumentDir(jsonObject1.getString("path"));
                }
            }
            // Both entries go into the map of the static DocListV4Activity.instance before
            // ImageListOne starts, with from_camera set to 1.
            MainActivity.getParamMap(DocListV4Activity.instance).put("open_list_path", path);
            MainActivity.getParamMap(DocListV4Activity.instance).put("from_camera", 1);
            activity.startActivity(new Intent(DocListV4Activity.instance, ImageListOne.class));
            activity.setEditMode(false);

        } catch (JSONException e) {
            // A JSON error stops the merge at that point. The dialog is already closed, and any
            // image copies made so far stay on disk.
            e.printStackTrace();
        }

    }
}
