/*
 * Lets the user pick up to nine photos, choose a DPI from a popup list, and write copies of them
 * with that DPI either into the device media store or into app image files that are then zipped
 * and shared. onCreate binds the photo grid adapter to the same selectedPhotos list that
 * pickPhotos fills, and routes three buttons to the DPI popup, savePictures(false) and
 * savePictures(true). savePictures reads the DPI from dpiText, encodes every selected photo on a
 * background thread and hands the collected output paths to a Handler. pickPhotos first needs
 * storage permission, and a grant for request code 18 calls it again.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.DpiItemClickListener;
import app.doclist.ImageDpiPicListener;

import config.AlbumConfig;
import engine.AlbumSource;
import app.camera.Permissions;
import app.camera.SkinUtils;
import app.camera.ToastUtils;
import app.permission.IntLogger;
import app.permission.PermissionHelper;
import statusbar.StatusBarUtils;
import app.zjz.FileUtils;
import app.zjz.ZjzImageUtils;
import logging.Logs;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.FeedbackPicAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.OptionsPopup;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.yalantis.ucrop.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ImageDpiActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Holds the chosen DPI as text such as "300dpi"; savePictures removes "dpi" and parses the
     * rest, so "300dpi" becomes 300, and any other non-digit text makes Integer.parseInt throw.
     */
    public TextView dpiText;
    public FeedbackPicAdapter picAdapter;
    /**
     * Raw list shared by reference with picAdapter; savePictures only processes the elements that
     * are Photo instances.
     */
    public ArrayList selectedPhotos = new ArrayList();
    public String[] options;
    public static final int zeroDpi = 0;

    /**
     * The DPI is parsed before the empty-selection check, so an unparsable dpiText throws even
     * when no photos are selected.
     */
    public final void savePictures(final boolean share) {
        int dpi;
        String dpiStr = dpiText.getText().toString();
        dpi = Integer.parseInt(dpiStr.replace("dpi", ""));

        // Filled only by the worker thread and read by the handler only after that thread's final
        // message, with one entry per Photo and "" where writing failed.
        final List<String> paths = new ArrayList<String>();
        if (selectedPhotos.size() <= 0) {
            return;
        }
        // In share mode every path, empty ones included, goes to zipAndShareImages; in save mode a
        // single "" entry is enough to show the failure toast instead of the success one.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                Logs.debugObject("savePic: " + paths);
                hiddenLoading();
                if (share) {
                    zipAndShareImages(paths);
                } else if (paths.contains("")) {
                    ToastUtils.showShortToast(ImageDpiActivity.this, "保存失败");
                }else{
                    ToastUtils.showShortToast(ImageDpiActivity.this, "已保存到相册");
                }
            }
        };
        // Paired with hiddenLoading in the handler, which runs once after all photos have been
        // processed.
        showLoading();
        final int finalDpi = dpi;
        new Thread() {
            @Override
            public void run() {
                for (Object o : selectedPhotos) {
                    if (o instanceof Photo) {
                        Photo p = (Photo) o;
                        String path = p.path;
                        // When the path has no extension the format falls back to "JPEG", which
                        // later also selects JPEG encoding.
                        String p_format = talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils.getFileExtension(path);
                        if (TextUtils.isEmpty(p_format)) {
                            p_format = "JPEG";
                        }

                        Bitmap bitmap = BitmapFactory.decodeFile(path);

                        // The name is the current time in milliseconds plus the source extension,
                        // so two photos processed within the same millisecond get the same name.
                        String fName = System.currentTimeMillis() + "." + p_format;
                        Logs.debugObject("p_format:" + p_format + ", fName :" + fName);

                        String savePath = "";

                        // Share mode writes to a file path from FileUtils.getImagePath; save mode
                        // goes through the MediaStore content resolver.
                        if (share) {
                            try {
                                String imagePath = FileUtils.getImagePath(fName);
                                FileOutputStream fOS = new FileOutputStream(imagePath);
                                Bitmap.CompressFormat bitformat = Bitmap.CompressFormat.JPEG;
                                // Only an extension equal to "PNG" in any case selects PNG; every
                                // other extension, for example "webp", is encoded as JPEG while
                                // the file name keeps the original extension.
                                if ("PNG".equals(p_format.toUpperCase())) {
                                    bitformat = Bitmap.CompressFormat.PNG;
                                }
                                Logs.debugObject("Bitformat:" + bitformat);
                                if (bitformat == Bitmap.CompressFormat.JPEG) {
                                    ZjzImageUtils.writeJpegWithDpi(fOS, bitmap, finalDpi);
                                } else {
                                    ZjzImageUtils.writePngWithDpi(bitmap, fOS, finalDpi);
                                }
                                // Reached only when the stream opened; a FileNotFoundException
                                // leaves savePath as "".
                                savePath = imagePath;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Context mContext = ImageDpiActivity.this;
                            try {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DISPLAY_NAME, fName);
                                String mimeType = "PNG".equals(p_format.toUpperCase()) ? "image/PNG" : "image/JPEG";
                                // From Android Q the entry is placed by RELATIVE_PATH under DCIM;
                                // older versions set DATA to an absolute path in the public
                                // Pictures directory.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
                                } else {
                                    values.put(MediaStore.Images.Media.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/" + fName);
                                }
                                values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                                // A null Uri or null stream leaves savePath as "", and any
                                // exception is caught so the loop goes on with the next photo.
                                Uri insert = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                if (insert != null) {
                                    OutputStream out = mContext.getContentResolver().openOutputStream(insert);
                                    if (out != null) {
                                        Bitmap.CompressFormat bitformat = Bitmap.CompressFormat.JPEG;
                                        if ("PNG".equals(p_format.toUpperCase())) {
                                            bitformat = Bitmap.CompressFormat.PNG;
                                        }

                                        if (bitformat == Bitmap.CompressFormat.JPEG) {
                                            ZjzImageUtils.writeJpegWithDpi(out, bitmap, finalDpi);
                                        } else {
                                            ZjzImageUtils.writePngWithDpi(bitmap, out, finalDpi);
                                        }
                                        // Records the content Uri's path, not a file system path.
                                        savePath = insert.getPath();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Added even when empty, so paths.size() equals the number of Photo
                        // entries.
                        paths.add(savePath);
                    }
                }
                // Sent once, after every photo, and triggers the toast or the share on the
                // handler.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    public final void pickPhotos() {
        // Request code 18 is the one onPermissionsGranted checks before calling pickPhotos again.
        if (!EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
            // Ask for storage access with a rationale
            PermissionHelper.requestStorageWithMessage(this, 18, getString(R.string.p_storage_feedback));
            return;
        }
        AlbumBuilder alb = EasyPhotos.createAlbum(this, false, false, AlbumSource.getInstance());
        // Static album setting, so it stays false for later albums until something else changes
        // it.
        AlbumConfig.showCamera = false;
        // Caps the total at nine: with 3 photos already selected the album allows 6 more.
        alb.setCount(9 - selectedPhotos.size());
        alb.setOriginalMenu(false, true, null);
        alb.start(new SelectCallback() {
            @Override
            public void onPhotosChosen(ArrayList<Photo> _photos, boolean adjust, int flag, boolean clicked) {
                Logs.debugObject("onresult --");
                if (_photos != null && _photos.size() > 0) {
                    // New picks are inserted at index 0 so they appear before earlier ones;
                    // picAdapter sees them because it holds the same list.
                    selectedPhotos.addAll(0, _photos);
                    picAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void release() {
                Logs.debugObject("cancel --");
            }
        });
    }

    @Override
    public void initBar() {
        super.initBar();
        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this, "color_toolbar_top"));
        Window window = getWindow();
        window.setNavigationBarColor(SkinUtils.getSkinColor(this, "color_toolbar_top"));
    }

    @Override
    public void onClick(View v) {
        // xq opens the DPI popup, ib saves to the gallery, and ih saves for sharing.
        switch (v.getId()) {
            case com.jiujin.shijuan.cuoti.R.id.xq:
                List<String> dpiImages = Arrays.asList(options);
                OptionsPopup optionsPopup = new OptionsPopup(this);
                ListView listView = (ListView) optionsPopup.findViewById(com.jiujin.shijuan.cuoti.R.id.yt);
                // The popup rows come from the options array loaded in onCreate; taps are handled
                // by DpiItemClickListener with the popup.
                listView.setAdapter(new ArrayAdapter<>(this, com.jiujin.shijuan.cuoti.R.layout.i4, com.jiujin.shijuan.cuoti.R.id.ab8, dpiImages));
                listView.setOnItemClickListener(new DpiItemClickListener(this, optionsPopup));
                optionsPopup.showPopupWindow();
                break;
            case com.jiujin.shijuan.cuoti.R.id.ib:
                savePictures(false);
                break;
            case com.jiujin.shijuan.cuoti.R.id.ih:
                savePictures(true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.q);
        // Must be loaded before the xq button can be tapped, because onClick passes options to
        // Arrays.asList.
        options = this.getResources().getStringArray(com.jiujin.shijuan.cuoti.R.array.d);
        RecyclerView picRecycleView = findViewById(com.jiujin.shijuan.cuoti.R.id.a4m);
        picAdapter = new FeedbackPicAdapter(this, selectedPhotos, new ImageDpiPicListener(this));
        picRecycleView.setAdapter(picAdapter);
        findViewById(com.jiujin.shijuan.cuoti.R.id.xq).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ib).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ih).setOnClickListener(this);
        dpiText = findViewById(com.jiujin.shijuan.cuoti.R.id.a_u);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 18 retries photo picking, and only after rechecking that write storage
        // is granted.
        if (requestCode == 18) {
            IntLogger.logWithNumber("requestCode = ", requestCode);
            if (EasyPermissions.hasPermissions(mActivity, new String[]{Permissions.writeStoragePermission})) {
                pickPhotos();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        IntLogger.logWithNumber("requestCode = ", requestCode);
        // Shows at most one toast even when several storage permissions are denied.
        if (perms != null && perms.size() > 0) {
            for (String p : perms) {
                if (Permissions.writeStoragePermission.equals(p)) {
                    ToastUtils.showShortToast(this, "存储权限被拒绝，无法添加照片");
                    break;
                }
            }
        }
    }
}
