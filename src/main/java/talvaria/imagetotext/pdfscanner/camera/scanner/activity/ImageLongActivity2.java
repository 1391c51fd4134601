/*
 * Shows a set of images stacked vertically at the container's width, and offers renaming and two
 * merge actions. onCreate takes the image paths from the "image_list" intent extra, or else
 * rebuilds them from a JSON document file. For each entry it prefers an "_edit" version, then a
 * "_crop" version, then the plain file. The two merge buttons check VIP access, show loading and
 * start ImageLongMergeThread with an ImageLongResultHandler, differing only in the handler's
 * boolean flag. Non-VIP users see a banner and a tip view appended below the images; the banner
 * can start the access check and reload the images.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.FileNameInputCallback;
import app.doclist.ImageLongMergeThread;
import app.doclist.ImageLongResultHandler;

import app.camera.ToastUtils;
import app.util.AnalyticsEvents;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageLongActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Filled in onCreate and read by loadImages and, given this activity, by the merge thread.
     */
    public ArrayList<String> imagePaths;

    public TextView titleText;
    public LinearLayout photoContainer;

    @Override
    public void onClick(View v) {
        //返回preview view按钮
        int id = v.getId();
        // Each id is tested in a separate if, but a view has one id, so at most one action runs
        // per click.
        if (id == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.hq) {
            // Rename dialog whose single field starts with the current title text;
            // FileNameInputCallback receives the result.
            DialogInputMore inputDialog = new DialogInputMore(this);
            inputDialog.title = getString(com.yalantis.ucrop.R.string.text_rename);
            inputDialog.addItemWithFocus(getString(com.yalantis.ucrop.R.string.input_hint_file_name),
                    ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString(), 0, true);

            FileNameInputCallback callback = new FileNameInputCallback(this, inputDialog);
            inputDialog.listener = callback;
            inputDialog.show();
        }
        if (v.getId() == R.id.fn) {
            // Nothing is merged unless checkVipAccess returns true.
            if (!checkVipAccess())
                return;

            // false here and true for the ib button is the only difference between the two merge
            // actions.
            ImageLongResultHandler handler = new ImageLongResultHandler(this, false);
            showLoading();
            new ImageLongMergeThread(this, handler).start();
        }
        if (v.getId() == R.id.ib) {
            if (!checkVipAccess())
                return;

            ImageLongResultHandler handler = new ImageLongResultHandler(this, true);
            showLoading();
            new ImageLongMergeThread(this, handler).start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac);

        // Intent data takes priority; the JSON fallback below runs only when the extra is missing
        // or empty.
        imagePaths = this.getIntent().getStringArrayListExtra("image_list");
        if (imagePaths == null || imagePaths.size() == 0) {
            // Rebuild the image list from the saved document description
            String temp_img_path = FileUtils2.getTempImagePath("camera_file");
            String open_list_filename = (String) MainActivity.getParamMap(this).get("open_list_path");
            String json = FileUtils2.readFileText(open_list_filename);
            String dir = FileUtils2.getImagePath("");
            // When the open-list file is the temporary camera file, the image names are resolved
            // against the temp image directory instead of the regular one.
            if (open_list_filename.equals(temp_img_path)) {
                dir = FileUtils2.getTempImagePath("");
            }
            try {
                JSONObject jobj = new JSONObject(json);
                JSONArray imgs = jobj.getJSONArray("img");
                for (int i = 0; i < imgs.length(); i++) {
                    String filePath = imgs.getString(i);

                    // Entries in the "img" array are names relative to dir, e.g. "a.jpg" becomes
                    // dir + "/a.jpg".
                    filePath = dir + "/" + filePath;

                    // Prefers dir/a.jpg_edit, then dir/a.jpg_crop, and keeps dir/a.jpg only when
                    // neither exists (that file itself is not checked).
                    String imgPath = filePath + "_edit";
                    if (!new File(imgPath).exists()) {
                        String scannerDir = FileUtils2.pdfScannerDir;
                        imgPath = filePath + "_crop";
                        if (new File(imgPath).exists()) {
                            filePath = imgPath;
                        }
                    } else {
                        filePath = imgPath;
                    }
                    if (imagePaths == null)
                        imagePaths = new ArrayList<String>();
                    imagePaths.add(filePath);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With no images the activity shows a load-error toast and finishes before any views are
        // bound.
        if (imagePaths == null || imagePaths.size() == 0) {
            ToastUtils.showShortToast(mActivity, com.yalantis.ucrop.R.string.load_error);
            this.finish();
            return;
        }

        titleText = findViewById(com.yalantis.ucrop.R.id.text_title);
        photoContainer = findViewById(R.id.a5g);
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.hq).setOnClickListener(this);
        findViewById(R.id.fn).setOnClickListener(this);
        findViewById(R.id.ib).setOnClickListener(this);

        loadImages();
    }

    public final void loadImages() {
        String name = getIntent().getStringExtra("name");
        if (TextUtils.isEmpty(name)) {
            // Default title is the new-file string followed by the current local time as
            // yyyy-MM-dd HH:mm:ss.
            name = PubBaseApplication.instance.getString(com.yalantis.ucrop.R.string.image_new_file) + " " + (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
        }
        titleText.setText(name);

        // Clearing first lets the banner's reload call rebuild the list without duplicating
        // images.
        photoContainer.removeAllViews();
        // Posted so it runs after layout, when photoContainer.getWidth() returns its measured
        // width rather than 0.
        photoContainer.post(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < imagePaths.size(); i++) {
                        String filePath = imagePaths.get(i);
                        Bitmap b = FileUtils2.decodeBitmapLimited(filePath);

                        // Every image is scaled to the container width, keeping its aspect ratio:
                        // a 540x800 bitmap in a 1080-pixel container gets scale 2 and a 1080x1600
                        // view.
                        float scale = photoContainer.getWidth() * 1f / b.getWidth();
                        float target_width = b.getWidth() * scale;
                        float target_height = b.getHeight() * scale;

                        LinearLayout.LayoutParams pam = new LinearLayout.LayoutParams((int) target_width, (int) target_height);
                        ImageView img = new ImageView(ImageLongActivity2.this);
                        img.setLayoutParams(pam);
                        img.setImageBitmap(b);
                        photoContainer.addView(img);
                    }
                    // Runs after all images, so the banner sits at the bottom; an exception on any
                    // image stops the loop and skips the banner.
                    addVipBanner(ImageLongActivity2.this);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing for VIP users; the banner button logs an analytics event and, when access is
     * granted, reloads the images, which clears the container and adds no banner while the user is
     * VIP.
     */
    public static void addVipBanner(final ImageLongActivity2 activity) {
        if (!UserResultData.isVip()) {
            try {
                View bannerView = View.inflate(activity.mActivity, R.layout.hy, null);
                ImageView bannerImage = bannerView.findViewById(R.id.r2);
                ImageButton bannerButton = bannerView.findViewById(R.id.m7);
                bannerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsEvents.onEvent("VIP_FROM_LONG_IMAGE", true);
                        if (activity.checkVipAccess()) {
                            activity.loadImages();
                        }
                    }
                });

                bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                // The asset stream is closed in finally even if decoding throws.
                InputStream bannerStream = activity.getAssets().open("pdf_mark2_show.png");
                try {
                    bannerImage.setImageBitmap(BitmapFactory.decodeStream(bannerStream));
                } finally {
                    bannerStream.close();
                }
                LinearLayout.LayoutParams bannerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The banner is aligned right and the tip view below it left inside the vertical
                // container.
                bannerParam.gravity = Gravity.RIGHT;
                bannerView.setLayoutParams(bannerParam);
                activity.photoContainer.addView(bannerView);

                View tipView = View.inflate(activity.mActivity, R.layout.go, null);
                TextView tipTitle = tipView.findViewById(R.id.a9u);

                tipTitle.setText("123455");

                LinearLayout.LayoutParams tipParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tipParam.gravity = Gravity.LEFT;
                tipView.setLayoutParams(tipParam);
                activity.photoContainer.addView(tipView);

            } catch (Throwable e) {
            }

        }
    }
}
