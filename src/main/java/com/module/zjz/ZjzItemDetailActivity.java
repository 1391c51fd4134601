/*
 * Shows the specifications of one photo item received in the launch intent, then lets the user get
 * a photo either from an external camera activity or from the album picker. Both paths end in
 * startCrop, which crops to the item's width-to-height ratio with UCrop. onActivityResult then
 * base64-encodes the cropped file and hands it to a BaiduSegmentThread. Permission checks go
 * through EasyPermissions. A grant for request code 4 re-runs cameraClick, and a grant for request
 * code 5 re-runs albumClick, so the user does not have to tap again.
 */
package com.module.zjz;

import app.permission.FileExistence;
import app.permission.IntLogger;

import app.camera.Base64Codec;
import app.camera.ToastUtils;

import engine.AlbumSource;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.module.zjz.bean.ZjzItemBean;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


import config.AlbumConfig;


import app.zjz.PermissionUtils;
import app.zjz.BaiduSegmentThread;
import app.zjz.ZjzTypeDialogListener;

import logging.Logs;

import app.vip.VipConfig;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class ZjzItemDetailActivity extends ZjzBaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Set once in onCreate from the "itembean" extra. Every later path (startCrop, the display
     * code) reads it without a null check, so it is only used after onCreate has returned
     * normally.
     */
    public ZjzItemBean item;

    public TextView pixelText;
    public TextView printText;
    public TextView dpiText;
    public TextView sizeText;
    public TextView formatText;
    public TextView infoText;

    public View colorWhiteView;
    public View colorBlueView;
    public View colorRedView;
    public View colorBView;
    public View colorAView;
    public View colorCView;

    /**
     * Static and shared across instances. ZjzNineFragment decodes it as base64 bitmap data, not as
     * a file path.
     */
    public static String sharedImagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjz_item_detail_v2);

        item = (ZjzItemBean) getIntent().getSerializableExtra("itembean");
        if (item == null) {
            // finish() does not end onCreate, so the return below is what keeps the null item from
            // being used.
            finish();
            ToastUtils.showShortToast(this, R.string.load_error);
            return;
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        pixelText = (TextView) findViewById(R.id.tv_px);
        printText = (TextView) findViewById(R.id.tv_print);
        dpiText = (TextView) findViewById(R.id.tv_dp);
        sizeText = (TextView) findViewById(R.id.tv_info_size);
        formatText = (TextView) findViewById(R.id.tv_info_format);
        infoText = (TextView) findViewById(R.id.tv_info_other);

        colorRedView = findViewById(R.id.view_color_red);
        colorWhiteView = findViewById(R.id.view_color_white);
        colorBlueView = findViewById(R.id.view_color_blue);
        colorAView = findViewById(R.id.view_color_a);
        colorBView = findViewById(R.id.view_color_b);
        colorCView = findViewById(R.id.view_color_c);

        // Every swatch starts hidden, and only the colors listed in p_colors are shown. Ids 1, 2
        // and 3 map to white, blue and red, id 4 maps to colorBView, id 5 to colorAView and id 6
        // to colorCView. For example, p_colors "1,2" shows only white and blue.
        colorRedView.setVisibility(View.GONE);
        colorWhiteView.setVisibility(View.GONE);
        colorBlueView.setVisibility(View.GONE);
        colorAView.setVisibility(View.GONE);
        colorBView.setVisibility(View.GONE);
        colorCView.setVisibility(View.GONE);

        pixelText.setText(item.p_pix);
        printText.setText(item.p_print + "mm");
        dpiText.setText(item.p_resolution + "DPI");
        // Zero or a negative maximum is shown as "<2M" rather than as a number.
        sizeText.setText(item.p_size_max > 0 ? item.p_size_max + "" : "<2M");
        formatText.setText(item.p_format);
        infoText.setText(item.p_info);

        if (item.p_colors.contains("1")) {
            colorWhiteView.setVisibility(View.VISIBLE);
        }
        if (item.p_colors.contains("2")) {
            colorBlueView.setVisibility(View.VISIBLE);
        }
        if (item.p_colors.contains("3")) {
            colorRedView.setVisibility(View.VISIBLE);
        }
        if (item.p_colors.contains("4")) {
            colorBView.setVisibility(View.VISIBLE);
        }
        if (item.p_colors.contains("5")) {
            colorAView.setVisibility(View.VISIBLE);
        }
        if (item.p_colors.contains("6")) {
            colorCView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * The launcher is registered as a field initializer, so it exists before the activity is
     * started, as registerForActivityResult requires. Only the returned data is checked, not the
     * result code. Cropping starts only when "image_path" is non-empty and FileExistence reports
     * that the file exists.
     */
    public ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Intent intent = result.getData();
        if (intent != null) {
            String imagePath = intent.getStringExtra("image_path");
            if (!TextUtils.isEmpty(imagePath) && FileExistence.exists2(imagePath)) {
                Uri uri = FileUtils.getFileUri(ZjzItemDetailActivity.this, imagePath);
                startCrop(ZjzItemDetailActivity.this, uri);
            }
        }
    });


    /**
     * Also called with a null view from onPermissionsGranted, so the view parameter is never read.
     */
    public void cameraClick(View view) {


        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String[] permsAll = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

            // The message is built from a base tip plus one line for each missing permission. For
            // example, with storage granted and camera missing, only p_camera is appended.
            String pTips = getString(R.string.permission_tips);

            if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                pTips += getString(R.string.p_storage);
            }

            if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                pTips += getString(R.string.p_camera);
            }

            if (!EasyPermissions.hasPermissions(this, permsAll)) {

                // Outside Google Play builds, an explanation dialog comes first, and its positive
                // button passes permsAll to ZjzTypeDialogListener. Otherwise permissions are
                // requested directly with code 4, which onPermissionsGranted matches.
                if (!VipConfig.isGooglePlay()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
                    builder.setTitle(R.string.tips).setMessage(pTips).setPositiveButton(R.string.sure, new ZjzTypeDialogListener(this, permsAll)).setNegativeButton(getString(R.string.btn_cancle), null).show();
                } else {
                    PermissionUtils.requestPermissions(this, null, 4, permsAll);
                }
            } else {
                PermissionUtils.requestPermissions(this, null, 4, permsAll);
            }
            // After a permission request nothing is launched here. A later grant with code 4 calls
            // this method again.
            return;
        }

        // The camera is reached only through the implicit action "com.obmeren.camera", with its
        // settings sent as a JSON string. If nothing resolves the intent, the click only logs.
        try {
            JSONObject json = new JSONObject();
            json.put("id", 0);
            json.put("type", 2);
            json.put("more", 0);
            json.put("title", getString(R.string.zjz_name));
            json.put("app_type", 3001);

            Intent intent = new Intent();
            intent.setAction("com.obmeren.camera");
            intent.putExtra("camera_format", json.toString());
            Logs.debugObject("camera format(json):" + json.toString());
            if (intent.resolveActivity(getPackageManager()) != null) {
                Logs.error("match success");
                // The result arrives in cameraLauncher, which starts the crop.
                cameraLauncher.launch(intent);
            } else {
                Logs.error("match failure");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static but takes the activity explicitly, so both the camera lambda and the album callback
     * can call it. The crop goes to one fixed file in the cache directory, so each crop overwrites
     * the previous one. UCrop returns its result to onActivityResult under UCrop.REQUEST_CROP.
     */
    public static void startCrop(ZjzItemDetailActivity that, Uri sourceUri) {
        // The format is appended with no dot. With p_format "jpg" the file is named
        // "scanner_zjz_tempjpg".
        String tempFileName = that.tempDirName + that.item.p_format;
        Uri destinationUri = Uri.fromFile(new File(that.getCacheDir(), tempFileName));
        UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        // Locks the crop box to the item's width-to-height ratio. withMaxResultSize then caps each
        // side at 1080 pixels.
        uCrop.withAspectRatio(that.item.getWith(), that.item.getHeight());
        uCrop.withMaxResultSize(1080, 1080);

        uCrop.start(that);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop is processed here. Camera results do not come through this method
        // because they use cameraLauncher.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            int w = UCrop.getOutputImageWidth(data);
            int h = UCrop.getOutputImageHeight(data);

            String base64 = null;
            try {

                // getPath works because startCrop always uses a file Uri as the destination. If
                // reading throws IOException, base64 stays null and segmentation is skipped.
                base64 = Base64Codec.encode(FileUtils.readFileBytes(resultUri.getPath()));

            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(base64)) {
                // The loading indicator is shown before the thread starts. The encoded image is
                // passed to a BaiduSegmentThread and started on its own thread, so the UI thread
                // does not block.
                showLoading();
                BaiduSegmentThread segmentThread = new BaiduSegmentThread(this, base64);
                segmentThread.start();
            }

            Logs.debugObject("result:" + resultUri + " w:" + w + "h:" + h);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }
    }


    @Override
    public void onClick(View v) {
        // The back button is the only view wired to this listener.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    /**
     * Album picking needs storage permission only. Any photos after the first are ignored.
     * AlbumConfig.showCamera is static and is set to false before each launch.
     */
    public void albumClick(View view) {

        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestStoragePermission(this);
            return;
        }

        // The camera entry inside the album is turned off through the static AlbumConfig, because
        // the camera has its own button here.
        AlbumBuilder builder = EasyPhotos.createAlbum(this, false, false, AlbumSource.getInstance());
        AlbumConfig.showCamera = false;
        builder.setOriginalMenu(false, true, null);
        builder.start(new SelectCallback() {
                    @Override
                    public void onPhotosChosen(@Nullable ArrayList<Photo> photos, boolean b, int code, boolean f) {
                        // A null or empty selection does nothing. Otherwise the first photo's uri
                        // goes into the same crop path the camera uses.
                        if (photos != null && photos.size() > 0) {
                            Photo photo = photos.get(0);
                            startCrop(ZjzItemDetailActivity.this, photo.uri);
                            Logs.debugObject(photo);
                        }
                    }

                    @Override
                    public void release() {

                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // perms may list only part of what was asked for, so both permissions are checked again
        // before retrying the camera.
        if (requestCode == 4) {

            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                cameraClick(null);
            }
        } else if (requestCode == 5) {

            // Only storage is needed to re-open the album.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                albumClick(null);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        IntLogger.logWithNumber("requestCode = ", requestCode);
        // At most one toast is shown. It is for whichever of camera or storage appears first in
        // perms; the messages say the camera permission was denied and photos cannot be taken, or
        // that storage permission was denied.
        if (perms != null && perms.size() > 0) {
            for (String p : perms) {
                if (Manifest.permission.CAMERA.equals(p)) {
                    ToastUtils.showShortToast(this, "相机权限被拒绝，应用将无法拍照");
                    return;
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)) {
                    ToastUtils.showShortToast(this, "存储权限被拒绝");
                    return;
                }
            }
        }
    }

    /**
     * Used as the file name prefix in startCrop.
     */
    public String tempDirName = "scanner_zjz_temp";
}
