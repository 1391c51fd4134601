/*
 * Runs the document-scanning camera screen: a live preview, a bottom tab strip that picks the
 * capture mode (cameraType), and a thumbnail row of captured or album-imported image names.
 * onCreate picks cameraFormat from, in order, the intent's camera_format JSON, the MainActivity
 * parameter map, or a default, and a nonzero shortType extra replaces whichever was picked; it
 * then applies the starting mode through changeMode. onResume opens the camera through openCamera
 * and registers the accelerometer, and onPause closes both. Photos from the shutter go through
 * saveAndAnimate, and album imports go through setupResult; both add names to imagePaths, and
 * refreshSelection redraws the thumbnails. In single-shot mode refreshSelection calls
 * submitCaptures, which writes a data JSON, passes values to the next screen through
 * MainActivity.getParamMap, starts that screen and finishes.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.CameraActivityRunnable;
import app.doclist.CameraHdSelectListener;
import app.doclist.CameraPointsHandler;
import app.doclist.CameraPreviewSizeListener;
import app.doclist.CameraStateListener;
import app.doclist.CornerDetectThread;
import app.doclist.ErrorMessage;
import app.doclist.EditedImageLoader;
import app.doclist.ExitDialogCallback;
import app.doclist.FormatDataLoader;
import app.doclist.FuncPopupItemClick;
import app.doclist.HideAnimationListener;
import app.doclist.ImageHandler;
import app.doclist.LanguageFromSelector;
import app.doclist.LanguageToSelector;
import app.doclist.PhotoPickCallback;
import app.doclist.PreviewSurfaceListener;
import app.doclist.RotateDialogCallback;
import app.doclist.TitleListHandler;

import config2.ScanQualityConfig;

import app.camera.CameraController;
import app.camera.FileOpenUtils;
import app.camera.Permissions;
import app.camera.PreferenceUtils;
import app.camera.SkinUtils;
import app.camera.ToastUtils;

import config.AlbumConfig;
import engine.AlbumSource;
import app.permission.FileExistence;
import app.permission.IntLogger;
import app.permission.LogBuilder;
import app.ui.popup.PopupListDialog;
import statusbar.StatusBarUtils;
import app.util.AnalyticsEvents;

import prefs.AppPreferences;

import logging.Logs;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CaptureRequest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.CameraAllFuncFuncAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.CameraAllFuncPopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.BottomTabAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.CenterLayoutManager;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.GalleryItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHD;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.CameraFuncBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AutoFitTextureView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PointMoveTask;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ProgressDialogHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImagePointView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jiujin.shijuan.cuoti.R;
import com.module.zjz.ZjzTypesActivity;
import com.obmeren.channel.activity.LibBaseActivity;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the clicks of all its buttons in one onClick and listens to the accelerometer so the
 * icons can turn with the device while the layout stays portrait.
 */
public class CameraActivity extends LibBaseActivity implements View.OnClickListener, SensorEventListener {

    public AutoFitTextureView textureView;
    public ScannerImagePointView pointView;
    public CameraController cameraHelper;
    public JSONObject cameraFormat, selectedPage;
    public ArrayList<JSONObject> pageItems, pendingItems;
    public ArrayList<String> imagePaths;
    /**
     * Set in openCamera to the shorter side of the chosen camera size, for example 3000 for
     * 4000x3000; setupResult scales imported album photos down to this width, and 640 applies
     * until a camera has been opened.
     */
    public int targetSize = 640; // 压缩的尺寸
    public boolean flashOn = false;
    /**
     * When false, and always for cameraType 4, refreshSelection submits right after each new image
     * instead of letting captures pile up.
     */
    public boolean isMultiMode = false;
    public boolean gridEnabled = false;
    public boolean autoCapture = false;
    /**
     * Chooses the front or back camera and also which preference keys hold the chosen size index:
     * camera_hd or camera_hd_front.
     */
    public boolean isFrontCamera;
    public LinearLayout typeTabLayout, pictureListLayout,
            bottomBarLayout, extraLayout;
    public HorizontalScrollView formScroll, pictureScroll;
    public ImageView tipImage, sampleImage, clipPreview;
    public CheckBox cropCheck, filterCheck;
    public Button backButton;
    public TextView titleText, langFromView, langToView,
            normalModeText, moreTextView;
    public RelativeLayout rootLayout;
    public LinearLayout sjTipLayout, wordTipLayout;
    // 检测图片的尺寸,用于把检测到的点换算到预览控件上
    public float detectWidth, detectHeight;
    // 连续检测到边框的次数,自动拍照用
    public int detectCount;

    /**
     * Index into pageItems of the guide image shown for template mode (cameraType 3); -1 hides the
     * guide.
     */
    public int selectedIndex = -1;
    /**
     * Makes the first switch into mode 3 select the first form tab, and only once.
     */
    public boolean firstScroll = true;
    public boolean isSpecialFormat;
    /**
     * Timer ticks in startAutoCapture start a corner detection thread only while this is false,
     * and it is set to true just before the thread starts.
     */
    public boolean isInitCamera = false;
    /**
     * Filled from cameraHelper.getPictureSizes in openCamera; the saved size index and the HD
     * dialog entries both point into this list.
     */
    public List<Size> previewSizes = null;
    public int selectedSizeIndex = 0;
    public int screenRemainHeight = 0; // 扫描控件的区域剩余屏幕大小
    public int helperWidth, helperHeight, helperTotalHeight; // 自动裁切的检测区域,和屏幕的剩余区域
    public List<String> tabNames = new ArrayList<>();
    /**
     * Parsed from text_cache/langlist; each entry has a value code plus labels keyed by the
     * localized lang_key string, and entry 0 is treated specially by the target list and the swap
     * button.
     */
    public JSONArray langList = null;
    public String fromLang = "auto", toLang = "zh";

    public RecyclerView tabRecycler;
    public BottomTabAdapter tabAdapter;
    public int currentTabIndex, cameraType;
    public float touchDownX;

    /**
     * Serializes updatePictureList: while one thumbnail load runs, further calls retry every 100
     * ms until the final message clears this flag.
     */
    public boolean isLoadingPictures = false;
    /**
     * Maps an image name to the filter chosen when it was imported; submitCaptures copies matching
     * entries into the data JSON's filter object.
     */
    public Map<String, Integer> pageFilterMap = new HashMap<String, Integer>();

    public static final int defaultIndex = 0;

