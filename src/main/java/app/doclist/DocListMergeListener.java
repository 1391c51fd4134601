/*
 * Merges the documents in the list into one new document named by the dialog's first input. Every
 * image of every source is copied under a fresh id, the combined list is written as a new data
 * file, and the sources may then be deleted. Finally the new document is opened in ImageListOne
 * through the shared parameter map, and edit mode ends.
 */
package app.doclist;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档列表，合并
 */
public class DocListMergeListener implements DialogInputMore.OnInputConfirmListener {
    public final DocListActivity activity;
    public final DialogInputMore dialog;
    /**
     * Raw list whose elements are cast to JSONObject, each holding a "path" to a document data
     * file.
     */
    public final List list;
    public final boolean deleteSource;

    public DocListMergeListener(DocListActivity activity, DialogInputMore dialog, List list, boolean deleteSource) {
        this.activity = activity;
        this.dialog = dialog;
        this.list = list;
        this.deleteSource = deleteSource;
    }

    @Override
    public void onConfirm(List<String> input) {
        // The first dialog field is the new document's name, also used to build its data file
        // path.
        String name = input.get(0);
        dialog.dismiss();
        try {
            JSONObject dst = new JSONObject();
            //遍历所有文档，合并图片
            JSONArray dstArr = new JSONArray();
            // The order is kept: sources with 3 and 2 images give a merged "img" array of 5 ids,
            // the first source's ids first.
            for (JSONObject ob : (List<JSONObject>) list) {
                String path = ob.getString("path");
                String content = FileUtils2.readFileText(path);
                JSONObject rootJson = new JSONObject(content);
                JSONArray uppp = rootJson.getJSONArray("img");
                //图片，统一重新复命名，避免重复
                for (int k = 0; k < uppp.length(); k++) {
                    String oldName = uppp.getString(k);
                    oldName = FileUtils2.getImagePath(oldName);
                    String newName = FileUtils2.generateRandomId();
                    // Copies rather than moves, so the sources keep their own images until they
                    // are deleted.
                    FileUtils2.copyFile(oldName, FileUtils2.getImagePath(newName));
                    dstArr.put(newName);
                }
            }
            //写到数据文件
            dst.put("img", dstArr);
            dst.put("text", new JSONObject());
            dst.put("date_create", System.currentTimeMillis());
            dst.put("type", 0x02);
            String dstPath = FileUtils2.getDataJsonPath(name);
            FileUtils2.writeTextFile(dstPath, dst.toString());
            // deleteSource is true from the "delete the originals" button; the sources go only
            // after the merged document is written.
            if (deleteSource) {
                for (JSONObject ob : (List<JSONObject>) list) {
                    FileUtils2.deleteDocumentDir(ob.getString("path"));
                }
            }
            // These keys go through the static DocListActivity.instance, not the activity field,
            // so that instance must be set.
            MainActivity.getParamMap(DocListActivity.instance).put("open_list_path", dstPath);
            MainActivity.getParamMap(DocListActivity.instance).put("from_camera", 1);
            Intent it = new Intent(DocListActivity.instance, ImageListOne.class);
            activity.startActivity(it);
            activity.setEditMode(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
