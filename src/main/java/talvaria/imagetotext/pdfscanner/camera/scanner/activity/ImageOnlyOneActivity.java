/*
 * Shows a one-page summary of a document whose JSON list file path is taken from MainActivity's
 * shared parameter map under "open_list_path", and routes the user to camera, list, rename, share,
 * PDF preview, OCR, annotate and sign screens. loadPreview reads that file, takes the "img" array
 * and shows the first image (preferring an "_edit" variant) plus the page count. Most navigation
 * passes data through the same parameter map rather than Intent extras, so keys such as
 * "camera_format", "sign_image" and "image_list_current" must be set before the target activity
 * starts. Ads are loaded in onCreate, and a TextValue event reloads the preview.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.FileRenameDialogListener;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.InterstitialAdCallback;
import app.camera.ImageUtils;
import app.camera.PreferenceUtils;
import app.camera.Permissions;
import app.keys.AdUnitIds;
import app.permission.PermissionHelper;
import app.vip.VipConfig;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import model.TextValue;

import com.jiujin.shijuan.cuoti.R;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * One listener, onClick, serves every clickable view except the back button, dispatching on view
 * id.
 */
public class ImageOnlyOneActivity extends BaseActivity implements View.OnClickListener {

    public ImageView listImageView;
    public ImageButton backButton;
    public LinearLayout signLayout;
    public LinearLayout pdfPreviewLayout;
    public LinearLayout annotateLayout;
    public LinearLayout ocrLayout;
    public TextView pageCountView;
    public TextView imageListOneView;
    public TextView fileNameView;
    public TextView viewLinkText;
    public Button cameraButton;
    public Button shareButton;
    /**
     * Path of the document's JSON list file, read from the parameter map in loadPreview; it also
     * decides which image directory is used.
     */
    public String openListPath;
    public String firstImageName;
    /**
     * Fixed temp list path; when openListPath equals it, the document is a temporary one and its
     * images live under the temp image directory instead of the normal one.
     */
    public String tempTextPath;
    public JSONObject listJson;
    /**
     * The "img" array from listJson; only index 0 is shown, and its length is the page count.
     */
    public JSONArray imageArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);

        listImageView = (ImageView) findViewById(R.id.vi);
        cameraButton = (Button) findViewById(R.id.aa1);
        shareButton = (Button) findViewById(R.id.ach);
        fileNameView = (TextView) findViewById(R.id.ab0);
        viewLinkText = (TextView) findViewById(R.id.acz);

        // Appends " >" to the localized "view" string so the text reads as a link.
        viewLinkText.setText(getString(com.yalantis.ucrop.R.string.view) + " >");
        pageCountView = (TextView) findViewById(R.id.nc);
        imageListOneView = (TextView) findViewById(R.id.aax);
        backButton = findViewById(com.yalantis.ucrop.R.id.btn_back);

        signLayout = (LinearLayout) findViewById(R.id.ir);
        annotateLayout = (LinearLayout) findViewById(R.id.jy);
        ocrLayout = (LinearLayout) findViewById(R.id.jj);
        pdfPreviewLayout = (LinearLayout) findViewById(R.id.jh);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        signLayout.setOnClickListener(this);
        annotateLayout.setOnClickListener(this);
        ocrLayout.setOnClickListener(this);
        pdfPreviewLayout.setOnClickListener(this);

        cameraButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        fileNameView.setOnClickListener(this);
        viewLinkText.setOnClickListener(this);
        imageListOneView.setOnClickListener(this);
        listImageView.setOnClickListener(this);

        // The preview has to load after the views are bound, because it writes into fileNameView,
        // listImageView and pageCountView.
        loadPreview();

        if (!VipConfig.isGooglePlay()) {
            String key = PreferenceUtils.getDateKey("AD_COUNT_CHA_IMAGE_FINISH");
            int count = getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt(key, 1);
            // The counter defaults to 1, so a new key gives 1 (no ad), then 2 (ad), 3 (no ad) and
            // so on; ads load only on the counts 2, 4, 6 and 8 and stop from 10 on.
            if (count < 10 && count % 2 == 0 && count != 0) {
                if (VipConfig.quanPinImage2Txt) {
                    CN_initAndLoadNewChaAd(AdUnitIds.adUnitId, true);
                } else {
                    CN_initAndLoadNewChaAd(AdUnitIds.rewardUnitId, true);
                }
            }
            // The counter is written back as count + 1 on every launch, whether or not an ad was
            // loaded.
            PreferenceUtils.putInt2(this, PreferenceUtils.getDateKey("AD_COUNT_CHA_IMAGE_FINISH"), count + 1);

            CN_loadTTNativeAd((ViewGroup) findViewById(R.id.a0y), AdUnitIds.textUnitId, 320.0F, this);
        } else {
            // admob ad

            loadAdmobInt(this, "", new InterstitialAdCallback() {
            });

            // In the AdMob branch the interstitial is loaded with an empty callback, and the
            // native ad is put into the same a0y container used by CN_loadTTNativeAd, using layout
            // c2.
            int layout = R.layout.c2;

            loadAdmobNativeAd(null, "", R.id.a0y, layout);
        }
    }

    /**
     * Can run more than once, from onCreate and again from onTaskChange, so it recomputes every
     * derived field each time.
     */
    public final void loadPreview() {
        tempTextPath = FileUtils2.getTempImagePath("temp_text_create");

        // The cast assumes the map holds a String under "open_list_path"; a missing key yields
        // null here and the following calls receive null.
        openListPath = (String) MainActivity.getParamMap(this).get("open_list_path");
        String fileName = CommonUtils.getFileName(openListPath);
        fileNameView.setText(fileName);

        String openListText = FileUtils2.readFileText(openListPath);

        // If parsing fails, listJson keeps its previous value (null on the first call), and the
        // getJSONArray call below then throws into the broad catch, so the views keep their old
        // content.
        try {
            listJson = new JSONObject(openListText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // getString(0) throws on an empty array; the catch then skips the image and the page
            // count.
            imageArray = listJson.getJSONArray("img");
            firstImageName = imageArray.getString(0);
            String tagetImage;
            // Temp documents resolve image names against the temp directory; all others resolve
            // against the normal image directory.
            if (openListPath.equals(tempTextPath)) {
                tagetImage = FileUtils2.getTempImagePath(firstImageName);
            } else {
                tagetImage = FileUtils2.getImagePath(firstImageName);
            }
            //更新编辑后的图片
            String edit_path = tagetImage + "_edit";
            // An edited copy is stored beside the original with "_edit" appended, e.g. "a.jpg"
            // gives "a.jpg_edit"; when it exists it is shown instead.
            File f = new File(edit_path);
            if (f.exists()) {
                tagetImage = edit_path;
            }

            // Loads using the file's modified time, so the refreshed view is not served a stale
            // cached copy of a re-edited image.
            ImageUtils.loadImageWithModifiedTime(ImageOnlyOneActivity.this, tagetImage, listImageView);
            // The count is the total number of entries in "img", not only the one shown.
            pageCountView.setText(imageArray.length() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aa1:
                // Both the camera and storage permissions must be granted; otherwise request code
                // 6 is used to ask for them.
                boolean cameraPermission = EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Permissions.writeStoragePermission);
                if (cameraPermission)
                    try {
                        JSONObject json = new JSONObject();
                        json.put("id", 0);
                        json.put("type", 2);
                        json.put("more", 0);
                        // "is_add" carries the current list path so that CameraActivity can add
                        // pages to this document; "from_only_one" marks where the request came
                        // from.
                        json.put("is_add", openListPath);
                        MainActivity.getParamMap(this).put("camera_format", json);
                        MainActivity.getParamMap(this).put("from_only_one", true);

                        Intent intent = new Intent(this, CameraActivity.class);
                        startActivity(intent);
                        // This screen closes after starting the camera and is not kept on the back
                        // stack.
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                else
                    PermissionHelper.requestCameraAndStorageWithCode(mActivity, 6);
                break;
            // If the AdMob interstitial is ready, only the ad is shown here and ImageListOne is
            // not started in this branch.
            case R.id.aax:
                //是否显示广告
                if (VipConfig.isGooglePlay() && isAdmobIntersLoaded()) {
                    showAdmobIntersAd(this);
                } else {
                    startActivity(new Intent(this, ImageListOne.class));
                    finish();
                }
                break;
            // Both the preview image and the "view >" link open ImageListTwo, and this screen
            // stays open.
            case R.id.vi:
            case R.id.acz:
                startActivity(new Intent(this, ImageListTwo.class));
                break;
            case R.id.ab0:
                File file = new File(openListPath);
                DialogInputMore dig = new DialogInputMore(this);
                dig.title = getString(com.yalantis.ucrop.R.string.text_rename);
                String hint;
                // The hint text depends on whether openListPath is a directory or a file; the
                // extra true argument is passed as a format argument to the string.
                if (file.isDirectory())
                    hint = getString(com.yalantis.ucrop.R.string.input_hint_new_folder, true);   //文件夹名
                else
                    hint = getString(com.yalantis.ucrop.R.string.input_hint_file_name, true);  //文件名
                // The dialog's only input field is prefilled with the name currently shown.
                dig.addItem(hint, fileNameView.getText().toString(), 0);
                // FileRenameDialogListener receives the path, the File and the dialog itself, and
                // handles the rename.
                dig.listener = new FileRenameDialogListener(this, openListPath, file, dig);
                dig.show();
                break;
            case R.id.ach:
                String modelImageName;
                if (openListPath.equals(tempTextPath)) {
                    modelImageName = FileUtils2.getTempImagePath(firstImageName);
                } else {
                    modelImageName = FileUtils2.getImagePath(firstImageName);
                }
                ArrayList<String> pathList = new ArrayList<String>();
                // Share gets a single-element list holding the list file path; the computed
                // modelImageName is not passed on.
                pathList.add(openListPath);
                showShareDialog(pathList, true, fileNameView.getText().toString(), openListPath);
                break;

            case R.id.jh:
                startActivity(new Intent(this, PDFPreviewRecycleActivity.class));
                break;

            case R.id.jj:
                startActivity(new Intent(this, ImageWordOneActivity.class));
                break;

            case R.id.jy:
                // Annotation starts at the first image, index 0, set through the parameter map,
                // with the "show_tumo" extra false.
                MainActivity.getParamMap(this).put("image_list_current", 0);
                Intent intent2 = new Intent(this, ImageAnnotActivity.class);
                intent2.putExtra("show_tumo", false);
                startActivity(intent2);
                break;

            case R.id.ir:
                String imagePath;
                // Same directory choice as in loadPreview, but without the "_edit" check, so
                // signing receives the base image path.
                if (openListPath.equals(tempTextPath)) {
                    imagePath = FileUtils2.getTempImagePath(firstImageName);
                } else {
                    imagePath = FileUtils2.getImagePath(firstImageName);
                }
                MainActivity.getParamMap(this).put("sign_image", imagePath);
                startActivity(new Intent(this, SignActivity.class));
                break;
        }
    }

    /**
     * EventBus delivers TextValue events on the main thread, so loadPreview can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskChange(TextValue tv) {
        loadPreview();
    }
}