    public DialogHD hdDialog = null;
    /**
     * Preselected entry of the three-choice dialog behind the gh button; any nonzero value makes
     * onSensorChanged ignore sensor events, which freezes the icon rotation.
     */
    public int filterIndex = 0;
    public int defaultFilter = 0;
    /**
     * Passed to ImageClipActivity through the parameter map so the editor can report back which
     * images were added or edited.
     */
    public ImageClipActivity.ImageClipListener clipListener = new ImageClipActivity.ImageClipListener() {

        @Override
        public void onImagesConfirmed(List<String> paths) {

        }

        @Override
        public void onImagesChanged(List<String> models) {
            Logs.debugObject("onComplite: " + models.toString());
            ArrayList<String> editPaths = new ArrayList<>();
            for (String path : models) {
                int find = 0;
                for (String str : imagePaths) {
                    if (str.equals(path)) {
                        find = 1;
                    }
                }
                if (find == 0) {
                    imagePaths.add(path);
                } else {
                    editPaths.add(path);
                }
            }
            refreshSelection();
            if (!editPaths.isEmpty()) {
                for (String p : editPaths) {
                    // The thumbnail root and its R.id.tw cover both carry the image name as tag,
                    // and the depth-first search finds the root first, so the cover is then looked
                    // up inside it.
                    ImageView iv = findViewByTag(pictureListLayout, p).findViewById(R.id.tw);
                    new EditedImageLoader(CameraActivity.this, p, new ImageHandler(CameraActivity.this, iv)).start();
                }
            }
        }
    };

    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectTab(v);
        }
    };

    /**
     * Converts a point from detection-image coordinates to preview coordinates by scaling each
     * axis by the ratio of view size to detection size, and changes and returns the same Point.
     * For example, a 1080 px wide view, detectWidth 540 and x 100 give x 200.
     */
    public static Point scalePointToPreview(CameraActivity activity, Point point) {
        point.x = (int) (activity.textureView.getWidth() / activity.detectWidth * point.x);
        point.y = (int) (activity.textureView.getHeight() / activity.detectHeight * point.y);
        return point;
    }

    /**
     * Each form tab carries its format JSON as tag. Every item of every page is flattened into
     * pageItems, so the guide index can run across pages, and the format's simple asset is shown
     * as the sample.
     */
    public final void selectTab(View view) {
        selectedPage = (JSONObject) view.getTag();
        pageItems.clear();
        try {
            JSONArray pages = selectedPage.optJSONArray("page");
            for (int i = 0; i < pages.length(); i++) {
                JSONObject page = pages.optJSONObject(i);
                JSONArray items = page.optJSONArray("items");
                for (int k = 0; k < items.length(); k++) {
                    pageItems.add(items.optJSONObject(k));
                }
            }
            showSample(selectedPage.getString("simple"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only direct children whose class is exactly LinearLayout are tab items from
        // createTabItem; the clicked one gets the border drawable and the others get the plain
        // one.
        for (int i = 0; i < typeTabLayout.getChildCount(); i++) {
            View v = typeTabLayout.getChildAt(i);
            if (v.getClass() == LinearLayout.class) {
                ((ImageView) v.findViewById(R.id.rn)).setBackgroundResource(
                        view == v ? com.yalantis.ucrop.R.drawable.shap_form_border : com.yalantis.ucrop.R.drawable.shap_form_none);
            }
        }
    }

    /**
     * Searches depth-first in pre-order and compares tags with equals, so a matching ViewGroup is
     * returned before any of its children; returns null when nothing matches.
     */
    public View findViewByTag(ViewGroup viewGroup, Object tag) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView.getTag() != null && childView.getTag().equals(tag)) {
                return childView;
            }
            if (childView instanceof ViewGroup) {
                View foundView = findViewByTag((ViewGroup) childView, tag);
                if (foundView != null) {
                    return foundView;
                }
            }
        }
        return null;
    }

    /**
     * A missing camera permission triggers a request with code 0, and onRequestPermissionsResult
     * calls this method again when it is granted. Without a surface texture the method returns
     * before touching the camera.
     */
    public final void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 申请权限。
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
            return;
        }
        if (textureView.getSurfaceTexture() == null) {
            return;
        }
        // Closes any open camera first, so the same call works for a first open, for switching
        // between front and back, and for reopening after a configuration change.
        cameraHelper.closeCamera();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 申请权限。
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
            return;
        }

        // The detection area is measured once, as the width of top_layout and the height between
        // top_layout's bottom and the tab strip's top, or the top of xj when the strip is not
        // visible. helperTotalHeight is the strip height plus the xj height.
        if (helperWidth == 0) {
            helperWidth = findViewById(com.yalantis.ucrop.R.id.top_layout).getWidth();
            if (tabRecycler.getVisibility() == View.VISIBLE) {
                helperHeight = tabRecycler.getTop() - findViewById(com.yalantis.ucrop.R.id.top_layout).getBottom();
            } else {
                helperHeight = findViewById(R.id.xj).getTop() - findViewById(com.yalantis.ucrop.R.id.top_layout).getBottom();
            }
            int buttonsHeight = findViewById(R.id.xj).getHeight();
            helperTotalHeight = tabRecycler.getHeight() + buttonsHeight;
        }
        // Example: a 2400 px display with a 150 px top bar, a 200 px strip and a 300 px xj leaves
        // 1750 px. The value caps the preview height and is also given to the controller as its
        // threshold.
        if (screenRemainHeight == 0) {
            screenRemainHeight = getResources().getDisplayMetrics().heightPixels
                    - findViewById(com.yalantis.ucrop.R.id.top_layout).getHeight()
                    - tabRecycler.getHeight()
                    - findViewById(R.id.xj).getHeight();
            // 限制预览图片的高度为屏幕减去按钮的高度，防止把底部按钮变形
            textureView.setmaxHeight(screenRemainHeight);
            cameraHelper.threshold = screenRemainHeight;
        }
        cameraHelper.setFrontCamera(isFrontCamera);

        previewSizes = cameraHelper.getPictureSizes();

        // Front and back cameras keep separate first-run flags and size indexes, so each one picks
        // its default size the first time it is opened.
        String hdPrefName = "isfirst_initcam";
        String hdName = "camera_hd";
        if (isFrontCamera) {
            hdPrefName = "isfirst_initcam_front";
            hdName = "camera_hd_front";
        }
        // On first use the size whose aspect ratio best matches helperWidth/helperHeight is chosen
        // among the first few sizes, for example 1080/1440 = 0.75, then saved along with the
        // first-run flag. Later runs read the index from the user_settings preferences, the same
        // store the HD dialog reads.
        if (PreferenceUtils.getInt2(mActivity, hdPrefName) == 0) {
            float percence = (helperWidth * 1f) / helperHeight * 1f;
            StringBuilder info = new StringBuilder("viewPercent : " + percence);
            // Takes at most the first four sizes: six sizes give indexes 0 to 3, and three sizes
            // give all three.
            List<Size> testSizes = previewSizes.subList(0, previewSizes.size() <= 4 ? previewSizes.size() : 4);
            selectedSizeIndex = FileOpenUtils.findBestSizeIndex(percence, testSizes);
            info.append(", helperWidth = :" + helperWidth + ", helperHeight:" + helperHeight);
            info.append(", current:");
            PreferenceUtils.putInt2(this, hdName, selectedSizeIndex);
            PreferenceUtils.putInt2(mActivity, hdPrefName, 1);
            LogBuilder.appendAndLog(info, selectedSizeIndex);
        } else {
            SharedPreferences sp = getSharedPreferences("user_settings", Context.MODE_PRIVATE);
            selectedSizeIndex = sp.getInt(hdName, 0);
        }
        // Resets a stored index that the current camera cannot honour, for example a saved 5 when
        // only 4 sizes are reported.
        if (selectedSizeIndex >= previewSizes.size()) {
            selectedSizeIndex = 0;
        }
        // Any failure while preparing or opening the preview is printed and the camera stays
        // closed.
        try {
            Size size = previewSizes.get(selectedSizeIndex);
            targetSize = size.getWidth() > size.getHeight() ? size.getHeight() : size.getWidth();
            // 初始化相机
            cameraHelper.initPreview(textureView, rootLayout, helperWidth, helperHeight, helperTotalHeight, size);
            cameraHelper.openCamera(isFrontCamera);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The flag and the icon change at once. The torch mode is applied only when the device, the
     * preview builder and the capture session all exist, by rebuilding the repeating preview
     * request, because a builder change alone does not reach the running preview.
     */
    public final void setFlashMode(boolean enabled) {
        flashOn = enabled;
        ((ImageView) findViewById(R.id.fx)).setImageResource(
                enabled ? com.yalantis.ucrop.R.drawable.btn_flash_off : com.yalantis.ucrop.R.drawable.btn_flash);
        if (flashOn) {
            CameraController controller = cameraHelper;
            if (controller.cameraDevice != null) {
                CaptureRequest.Builder builder = controller.previewRequestBuilder;
                if (builder != null && controller.captureSession != null) {
                    try {
                        builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                        controller.captureSession.setRepeatingRequest(controller.previewRequestBuilder.build(), null,
                                controller.backgroundHandler);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            CameraController controller = cameraHelper;
            if (controller.cameraDevice != null) {
                CaptureRequest.Builder builder = controller.previewRequestBuilder;
                if (builder != null && controller.captureSession != null) {
                    try {
                        builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                        controller.captureSession.setRepeatingRequest(controller.previewRequestBuilder.build(), null,
                                controller.backgroundHandler);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The special format flags are checked in the order is_sign, is_html, is_replace, is_add, and
     * the first one present returns early. Otherwise the images are moved out of temporary
     * storage, the data JSON is written to a new dated file, its path is stored as open_list_path,
     * and the next screen is picked by app_type or else by cameraType before the activity
     * finishes.
     */
    public final void submitCaptures() {
        // In the is_add branch the target list is compared with this path; when they match, the
        // images are left in temporary storage.
        String cameraFilePath = FileUtils2.getTempImagePath("camera_file");
        JSONObject dataJSON = new JSONObject();
        JSONObject filterObject = new JSONObject();
        try {
            dataJSON.put("type", cameraType);
            JSONArray array = new JSONArray();
            ArrayList<String> configPaths = new ArrayList<>();
            // Each captured name goes into both the JSON img array and the parameter list, but a
            // filter entry is written only for names recorded in pageFilterMap, that is, album
            // imports.
            for (String path : imagePaths) {
                array.put(path);
                configPaths.add(path);

                //缓存图片滤镜信息
                if (pageFilterMap.containsKey(path)) {
                    filterObject.put(path, pageFilterMap.get(path));
                }
            }
            // image_clip_list is set before any branch so every follow-up screen sees the names;
            // is_replace and is_add later overwrite it with their own lists.
            MainActivity.getParamMap(this).put("image_clip_list", configPaths);
            dataJSON.put("img", array);
            dataJSON.put("text", new JSONObject());
            // getInt throws JSONException when type is missing; the catch at the end then only
            // prints it, so no screen is started and the activity stays open.
            if (cameraFormat.getInt("type") == 1 && cameraFormat.has("api_url")) {
                dataJSON.put("api_title", cameraFormat.getString("title"));
                dataJSON.put("api_url", cameraFormat.getString("api_url"));
            }
            // 电子签名
            if (cameraFormat.has("is_sign")) {
                // Signature capture copies just the first image to a temporary path named by the
                // is_sign value and finishes without writing a data JSON; it relies on at least
                // one image existing.
                FileUtils2.copyFile(FileUtils2.getImagePath(imagePaths.get(0)), FileUtils2.getTempImagePath(cameraFormat.getString("is_sign")));
                this.finish();
                return;
            }
            // 生成html
            if (cameraFormat.has("is_html")) {
                // HTML generation passes full file paths and uses the _edit variant of an image
                // whenever that file exists.
                ArrayList<String> paths = new ArrayList<>();
                for (String path : imagePaths) {
                    String filePath = FileUtils2.getImagePath(path);
                    if (new File(filePath + "_edit").exists()) {
                        filePath += "_edit";
                    }
                    paths.add(filePath);
                }
                MainActivity.getParamMap(this).put("html_image", paths);
                this.finish();
                return;
            }
            //替换图片
            if (cameraFormat.has("is_replace")) {
                // finish only marks the activity to close, so the parameter map updates and the
                // ImageListActivity launch after it still run. The replacement list holds just the
                // first image name.
                String staticPath = cameraFormat.getString("is_replace");
                String imageName = imagePaths.get(0);
                finish();
                ArrayList<String> configPaths2 = new ArrayList<>();
                configPaths2.add(imageName);
                MainActivity.getParamMap(this).put("image_clip_list", configPaths2);
                MainActivity.getParamMap(this).put("from_camera", 1);
                Intent i = new Intent(CameraActivity.this, ImageListActivity.class);
                i.putExtra("isNewDoc", false);
                i.putExtra("is_replace", staticPath);
                startActivity(i);
                Logs.debugObject("ImageListActivity111");
                return;
            }
            //追加图片
            if (cameraFormat.has("is_add")) {
                // Appends the new names to the img array of the existing document JSON read from
                // listPath. count is the old length, so open_list_current points at the first
                // added image; for example, 3 existing plus 2 new gives count 3 and new positions
                // 3 and 4.
                String listPath = cameraFormat.getString("is_add");
                String dataJson = FileUtils2.readFileText(listPath);
                JSONObject dataObj = new JSONObject(dataJson);
                new JSONArray();
                ArrayList<String> addPaths = new ArrayList<>();
                JSONArray imagesArray = dataObj.optJSONArray("img");
                int count = imagesArray.length();
                for (String path : imagePaths) {
                    if (!listPath.equals(cameraFilePath)) {
                        FileUtils2.moveFile(FileUtils2.getTempImagePath(path), FileUtils2.getImagePath(path));
                        FileUtils2.moveFile(FileUtils2.getTempImagePath(path + "_edit"), FileUtils2.getImagePath(path + "_edit"));
                    }
                    imagesArray.put(path);
                    addPaths.add(path);
                }
                dataObj.put("img", imagesArray);
                //添加滤镜
                if (cameraFormat.has("selectFilter")) {
                    // With selectFilter every entry is filled with that one value; otherwise
                    // FileUtils2.fillFilterMissing fills whatever entries are missing.
                    JSONObject filterArray = FileUtils2.fillFilterWithValue(dataObj, cameraFormat.getInt("selectFilter"));
                    dataObj.put("filter", filterArray);
                } else {
                    dataObj.put("filter", FileUtils2.fillFilterMissing(dataObj));
                }
                MainActivity.getParamMap(this).put("open_list_current", count);
                MainActivity.getParamMap(this).put("image_clip_list", addPaths);
                // The one-shot flags from_only_one and from_list_one_add are removed when seen, so
                // a later pass through this branch does not open ImageListActivity again.
                if (MainActivity.getParamMap(this).get("from_only_one") != null || MainActivity.getParamMap(this).get("from_list_one_add") != null) {
                    if (MainActivity.getParamMap(this).get("from_list_one_add") != null)
                        MainActivity.getParamMap(this).remove("from_list_one_add");
                    if (MainActivity.getParamMap(this).get("from_only_one") != null)
                        MainActivity.getParamMap(this).remove("from_only_one");
                    MainActivity.getParamMap(this).put("from_camera", 1);
                    Intent i = new Intent(CameraActivity.this, ImageListActivity.class);
                    i.putExtra("isNewDoc", false);
                    startActivity(i);
                    Logs.debugObject("ImageListActivity222");
                }

                // getCallingActivity is non-null only when this activity was started for a result;
                // callers of type ImageListOne also get ImageListActivity opened when
                // go_image_list is set.
                ComponentName callingActivity = getCallingActivity();
                if (callingActivity != null) {
                    String className = callingActivity.getClassName();
                    // 判断是否为指定Activity
                    if (className.equals(ImageListOne.class.getName())) {
                        if (MainActivity.getParamMap(this).get("go_image_list") != null) {
                            Intent intent = new Intent(CameraActivity.this, ImageListActivity.class);
                            intent.putExtra("isNewDoc", false);
                            startActivity(intent);
                            Logs.debugObject("ImageListActivity333");
                        }
                    }
                }
                // The added names go back to the caller under addImageList.
                Intent resultIntent = new Intent();
                resultIntent.putStringArrayListExtra("addImageList", addPaths);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
                return;
            }
            // 设置json的宽高
            if (cameraType == 3) {
                // For template mode the first page's first item gives format_width, and the number
                // of items on the first page gives format_length. For example, two items of width
                // 85 give 85 and 2.
                JSONArray pages = selectedPage.optJSONArray("page");
                int width = pages.optJSONObject(0).optJSONArray("items")
                        .optJSONObject(0).getInt("width");
                int length = selectedPage.optJSONArray("page").optJSONObject(0).optJSONArray("items").length();
                dataJSON.put("format_width", width);
                dataJSON.put("format_length", length);
            }
            // A pintu format overrides both format values with 0, even after the template values
            // above.
            if (cameraFormat.has("pintu")) {
                dataJSON.put("format_width", 0);
                dataJSON.put("format_length", 0);
            }
            // Each image and its _edit variant move from temporary to permanent image storage
            // before the JSON that names them is written.
            for (String path : imagePaths) {
                FileUtils2.moveFile(FileUtils2.getTempImagePath(path), FileUtils2.getImagePath(path));
                FileUtils2.moveFile(FileUtils2.getTempImagePath(path + "_edit"), FileUtils2.getImagePath(path + "_edit"));
            }
            // The file name comes from the current date and time; a doc_save_path entry in the
            // parameter map replaces the default data directory, joined with a slash.
            String dataName = CommonUtils.formatDateFileName();
            String jsonFile = FileUtils2.getDataJsonPath(dataName);
            if (MainActivity.getParamMap(this).get("doc_save_path") != null) {
                String save_name = (String) MainActivity.getParamMap(this).get("doc_save_path");
                jsonFile = save_name + "/" + dataName;
            }
            dataJSON.put("filter", filterObject);

            FileUtils2.writeTextFile(jsonFile, dataJSON.toString());
            // Later screens read the JSON path and start at position 0 of both the image list and
            // the open list.
            MainActivity.getParamMap(this).put("open_list_path", jsonFile);
            MainActivity.getParamMap(this).put("image_list_current", 0);
            MainActivity.getParamMap(this).put("open_list_current", 0);
            // With an app_type, that value picks the screen and the request code. Types 0 and 10
            // open the single-image editor for exactly one image and the text screen for more.
            if (cameraFormat.has("app_type")) {
                Logs.debugObject("app_type: " + cameraFormat.getInt("app_type"));
                if (cameraFormat.getInt("app_type") == 0) {
                    if (imagePaths.size() == 1) {
                        Intent i = new Intent(CameraActivity.this, ImageClipBlackActivity.class);
                        startActivityForResult(i, 111);
                    } else {
                        Intent i = new Intent(CameraActivity.this, ImageToTextActivity.class);
                        startActivityForResult(i, 111);
                    }
                } else if (cameraFormat.getInt("app_type") == 1) {
                    MainActivity.getParamMap(this).put("goto_trans", 1);
                    Intent i = new Intent(CameraActivity.this, ImageToTextActivity.class);
                    startActivityForResult(i, 222);
                } else if (cameraFormat.getInt("app_type") == 10) {
                    if (imagePaths.size() == 1) {
                        Intent i = new Intent(CameraActivity.this, ImageClipBlackActivity.class);
                        startActivityForResult(i, 333);
                    } else {
                        Intent i = new Intent(CameraActivity.this, ImageToTextActivity.class);
                        startActivityForResult(i, 333);
                    }
                } else if (cameraFormat.getInt("app_type") == 11) {
                    MainActivity.getParamMap(this).put("from_camera", 1);
                    Intent i = new Intent(CameraActivity.this, ImageListActivity.class);
                    i.putExtra("to_pdf", true);
                    startActivity(i);
                } else if (cameraFormat.getInt("app_type") == 12) {
                    Intent i = new Intent(CameraActivity.this, ImageClipBlackActivity.class);
                    startActivityForResult(i, 444);
                } else if (cameraFormat.getInt("app_type") == 13) {
                    Intent i = new Intent(CameraActivity.this, ImagePintuActivity.class);
                    startActivityForResult(i, 555);
                } else if (cameraFormat.getInt("app_type") == 14) {
                    Intent i = new Intent(CameraActivity.this, ImageLongActivity2.class);
                    startActivity(i);
                } else if (cameraFormat.getInt("app_type") == 15) {
                    Intent i = new Intent(CameraActivity.this, ImageAnnotActivity.class);
                    startActivityForResult(i, 666);
                } else if (cameraFormat.getInt("app_type") == 16) {
                    Intent i = new Intent(CameraActivity.this, ImageAnnotActivity.class);
                    startActivityForResult(i, 777);
                } else if (cameraFormat.getInt("app_type") == 17) {
                    Intent i = new Intent(CameraActivity.this, ImageListActivity.class);
                    startActivity(i);
                    Logs.debugObject("ImageListActivity444");
                } else if (cameraFormat.getInt("app_type") == 18) {
                    MainActivity.getParamMap(this).put("sign_image", FileUtils2.getImagePath(imagePaths.get(0)));
                    Intent i = new Intent(CameraActivity.this, ImageListTwo.class);
                    startActivityForResult(i, 888);
                } else if (cameraFormat.getInt("app_type") == 19) {
                    Intent i = new Intent(CameraActivity.this, ImageWordOneActivity.class);
                    startActivityForResult(i, 999);
                } else if (cameraFormat.getInt("app_type") == 20) {
                    MainActivity.getParamMap(this).put("from_camera", 1);
                    Intent i = new Intent(CameraActivity.this, ImagePaperActivity.class);
                    i.putExtra("isNewDoc",true);
                    startActivityForResult(i, 111);
                } else if (cameraFormat.getInt("app_type") == 21){
                    // Types 21 and 22 set cameraType to 13 and 12 before opening the single-image
                    // editor.
                    cameraType = 13;
                    Intent i = new Intent(CameraActivity.this, ImageClipBlackActivity.class);
                    startActivityForResult(i, 111);
                }else if (cameraFormat.getInt("app_type") == 22){
                    cameraType = 12;
                    Intent i = new Intent(CameraActivity.this, ImageClipBlackActivity.class);
                    startActivityForResult(i, 111);
                }else if (cameraFormat.getInt("app_type") == 23){
                    Intent i = new Intent(CameraActivity.this, ImagePaperActivity.class);
                    i.putExtra("isNewDoc",true);
                    startActivityForResult(i, 111);
                }else if (cameraFormat.getInt("app_type") == 24){
                    Intent i = new Intent(CameraActivity.this, PicCompressActivity.class);
                    i.putExtra("isNewDoc",true);
                    startActivityForResult(i, 111);
                }else if (cameraFormat.getInt("app_type") == 24){
                    MainActivity.getParamMap(this).put("from_camera", 1);
                    Intent i = new Intent(CameraActivity.this, ImageListActivity.class);
                    i.putExtra("isNewDoc",true);
                    startActivity(i);
                    Logs.debugObject("ImageListActivity555");
                } else if (cameraFormat.getInt("app_type") == 40) {
                    Intent i = new Intent(CameraActivity.this, ImageTransPreviewActivity.class);
                    startActivityForResult(i, 111);
                }
            } else {
                // Without an app_type, the current capture mode decides: 3 opens the list as a new
                // document, 1 opens the single editor for one image and the text screen for more,
                // and unlisted modes fall back to the image list.
                if (cameraType == 3) {
                    MainActivity.getParamMap(this).put("from_camera", 1);
                    Intent i = new Intent(CameraActivity.this, ImageListActivity.class);
                    i.putExtra("isNewDoc", true);
                    startActivityForResult(i, 111);
                    Logs.debugObject("ImageListActivity666");
                } else if (cameraType == 1) {
                    if (imagePaths.size() == 1) {
                        Intent i = new Intent(CameraActivity.this, ImageClipBlackActivity.class);
                        startActivityForResult(i, 111);
                    } else {
                        Intent i = new Intent(CameraActivity.this, ImageToTextActivity.class);
                        startActivityForResult(i, 111);
                    }
                } else if (cameraType == 4) {
                    Intent i = new Intent(CameraActivity.this, ImageClipBlackActivity.class);
                    startActivityForResult(i, 111);
                } else if (cameraType == 8) {
                    MainActivity.getParamMap(this).put("from_camera", 1);
                    Intent i = new Intent(CameraActivity.this, ImagePaperActivity.class);
                    i.putExtra("isNewDoc",true);
                    startActivityForResult(i, 111);
                } else if (cameraType == 11) {
                    MainActivity.getParamMap(this).put("from_camera", 1);
                    Intent i = new Intent(CameraActivity.this, ImageWordOneActivity.class);
                    i.putExtra("isNewDoc",true);
                    startActivityForResult(i, 111);
                } else if (cameraType == 21) {
                    Intent i = new Intent(CameraActivity.this, ImageTransPreviewActivity.class);
                    startActivityForResult(i, 111);
                } else if (cameraType == 13) {
                    Intent i = new Intent(CameraActivity.this, ImageClipBlackActivity.class);
                    startActivityForResult(i, 111);
                }else if (cameraType == 12) {
                    Intent i = new Intent(CameraActivity.this, ImageClipBlackActivity.class);
                    startActivityForResult(i, 111);
                } else {
                    MainActivity.getParamMap(this).put("from_camera", 1);
                    Intent i = new Intent(CameraActivity.this, ImageListActivity.class);
                    i.putExtra("isNewDoc", true);
                    startActivity(i);
                    Logs.debugObject("ImageListActivity777");
                }
            }
            // Reached after any launch from the two dispatch blocks; the early-return branches
            // above finish on their own.
            this.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * R.id.a4o is the tab strip, so showing a fixed title also hides mode switching.
     */
    public final void showTitle(String title) {
        findViewById(R.id.a4o).setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    /**
     * The analytics event name defaults to CAMERA_scan for modes not in this switch, such as 2.
     * The tip layouts are reset before the same-mode check, so choosing the current mode again
     * still hides the tips and shows the bottom bar.
     */
    public final void changeMode(int mode, int delay) {
        String eventName = "CAMERA_scan";
        int currentTab = 2;
        switch (mode) {
            case 1:
                eventName = "CAMERA_txt";
                break;
            case 3:
                eventName = "CAMERA_zhengjian";
                break;
            case 4:
                eventName = "CAMERA_excel";
                break;
            case 5:
                eventName = "CAMERA_zjz";
                break;
            case 6:
                eventName = "CAMERA_batch";
                break;
            case 8:
                eventName = "CAMERA_sjhy";
                break;
            case 10:
                eventName = "CAMERA_mingpian";
                break;
            case 11:
                eventName = "CAMERA_word";
                break;
            case 13:
                eventName = "CAMERA_work_check";
                break;
        }
        AnalyticsEvents.onEvent(eventName);
        // 重置各种配置
        sjTipLayout.setVisibility(View.GONE);
        wordTipLayout.setVisibility(View.GONE);
        extraLayout.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.VISIBLE);

        // Modes 12 and 13 are single-shot and hide the bottom bar that holds the normal and more
        // choices.
        if (mode == 13 || mode == 12) {
            isMultiMode = false;
            bottomBarLayout.setVisibility(View.GONE);
        }

        // 先判断跳转开关,然后再判断Index
        if (mode == 5) {
            // Mode 5 opens another activity and returns before cameraType changes, so the camera
            // stays in its previous mode.
            Intent i = new Intent(CameraActivity.this, ZjzTypesActivity.class);
            startActivityForResult(i, 111);
            return;
        }
        if (mode == cameraType) {
            return;
        }
        cameraType = mode;
        // Maps a mode to its tab position, the reverse of mapTabToType; modes with no case, such
        // as 2 and 12, stay on tab 2.
        switch (mode) {
            case 1:
                currentTab = 4;
                break;
            case 3:
                currentTab = 1;
                break;
            case 4:
                currentTab = 5;
                break;
            case 5:
                currentTab = 6;
                break;
            case 6:
                currentTab = 3;
                break;
            case 8:
                currentTab = 8;
                break;
            case 10:
                currentTab = 7;
                break;
            case 11:
                currentTab = 0;
                break;
            case 13:
                currentTab = 9;
                break;
            case 21:
                currentTab = 10;
                break;
        }
        // onCreate passes a 500 ms delay, and the selection is then posted on the strip; user
        // swipes pass 0 and select the tab at once.
        if (delay > 0) {
            tabRecycler.postDelayed(new CameraActivityRunnable(CameraActivity.this, currentTab), delay);
        } else {
            selectBottomTab(currentTab);
        }
        // Changing mode discards earlier captures and their thumbnails.
        clearPictures();
        // The mode 8 and mode 11 tips show until the sj_tx or sj_tx_word preference becomes true.
        if (cameraType == 8) {
            SharedPreferences sp = getSharedPreferences("user_settings", Context.MODE_PRIVATE);
            boolean showed = sp.getBoolean("sj_tx", false);
            if (!showed) sjTipLayout.setVisibility(View.VISIBLE);
        }
        if (cameraType == 11) {
            SharedPreferences sp = getSharedPreferences("user_settings", Context.MODE_PRIVATE);
            boolean showed = sp.getBoolean("sj_tx_word", false);
            if (!showed) wordTipLayout.setVisibility(View.VISIBLE);
        }
        if (cameraType == 21) {
            extraLayout.setVisibility(View.VISIBLE);
        }

        if (cameraType == 2) showScrollView(pictureScroll);
        // The first entry into template mode selects the first form tab, if one has been built,
        // and the form row is then shown.
        if (cameraType == 3) {
            if (firstScroll) {
                if (typeTabLayout.getChildCount() > 0) {
                    selectTab(typeTabLayout.getChildAt(0));
                    firstScroll = false;
                }
            }
            showScrollView(formScroll);
        }
        if (cameraType == 3 && selectedPage != null) {
            try {
                showSample(selectedPage.getString("simple"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            hideTipViews();
        }
        // Mode 6 turns on multi-shot and mode 2 turns it off; an app_type of 13 forces multi-shot
        // whatever the mode.
        if (cameraType == 6) {
            isMultiMode = true;
            updateTabBackground();
        }
        if (cameraType == 2) {
            isMultiMode = false;
            updateTabBackground();
        }
        if (cameraFormat.has("app_type")) {
            try {
                if(cameraFormat.getInt("app_type")==13){
                    isMultiMode = true;
                    updateTabBackground();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Hides any guide image from a previous template.
        showPageImage(-1);
        // 设置选择栏是否显示
        bottomBarLayout.setVisibility(cameraType == 3 || cameraType == 4 ? View.GONE :
                View.VISIBLE);

        // This local value shadows the filterIndex field. Modes 2, 6 and 10 select filter 1 and
        // mode 3 selects 5; other modes leave select_filter, useto_all and current_camera_type
        // unchanged.
        int filterIndex = -1;

        switch (cameraType) {
            case 2:
            case 6:
            case 10:
                filterIndex = 1;
                break;
            case 3:
                filterIndex = 5;
                break;
        }
        if (filterIndex > 0) {
            MainActivity.getParamMap(this).put("select_filter", filterIndex);
            MainActivity.getParamMap(this).put("useto_all", Boolean.TRUE);
            PreferenceUtils.putInt2(this, "current_camera_type", cameraType);
        }
    }

    /**
     * Both codes are reloaded from preferences, defaulting to empty, and each label takes the
     * lang_key field of the entry whose value matches. If the list file cannot be parsed, the
     * error is printed, langList keeps its previous value and the labels stay unchanged.
     */
    public final void loadLanguages() {
        fromLang = FileOpenUtils.getInstance(this).prefs.getString("_key_trans_lang_from", "");
        toLang = FileOpenUtils.getInstance(this).prefs.getString("_key_trans_lang_to", "");
        String langText = FileUtils2.readFileText(PubDevice.getPath("text_cache/langlist"));
        try {
            langList = new JSONArray(langText);
            for (int i = 0; i < langList.length(); i++) {
                JSONObject lJSON = langList.getJSONObject(i);
                if (lJSON.getString("value").equals(fromLang)) {
                    ((TextView) findViewById(R.id.a8x)).setText(lJSON.getString(getString(com.yalantis.ucrop.R.string.lang_key)));
                }
                if (lJSON.getString("value").equals(toLang)) {
                    ((TextView) findViewById(R.id.a9d)).setText(lJSON.getString(getString(com.yalantis.ucrop.R.string.lang_key)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the item's parent asset as the guide image; an index outside pageItems, such as -1 or
     * 3 with three items, hides the guide.
     */
    public final void showPageImage(int index) {
        if (index >= 0 && index < pageItems.size()) {
            tipImage.setVisibility(View.VISIBLE);
            JSONObject indexObject = pageItems.get(index);
            try {
                String parent = indexObject.getString("parent");
                try (InputStream in = getAssets().open(parent)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    tipImage.setImageBitmap(bitmap);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            tipImage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a 70 dp wide vertical tab with a square image of 80% of that width, 56 dp, over an 11
     * sp white label; the text reuses the tab's width and margins.
     */
    public final LinearLayout createTabItem(String tabName, String imageName) {
        int tabSize = PubDevice.dip2px(this, 70f);
        int imageSize = (int) (tabSize * 0.8f);
        int padding = PubDevice.dip2px(this, 4f);
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(tabSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabParams.topMargin = padding;
        tabParams.bottomMargin = padding;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        LinearLayout tabLayout = new LinearLayout(this);
        tabLayout.setLayoutParams(tabParams);
        tabLayout.setOrientation(LinearLayout.VERTICAL);
        tabLayout.setBackgroundResource(com.yalantis.ucrop.R.drawable.shap_form_none);
        tabLayout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(this);
        // selectTab looks this id up to draw the selection border, so it must stay on the image.
        imageView.setId(R.id.rn);
        imageView.setLayoutParams(imageParams);
        try {
            try (InputStream in = getAssets().open(imageName)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                imageView.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        tabLayout.addView(imageView);
        TextView tabText = new TextView(this);
        tabText.setLayoutParams(tabParams);
        tabText.setTextSize(11);
        tabText.setTextColor(Color.WHITE);
        tabText.setText(tabName);
        tabText.setGravity(Gravity.CENTER);
        tabLayout.addView(tabText);
        return tabLayout;
    }

    /**
     * 所有info布局由onSensorChanged里控制
     */
    public final void rotateViews(int rotation) {
        // The early return keeps repeated sensor readings from restarting the animation. Only six
        // of the rotated views animate, starting from the difference between the old and new
        // angle: going from 0 to 90, each starts at -90 and turns to 0 over 300 ms.
        if (rotation == displayRotation) {
            return;
        }

        findViewById(R.id.fe).setRotation(rotation);
        findViewById(R.id.hw).setRotation(rotation);
        findViewById(cn.smssdk.gui.R.id.btn_next).setRotation(rotation);
        findViewById(R.id.e6).setRotation(rotation);

        findViewById(R.id.fx).setRotation(rotation);
        findViewById(R.id.i2).setRotation(rotation);
        findViewById(R.id.ec).setRotation(rotation);
        findViewById(R.id.gm).setRotation(rotation);
        findViewById(R.id.gh).setRotation(rotation);
        findViewById(R.id.qf).setRotation(rotation);

        RotateAnimation ra = new RotateAnimation(displayRotation - rotation, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(300);

        findViewById(R.id.fx).startAnimation(ra);
        findViewById(R.id.i2).startAnimation(ra);
        findViewById(R.id.ec).startAnimation(ra);
        findViewById(R.id.gm).startAnimation(ra);
        findViewById(R.id.gh).startAnimation(ra);
        findViewById(R.id.qf).startAnimation(ra);

        // An open HD or orientation dialog takes the new rotation and is shown again once its item
        // views exist.
        if (hdDialog != null) {
            hdDialog.rotation = rotation;
            if (hdDialog.itemViews != null)
                hdDialog.show();
        }
        // Updated last because the animation above needs the previous angle.
        displayRotation = rotation;
    }

    /**
     * Writes the photo as a JPEG at quality 90 to the permanent path for imageName and records the
     * name. Special format 3001 returns the file path as the result and finishes; otherwise
     * refreshSelection runs, which can submit at once.
     */
    public static void saveAndAnimate(CameraActivity self, Bitmap photoBitmap, boolean needAnim, String imageName) {
        String path = FileUtils2.getImagePath(imageName);
        int quality = ScanQualityConfig.previewQuality;
        FileUtils2.compressBitmapToFile(photoBitmap, path, 90);
        self.imagePaths.add(imageName);
        if (self.isSpecialFormat) {
            Intent intent = new Intent();
            intent.putExtra("image_path", path);
            self.setResult(Activity.RESULT_OK, intent);
            self.finish();
        } else {
            self.refreshSelection();
            if (!needAnim) return;
            // After a 500 ms start offset, the overlay shrinks to 10% over 300 ms while sliding
            // toward the next button; scaling pivots on the top-left corner, so the corner lands
            // near the target.
            AnimationSet as = new AnimationSet(true);
            // 缩小
            ScaleAnimation sa = new ScaleAnimation(1f, 0.1f, 1f, 0.1f, 0f, 0f);
            sa.setDuration(300);
            AlphaAnimation aha = new AlphaAnimation(1f, 1f);
            aha.setDuration(300);
            // The slide target is the next button's center relative to the overlay's top-left
            // corner, less 20 dp and 40 dp so the shrunken copy sits on the button. For example, a
            // center at (900, 2000) with the preview at (0, 0) under a 150 px top bar moves by
            // about 900 - 20 dp and 1850 - 40 dp.
            Point location = FileUtils2.getViewCenter(self.findViewById(cn.smssdk.gui.R.id.btn_next));
            float targetX = location.x - self.textureView.getLeft() - PubDevice.dip2px(self, 20f);
            float targetY = location.y - self.findViewById(com.yalantis.ucrop.R.id.top_layout).getBottom()
                    - self.textureView.getTop() - PubDevice.dip2px(self, 40f);
            TranslateAnimation ta = new TranslateAnimation(0f, targetX, 0f, targetY);
            ta.setDuration(300);
            aha.setAnimationListener(new HideAnimationListener(self));
            as.addAnimation(sa);
            as.addAnimation(aha);
            as.addAnimation(ta);
            as.setStartOffset(500);

            // Places the overlay exactly over the preview, below the top bar, so the animation
            // starts from where the photo was shown.
            RelativeLayout.LayoutParams qxLp = (RelativeLayout.LayoutParams) self.findViewById(R.id.qx).getLayoutParams();
            qxLp.leftMargin = self.textureView.getLeft();
            qxLp.topMargin = self.findViewById(com.yalantis.ucrop.R.id.top_layout).getBottom() + self.textureView.getTop();
            qxLp.width = self.textureView.getWidth();
            qxLp.height = self.textureView.getHeight();
            self.findViewById(R.id.qx).setLayoutParams(qxLp);
            self.clipPreview.setImageBitmap(photoBitmap);
            ((View) self.clipPreview.getParent()).setVisibility(View.VISIBLE);
            ((View) self.clipPreview.getParent()).startAnimation(as);
        }
    }

    /**
     * In template mode it also shows the sample again, resets the guide to hidden and shows the
     * form row.
     */
    public final void clearPictures() {
        imagePaths.clear();
        updatePictureList();
        if (cameraType == 3 && selectedPage != null) {
            try {
                showSample(selectedPage.getString("simple"));
                selectedIndex = -1;
                showPageImage(selectedIndex);
                showScrollView(formScroll);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds thumbnails for new names and removes those whose names left imagePaths, without
     * rebuilding the unchanged ones. A call made during a load reschedules itself after 100 ms
     * instead of running two loads at once.
     */
    public final void updatePictureList() {
        if(isLoadingPictures){
            final Handler handler = new Handler(){

                @Override
                public void handleMessage(@NonNull Message msg) {
                    updatePictureList();
                }

            };
            handler.sendEmptyMessageDelayed(0, 100);
            return;
        }
        isLoadingPictures = true;
        final List<String> imageList = new ArrayList<String>();
        for (String image : imagePaths) {
            boolean find = false;
            for (int i = 0; i < pictureListLayout.getChildCount(); i++) {
                String tag = (String) ((ImageView) pictureListLayout.getChildAt(i).findViewById(R.id.tw)).getTag();
                if (image.equals(tag)) {
                    find = true;
                    break;
                }
            }
            if (!find) imageList.add(image);
        }
        // Walks backwards so removing a child does not shift the indexes still to be checked.
        for (int i = pictureListLayout.getChildCount() - 1; i >= 0; i--) {
            View childView = pictureListLayout.getChildAt(i);
            // 在这里对每个子View进行操作
            String tag = (String) ((ImageView) childView.findViewById(R.id.tw)).getTag();
            boolean find = false;
            for (String imageName : imagePaths) {
                if (imageName.equals(tag)) {
                    find = true;
                    break;
                }
            }
            if (!find) pictureListLayout.removeView(childView);
        }

        // Square thumbnails are one seventh of the screen width, for example 154 px on a 1080 px
        // screen, with 2 dp margins.
        int size = PubDevice.width(this) / 7;
        int padding = PubDevice.dip2px(this, 2f);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.topMargin = padding;
        lp.leftMargin = padding;
        lp.bottomMargin = padding;

        // Created on the calling thread, so the worker's messages are handled there in the order
        // sent: one per decoded thumbnail, then what 1 to finish.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // The final message sets the counter, shows the next button only when there are
                // images, shows the bottom bar only when there are none outside template mode, and
                // moves the template guide to the next free slot or hides it.
                if (msg.what == 1) {
                    showScrollView(imagePaths.size() != 0 ? pictureScroll : (cameraType == 3 ? formScroll : null));
                    ((TextView) findViewById(R.id.a8m)).setText(imagePaths.size() + "");
                    findViewById(cn.smssdk.gui.R.id.btn_next).setVisibility(imagePaths.size() > 0 ? View.VISIBLE : View.GONE);
                    findViewById(R.id.xu).setVisibility(imagePaths.size() > 0 ? View.GONE : View.VISIBLE);
                    bottomBarLayout.setVisibility(imagePaths.size() == 0 && cameraType != 3 ?
                            View.VISIBLE : View.GONE);
                    if (cameraType == 3 && selectedPage != null) {
                        selectedIndex = imagePaths.size();
                        if (imagePaths.size() == 0) {
                            selectedIndex = -1;
                        }
                        showPageImage(selectedIndex);
                    }
                    isLoadingPictures = false;
                    return;
                }
                // Default messages carry one decoded thumbnail. Both the root and the cover are
                // tagged with the image name, so clicks and findViewByTag can find the image, and
                // the cover and delete button report to onClick.
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String imageName = (String) map.get("name");
                Bitmap bitmap = (Bitmap) map.get("bitmap");
                View child = View.inflate(CameraActivity.this, R.layout.fn, null);
                child.setTag(imageName);
                child.setLayoutParams(lp);
                ImageView cover = child.findViewById(R.id.tw);
                cover.setTag(imageName);
                cover.setImageBitmap(bitmap);
                cover.setOnClickListener(CameraActivity.this);
                child.findViewById(R.id.u1).setTag(imageName);
                child.findViewById(R.id.u1).setOnClickListener(CameraActivity.this);
                pictureListLayout.addView(child);
            }
        };

        // Decoding runs off the UI thread; views are touched only through the handler.
        new Thread() {
            @Override
            public void run() {
                // Picks the _edit variant, otherwise the _crop variant if that file exists,
                // otherwise the plain image, so thumbnails show the latest edit.
                for (String name : imageList) {
                    String imageFile = FileUtils2.getImagePath(name);
                    String editFile = imageFile + "_edit";
                    if (((FileExistence) null).exists2(editFile)) {
                        imageFile = editFile;
                    } else {
                        if (new File(imageFile + "_crop").exists()) {
                            imageFile = imageFile + "_crop";
                        }
                    }
                    Bitmap bitmap = FileUtils2.decodeSampledBitmap(imageFile, 100);

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("bitmap", bitmap);
                    map.put("name", name);
                    // 创建消息并关联数据
                    Message msg = new Message();
                    msg.obj = map;
                    handler.sendMessage(msg);
                }
                // Sent after every thumbnail message, so the counters and the loading flag update
                // only after the new thumbnails have been added.
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * Exactly one of the two mode labels carries the highlight drawable: the normal label in
     * single-shot mode and the more label in multi-shot mode.
     */
    public final void updateTabBackground() {
        normalModeText.setBackground(isMultiMode ? null : getResources().getDrawable(R.drawable.v));
        moreTextView.setBackground(!isMultiMode ? null : getResources().getDrawable(R.drawable.v));
    }

    /**
     * Shows the sample image and the button that dismisses it; a missing asset leaves the previous
     * bitmap in place.
     */
    public final void showSample(String name) {
        sampleImage.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        try {
            try (InputStream in = getAssets().open(name)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                sampleImage.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void showScrollView(final HorizontalScrollView scrollView) {
        // Scrolling to the end is posted so it runs after layout and the newest thumbnail is in
        // view.
        if (scrollView == pictureScroll) {
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });
        }
        if (scrollView == null) {
            System.out.println("showScroll:null");
        } else {
            System.out.println("showScroll:" + (scrollView == formScroll ? "formScroll" : "pictureScroll"));
        }
        // The picture row is shown only when it is the requested row and there are images; null
        // hides both rows.
        pictureScroll.setVisibility(scrollView == pictureScroll && imagePaths.size() > 0 ? View.VISIBLE : View.GONE);
        formScroll.setVisibility(scrollView == formScroll ? View.VISIBLE : View.GONE);
    }

    /**
     * Gives a 50 ms vibration, marks the tab in the adapter, scrolls the strip to it and records
     * it for swipe navigation.
     */
    public final void selectBottomTab(int position) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);

        tabAdapter.selectedPosition = position;
        tabAdapter.notifyDataSetChanged();
        tabRecycler.smoothScrollToPosition(position);
        currentTabIndex = position;
    }

    /**
     * The flipped flag also switches openCamera to the other preference keys for the saved size.
     */
    public void cameraSwitchClick(View view) {
        isFrontCamera = !isFrontCamera;
        openCamera();
    }

    /**
     * Maps a tab position to a capture mode; tab 2 and any unknown index give mode 2. For example,
     * tab 4 gives mode 1, and changeMode(1) maps back to tab 4.
     */
    public final int mapTabToType(int index) {
        return switch (index) {
            case 0 -> 11;
            case 1 -> 3;
            case 3 -> 6;
            case 4 -> 1;
            case 5 -> 4;
            case 6 -> 5;
            case 7 -> 10;
            case 8 -> 8;
            case 9 -> 13;
            case 10 -> 21;
            default -> 2;
        };
    }

    /**
     * The protected area starts at the top of the form row or the picture row, whichever is
     * visible, and otherwise at the strip; touches inside the strip's horizontal span and below
     * that line are dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float top = tabRecycler.getTop();
        if (formScroll.getVisibility() == View.VISIBLE) {
            top = formScroll.getTop();
        } else if (pictureScroll.getVisibility() == View.VISIBLE) {
            top = pictureScroll.getTop();
        }
        tabRecycler.getBottom();
        float left = tabRecycler.getLeft();
        float right = tabRecycler.getRight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                float y = ev.getY();
                if (touchDownX > left && touchDownX < right && y > top) {
                    return super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                float xup = ev.getX();
                y = ev.getY();
                if (xup > left && xup < right && y > top) {
                    return super.dispatchTouchEvent(ev);
                }
                // A release elsewhere that moved more than 40 px sideways changes the mode:
                // rightward goes to the previous tab, clamped at 0, and leftward to the next,
                // clamped at the last. For example, a press at x 500 and release at 430 give -70,
                // so the next tab. Such swipes are consumed.
                float diff = xup - touchDownX;
                if (diff > 40) {
                    currentTabIndex = currentTabIndex - 1;
                    if (currentTabIndex < 0) currentTabIndex = 0;
                    changeMode(mapTabToType(currentTabIndex), 0);
                    return true;
                } else if (Math.abs(diff) > 40) {
                    currentTabIndex = currentTabIndex + 1;
                    if (currentTabIndex > tabNames.size() - 1) currentTabIndex = tabNames.size() - 1;
                    changeMode(mapTabToType(currentTabIndex), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float xmove = ev.getX();
                y = ev.getY();
                if (xmove > left && xmove < right && y > top) {
                    return super.dispatchTouchEvent(ev);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Paints both the status bar and the navigation bar the camera background color.
     */
    @Override
    public void initBar() {
        StatusBarUtils.setStatusBarColor(this,
                ContextCompat.getColor(this, com.yalantis.ucrop.R.color.camera_bg_black));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, com.yalantis.ucrop.R.color.camera_bg_black));
    }

    /**
     * Only request code 0, the document import opened from the fe button, is handled: the chosen
     * paths are wrapped as Photo objects and imported with filter -1 and no crop, and any failure
     * is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && data != null) {
            try {
                ArrayList<String> imageList = data.getStringArrayListExtra("select_result");
                if (imageList != null && imageList.size() > 0) {
                    ArrayList<Photo> photos = new ArrayList<>();
                    for (String path : imageList) {
                        Photo p = new Photo(null, null, path, 0L, 0, 0, 0, 0L, 0L, "");
                        photos.add(p);
                    }
                    setupResult(mActivity, photos, -1, false);
                }
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (imagePaths.size() > 0) {
            // The confirmation appears only when captures exist. The texts are set both on the
            // fields and on the views in case the views already exist, and ExitDialogCallback
            // handles the choice.
            DialogCheck checkDialog = new DialogCheck(this);
            checkDialog.title = "退出扫描";
            if (checkDialog.titleView != null) {
                checkDialog.titleView.setText("退出扫描");
            }
            checkDialog.okText = "放弃";
            if (checkDialog.okButton != null) {
                checkDialog.okButton.setText("放弃");
            }
            checkDialog.content = "退出后刚刚拍摄的照片将不被保存，是否确认丢弃已拍摄的照片?";
            if (checkDialog.contentView != null) {
                checkDialog.contentView.setText("退出后刚刚拍摄的照片将不被保存，是否确认丢弃已拍摄的照片?");
            }
            checkDialog.listener = new ExitDialogCallback(this);
            checkDialog.show();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Dispatches by view id; the first branches return, while the later ones do not, because their
     * ids are distinct and at most one matches.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
            return;
        }
        // Photos from the controller reach the activity through the CameraStateListener set in
        // onCreate.
        if (v.getId() == R.id.eo) {
            if (cameraHelper != null) {
                cameraHelper.takePicture();
            }
            return;
        }
        if (v.getId() == cn.smssdk.gui.R.id.btn_next) {
            submitCaptures();
            return;
        }
        // Dismisses the template sample and shows the first guide image.
        if (v == backButton) {
            // 取消示例图
            showScrollView(null);
            hideTipViews();
            selectedIndex = 0;
            showPageImage(0);
            return;
        }
        // Request code 0 routes the import result to onActivityResult.
        if (v.getId() == R.id.fe) {
            Intent i = new Intent(CameraActivity.this, PdfSelectInterfaceActivity.class);
            i.putExtra("app_type", 100);
            i.putExtra("title", getString(com.yalantis.ucrop.R.string.camera_import_doc));
            startActivityForResult(i, 0);
            AnalyticsEvents.onEvent("CAMERA_wendang");

            return;
        }
        if (v.getId() == R.id.fx) {
            setFlashMode(!flashOn);
            AnalyticsEvents.onEvent("CAMERA_light");
            return;
        }
        // Toggles the overlay view ps and swaps the icon.
        if (v.getId() == R.id.i2) {// gridButton
            gridEnabled = !gridEnabled;
            ((ImageView) findViewById(R.id.i2)).setImageResource(
                    gridEnabled ? com.yalantis.ucrop.R.drawable.btn_rect_off : com.yalantis.ucrop.R.drawable.btn_rect);
            findViewById(R.id.ps).setVisibility(gridEnabled ? View.VISIBLE : View.GONE);
            findViewById(R.id.ps).invalidate();
            AnalyticsEvents.onEvent("CAMERA_wangge");
            return;
        }
        // Turning auto capture on starts the detection timer and the point animation, and turning
        // it off cancels both.
        if (v.getId() == R.id.ec) {// autoButton
            autoCapture = !autoCapture;
            ((ImageView) findViewById(R.id.ec)).setImageResource(
                    autoCapture ? com.yalantis.ucrop.R.drawable.btn_auto_off : com.yalantis.ucrop.R.drawable.btn_auto);
            if (autoCapture) {
                startAutoCapture();
            } else {
                stopAutoCapture();
            }
            AnalyticsEvents.onEvent("CAMERA_zidong");
            return;
        }
        if (v.getId() == R.id.gm) {
            if (previewSizes != null && previewSizes.size() != 0) {
                String[] values = new String[previewSizes.size()];
                for (int i = 0; i < previewSizes.size(); i++) {
                    Size ps = previewSizes.get(i);
                    int width = ps.getWidth();
                    // Uses width times height over 10000, so 4000x3000 gives 1200 and is left as
                    // is. Three-digit results are rounded to hundreds from their first two digits:
                    // 1920x1080 gives 207 and then 200, and 1600x1200 gives 192 and then 200.
                    int num = Math.round((ps.getHeight() * width) / 10000);
                    if (num > 100 && num < 1000) {
                        try {
                            // Splitting on the empty string yields one element per digit, so
                            // items[0] and items[1] are the first two digits.
                            String[] items = (num + "").split("");
                            int n = Integer.parseInt(items[0]);
                            int last = Integer.parseInt(items[1]);
                            if (last >= 5) n += 1;
                            num = Integer.parseInt(n + "00");
                        } catch (Throwable e) {
                        }
                    }
                    values[i] = num + "万" + " (" + ps.getWidth() + "X" + ps.getHeight() + ")";
                }
                int x = Math.round(findViewById(R.id.gm).getX() + (findViewById(R.id.gm).getWidth()) / 2);
                int y = Math.round(findViewById(R.id.gm).getY() + (findViewById(R.id.gm).getHeight()) / 2);
                // The preselected entry is the saved index for the camera in use, from
                // user_settings.
                int selected = getSharedPreferences("user_settings", Context.MODE_PRIVATE)
                        .getInt("camera_hd", 0);
                if (isFrontCamera) {
                    selected = getSharedPreferences("user_settings", Context.MODE_PRIVATE)
                            .getInt("camera_hd_front", 0);
                }
                // Centred on the button, turned to the current icon rotation, and kept in hdDialog
                // so rotateViews can turn it later.
                DialogHD hdDialog = new DialogHD(this, values, selected, x, y);
                hdDialog.setRotation(displayRotation);
                hdDialog.selectListener = new CameraHdSelectListener(this);
                hdDialog.show();
                this.hdDialog = hdDialog;
            }
            AnalyticsEvents.onEvent("CAMERA_hd");
            return;
        }
        // Three orientation choices with matching icons; RotateDialogCallback receives the choice
        // and the icon ids.
        if (v.getId() == R.id.gh) {
            String[] values = new String[]{getString(com.yalantis.ucrop.R.string.str_fx_0),
                    getString(com.yalantis.ucrop.R.string.str_fx_1),
                    getString(com.yalantis.ucrop.R.string.str_fx_2)};
            int[] resIds = new int[]{com.yalantis.ucrop.R.drawable.btn_fx_auto, com.yalantis.ucrop.R.drawable.btn_fx_h,
                    com.yalantis.ucrop.R.drawable.btn_fx_v};
            int x = Math.round(findViewById(R.id.gh).getX() + (findViewById(R.id.gh).getWidth()) / 2);
            int y = Math.round(findViewById(R.id.gh).getY() + (findViewById(R.id.gh).getHeight()) / 2);
            DialogHD dialog = new DialogHD(this, values, filterIndex, x, y);
            dialog.iconResIds = resIds;
            dialog.setRotation(displayRotation);
            dialog.title = getString(com.yalantis.ucrop.R.string.str_fx_title);
            if (dialog.titleView != null) {
                dialog.titleView.setText(dialog.title);
            }
            dialog.selectListener = new RotateDialogCallback(this, resIds);
            dialog.show();
            hdDialog = dialog;
            return;
        }
        // Storage permission is requested with code 1, and onRequestPermissionsResult acts only on
        // code 0, so granting it here opens nothing by itself.
        if (v.getId() == R.id.hw) {// pictureButton
            if (ContextCompat.checkSelfPermission(this, Permissions.writeStoragePermission) != PackageManager.PERMISSION_GRANTED) {
                // 申请权限。
                ActivityCompat.requestPermissions(this,
                        new String[]{Permissions.writeStoragePermission},
                        1);
            } else {
                // The album limit depends on the mode: remaining template slots for 3 (with no
                // template items only the event is logged), 300 for 2, 9 minus captures for 1, 1
                // for 12 and 13, 300 minus captures in multi-shot, else 1 minus captures. For
                // example, mode 1 with 4 captures allows 5.
                int maxcount = 300;
                if (cameraType == 3) {
                    maxcount = pageItems.size() - imagePaths.size();
                    if(pageItems.size()==0){
                        AnalyticsEvents.onEvent("CAMERA_xiangce");
                        return;
                    }
                } else if (cameraType != 2) {
                    if (cameraType == 1) {
                        maxcount = 9 - imagePaths.size();
                    } else if (cameraType != 13 && cameraType != 12) {
                        if (isMultiMode && cameraType != 4) {
                            maxcount = 300 - imagePaths.size();
                        } else {
                            maxcount = 1 - imagePaths.size();
                        }
                    } else {
                        maxcount = 1;
                    }
                }
                Logs.debugObject("mCameraType : " + cameraType + ", max:" + maxcount);
                AlbumBuilder albumBuilder = EasyPhotos.createAlbum(this,
                        false, false, AlbumSource.getInstance());
                AlbumConfig.showCamera = false;
                // A negative remainder becomes 1; a remainder of exactly 0 is passed through
                // unchanged.
                albumBuilder.setCount(maxcount < 0 ? 1 : maxcount);
                albumBuilder.setOriginalMenu(false, true, null);
                albumBuilder.start(new PhotoPickCallback(this));
            }
            AnalyticsEvents.onEvent("CAMERA_xiangce");
            return;
        }
        if (v.getId() == R.id.h6) {
            updateTabBackground();
            AnalyticsEvents.onEvent("CAMERA_more");
            return;
        }
        // Opens the clip editor for the tapped thumbnail only, with clipListener to receive
        // changes and the current multi-shot flag.
        if (v.getId() == R.id.tw) {
            ArrayList<String> modellist = new ArrayList<>();
            modellist.add((String) v.getTag());
            MainActivity.getParamMap(this).put("image_clip_list", modellist);
            MainActivity.getParamMap(this).put("image_clip_listner", clipListener);
            MainActivity.getParamMap(this).put("is_mul", isMultiMode);
            Intent i = new Intent(CameraActivity.this, ImageClipActivity.class);
            startActivityForResult(i, 111);
            return;
        }
        // Removing the last image goes through clearPictures so template mode also resets its
        // sample and guide.
        if (v.getId() == R.id.u1) {
            String tag = (String) v.getTag();
            imagePaths.remove(tag);
            if (imagePaths.size() == 0) {
                clearPictures();
            } else {
                updatePictureList();
            }
            return;
        }
        // The source list offers every entry; the target list below starts at entry 1, so entry 0
        // cannot be chosen as target.
        if (v.getId() == R.id.hl) {
            try {
                ArrayList<String> langNames = new ArrayList<>();
                for (int i = 0; i < langList.length(); i++) {
                    langNames.add(langList.getJSONObject(i).getString(getString(com.yalantis.ucrop.R.string.lang_key)));
                }
                View target = findViewById(R.id.hl);
                int x = target.getLeft() + target.getWidth() / 2;
                int y = ((View) target.getParent()).getTop() + ((View) target.getParent()).getHeight() / 2;
                PopupListDialog dialog = new PopupListDialog(this, langNames, x, y);
                dialog.listener = new LanguageFromSelector(this);
                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (v.getId() == R.id.jl) {
            try {
                ArrayList<String> langNames = new ArrayList<>();
                for (int i = 1; i < langList.length(); i++) {
                    langNames.add(langList.getJSONObject(i).getString(getString(com.yalantis.ucrop.R.string.lang_key)));
                }
                View target = findViewById(R.id.jl);
                int x = target.getLeft() + target.getWidth() / 2;
                int y = ((View) target.getParent()).getTop() + ((View) target.getParent()).getHeight() / 2;
                PopupListDialog dialog = new PopupListDialog(this, langNames, x, y);
                dialog.listener = new LanguageToSelector(this);
                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (v.getId() == R.id.i1) {
            try {
                // If either side holds entry 0's value, it is first replaced by entry 1's value,
                // so entry 0 never ends up as the target after the swap. The labels are then
                // refreshed through loadLanguages.
                if (fromLang.equals(langList.getJSONObject(0).getString("value"))) {
                    fromLang = langList.getJSONObject(1).getString("value");
                }
                if (toLang.equals(langList.getJSONObject(0).getString("value"))) {
                    toLang = langList.getJSONObject(1).getString("value");
                }
                String tmp = fromLang;
                fromLang = toLang;
                toLang = tmp;
                loadLanguages();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The two mode labels set single-shot or multi-shot directly.
        if (v.getId() == R.id.aci || v.getId() == R.id.abj) {
            if (v.getId() == R.id.aci) {
                isMultiMode = false;
            } else {
                isMultiMode = true;
            }
            updateTabBackground();
            AnalyticsEvents.onEvent("CAMERA_more");
        }
        // Lists one entry per tab name; FuncPopupItemClick handles the choice and receives the
        // popup.
        if (v.getId() == R.id.e6) {
            CameraAllFuncPopup popup = new CameraAllFuncPopup(this);
            RecyclerView recyclerView = (RecyclerView) popup.findViewById(R.id.a3f);
            ImageButton closeBtn = (ImageButton) popup.findViewById(R.id.ex);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
            BaseQuickAdapter adapter2 = new CameraAllFuncFuncAdapter(CameraFuncBean.getFuncData(tabNames));
            recyclerView.setAdapter(adapter2);
            adapter2.setOnItemClickListener(new FuncPopupItemClick(this, popup));

            popup.setPopupGravity(Gravity.BOTTOM);
            popup.showPopupWindow();
        }
    }

    /**
     * Runs onResume again so openCamera rebuilds the preview for the new configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBar();
        // Loads the layout, then binds the views and click listeners before the format handling
        // below uses them.
        setContentView(R.layout.g);
        pointView = findViewById(R.id.a2o);
        pointView.setCanEdit(false);
        backButton = (Button) findViewById(R.id.gg);
        backButton.setOnClickListener(this);
        formScroll = (HorizontalScrollView) findViewById(R.id.a5e);
        pictureScroll = (HorizontalScrollView) findViewById(R.id.a5h);
        tipImage = (ImageView) findViewById(R.id.a29);
        sampleImage = (ImageView) findViewById(R.id.a60);
        typeTabLayout = findViewById(R.id.we);
        pictureListLayout = (LinearLayout) findViewById(R.id.wl);
        textureView = (AutoFitTextureView) findViewById(R.id.kp);
        titleText = findViewById(com.yalantis.ucrop.R.id.text_title);
        clipPreview = findViewById(R.id.qw);
        sjTipLayout = (LinearLayout) findViewById(R.id.y_);
        wordTipLayout = findViewById(R.id.yg);
        langFromView = findViewById(R.id.ack);
        langToView = findViewById(R.id.acl);
        cropCheck = findViewById(R.id.kx);
        filterCheck = findViewById(R.id.ky);
        extraLayout = findViewById(R.id.ya);
        normalModeText = findViewById(R.id.aci);
        moreTextView = findViewById(R.id.abj);
        bottomBarLayout = findViewById(R.id.xh);
        findViewById(R.id.fx).setOnClickListener(this);// flashButton
        findViewById(R.id.i2).setOnClickListener(this);// gridButton
        findViewById(R.id.ec).setOnClickListener(this);// autoButton
        findViewById(R.id.gm).setOnClickListener(this);// hdButton
        findViewById(R.id.gh).setOnClickListener(this);// flipButton
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);// backButton
        findViewById(R.id.fe).setOnClickListener(this);// importDoc
        findViewById(R.id.hw).setOnClickListener(this);// pictureButton
        findViewById(R.id.eo).setOnClickListener(this);// shutterButton
        findViewById(cn.smssdk.gui.R.id.btn_next).setOnClickListener(this);// nextButton
        findViewById(R.id.e6).setOnClickListener(this);// allFuncButton
        findViewById(R.id.hl).setOnClickListener(this);// langFromClick
        findViewById(R.id.jl).setOnClickListener(this);// langToClick
        findViewById(R.id.i1).setOnClickListener(this);// langSwitchClick
        moreTextView.setOnClickListener(this);
        normalModeText.setOnClickListener(this);

        rootLayout = findViewById(R.id.a46);

        langFromView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        langToView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        //底部切换
        tabNames.add(getString(com.yalantis.ucrop.R.string.doc_img_word));
        tabNames.add(getString(com.yalantis.ucrop.R.string.camera_type_1));
        tabNames.add(getString(com.yalantis.ucrop.R.string.camera_type_2));
        tabNames.add(getString(com.yalantis.ucrop.R.string.camera_type_batch));
        tabNames.add(getString(com.yalantis.ucrop.R.string.camera_type_3));
        tabNames.add(getString(com.yalantis.ucrop.R.string.camera_type_4));
        tabNames.add(getString(com.yalantis.ucrop.R.string.camera_type_zjz));
        tabNames.add(getString(com.yalantis.ucrop.R.string.camera_type_0));
        tabNames.add(getString(com.yalantis.ucrop.R.string.camera_type_5));
        tabNames.add(getString(com.yalantis.ucrop.R.string.camera_type_66));
        tabNames.add(getString(com.yalantis.ucrop.R.string.camera_type_trans));
        // The order of tabNames sets the tab positions that mapTabToType and changeMode convert to
        // and from capture modes, so both must change together with it.
        tabRecycler = findViewById(R.id.a4o);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(tabRecycler);//结合使用
        tabRecycler.addItemDecoration(new GalleryItemDecoration());// 添加间隔
        CenterLayoutManager layoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tabRecycler.setLayoutManager(layoutManager);
        tabAdapter = new BottomTabAdapter(SkinUtils.getSkinColor(this, "color_main_function"), tabNames);
        tabRecycler.setAdapter(tabAdapter);
        tabAdapter.tabClickListener = new androidx.constraintlayout.core.state.ScreenListeners(this);


        // optString matches app_type 3001 whether it is stored as a number or a string; that
        // format uses the front camera, hides qg and a8v, and makes saveAndAnimate return the
        // single photo as the result.
        Intent intent = getIntent();
        String source = intent.getStringExtra("camera_format");
        if (!TextUtils.isEmpty(source)) {
            try {
                cameraFormat = new JSONObject(source);
                if ("3001".equals(cameraFormat.optString("app_type"))) {
                    isSpecialFormat = true;
                    isFrontCamera = true; // 默认使用前置拍照
                    findViewById(R.id.qg).setVisibility(View.GONE);
                    findViewById(R.id.a8v).setVisibility(View.GONE);
                } else {
                    isSpecialFormat = false;
                    isFrontCamera = false;
                }
            } catch (Throwable e) {
                Logs.error(e.getMessage());
            }
        } else {
            // With no format anywhere, a default with type 2 is used.
            if (MainActivity.getParamMap(this).get("camera_format") == null) {
                try {
                    Logs.debugObject("mFormat 1:" + cameraFormat);
                    JSONObject obj = new JSONObject();
                    obj.put("id", 0);
                    obj.put("type", 2);
                    obj.put("more", 0);
                    cameraFormat = obj;
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logs.error("报错啦：" + e.getMessage());
                }
            } else {
                cameraFormat = (JSONObject) MainActivity.getParamMap(this).get("camera_format");
                if ("3001".equals(cameraFormat.optString("app_type"))) {
                    isSpecialFormat = true;
                    isFrontCamera = true; // 默认使用前置拍照
                    findViewById(R.id.qg).setVisibility(View.GONE);
                    findViewById(R.id.a8v).setVisibility(View.GONE);
                } else {
                    isSpecialFormat = false;
                    isFrontCamera = false;
                }
            }
        }
        // Created before changeMode runs below, since changeMode clears imagePaths through
        // clearPictures.
        pageItems = new ArrayList<>();
        imagePaths = new ArrayList<>();
        pendingItems = new ArrayList<>();

        //特殊入口处理
        int shortType = intent.getIntExtra("shortType", 0);
        // A nonzero shortType replaces whatever format was chosen above with a bare one of that
        // type.
        if (shortType != 0) {
            IntLogger.logWithNumber("shortType：", shortType);
            try {
                JSONObject obj = new JSONObject();
                obj.put("id", 0);
                obj.put("type", shortType);
                obj.put("more", 0);
                cameraFormat = obj;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The surface listener and the layout listener are attached before the first onResume, so
        // the preview can start once the surface exists.
        cameraHelper = new CameraController(this, false);
        cameraHelper.listener = new CameraStateListener(this);
        textureView.setSurfaceTextureListener(new PreviewSurfaceListener(this));
        textureView.setOnLayoutChangeListener(new CameraPreviewSizeListener(this));
        try {

            // The 500 ms delay posts the tab selection; any exception in this block, including a
            // missing format, is only logged.
            int type = cameraFormat.getInt("type");
            changeMode(type, 500);
            // INVISIBLE hides the strip but keeps its space; openCamera then measures against xj
            // because the strip is not VISIBLE.
            if (cameraFormat.has("is_add")) {
                findViewById(R.id.a4o).setVisibility(View.INVISIBLE);
            }
            // The title replaces the tab strip for API text formats, signature, replace, HTML and
            // app_type formats. Signature, replace, HTML and app_type formats also hide the import
            // button, and app_type 12, 21 and 22 hide the bottom bar, with 22 also setting
            // cameraType 12.
            if (type == 1 && cameraFormat.has("api_url")) {
                showTitle(cameraFormat.getString("title"));
            } else if (cameraFormat.has("is_sign") || cameraFormat.has("is_replace")) {
                findViewById(R.id.fe).setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.GONE);
                showTitle(cameraFormat.getString("title"));
            } else if (cameraFormat.has("is_html")) {
                findViewById(R.id.fe).setVisibility(View.GONE);
                showTitle(cameraFormat.getString("title"));
            } else if (cameraFormat.has("app_type")) {
                Logs.debugObject("app_type: "+cameraFormat.getInt("app_type"));
                findViewById(R.id.fe).setVisibility(View.GONE);
                showTitle(cameraFormat.getString("title"));
                if (cameraFormat.getInt("app_type") == 12) {
                    bottomBarLayout.setVisibility(View.GONE);
                } else if (cameraFormat.getInt("app_type") == 21) {
                    bottomBarLayout.setVisibility(View.GONE);
                } else if (cameraFormat.getInt("app_type") == 22) {
                    cameraType = 12;
                    bottomBarLayout.setVisibility(View.GONE);
                }
            }
            // A template format is its own selected page: its page items are flattened into
            // pageItems, and its sample is shown for each page that has items.
            if (type == 3) {
                selectedPage = cameraFormat;
                pageItems.clear();
                JSONArray pages = selectedPage.optJSONArray("page");
                if (pages != null) {
                    for (int i = 0; i < pages.length(); i++) {
                        JSONObject page = pages.optJSONObject(i);
                        JSONArray items = page.optJSONArray("items");
                        if (items != null) {
                            for (int k = 0; k < items.length(); k++) {
                                JSONObject item = items.optJSONObject(k);
                                pageItems.add(item);
                            }
                            showSample(selectedPage.getString("simple"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logs.error(ErrorMessage.getErrorMessage(e, new StringBuilder("报错了：")));
        }
        // Loads the format data on a separate thread with a TitleListHandler, and reads the
        // language labels.
        TitleListHandler handler = new TitleListHandler(this);
        new FormatDataLoader(this, handler).start();
        loadLanguages();
    }

    /**
     * Reopens the camera for the new window size.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        onResume();
    }

    @Override
    public void onPause() {
        // The torch is switched off while the session still exists, before the camera closes.
        setFlashMode(false);
        cameraHelper.closeCamera();

        stopAutoCapture();
        super.onPause();
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 判断用户是否 已给予权限
        if (requestCode == 0) {
            // 如果请求被取消,则结果数组为空.
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Any other code, or a denial, shows a toast and leaves the camera closed.
                openCamera();
            } else {
                Toast.makeText(this, com.yalantis.ucrop.R.string.permission_not, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Auto capture restarts only if it was on, and the accelerometer is sampled at UI rate for
     * icon rotation.
     */
    @Override
    public void onResume() {
        super.onResume();
        openCamera();
        if (autoCapture) startAutoCapture();
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Drives auto capture: started in startAutoCapture and cancelled in stopAutoCapture and
     * onPause.
     */
    public Timer refreshTimer;
    public TimerTask refreshTask;

    /**
     * Each timer and task is null-checked, so repeated calls do nothing more, and the point view
     * returns to its normal points.
     */
    public void stopAutoCapture() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        ScannerImagePointView view = pointView;
        if (view.animationTimer != null) {
            view.animationTimer.cancel();
            view.animationTimer = null;
        }
        if (view.animationTask != null) {
            view.animationTask.cancel();
            view.animationTask = null;
        }
        view.useAlternatePoints = false;
    }

    /**
     * Cancels any previous timer first, so calling it twice never leaves two detection timers
     * running.
     */
    public void startAutoCapture() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        // Timer tasks run on the timer thread and only post to this handler, so the checks and the
        // thread start happen on the UI thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // A detection thread starts only when none has been started while isInitCamera is
                // false, the preview surface exists and camera permission is granted.
                if (!isInitCamera && textureView.getSurfaceTexture() != null
                        && ContextCompat.checkSelfPermission(CameraActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    isInitCamera = true;
                    new CornerDetectThread(CameraActivity.this, new CameraPointsHandler(CameraActivity.this)).start();
                }
            }
        };

        refreshTask = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };

        // A daemon timer first fires after one second and then every second.
        refreshTimer = new Timer(true);
        refreshTimer.schedule(refreshTask, 1000, 1000);
        ScannerImagePointView view = pointView;
        if (view.animationTimer != null) {
            view.animationTimer.cancel();
            view.animationTimer = null;
        }
        if (view.animationTask != null) {
            view.animationTask.cancel();
            view.animationTask = null;
        }
        // The point view switches to its alternate points and animates every 40 ms, 25 frames a
        // second, while auto capture runs.
        view.useAlternatePoints = true;
        view.animationTask = new PointMoveTask(view);
        view.animationTimer = new Timer(true);
        view.animationTimer.schedule(view.animationTask, 40, 40);
    }

    /**
     * Hides the template sample and its dismiss button.
     */
    public final void hideTipViews() {
        sampleImage.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
    }

    /**
     * The rotation last applied to the icons: 0, 90 or 270.
     */
    public int displayRotation = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A nonzero orientation choice from the gh dialog freezes rotation.
        if (filterIndex != 0) return;
        // magnitude is the squared length of the screen-plane part of gravity; with the check
        // below, readings are ignored when the device lies nearly flat, with z more than twice
        // that length.
        float x = -event.values[0], y = -event.values[1], z = -event.values[2];
        float magnitude = x * x + y * y;
        // Don't trust the angle if the magnitude is small compared to the y value
        if (magnitude * 4 >= z * z) {
            float oneEightyOverPi = 57.29578f;
            float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
            // Upright portrait reads about y = 9.8, negated to -9.8, so atan2(9.8, 0) is 90
            // degrees and orientation is 0; the loops bring the value into 0 to 359.
            int orientation = 90 - Math.round(angle);
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
            // Hysteresis: each current rotation is kept while the reading stays in a wide band
            // around it, for example 270 stays for any reading from 21 to 159.
            if (displayRotation == 270 && orientation > 20 && orientation < 160) {
                return;
            }
            if (displayRotation == 90 && orientation > 200 && orientation < 340) {
                return;
            }
            if (displayRotation == 0 && (orientation > 290 || orientation < 70)) {
                return;
            }
            // hysteresis
            int newDisplayRotation = 0;
            // Otherwise 250 to 290 gives 90, 70 to 110 gives 270, and anything else gives 0. For
            // example, from 0 a reading of 80 gives 270, while a reading of 180 gives 0 and
            // rotateViews does nothing.
            if (orientation > 250 && orientation < 290) {
                newDisplayRotation = 90;
            } else if (orientation > 70 && orientation < 110) {
                newDisplayRotation = 270;
            }
            rotateViews(newDisplayRotation);
            System.out.println("sensorori:"+orientation);
        }
    }

    /**
     * Regaining top-resumed status reopens the camera through onResume.
     */
    @Override
    public void onTopResumedActivityChanged(boolean isTopResumedActivity) {
        if (isTopResumedActivity) {
            onResume();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do nothing.
    }

    /**
     * Stores the filter and the crop flag for later screens, switches to multi-shot for more than
     * one photo, and runs the import as a background task behind a progress dialog.
     */
    public final void setupResult(Activity activity, ArrayList<Photo> photos, final int filter, final boolean support) {
        Logs.debugObject("setupResult selectFilter: " + filter);
        MainActivity.getParamMap(activity).put("select_filter", filter);
        MainActivity.getParamMap(activity).put("is_crop", support);
        if (photos != null && photos.size() > 1) {
            isMultiMode = true;
            updateTabBackground();
        }
        final ProgressDialogHelper progressDialog = new ProgressDialogHelper();
        progressDialog.show2(activity);

        CameraSaveTask task = new CameraSaveTask(activity, photos, filter, support, new PdfImageUtils.PageProgressListener() {
            @Override
            public void onProgress(int current, int total) {
                progressDialog.updateProgress(current, total);
            }
        }) {
            @Override
            protected Void doInBackground(Void... params) {
                // A one-element array so that every runnable posted below gets the same counter
                // object.
                int[] count = new int[]{0};
                boolean isVip = AppPreferences.getInstance(activity).getVipStatus() == 1;
                // VIP users, signature formats and format 3001 get each photo copied, scaled and
                // saved as a crop file here, and each one is handed to the UI through
                // PhotoProgressRunnable, which lets the normal capture flow continue.
                if (isVip || cameraFormat.has("is_sign") || isSpecialFormat) {
                    for (Photo photo : photos) {
                        String id = FileUtils2.generateRandomId();
                        String path = FileUtils2.getImagePath(id);
                        FileUtils2.copyFile(photo.path, path);
                        Bitmap photoBitmap = BitmapFactory.decodeFile(path);
                        if (photoBitmap == null) {
                            ToastUtils.showShortToast(mActivity, com.yalantis.ucrop.R.string.load_error);
                            return null;
                        }
                        // The height keeps the aspect ratio at targetSize width; for example,
                        // targetSize 1080 and a 4000x3000 photo give 810, and narrower photos are
                        // not scaled.
                        int scaledHeight = (int) ((((float) targetSize) / ((float) photoBitmap.getWidth())) * ((float) photoBitmap.getHeight()));
                        if (photoBitmap.getWidth() > targetSize) {
                            photoBitmap = FileUtils2.scaleBitmap(photoBitmap, targetSize, scaledHeight);
                        }
                        FileUtils2.saveBitmapJpeg(photoBitmap,
                                FileUtils2.getCropPath(path), 100);
                        activity.runOnUiThread(new PhotoProgressRunnable(this, count, photoBitmap, id));
                    }
                    progressDialog.dismiss();
                    return null;
                }
                // Otherwise the photos are copied under new random ids, each tagged with the
                // chosen filter in both filterData and pageFilterMap, and CameraSaveRunnable
                // receives the ids, the filter data and the paths on the UI thread.
                if (photos.size() > 0) {
                    JSONArray images = new JSONArray();
                    JSONObject dataJSON = new JSONObject();
                    JSONObject filterData = new JSONObject();
                    ArrayList<String> clipList = new ArrayList<>();
                    ArrayList<String> imagePathList = new ArrayList<>();

                    for (Photo photo : photos) {
                        String id = FileUtils2.generateRandomId();
                        String path = FileUtils2.getImagePath(id);
                        FileUtils2.copyFile(photo.path, path);

                        imagePathList.add(path);
                        clipList.add(id);
                        images.put(id);
                        try {
                            filterData.put(id, filter);
                            pageFilterMap.put(id, filter);
                        } catch (JSONException execption) {
                            execption.printStackTrace();
                        }
                        runOnUiThread(new ProgressRunnable(this, count));
                    }

                    progressDialog.dismiss();
                    MainActivity.getParamMap(activity).put("image_clip_list", clipList);
                    MainActivity.getParamMap(activity).put("image_clip_listner", clipListener);
                    //导入时候指定滤镜
                    runOnUiThread(new CameraSaveRunnable(this, dataJSON, images, filterData, imagePathList));
                }
                return null;
            }

            // Dismisses the dialog again on completion, which also covers the early return after a
            // decode failure.
            @Override
            protected void onPostExecute(Void unused) {
                // 在后台线程执行完成后，关闭对话框
                super.onPostExecute(unused);
                progressDialog.dismiss();
            }
        };
        task.execute();
    }

    /**
     * Saves album photos in the background for setupResult; the runnables it posts read the photos,
     * the chosen filter (type), the crop flag (multi) and report progress through the listener.
     */
    public abstract class CameraSaveTask extends AsyncTask<Void, Integer, Void> {
        /**
         * images and imageList hold the same list reference passed to the constructor.
         */
        public final CameraActivity cameraActivity = CameraActivity.this;
        public final Activity activity;
        public final List<Photo> images;
        public final List<Photo> imageList;
        public final int type;
        public final boolean multi;
        public final PdfImageUtils.PageProgressListener progressListener;

        public CameraSaveTask(Activity activity, List<Photo> images, int type, boolean multi, PdfImageUtils.PageProgressListener progressListener) {
            this.activity = activity;
            this.images = images;
            this.imageList = images;
            this.type = type;
            this.multi = multi;
            this.progressListener = progressListener;
        }
    }

    /**
     * Runs after every image is added. In template mode the guide moves to the next slot, or hides
     * once every slot is filled, for example 3 of 3. In single-shot mode, or mode 4, the capture
     * is submitted at once.
     */
    public final void refreshSelection() {
        updatePictureList();
        if (cameraType == 3) {
            selectedIndex = imagePaths.size();
            if (selectedIndex >= pageItems.size()) {
                selectedIndex = -1;
            }
            showPageImage(selectedIndex);
            hideTipViews();
        } else if (!isMultiMode || cameraType == 4) {
            submitCaptures();
        }
    }

}
