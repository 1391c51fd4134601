/*
 * Shows one page image so its crop corners can be adjusted, then hands it to a background crop
 * thread. Setup comes from MainActivity's shared param map in onCreate: the image id list, the
 * go-to-list and multi flags, an optional sign-get-type and an optional listener. On the first
 * resume in the sign flow the camera or album picker opens. Otherwise the current image is loaded
 * into ScannerImageLayout, which either draws a full border or detects one. Buttons toggle the
 * border mode, rotate and save the image, crop it, or confirm and return to the list; the
 * clip-mode switch persists its choice.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.camera.ApiEndpoints;
import app.camera.ImageUtils;
import app.camera.ToastUtils;

import app.doclist.ClipCropThread;
import app.doclist.ClipSmartCropThread;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.permission.FileExistence;
import app.permission.IntLogger;


import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import config.AlbumConfig;

import engine.AlbumSource;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppPreferences;
import prefs.PreferenceStore;

import statusbar.StatusBarUtils;

/**
 * Registered as the click listener for the confirm (i7), border-toggle (i2), rotate (i_) and crop
 * (f6) views in onCreate.
 */
public class ImageClipActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starting index for the loop that copies picked album photos.
     */
    public static final int START_INDEX = 0;
    /**
     * Either 0 or 1, read from AppPreferences in onCreate and flipped by the switch; the switch
     * shows checked when it is 0.
     */
    public int imageClipMode;
    /**
     * Holds image ids, not file paths; FileUtils2.getImagePath or getTempImagePath turns an id
     * into a path, and currentIndex selects the one shown.
     */
    public List<String> imagePaths;
    public ScannerImageLayout imageLayout;
    /**
     * Written by the rotate worker thread and then read on the UI thread inside runOnUiThread, so
     * the saved and displayed bitmaps match.
     */
    public Bitmap currentBitmap;
    public boolean goImageList = false;
    public int legacyCount = 0;
    public boolean isMulti = false;
    public int currentIndex = 0;
    /**
     * True draws a border over the whole image; false asks the layout to detect the page edges.
     */
    public boolean rectangleEnabled = false;
    public ImageClipListener imageClipListener = null;
    /**
     * Null in the normal flow; when set, the top bar and border toggle are hidden. The value
     * "camera" selects the camera path, and any other value selects the album path.
     */
    public String signGetType = null;
    /**
     * Makes the camera or album launch happen only on the first resume; later resumes just reload
     * the image.
     */
    public boolean resumeHandled = false;

    /**
     * Sends the first four corner points as "x0,y0;x1,y1;x2,y2;x3,y3"; for example
     * (0,0),(10,0),(10,20),(0,20) gives "0,0;10,0;10,20;0,20". An array shorter than four throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void uploadPoints(ImageClipActivity imageClipActivity, final String imagePath, final Point[] pointArr) {

        // Removes every "_edit" in the path, so "/d/p_edit.jpg" uploads "/d/p.jpg".
        final String realImagePath = imagePath.replace("_edit", "");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", UserResultData.getToken());
        hashMap.put("isforceIdentify", "1");
        HashMap<String, String> pointsMap = new HashMap<>();
        pointsMap.put("points", pointArr[0].x + "," + pointArr[0].y + ";" + pointArr[1].x + "," + pointArr[1].y + ";" + pointArr[2].x + "," + pointArr[2].y + ";" + pointArr[3].x + "," + pointArr[3].y);
        HttpUtils.uploadFileWithPartsSync(realImagePath, ApiEndpoints.CROP_UPLOAD_URL, hashMap, pointsMap);
    }

    /**
     * Opens ImageListActivity only when goImageList is set and isMulti is false. It then clears
     * the per-session keys so the next clip screen does not inherit them, and closes the screen
     * through the base class. Any exception is printed, and the screen then stays open.
     */
    public void returnToList() {
        Intent intent;
        try {
            // A missing key counts as 0, and 0 makes the list screen treat the document as new.
            int openListIndex = MainActivity.getParamMap(this).get("open_list_current") != null ? (Integer) MainActivity.getParamMap(this).get("open_list_current") : 0;
            if (goImageList) {
                if (!isMulti) {
                    intent = new Intent(this, ImageListActivity.class);
                    intent.putExtra("isNewDoc", openListIndex == 0);
                    startActivity(intent);
                }

            }
            if (!isMulti && MainActivity.getParamMap(this).get("go_image_list") != null) {
                MainActivity.getParamMap(this).remove("go_image_list");
            }
            MainActivity.getParamMap(this).remove("sign_get_type");
            MainActivity.getParamMap(this).remove("image_clip_listner");
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queued on the layout view so decoding and border work run on the UI thread after pending
     * layout.
     */
    public final void loadImage() {
        imageLayout.post(new Runnable() {
            @Override
            public void run() {
                String path;
                // The camera flow reads the temporary copy of the image; the other flows read the
                // saved image path.
                if ("camera".equals(signGetType)) {
                    path = FileUtils2.getTempImagePath(imagePaths.get(currentIndex));
                } else {
                    path = FileUtils2.getImagePath(imagePaths.get(currentIndex));
                }
                // A missing file closes the screen. A file that fails to decode only shows a toast
                // and leaves the screen open.
                if (FileExistence.exists2(path)) {
                    currentBitmap = BitmapFactory.decodeFile(path);
                    if (currentBitmap != null) {
                        imageLayout.setImage(currentBitmap);
                        // The sign flow always starts with a full border, ignoring the detect
                        // mode.
                        if (rectangleEnabled || signGetType != null) {
                            imageLayout.showFullBorder();
                        } else {
                            imageLayout.detectBorder();
                        }
                    } else {
                        DebugLog.logError("error --- bitmapOriginal is null");
                        ToastUtils.showShortToast(mActivity, R.string.load_error);
                    }
                } else {
                    finish();
                }
            }
        });

    }

    /**
     * Passes the first image id to CameraActivity as "is_sign" inside the camera_format JSON,
     * through the shared param map.
     */
    public final void startCamera() {
        System.out.println("ImageClip:startCamera");

        {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("id", 0);
                jSONObject.put("type", 2);
                jSONObject.put("more", 0);
                jSONObject.put("title", getString(R.string.sign_create_1));

                jSONObject.put("is_sign", this.imagePaths.get(0));
                MainActivity.getParamMap(this).put("camera_format", jSONObject);
                MainActivity.getParamMap(this).put("sign_get_type", "");
                startActivity(new Intent(this, CameraActivity.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a single-selection picker with its camera hidden; AlbumConfig.showCamera is a static
     * flag, so it also affects later album screens.
     */
    public final void openAlbum() {
        AlbumBuilder aibum = EasyPhotos.createAlbum(this, false, false, AlbumSource.getInstance());
        AlbumConfig.showCamera = false;
        aibum.setCount(1);
        aibum.setOriginalMenu(false, true, null);
        aibum.start(new SelectCallback() {
            @Override
            public void onPhotosChosen(ArrayList<Photo> arrayList, boolean z, int i, boolean z2) {
                DebugLog.logDebug("onresult --");
                // A cancelled or empty pick leaves imagePaths and the displayed image unchanged.
                if (arrayList != null && arrayList.size() > 0) {
                    Activity activity = ImageClipActivity.this.mActivity;
                    if (arrayList.size() > 0) {
                        // Because imagePaths may be the same List object stored in the param map,
                        // clearing it here also changes the list seen by the screen that stored
                        // it.
                        ImageClipActivity.this.imagePaths.clear();
                        for (int index = START_INDEX; index < arrayList.size(); index++) {
                            String itemImg = FileUtils2.generateRandomId();
                            ImageClipActivity.this.imagePaths.add(itemImg);
                            // Each picked photo is copied under a fresh random id, so the source
                            // file in the gallery is never changed.
                            FileUtils2.copyFile(arrayList.get(index).path, FileUtils2.getImagePath(itemImg));
                            ImageClipActivity.this.loadImage();
                        }
                    }
                }
            }

            @Override
            public void release() {
                DebugLog.logDebug("cancel --");
            }
        });

    }

    /**
     * Paints the status and navigation bars black to match the camera background.
     */
    @Override
    public void initBar() {
        super.initBar();
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.camera_bg_black));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.camera_bg_black));
    }

    /**
     * When the screen came from the album, its image ids are removed from the document's "img"
     * array. For example, ["a","b"] with imagePaths ["b"] is rewritten as ["a"], and ["b"] alone
     * deletes the whole document directory. The flag is removed first, so this cleanup runs once.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (MainActivity.getParamMap(this).get("_from_album_") != null) {
            MainActivity.getParamMap(this).remove("_from_album_");
            String path = (String) MainActivity.getParamMap(this).get("open_list_path");
            try {
                JSONObject document = new JSONObject(FileUtils2.readFileText(path));
                JSONArray oldImgs = document.getJSONArray("img");
                JSONArray newImgs = new JSONArray(); // List to hold images not removed
                for (int i = 0; i < oldImgs.length(); i++) {
                    String existingImg = oldImgs.getString(i);
                    // Check if the image should be kept
                    if (!this.imagePaths.contains(existingImg)) {
                        newImgs.put(existingImg); // Only add images that should be kept
                    }
                }
                if (newImgs.length() == 0) {
                    FileUtils2.deleteDocumentDir(path);
                } else {
                    document.put("img", newImgs);
                    FileUtils2.writeTextFile(path, document.toString()); // Write updated JSON back to file
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // START ONCLICK
    @Override
    public void onClick(View v) {
        // In the sign flow the confirm button picks a new image instead and returns early, so the
        // listener and returnToList are not reached.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.i7) {
            if (signGetType != null) {
                if (signGetType.equals("camera")) {
                    startCamera();
                } else {
                    openAlbum();
                }
                return;
            }
            if (this.imageClipListener != null) {
                this.imageClipListener.onImagesConfirmed(this.imagePaths);
            }
            returnToList();
        }

        // Ignored while the layout is busy; the icon is swapped to show the new mode.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.i2 && !this.imageLayout.busy) {
            this.rectangleEnabled = !this.rectangleEnabled;
            ((ImageView) findViewById(com.jiujin.shijuan.cuoti.R.id.i2)).setImageResource(this.rectangleEnabled ? R.drawable.ic_rect_in : R.drawable.ic_rect_out);
            if (this.rectangleEnabled) {
                this.imageLayout.showFullBorder();
            } else {
                this.imageLayout.detectBorder();
            }
        }

        // Rotation runs on a worker thread because transforming and saving a full bitmap as JPEG
        // at quality 100 would block the UI.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.i_) {
            showLoading();
            new Thread() {
                @Override
                public void run() {
                    currentBitmap = ImageUtils.transformBitmap(imageLayout.getBitmap(), -90f, false);
                    String currentImage = imagePaths.get(currentIndex);
                    // Overwrites the image at its normal path, so the rotation persists even if
                    // the screen is left without cropping.
                    FileUtils2.saveBitmapJpeg(currentBitmap, FileUtils2.getImagePath(currentImage), 100);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hiddenLoading();
                            imageLayout.setImage(currentBitmap);
                            // Redraws the border for the new orientation, because the old corners
                            // no longer fit the rotated image.
                            if (rectangleEnabled) {
                                imageLayout.showFullBorder();
                            } else {
                                imageLayout.detectBorder();
                            }
                        }
                    });
                }
            }.start();
        }
        // The sign flow uses the smart-crop thread with a decode handler. Other flows use the
        // plain crop thread, whose handler receives the result.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.f6 && !this.imageLayout.busy) {
            if (signGetType != null) {
                ImageClipDecodeHandler imageClipDecodeHandler = new ImageClipDecodeHandler(this);
                showLoading();
                new ClipSmartCropThread(ImageClipActivity.this, imageClipDecodeHandler).start();
            } else {
                System.out.println("IMG CLIP:image");
                ImageClipHandler imageClipHandler = new ImageClipHandler(this);
                showLoading();
                new ClipCropThread(this, imageClipHandler).start();
            }
        }
    }

    // END OF ONCLICK

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.a6);

        // The list taken from the map is the same object, not a copy. Without it, one fresh random
        // id is used.
        if (MainActivity.getParamMap(this).get("image_clip_list") != null) {
            this.imagePaths = (List) MainActivity.getParamMap(this).get("image_clip_list");
        } else {
            this.imagePaths = new ArrayList<>();
            this.imagePaths.add(FileUtils2.generateRandomId());
        }
        if (MainActivity.getParamMap(this).get("go_image_list") != null) {
            this.goImageList = ((Boolean) MainActivity.getParamMap(this).get("go_image_list")).booleanValue();
        }
        // The "is_mul" key is consumed here. "go_image_list" stays in the map until returnToList.
        if (MainActivity.getParamMap(this).get("is_mul") != null) {
            this.isMulti = ((Boolean) MainActivity.getParamMap(this).get("is_mul")).booleanValue();
            MainActivity.getParamMap(this).remove("is_mul");
        }
        if (MainActivity.getParamMap(this).get("sign_get_type") != null) {
            this.signGetType = (String) MainActivity.getParamMap(this).get("sign_get_type");
            findViewById(R.id.top_layout).setVisibility(View.GONE);
            findViewById(com.jiujin.shijuan.cuoti.R.id.i2).setVisibility(View.GONE);
            // In the "photo" flow the confirm button's label changes.
            if (this.signGetType.equals("photo")) {
                ((TextView) findViewById(com.jiujin.shijuan.cuoti.R.id.i7)).setText(R.string.image_clip_rechange);
            }
        }
        if (MainActivity.getParamMap(this).get("image_clip_listner") != null) {
            this.imageClipListener = (ImageClipListener) MainActivity.getParamMap(this).get("image_clip_listner");
        }
        this.imageLayout = findViewById(com.jiujin.shijuan.cuoti.R.id.a5c);
        findViewById(com.jiujin.shijuan.cuoti.R.id.i7).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.i2).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.i_).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.f6).setOnClickListener(this);

        // Read on every creation, so the switch always shows the last saved mode.
        this.imageClipMode = AppPreferences.getInstance(this).getClipMode();

        Switch modeSwitch = findViewById(com.jiujin.shijuan.cuoti.R.id.iw);
        modeSwitch.setChecked(this.imageClipMode == 0);
        modeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 0 and 1 and stores the value under "camera_image_clip" with
                // apply(), which writes asynchronously. The log line reads the value back through
                // getClipMode.
                imageClipMode = imageClipMode == 0 ? 1 : 0;
                AppPreferences preferences = AppPreferences.getInstance(ImageClipActivity.this);
                int mode = imageClipMode;
                PreferenceStore store = preferences.store;
                store.editor.putInt("camera_image_clip", mode);
                store.editor.apply();
                IntLogger.logWithNumber("setOnCheckedChangeListener: ", AppPreferences.getInstance(ImageClipActivity.this).getClipMode());
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * In the normal flow the image reloads on every resume. In the sign flow, the first resume
     * launches the camera or album; when that returns, the next resume sees resumeHandled set and
     * loads the chosen image.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("ImageClip:" + this.resumeHandled);
        if (this.signGetType == null || this.resumeHandled) {
            this.resumeHandled = true;
            loadImage();
            return;
        }
        if (this.signGetType.equals("camera")) {
            this.startCamera();
        } else {
            this.openAlbum();
        }
        this.resumeHandled = true;
    }

    /**
     * Passed in through the param map under "image_clip_listner"; onImagesConfirmed receives the
     * id list when the user confirms.
     */
    public interface ImageClipListener {

        public void onImagesChanged(List<String> imagePaths);

        public void onImagesConfirmed(List<String> imagePaths);
    }
}
