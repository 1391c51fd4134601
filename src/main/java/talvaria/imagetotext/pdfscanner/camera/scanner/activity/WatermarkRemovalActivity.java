/*
 * Previews the first image of an image list and lets the user share it, save it to the gallery, or
 * open a related tool. onCreate reads a JSON description from the path passed under open_list_path
 * and takes its img array, or a select_images list passed alongside instead. loadPreviewImage then
 * resolves which on-disk variant of the first image to show and records it in outputPath. The
 * share and save buttons act on outputPath after checkVipAccess, so loadPreviewImage has to run
 * before them.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.camera.SkinUtils;
import app.camera.ToolLauncher;
import app.keys.AdUnitIds;
import statusbar.StatusBarUtils;
import app.vip.VipConfig;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import logging.Logs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatermarkRemovalActivity extends BaseActivity implements View.OnClickListener {

    public JSONObject imageJson;
    public JSONArray imageList;
    public PhotoView photoView;
    public String sourcePath;
    /**
     * Compared with sourcePath in loadPreviewImage to decide whether image names resolve under the
     * temp folder or under the regular image folder.
     */
    public String tempDirectory = null;
    /**
     * Path of the exact file being previewed. Share and save act on it, so they use name_edit
     * rather than name when an edited copy exists.
     */
    public String outputPath;
    private List<String> generateFileList = new ArrayList<>();

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.bq);
        // The VipConfig flag decides which of the two ad unit ids gets loaded.
        if (VipConfig.quanPinImage2Txt) {
            CN_initAndLoadNewChaAd(AdUnitIds.adUnitId, true);
        } else {
            CN_initAndLoadNewChaAd(AdUnitIds.rewardUnitId, true);
        }
        ((TextView) findViewById(R.id.text_title)).setText(R.string.camera_type_77);
        tempDirectory = FileUtils2.getTempImagePath("temp_text_create");
        // Comes from the parameter map shared through MainActivity. It serves both as the JSON
        // file read here and as the value compared with tempDirectory later.
        sourcePath = (String) MainActivity.getParamMap(this).get("open_list_path");
        String json = FileUtils2.readFileText(sourcePath);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        Logs.debugObject(json);
        try {
            // If the text is not valid JSON, the screen closes and the return stops the rest of
            // setup, so no views or click listeners are wired.
            imageJson = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }
        photoView = findViewById(com.jiujin.shijuan.cuoti.R.id.a30);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ih).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ib).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hj).setOnClickListener(this);

        try {
            imageList = imageJson.getJSONArray("img");
            // When select_images is present it replaces the img array entirely, so the preview
            // shows the first selected image rather than the first one in the file.
            if (MainActivity.getParamMap(this).get("select_images") != null) {
                List<String> selectImageList = (List<String>) MainActivity.getParamMap(this).get("select_images");
                imageList = new JSONArray();
                for (String imgName : selectImageList) {
                    imageList.put(imgName);
                }
            }
            loadPreviewImage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载第一张图片（优先使用编辑或裁剪后的版本）并显示预览
     */
    public void loadPreviewImage() {
        String localImgDirectory = FileUtils2.getImagePath("");
        // If the list file is the temp directory path itself, image names are looked up in the
        // temp image folder instead of the regular one.
        if (sourcePath.equals(tempDirectory)) {
            localImgDirectory = FileUtils2.getTempImagePath("");
        }
        try {
            // Only index 0 is used. An empty list makes getString throw, the exception is caught
            // below, and no preview bitmap is set.
            String imagePath = localImgDirectory + "/" + imageList.getString(0);
            String editImgPath = imagePath + "_edit";
            outputPath = imagePath;
            // Priority is the _edit file first, then _crop, then the plain image. For photo.jpg,
            // when both photo.jpg_edit and photo.jpg_crop exist, outputPath becomes
            // photo.jpg_edit.
            if (new File(editImgPath).exists()) {
                outputPath = editImgPath;
            } else {
                String scannerDir = FileUtils2.pdfScannerDir;
                String cropImgPath = imagePath + "_crop";
                if (new File(cropImgPath).exists()) {
                    outputPath = imagePath + "_crop";
                }
            }
            Bitmap bitmap = BitmapFactory.decodeFile(outputPath);
            photoView.setImageBitmap(bitmap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initBar() {
        super.initBar();
        // Runs after the base bar setup, so the skin's top toolbar colour overrides whatever
        // colour it set on both the status bar and the navigation bar.
        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this, "color_toolbar_top"));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ih) {
            // Both export buttons stop here when checkVipAccess returns false.
            if (!checkVipAccess()) {
                return;
            }
            List<String> imagePathList = new ArrayList<>();
            // Only the previewed file is passed, so the list always has a single entry.
            imagePathList.add(outputPath);
            shareImagesAsZipIfLarge(imagePathList);
        } else if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ib) {
            if (!checkVipAccess()) {
                return;
            }
            FileUtils2.saveImageToGallery(mActivity, outputPath);
            Toast.makeText(mActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        } else if (v.getId() == com.jiujin.shijuan.cuoti.R.id.hj) {
            // Builds a tool entry for this same feature title with fixed values. It launches from
            // the main activity instance held by PubBaseMainActivity instead of from this screen,
            // which is finished right after.
            ToolBean bean = new ToolBean(getString(R.string.camera_type_77), 419, "tool55", "#FF625E", 100);

            ToolLauncher.launchTool(bean, PubBaseMainActivity.activity, new ToolLauncher.LoginRequiredCallback() {
                @Override
                public void onLoginRequired() {
                    try {
                        // The login dialog also opens on the main activity; any failure while
                        // showing it is only logged.
                        showLoginDialog(PubBaseMainActivity.activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            finish();
        }
    }

}
