/*
 * Lets the user drag images into a new order within a three-column grid and then either saves that
 * order into the document's JSON list or returns it to the caller. onCreate resolves each name in
 * the list (or in a clip list from the parameter map) to the best file on disk and builds
 * ImageBean items for showImages. The confirm click reads the adapter's current order, since drag
 * moves happen inside the adapter's list. Behaviour depends on whether "image_clip_list" was
 * non-empty: if so, the order is returned as a result extra and nothing is written; if not, the
 * document file is rewritten.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.camera.SkinUtils;
import statusbar.StatusBarUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DragSortAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.SimpleItemTouchHelperCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Names taken from "image_clip_list"; when non-empty they replace the file's "img" array for
     * display and switch the save path to returning a result.
     */
    public List<String> clipImageList;
    public RecyclerView recyclerView;
    public DragSortAdapter dragSortAdapter;
    /**
     * Fixed temp list path; a document at this path keeps its images in the temp directory.
     */
    public String cameraFilePath = null;
    public String openListPath = null;
    public JSONObject listJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.ae);
        cameraFilePath = FileUtils2.getTempImagePath("camera_file");
        openListPath = (String) MainActivity.getParamMap(this).get("open_list_path");
        recyclerView = findViewById(com.jiujin.shijuan.cuoti.R.id.a3f);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.eu).setOnClickListener(this);
        // The map value is cast without a check and is expected to be a List of names.
        if (MainActivity.getParamMap(this).get("image_clip_list") != null) {
            clipImageList = (List<String>) MainActivity.getParamMap(this).get("image_clip_list");
        } else {
            clipImageList = new ArrayList<>();
        }

        // The JSON list is parsed even when a clip list is used, because the empty check below
        // reads its "img" array.
        String openListText = FileUtils2.readFileText(openListPath);
        try {
            listJson = new JSONObject(openListText);
            //图片地址
            String imagePath = FileUtils2.getImagePath("");
            // Image directory is normal unless the list is the camera temp file, e.g. openListPath
            // equal to cameraFilePath selects getTempImagePath("").
            if (openListPath.equals(cameraFilePath)) {
                imagePath = FileUtils2.getTempImagePath("");
            }
            JSONArray imageArray = listJson.getJSONArray("img");
            int count = imageArray.length();
            // An empty "img" array closes the screen at once, even if the clip list has entries.
            if (count == 0) {
                finish();
                return;
            }
            // The clip list replaces the array entirely; names are not merged with the file's
            // list.
            if (!clipImageList.isEmpty()) {
                imageArray = new JSONArray();
                for (String s : clipImageList) {
                    imageArray.put(s);
                }
            }
            ArrayList<ImageBean> imageBeans = new ArrayList<>();
            for (int i = 0; i < imageArray.length(); i++) {
                String imageName = imageArray.getString(i);
                // Builds the file path as directory + "/" + name; the ImageBean still keeps the
                // bare name, which is what gets saved.
                String imageFile = imagePath + "/" + imageName;
                String pdfScannerDir = FileUtils2.pdfScannerDir;
                // Lookup order: "name_temp" first, then the path from FileUtils2.getEditPath, then
                // the original file.
                String edit_path = imageFile + "_temp";
                File f = new File(edit_path);
                if (f.exists()) {
                    imageFile = edit_path;
                } else {
                    String edit_before = FileUtils2.getEditPath(imageFile);
                    f = new File(edit_before);
                    if (f.exists()) {
                        imageFile = edit_before;
                    }
                }
                // Display labels count from 1, e.g. the third image gets "3".
                imageBeans.add(new ImageBean(imageName, imageFile, String.valueOf(i + 1)));
            }
            showImages(imageBeans);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }

    }

    /**
     * Built once; later calls only swap the adapter's list and refresh, so drag support is not
     * attached twice.
     */
    public final void showImages(List<ImageBean> imageList) {
        hiddenLoading();
        if (dragSortAdapter == null) {
            dragSortAdapter = new DragSortAdapter(mActivity, imageList);
            dragSortAdapter.listener = new DragSortAdapter.DragSortListener() {

                @Override
                public void onClickAddImages() {
                }
            };

            // Keeps the first fully visible position from any earlier layout manager so the view
            // does not jump back to the top; the cast assumes that manager is a
            // LinearLayoutManager, as GridLayoutManager is.
            int firstVisibleItemPosition = 0;
            if (recyclerView.getLayoutManager() != null) {
                LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisibleItemPosition = l.findFirstCompletelyVisibleItemPosition();
            }
            // Three columns, orientation 1 (vertical), not reversed.
            GridLayoutManager manager = new GridLayoutManager(mActivity, 3, 1, false);
            recyclerView.setLayoutManager(manager);
            recyclerView.scrollToPosition(firstVisibleItemPosition);
            recyclerView.setAdapter(dragSortAdapter);
            // ItemTouchHelper with this callback provides drag-to-reorder on the adapter.
            SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(dragSortAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);

        } else {
            // The list is replaced by reference, so later drag moves change the caller's list.
            dragSortAdapter.context = mActivity;
            dragSortAdapter.images = imageList;
            dragSortAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initBar() {
        super.initBar();
        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this, "color_toolbar_top"));
        this.getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this, "color_toolbar_top"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            finish();
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.eu) {
            // The adapter list reflects every drag move, so its order here is the final order to
            // save.
            List<ImageBean> imageBeans = dragSortAdapter.images;
            JSONArray array = new JSONArray();
            ArrayList<String> imageList = new ArrayList<>();
            try {
                for (ImageBean image : imageBeans) {
                    array.put(image.name);
                    imageList.add(image.name);
                }

                // In clip mode the names go back through the "addImageList" extra and the document
                // file is not touched.
                if (!clipImageList.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("addImageList", imageList);
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_OK);
                    // Otherwise the reordered names replace "img" in listJson, and
                    // updateDocumentImages writes it to openListPath.
                    listJson.put("img", array);
                    FileUtils2.updateDocumentImages(listJson, openListPath);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The screen closes after confirming even if a JSONException was thrown, in which case
            // a result may not have been set.
            finish();
        }
    }

}
