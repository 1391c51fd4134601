/*
 * Shows one page image for cropping. onCreate reads the page ids and options from MainActivity's
 * shared parameter map. When a sign type is set, the first onResume opens the camera or an album
 * picker; otherwise onResume loads the page bitmap into a ScannerImageLayout. Button clicks start
 * background threads (an ImageFilterThread with 90 or -90, or a crop thread paired with a handler)
 * or switch between a detected border and a full-image border. startHandled and imageLoaded make
 * the picker launch and the bitmap load happen once each. finishWithResult ends with RESULT_OK,
 * and submitClipPoints sends corner points to the crop endpoint.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.ClipAdvanceHandler;
import app.doclist.ClipPreviewHandler;
import app.doclist.CropSaveThread;
import app.doclist.ImageCropThread;
import app.doclist.ImageFilterThread;
import app.doclist.LogUtils;
import app.doclist.PhotoPickCallback2;

import app.camera.ApiEndpoints;
import app.camera.ToastUtils;

import app.permission.FileExistence;
import app.permission.LogBuilder;

import engine.AlbumSource;

import config.AlbumConfig;


import prefs.AppPreferences;

import statusbar.StatusBarUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageClipOneActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_MODE = 0;

    public int selectedIndex = 0;
    /**
     * Ids of the pages; imageIndex picks which one loadBitmapIntoLayout turns into a file path.
     */
    public List<String> imageList;
    public int imageIndex = 0;
    public Bitmap originalBitmap;
    public ScannerImageLayout imageLayout;
    public boolean goImageList = false;
    /**
     * While true, the layout shows a border around the whole image instead of running border
     * detection.
     */
    public boolean rectMode = false;
    /**
     * Set after the first onResume, so the camera or album picker is launched at most once.
     */
    public boolean startHandled = false;
    private boolean imageLoaded = false;
    public int checkedState;

    /**
     * Null for normal clipping. The value "camera" makes loading read from the temp image path.
     * Any non-null value hides the top bar and the border toggle and makes the crop button take
     * the preview path.
     */
    public String signGetType=null;

    /**
     * When goImageList is set, ImageListActivity is opened as an existing document and the
     * caller's is_from_edit flag is passed on. After that RESULT_OK is set before the screen
     * closes.
     */
    public void finishWithResult() {
        if (goImageList) {
            Intent intent = new Intent(this, ImageListActivity.class);
            intent.putExtra("isNewDoc", false);
            intent.putExtra("is_from_edit", getIntent().getBooleanExtra("is_from_edit",false));
            startActivity(intent);
        }
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    public final void loadBitmapIntoLayout() {
        // The read is queued with the view's post, so it runs later on the UI thread rather than
        // directly inside onResume.
        imageLayout.post(new Runnable() {
            @Override
            public void run() {
                String path;
                // In camera sign mode the picture is read from the temp path for the current id;
                // otherwise it is read from the regular image path.
                if ("camera".equals(signGetType)){
                    path = FileUtils2.getTempImagePath(imageList.get(imageIndex));
                }else {
                    path = FileUtils2.getImagePath(imageList.get(imageIndex));
                }

                if (FileExistence.exists2(path)) {
                    LogUtils.log("readImage exists:", path);
                    originalBitmap = BitmapFactory.decodeFile(path);
                    if (originalBitmap != null) {
                        imageLayout.setImage(originalBitmap);
                        // Sign mode and rect mode skip border detection and start from the full
                        // image border.
                        if (rectMode||signGetType!=null) {
                            imageLayout.showFullBorder();
                        } else {
                            imageLayout.detectBorder();
                        }
                    } else {
                        DebugLog.error("error --- bitmapOriginal is null");
                        ToastUtils.showShortToast(mActivity, R.string.load_error);
                    }
                } else {
                    LogUtils.log("readImage finish:", path);
                    finish();
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.a9);

        // A list passed through the shared map is used as is. Without one, a single fresh random
        // id is created for the page.
        if (MainActivity.getParamMap(this).get("image_clip_list")!=null) {
            imageList =  (List<String>) MainActivity.getParamMap(this).get("image_clip_list");
        } else {
            imageList = new ArrayList<>();
            String imageUuid = FileUtils2.generateRandomId();
            imageList.add(imageUuid);
        }
        DebugLog.info("imageList: " + imageList.toString());
        goImageList = getIntent().getBooleanExtra("go_image_list", false);
        boolean isMul=false;
        if (MainActivity.getParamMap(this).get("is_mul") != null) {
            isMul=(boolean) MainActivity.getParamMap(this).get("is_mul");
            // The key is removed after reading, so a later screen does not inherit the flag.
            MainActivity.getParamMap(this).remove("is_mul");
        }
        // In sign mode both the top layout and the border toggle view are hidden, so the toggle
        // branch in onClick cannot be reached.
        if (MainActivity.getParamMap(this).get("sign_get_type") != null) {
            signGetType=(String)MainActivity.getParamMap(this).get("sign_get_type");
            findViewById(R.id.top_layout).setVisibility(View.GONE);
            findViewById(com.jiujin.shijuan.cuoti.R.id.i2).setVisibility(View.GONE);
        }
        imageLayout = findViewById(com.jiujin.shijuan.cuoti.R.id.a5c);

        findViewById(com.jiujin.shijuan.cuoti.R.id.ia).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.i2).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.i_).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.f6).setOnClickListener(this);

        // The saved clip mode is read into checkedState and logged.
        checkedState = AppPreferences.getInstance(this).getClipMode();
        LogBuilder.appendAndLog(new StringBuilder("setOnCheckedChangeListener: "), checkedState);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    // Uploads the four corner points of the crop for the given image.
    public static void submitClipPoints(ImageClipOneActivity imageClipOneActivity, String imagePath, Point[] arrayPoints) {
        // String.replace removes every "_edit", e.g. "/d/abc_edit.jpg" becomes "/d/abc.jpg". The
        // points are built from exactly indexes 0 to 3: the array needs at least four entries, and
        // any extra ones are ignored. E.g. (10,20),(300,20),(300,400),(10,400) gives
        // "10,20;300,20;300,400;10,400", sent apart from the token parameters.
        String clipImagePath = imagePath.replace("_edit", "");
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("token", UserResultData.getToken());
        paramMap.put("isforceIdentify", "1");
        HashMap<String, String> fileParts = new HashMap<>();
        String pointsStr1 = arrayPoints[0].x + "," + arrayPoints[0].y;
        String pointsStr2 = arrayPoints[1].x + "," + arrayPoints[1].y;
        String pointsStr3 = arrayPoints[2].x + "," + arrayPoints[2].y;
        String pointsStr4 = arrayPoints[3].x + "," + arrayPoints[3].y;
        String pointsStr = pointsStr1 + ";" + pointsStr2 + ";" + pointsStr3 + ";" + pointsStr4;
        fileParts.put("points", pointsStr);
        HttpUtils.uploadFileWithPartsSync(clipImagePath, ApiEndpoints.CROP_UPLOAD_URL, paramMap, fileParts);
    }

    @Override
    public void initBar() {
        super.initBar();
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.camera_bg_black));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.camera_bg_black));
    }

    @Override
    public void onClick(View v) {
        // The four checks are independent ifs, but each view id matches only one of them.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ia) {
            showLoading();
            new ImageFilterThread(this, 90).start();
        }
        // The toggle is ignored while the layout is busy. Each click flips the icon and either
        // draws the full border or runs detection again.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.i2 && !imageLayout.busy) {
            rectMode = !rectMode;
            ((ImageView) findViewById(com.jiujin.shijuan.cuoti.R.id.i2)).setImageResource(rectMode ? R.drawable.ic_rect_in : R.drawable.ic_rect_out);
            if (rectMode) {
                imageLayout.showFullBorder();
            } else {
                imageLayout.detectBorder();
            }
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.i_) {
            showLoading();
            new ImageFilterThread(this, -90).start();
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.f6) {
            // Cropping is refused while the layout is busy. Sign mode pairs ImageCropThread with
            // ClipPreviewHandler; otherwise CropSaveThread is paired with ClipAdvanceHandler.
            if (imageLayout.busy) {
                return;
            }
            if (signGetType!=null){
                ClipPreviewHandler advanceHandler = new ClipPreviewHandler(this);
                showLoading();
                new ImageCropThread(this, advanceHandler).start();
            }else {
                System.out.println("IMG CLIP:image");
                ClipAdvanceHandler advanceHandler = new ClipAdvanceHandler(this);
                showLoading();
                new CropSaveThread(this, advanceHandler).start();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("ImageClip:" + startHandled);
        // On the first resume in sign mode, only the source picker is started and the bitmap is
        // not loaded. The image is loaded on a later resume, after returning from the picker.
        if (signGetType != null && !startHandled) {
            if (signGetType.equals("camera")){
                System.out.println("ImageClip:startCamera");
                try{
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id",0);
                    jsonObject.put("type",2);
                    jsonObject.put("more",0);
                    jsonObject.put("title",getString(R.string.sign_create_1));
                    jsonObject.put("is_sign",imageList.get(0));
                    // The camera settings go through the shared map, and sign_get_type there is
                    // reset to an empty string. This activity's own signGetType field keeps
                    // "camera".
                    MainActivity.getParamMap(this).put("camera_format",jsonObject);
                    MainActivity.getParamMap(this).put("sign_get_type","");
                    startActivity(new Intent(this,CameraActivity.class));
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }else {
                // The album picker allows one photo, hides the camera entry, and delivers the
                // choice to PhotoPickCallback2.
                AlbumBuilder albumBuilder = EasyPhotos.createAlbum(this, false, false, AlbumSource.getInstance());
                AlbumConfig.showCamera = false;
                albumBuilder.setCount(1);
                albumBuilder.setOriginalMenu(false, true, null);
                albumBuilder.start(new PhotoPickCallback2(this));
            }
            startHandled = true;
            return;
        }
        startHandled = true;
        // imageLoaded keeps the bitmap from being decoded again on every later resume.
        if (!imageLoaded) {
            imageLoaded = true;
            loadBitmapIntoLayout();
        }
    }
}
