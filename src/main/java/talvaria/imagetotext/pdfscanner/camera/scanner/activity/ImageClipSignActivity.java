/*
 * Shows one image from a list of generated ids in a four-point clip view and lets the user rotate
 * it, toggle a rect mode and start a crop, with heavy work on background threads. Its inputs
 * arrive through MainActivity's shared parameter map (image list, list navigation, multiple flag,
 * sign source and a confirm listener). When a sign source is given, the first onResume opens the
 * camera or album instead of loading, and later resumes show the image at currentIndex. Confirming
 * calls the listener and cleanupAndExit, which clears map keys; pressing back from an album flow
 * removes this screen's ids from the open document.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.ImageClipSignCropThread;
import app.doclist.SignCropThread;

import app.camera.ApiEndpoints;
import app.camera.ImageUtils;
import app.camera.ToastUtils;

import app.permission.FileExistence;
import app.permission.IntLogger;


import statusbar.StatusBarUtils;

import prefs.AppPreferences;
import prefs.PreferenceStore;

import engine.AlbumSource;
import config.AlbumConfig;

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

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageFourLayout;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.Logs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageClipSignActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the displayed bitmap and its four crop points; the rotate thread reads its bitmap and
     * the crop threads are handed this activity.
     */
    public ScannerImageFourLayout clipView;

    /**
     * Ids, not file paths: each is turned into a path with FileUtils2.getImagePath, or
     * getTempImagePath in camera sign mode.
     */
    public List<String> imagePaths;
    public Bitmap bitmap;
    /**
     * Not changed within this class, so only the first entry is rotated or loaded here.
     */
    public int currentIndex = 0;

    /**
     * Flipped by the i2 button; in this class it only picks that button's icon.
     */
    public boolean isRectIn = false;
    public ImageClipActivity.ImageClipListener imageClipListener = null;
    public boolean goImageList = false;
    public int spareCounter = 0;
    public boolean isMultiple = false;
    /**
     * Either 0 or 1 once the switch is used; the switch shows checked when it is 0.
     */
    public int imageClipMode;
    /**
     * Null means the plain clip flow; "camera" routes to CameraActivity and every other value to
     * the album picker.
     */
    public String signGetType = null;
    /**
     * Makes the camera or album open only on the first onResume of a sign flow.
     */
    public boolean isResume = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.a_);

        // The map outlives this activity, so entries read here stay until removed here or in
        // cleanupAndExit.
        if (MainActivity.getParamMap(this).get("image_clip_list") != null) {
            imagePaths = (List<String>) MainActivity.getParamMap(this).get("image_clip_list");
        } else {
            imagePaths = new ArrayList<>();
            // With no list given, one fresh id is used; if no file exists for it, loadCurrentImage
            // finishes the activity.
            String imagePath = FileUtils2.generateRandomId();
            imagePaths.add(imagePath);
        }

        if (MainActivity.getParamMap(this).get("go_image_list") != null) {
            goImageList = (boolean) MainActivity.getParamMap(this).get("go_image_list");
        }
        if (MainActivity.getParamMap(this).get("is_mul") != null) {
            isMultiple = (boolean) MainActivity.getParamMap(this).get("is_mul");
            // Removed at once so the flag applies to this launch only, while go_image_list is kept
            // until cleanupAndExit.
            MainActivity.getParamMap(this).remove("is_mul");
        }
        if (MainActivity.getParamMap(this).get("sign_get_type") != null) {
            signGetType = (String) MainActivity.getParamMap(this).get("sign_get_type");
            // Sign mode hides the top layout and the rect toggle.
            findViewById(R.id.top_layout).setVisibility(View.GONE);
            findViewById(com.jiujin.shijuan.cuoti.R.id.i2).setVisibility(View.GONE);
            if (signGetType.equals("photo")) {
                ((TextView) findViewById(com.jiujin.shijuan.cuoti.R.id.i7)).setText(R.string.image_clip_rechange);
            }
        }

        if (MainActivity.getParamMap(this).get("image_clip_listner") != null) {
            imageClipListener = (ImageClipActivity.ImageClipListener) MainActivity.getParamMap(this).get("image_clip_listner");
        }


        clipView = findViewById(com.jiujin.shijuan.cuoti.R.id.a5c);
        findViewById(com.jiujin.shijuan.cuoti.R.id.i7).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.i2).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.i_).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.f6).setOnClickListener(this);
        // Read once; the switch below flips the in-memory value and writes it back itself.
        imageClipMode = AppPreferences.getInstance(this).getClipMode();
        Switch btn = findViewById(com.jiujin.shijuan.cuoti.R.id.iw);
        btn.setChecked(imageClipMode == 0);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle the clip mode and persist it
                imageClipMode = imageClipMode == 0 ? 1 : 0;
                AppPreferences preferences = AppPreferences.getInstance(ImageClipSignActivity.this);
                PreferenceStore store = preferences.store;
                // apply() writes asynchronously; the log line then reads the value back through
                // getClipMode.
                store.editor.putInt("camera_image_clip", imageClipMode);
                store.editor.apply();
                IntLogger.logWithNumber("setOnCheckedChangeListener: ", AppPreferences.getInstance(ImageClipSignActivity.this).getClipMode());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("ImageClip:" + isResume);
        // In a sign flow there is no image yet, so the first resume opens its source; after
        // returning from the camera, isResume is already true and the else branch loads the image.
        if (this.signGetType != null && !isResume) {
            if (signGetType.equals("camera")) {
                openCameraForSign();
            } else {
                openAlbumPicker();
            }
            isResume = true;
        } else {
            isResume = true;
            loadCurrentImage();
        }
    }

    @Override
    public void onClick(View v) {
        // In sign mode this button retakes the image; otherwise it confirms the ids through the
        // listener and leaves.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.i7) {
            if (signGetType != null) {
                if (signGetType.equals("camera")) {
                    openCameraForSign();
                } else {
                    openAlbumPicker();
                }
                return;
            }
            if (imageClipListener != null) {
                imageClipListener.onImagesConfirmed(imagePaths);
            }
            cleanupAndExit();
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.i2) {
            isRectIn = !isRectIn;
            ((ImageView) findViewById(com.jiujin.shijuan.cuoti.R.id.i2)).setImageResource(isRectIn ? R.drawable.ic_rect_in : R.drawable.ic_rect_out);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.i_) {
            showLoading();
            // Rotates by -90 and overwrites the same file, using the temp path in camera mode so
            // loadCurrentImage reads the same file; the UI update is posted back to the main
            // thread.
            new Thread() {
                @Override
                public void run() {
                    bitmap = ImageUtils.transformBitmap(clipView.getBitmap(), -90, false);
                    String imagePath = imagePaths.get(currentIndex);
                    FileUtils2.saveBitmapJpeg(bitmap, "camera".equals(signGetType) ? FileUtils2.getTempImagePath(imagePath) : FileUtils2.getImagePath(imagePath), 100);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hiddenLoading();
                            // Unlike loadCurrentImage, the crop points are not reset after
                            // rotating.
                            clipView.setImage(bitmap);
                        }
                    });
                }
            }.start();
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.f6) {
            // Sign flows and plain flows use different crop thread and handler pairs; the loading
            // view is shown before each starts.
            if (signGetType != null) {
                ImageSignDecodeHandler logicimg = new ImageSignDecodeHandler(ImageClipSignActivity.this);
                showLoading();
                new ImageClipSignCropThread(ImageClipSignActivity.this, logicimg).start();
            } else {
                System.out.println("IMG CLIP:image");
                ImageSignHandler logicimg = new ImageSignHandler(ImageClipSignActivity.this);
                showLoading();
                new SignCropThread(ImageClipSignActivity.this, logicimg).start();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs only for album flows: removes this screen's ids from the document's "img" array.
        // Example: img ["a","b"] with imagePaths ["b"] writes back ["a"]; with imagePaths
        // ["a","b"] nothing is left and the document directory is deleted.
        if (MainActivity.getParamMap(this).get("_from_album_") != null) {
            MainActivity.getParamMap(this).remove("_from_album_");
            String docPath = (String) MainActivity.getParamMap(this).get("open_list_path");
            try {
                String existingTxt = FileUtils2.readFileText(docPath);
                JSONObject content = new JSONObject(existingTxt);
                JSONArray img = content.getJSONArray("img");
                JSONArray tempImg = new JSONArray();
                for (int i = 0; i < img.length(); i++) {
                    String imgPath = img.getString(i);
                    if (!imagePaths.contains(imgPath)) {
                        tempImg.put(imgPath);
                    }
                }
                if (tempImg.length() == 0) {
                    FileUtils2.deleteDocumentDir(docPath);
                } else {
                    content.put("img", tempImg);
                    FileUtils2.writeTextFile(docPath, content.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void cleanupAndExit() {
        try {
            int currentList = 0;
            // A current list of 0, or a missing key, marks the document as new in the intent
            // below.
            if (MainActivity.getParamMap(this).get("open_list_current") != null) {
                currentList = (int) MainActivity.getParamMap(this).get("open_list_current");
            }
            // Image list navigation is skipped for multiple-image flows, which also keep their
            // go_image_list key.
            if (this.goImageList && !this.isMultiple) {
                Intent intent = new Intent(this, ImageListActivity.class);
                intent.putExtra("isNewDoc", currentList == 0);
                startActivity(intent);
            }
            if (!this.isMultiple && MainActivity.getParamMap(this).get("go_image_list") != null) {
                MainActivity.getParamMap(this).remove("go_image_list");
            }
            MainActivity.getParamMap(this).remove("sign_get_type");
            MainActivity.getParamMap(this).remove("image_clip_listner");
            // Calls the base class directly, so the album document cleanup in this class's
            // onBackPressed does not run on confirm.
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single selection with the album camera entry hidden; AlbumConfig.showCamera is static and
     * stays set for later albums.
     */
    public final void openAlbumPicker() {
        AlbumBuilder albumBuilder = EasyPhotos.createAlbum(this, false, false, AlbumSource.getInstance());
        AlbumConfig.showCamera = false;
        albumBuilder.setCount(1);
        albumBuilder.setOriginalMenu(false, true, null);
        albumBuilder.start(new SelectCallback() {
            @Override
            public void release() {
                Logs.debugObject("cancel --");
            }

            @Override
            public void onPhotosChosen(ArrayList<Photo> resultPhotos, boolean selectedOriginal, int photoContainerId, boolean fromShortPress) {
                Logs.debugObject("onresult --");
                if (resultPhotos != null && resultPhotos.size() > 0) {
                    // Chosen photos replace the ids: each gets a fresh id and is copied into the
                    // app's image path. loadCurrentImage is called inside the loop, so it runs
                    // once per photo, and with setCount(1) that is once.
                    ImageClipSignActivity.this.imagePaths.clear();
                    for (int i = 0; i < resultPhotos.size(); i++) {
                        String imagePath = FileUtils2.generateRandomId();
                        ImageClipSignActivity.this.imagePaths.add(imagePath);
                        String imageFilePath = FileUtils2.getImagePath(imagePath);
                        FileUtils2.copyFile(resultPhotos.get(i).path, imageFilePath);
                        ImageClipSignActivity.this.loadCurrentImage();
                    }
                }
            }
        });
    }

    /**
     * Passes the first id as "is_sign" so the camera can tie its capture to it, and stores an
     * empty sign_get_type in the shared map.
     */
    public final void openCameraForSign() {
        System.out.println("ImageClip:startCamera");
        try {
            JSONObject format = new JSONObject();
            format.put("id", 0);
            format.put("type", 2);
            format.put("more", 0);
            format.put("title", getString(R.string.sign_create_1));
            format.put("is_sign", this.imagePaths.get(0)); // Set the is_sign key with the value of imagePaths.get(0)
            MainActivity.getParamMap(this).put("camera_format", format);
            MainActivity.getParamMap(this).put("sign_get_type", "");
            startActivity(new Intent(ImageClipSignActivity.this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to clipView so it runs on the UI thread once the view is laid out. A missing file
     * finishes the activity; a file that does not decode shows a toast and keeps the screen open.
     */
    public final void loadCurrentImage() {

        clipView.post(new Runnable() {
            @Override
            public void run() {
                String imagePath = null;
                if ("camera".equals(signGetType)) {
                    imagePath = FileUtils2.getTempImagePath(imagePaths.get(currentIndex));
                } else {
                    imagePath = FileUtils2.getImagePath(imagePaths.get(currentIndex));
                }
                if (FileExistence.exists2(imagePath)) {
                    bitmap = BitmapFactory.decodeFile(imagePath);
                    if (bitmap != null) {
                        clipView.setImage(bitmap);
                        clipView.resetPoints();
                    } else {
                        Logs.error("error --- bitmapOriginal is null");
                        ToastUtils.showShortToast(mActivity, R.string.load_error);
                    }
                } else {
                    finish();
                }

            }
        });

    }

    @Override
    public void initBar() {
        super.initBar();
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.camera_bg_black));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.camera_bg_black));
    }

    /**
     * Strips every "_edit" from the path, then sends the first four points as "x,y" pairs joined
     * by ";". Example: (10,20),(300,20),(300,400),(10,400) gives "10,20;300,20;300,400;10,400".
     * Fewer than four points throw ArrayIndexOutOfBoundsException.
     */
    public static void submitCropPoints(ImageClipSignActivity activity, String path, Point[] screenPoints) {
        path = path.replace("_edit", "");
        HashMap<String, String> requestCropMap = new HashMap<>();
        // Only the token and the forced-identify flag travel as request fields; the points go in a
        // separate map.
        requestCropMap.put("token", UserResultData.getToken());
        requestCropMap.put("isforceIdentify", "1");
        HashMap<String, String> photoPointsMap;
        photoPointsMap = new HashMap<>();
        String p1 = ((int) (screenPoints[0].x)) + "," + ((int) (screenPoints[0].y));
        String p2 = ((int) (screenPoints[1].x)) + "," + ((int) (screenPoints[1].y));
        String p3 = ((int) (screenPoints[2].x)) + "," + ((int) (screenPoints[2].y));
        String p4 = ((int) (screenPoints[3].x)) + "," + ((int) (screenPoints[3].y));
        String points = p1 + ";" + p2 + ";" + p3 + ";" + p4;
        photoPointsMap.put("points", points);
        HttpUtils.uploadFileWithPartsSync(path, ApiEndpoints.CROP_UPLOAD_URL, requestCropMap, photoPointsMap);
    }
}
