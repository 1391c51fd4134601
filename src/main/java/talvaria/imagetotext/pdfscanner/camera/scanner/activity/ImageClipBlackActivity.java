/*
 * Shows one page image from a document record and starts a processing job on it, chosen by the
 * record's type. onCreate reads the record JSON from the path in MainActivity's shared parameter
 * map and picks the image name, with the clip list taking priority over the selected images, which
 * take priority over the record's "img" array. It then picks which file variant on disk to show,
 * decodes it and posts an update to the layout. Rotation and the action button run on worker
 * threads and report back through handlers. The loading flag blocks a second rotation, and a
 * second job for every type except 4. The language list is read from a cached JSON file and feeds
 * both the label and the popup picker.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.ClipBlackItemListener;
import app.doclist.ExcelConvertHandler;
import app.doclist.ImageClipBlackOcrThread;
import app.doclist.ImageClipBlackUpdateRunnable;
import app.doclist.ImageClipBlackWatermarkHandler;
import app.doclist.ImageClipResultHandler2;
import app.doclist.ImageOcrThread;
import app.doclist.VipSwitchListener;
import app.doclist.WatermarkRemovalThread;
import app.doclist.WorkCheckHandler;
import app.doclist.WorkCheckThread;

import app.camera.ImageUtils;
import app.camera.SkinUtils;

import app.keys.ChannelKeys;
import app.ui.popup.PopupListDialog;
import app.vip.VipConfig;
import logging.DebugLog;

import statusbar.StatusBarUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageClipBlackActivity extends BaseActivity implements View.OnClickListener {
    public String cameraPath = null;
    public String imagePath = null;
    public String imageName = null;
    public JSONObject imageJson;
    public ScannerImageLayout imageLayout;
    public boolean flag = true;
    public Bitmap imageBitmap;
    /**
     * Set while a rotation or background job runs; rotateImage and the action button check it
     * before starting another.
     */
    public boolean loading;
    /**
     * Entries from the cached language list, each with a "value" and a label under the key named
     * by the lang_key string; while null, the language popup does not open.
     */
    public JSONArray languageArray;
    public String htmlPath;
    /**
     * Job selector: 4, 12 and 13 pick dedicated jobs and any other value picks text OCR. It comes
     * from the intent extra "type" when nonzero, otherwise from the record.
     */
    public int type;
    public Button actionButton;
    public List<String> selectImages;
    /**
     * Image names from the "image_clip_list" parameter; when nonempty they replace both the
     * record's images and selectImages.
     */
    public ArrayList<String> clipList;


    /**
     * Reads the cached language list and sets label a9d to the entry whose "value" equals
     * ChannelKeys.channelCode. The loop keeps going after a match, so if several entries match,
     * the last one wins.
     */
    public final void loadLanguageList() {
        String lang = PubDevice.getPath("text_cache/langlist_shibie");
        String languageStr = FileUtils2.readFileText(lang);
        try {
            languageArray = new JSONArray(languageStr);
            for (int i = 0; i < languageArray.length(); i++) {
                JSONObject lang2 = languageArray.getJSONObject(i);
                if (lang2.getString("value").equals(ChannelKeys.channelCode)) {
                    TextView tv = findViewById(com.jiujin.shijuan.cuoti.R.id.a9d);
                    tv.setText(lang2.getString(getString(R.string.lang_key)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates imageBitmap by rot degrees on a worker thread. The handler, bound to the calling
     * thread's looper, then clears loading and puts the result in the layout, with imageChanged
     * marking the image as modified. Calls made while loading is set are dropped.
     */
    public final void rotateImage(float rot) {
        if (loading) {
            return;
        }
        loading = true;
        showLoading();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                loading = false;
                hiddenLoading();
                imageLayout.imageChanged = true;
                imageLayout.setImage(imageBitmap);
            }
        };

        // The bitmap field is replaced on the worker thread, and the UI reads it again only once
        // the handler's message arrives.
        new Thread() {
            @Override
            public void run() {
                imageBitmap = ImageUtils.transformBitmap(imageBitmap, rot, false);
                handler.sendEmptyMessage(0);
            }
        }.start();

    }


    /**
     * Tints the status bar and navigation bar with the skin's toolbar colour.
     */
    @Override
    public void initBar() {
        super.initBar();
        StatusBarUtils.setStatusBarColor(this,
                SkinUtils.getSkinColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(
                SkinUtils.getSkinColor(this, "color_toolbar_top"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        String path = (String) MainActivity.getParamMap(this).get("open_list_path");
    }

    /**
     * Each id is tested in its own if, so the checks go on even after finish() on back.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.gx) {
            rotateImage(-90);
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.i9) {
            rotateImage(90);
        }
        // The action button picks a job by type. Each job starts a worker thread with a handler
        // bound to this activity, and that handler receives the result.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.it) {

            // Excel conversion: outside Google Play builds it needs a signed-in user. It neither
            // checks nor sets loading, unlike the other jobs.
            if (type == 4) {
                if (!VipConfig.isGooglePlay()) {
                    if (!UserResultData.isLogin()) {
                        showLoginDialog(this);
                        return;
                    }
                }
                if (canUseExcel()) {
                    showLoading();
                    ExcelConvertHandler handler = new ExcelConvertHandler(this);
                    new ImageClipBlackOcrThread(this, handler).start();
                }
            } else if (type == 13) {
                if (canUseWorkCheck()) {
                    if (!loading) {
                        loading = true;
                        showLoading();
                        WorkCheckHandler handler = new WorkCheckHandler(this);
                        new WorkCheckThread(this, handler).start();
                    }
                }
            } else if (type == 12) {
                if (canUseWatermarkRemoval()) {
                    if (!loading) {
                        loading = true;
                        showLoading();
                        ImageClipBlackWatermarkHandler handler = new ImageClipBlackWatermarkHandler(this);
                        new WatermarkRemovalThread(this, handler).start();
                    }
                }
            } else {
                if (canUseText()) {
                    if (!loading) {
                        loading = true;
                        showLoading();
                        ImageClipResultHandler2 handler = new ImageClipResultHandler2(this);
                        new ImageOcrThread(this, handler).start();
                    }
                }
            }
        }
        // The popup is anchored at half of w4's width and at w4's vertical middle. For example, w4
        // with width 400, top 100 and height 60 gives (200, 130).
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.gv && languageArray != null) {
            try {
                ArrayList<String> langStr = new ArrayList<>();
                for (int i = 0; i < languageArray.length(); i++) {
                    langStr.add(languageArray.getJSONObject(i).getString(getString(R.string.lang_key)));
                }
                View w4 = findViewById(com.jiujin.shijuan.cuoti.R.id.w4);
                int locationX = w4.getWidth() / 2;
                int locationY = w4.getTop() + w4.getHeight() / 2;
                PopupListDialog dialog = new PopupListDialog(this, langStr, locationX, locationY);
                dialog.listener = new ClipBlackItemListener(this);
                dialog.show();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.a7);
        imageLayout = findViewById(com.jiujin.shijuan.cuoti.R.id.a5c);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.gx).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.i9).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.it).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.gv).setOnClickListener(this);

        Switch vipSwitch = findViewById(com.jiujin.shijuan.cuoti.R.id.iw);
        vipSwitch.setOnCheckedChangeListener(new VipSwitchListener(this, vipSwitch));
        // Inputs come from MainActivity's shared parameter map; only type can also come from the
        // intent.
        if (MainActivity.getParamMap(this).get("image_clip_list") != null) {
            clipList = (ArrayList<String>) MainActivity.getParamMap(this).get("image_clip_list");
        } else {
            clipList = new ArrayList<>();
        }

        actionButton = findViewById(com.jiujin.shijuan.cuoti.R.id.it);
        cameraPath = FileUtils2.getTempImagePath("camera_file");
        htmlPath = (String) MainActivity.getParamMap(this).get("open_list_path");
        selectImages = (List<String>) MainActivity.getParamMap(this).get("select_images");
        String json = FileUtils2.readFileText(htmlPath);
        try {
            String tempPath;
            String showImagePath;
            tempPath = FileUtils2.getImagePath("");
            // When the record path is the camera temp file, images are looked up in the temp image
            // directory rather than the regular one.
            if (htmlPath.equals(cameraPath)) {
                tempPath = FileUtils2.getTempImagePath("");
            }
            imageJson = new JSONObject(json);
            int intType = getIntent().getIntExtra("type", 0);
            if (intType != 0) {
                type = intType;
            } else {
                type = imageJson.getInt("type");
            }
            // Jobs 4, 12 and 13 hide the language row w4.
            findViewById(com.jiujin.shijuan.cuoti.R.id.w4).setVisibility(
                    type == 4 || type == 13 || type == 12 ? View.GONE : View.VISIBLE);
            JSONArray imgNameArray = imageJson.getJSONArray("img");
            if (selectImages != null && !selectImages.isEmpty()) {
                imgNameArray = new JSONArray();
                for (String name : selectImages) {
                    imgNameArray.put(name);
                }
            }
            // Applied after selectImages, so a nonempty clip list wins over the selection.
            if (!clipList.isEmpty()) {
                imgNameArray = new JSONArray();
                for (String name : clipList) {
                    imgNameArray.put(name);
                }
            }


            // Only the first name is shown. An empty array makes getString throw JSONException,
            // which skips the rest of this block and leaves imageBitmap unset.
            String imgName = imgNameArray.getString(0);
            showImagePath = tempPath + "/" + imgName;
            String candidatePath;

            // The preferred variant depends on where the screen was opened from: from the image
            // list it is name_temp, from the camera name_crop, and from anywhere else name_edit.
            if (isFromImageList()) {
                tempPath = FileUtils2.pdfScannerDir;
                candidatePath = showImagePath + "_temp";
            } else if (isFromCamera()) {
                tempPath = FileUtils2.pdfScannerDir;
                candidatePath = showImagePath + "_crop";
            } else {
                tempPath = FileUtils2.pdfScannerDir;
                candidatePath = showImagePath + "_edit";
            }
            // Fall back to the edited, then the cropped copy; keep the plain path if neither exists
            if (!new File(candidatePath).exists()) {
                // Example: opened from the camera with only name_edit on disk, name_crop is
                // missing, then name_edit is found and used. If no variant exists, the plain name
                // is shown.
                candidatePath = showImagePath + "_edit";
                if (!new File(candidatePath).exists()) {
                    candidatePath = showImagePath + "_crop";
                    if (new File(candidatePath).exists()) {
                        showImagePath = candidatePath;
                    }
                } else {
                    showImagePath = candidatePath;
                }
            } else {
                showImagePath = candidatePath;
            }
            DebugLog.log("showImagePath: " + showImagePath);
            imagePath = showImagePath;
            System.out.println(showImagePath);
            imageName = imgName;
            // BitmapFactory.decodeFile returns null if the file is missing or cannot be decoded.
            imageBitmap = BitmapFactory.decodeFile(showImagePath);
            // Posting defers the layout update to the view's message queue, so it runs after
            // onCreate returns.
            imageLayout.post(new ImageClipBlackUpdateRunnable(this));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // This check reads the record's own type, not the intent override, so a record of type
            // 4 hides xt even if the intent chose another type.
            findViewById(com.jiujin.shijuan.cuoti.R.id.xt).setVisibility(
                    imageJson.getInt("type") == 4 ? View.GONE : View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only types 13 and 12 relabel the action button; every other type keeps the label set in
        // the layout.
        if (type == 13) {
            actionButton.setText(getString(R.string.image_to_chect_start));
        } else if (type == 12) {
            actionButton.setText(getString(R.string.image_to_deal_start));
        }
        loadLanguageList();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
