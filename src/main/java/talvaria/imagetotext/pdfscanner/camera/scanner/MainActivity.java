/*
 * Runs the app's main screen as a tab shell: child activities are started through the
 * LocalActivityManager, and their decor views are swapped into contentContainer while a four-tab
 * bar tracks selectedTab. onCreate builds the data folder tree, clears caches, starts login,
 * config and optional sync, and wires the UI. It then feeds its launch intent to onNewIntent,
 * which handles shortcuts and shared or opened images and PDFs. Imports run on worker threads,
 * write a JSON document record and leave its path in the shared param map before a list screen
 * opens. Permission results are routed by request code to whichever child screens' static
 * instances are alive.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.util.AnalyticsEvents;

import app.cloudsync.CosCredentialProvider;
import app.cloudsync.SyncHandler;
import app.cloudsync.SyncManager;

import config2.ScanQualityConfig;

import alipay.DeviceUuid;

import logging.Logs;

import model.FlagOption;
import model.IntValue;
import model.RefreshEvent;

import app.permission.CameraGuideRunnable;
import app.permission.HideViewRunnable;
import app.permission.HideViewTask;
import app.permission.IntLogger;
import app.permission.PermissionHelper;
import app.permission.RecycleListClickListener;
import app.permission.WxFileDownloadThread;

import prefs.AppPreferences;
import prefs.PreferenceStore;

import statusbar.StatusBarUtils;
import statusbar.WindowHelper;

import app.camera.AlbumObserver;
import app.camera.ApiEndpoints;
import app.camera.ChannelUtils;
import app.camera.FileOpenUtils;
import app.camera.ImageUtils;
import app.camera.Permissions;
import app.camera.PreferenceUtils;
import app.camera.SkinUtils;
import app.camera.ToastUtils;

import app.vip.VipConfig;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV3Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.AppBackPopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.RateUtil;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BaseApiStatusBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.LoginApi;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ProgressDialogHelper;

import com.auto.crop.SmartCropper;
import com.binioter.guideview.Guide;
import com.prilaria.cam.scanner.WxBean;
import com.prilaria.cam.scanner.WxEvent;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.models.album.AlbumModel;
import com.jiujin.shijuan.cuoti.R;
import com.obmeren.channel.activity.LibBaseMainActivity;
import com.obmeren.channel.ad.LibAppOpenManager;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives EasyPermissions callbacks. onRequestPermissionsResult at the bottom forwards the
 * platform result into them, so onPermissionsGranted and onPermissionsDenied only run through that
 * forwarding.
 */
public class MainActivity extends LibBaseMainActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Read in onDestroy. While true, destroying this activity clears PubBaseMainActivity.activity.
     * When false, that one destroy keeps the static reference and sets the flag back to true, so a
     * false value only covers a single destroy.
     */
    public static boolean skipActivityReset = true;


    /**
     * contentContainer holds exactly one embedded tab view at a time, since showTabActivity
     * empties it before adding. tabBarV2 is only made visible on the v2 channel, and its click
     * opens camera type 2.
     */
    public LinearLayout contentContainer, tabBarV2;
    /**
     * Screenshot prompt shown from onResume. It is hidden by its close button, by its own click
     * (which also opens the selector), and by the delayed hide runnable and timer task started
     * there.
     */
    public RelativeLayout popupLayout;
    /**
     * Tinted background panel shown only for the v1 channel or Google Play builds. Every tab click
     * hides it first, and only tab 0 shows it again under the same condition.
     */
    public LinearLayout blurredBackground;
    /**
     * Both are set in onCreate, and onDestroy unregisters the observer only when both are
     * non-null.
     */
    public ContentResolver contentResolver;
    public AlbumObserver mediaObserver;
    /**
     * The most recent intent given to onNewIntent. openCameraFromShortcut reads shortType from it,
     * so it must be assigned before that call. The permission-code-22 retry reads whatever intent
     * is stored at grant time.
     */
    public Intent currentIntent;

    public MainActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message message) {
                System.out.println("show Toast:" + (String) message.obj);
                Toast.makeText(MainActivity.this, (String) message.obj, 2000).show();
            }
        };
    }

    /**
     * Lazily creates the map on the ScannerApplication, so every caller shares one instance for
     * the life of the process. The context must be an Activity whose application is
     * ScannerApplication; otherwise the casts throw ClassCastException.
     */
    public static Map<String, Integer> getFilterMap(Context act) {
        Activity ma = (Activity) act;
        ScannerApplication pa = (ScannerApplication) ma.getApplication();
        if (pa.filterMap == null) {
            pa.filterMap = new HashMap<>();
        }
        return pa.filterMap;
    }

    /**
     * Same lazy pattern as getFilterMap. The map acts as a hand-off between screens: this file
     * reads doc_save_path and writes open_list_path, from_camera and camera_format into it.
     */
    public static Map<String, Object> getParamMap(Context act) {
        Activity ma = (Activity) act;
        ScannerApplication pa = (ScannerApplication) ma.getApplication();
        if (pa.mParams == null) {
            pa.mParams = new HashMap<>();
        }
        return pa.mParams;
    }
    /**
     * Starts or fetches the embedded activity under the id cls.toString(), e.g. "class …Tab0Main",
     * so each tab class has one fixed id. It then makes that window's decor view the only child of
     * contentContainer.
     */
    public static void showTabActivity(MainActivity activity, Class<?> cls, String tag) {
        // 使用 LocalActivityManager 启动指定的 Tab Activity
        Intent intent = new Intent(activity, cls);
        Window window = activity.getLocalActivityManager().startActivity(cls.toString(), intent);
        View view = window.getDecorView();
        // MATCH_PARENT lets the tab fill the container. The container itself stops above the tab
        // bar because of the bottom margin set in the runnable posted from onCreate.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Removing first keeps contentContainer to a single child, so the previous tab's view is
        // detached, not stacked.
        activity.contentContainer.removeAllViews();
        activity.contentContainer.addView(view);
    }


    /**
     * Worker that copies each picked image into app storage under a fresh random name, compresses
     * the copy, and writes one JSON document that lists the new names. It then opens
     * ImageListActivity as a new document. progressCounter is a one-element array so the UI-thread
     * runnables can increment a shared count. Only those runnables touch it.
     */
    private class PhotoImportThread extends Thread {
        private final List imagePaths;
        private final ProgressDialogHelper progressDialog;
        private final int[] progressCounter;
        PhotoImportThread(List imagePaths, int[] progressCounter, ProgressDialogHelper progressDialog) {
            this.imagePaths = imagePaths;
            this.progressDialog = progressDialog;
            this.progressCounter = progressCounter;
        }

        public void run() {
            String data_dir = FileUtils2.getTempImagePath("camera_file");
            JSONObject json = new JSONObject();
            try {
                // The record has the same shape as the one openPdfFile writes. For two images it
                // becomes {"type":2,"img":["<id1>","<id2>"],"text":{}}, holding generated names
                // only and never the source paths.
                json.put("type", 2);
                JSONArray img = new JSONArray();
                // The raw list is cast per element, so every entry must be a String path or the
                // loop throws ClassCastException.
                for (String oldPath : (List<String>) this.imagePaths) {
                    String new_name = FileUtils2.generateRandomId();
                    String newPath = FileUtils2.getImagePath(new_name);
                    // Copy first, then compress the copy in place, so the source file is left
                    // unchanged.
                    FileUtils2.copyFile(oldPath, newPath);
                    FileUtils2.compressImage(newPath);
                    img.put(new_name);
                    // One post per image. For three images the dialog is updated to 1/3, 2/3 and
                    // 3/3 as the posted runnables run in order.
                    runOnUiThread(new ProgressRunnable(this));
                }
                json.put("img", img);
                json.put("text", new JSONObject());

                // The file name comes from the current date. If the param map holds doc_save_path,
                // the same name is placed in that folder instead of the default JSON data folder.
                String data_file = CommonUtils.formatDateFileName();
                String data_path = FileUtils2.getDataJsonPath(data_file);
                if (getParamMap(PubBaseMainActivity.activity).get("doc_save_path") != null) {
                    data_path = (String) getParamMap(PubBaseMainActivity.activity).get("doc_save_path") + "/" + data_file;
                }
                FileUtils2.writeTextFile(data_path, json.toString());
                // Both values are placed in the shared param map before ImageListActivity is
                // started by the finish runnable.
                getParamMap(PubBaseMainActivity.activity).put("open_list_path", data_path);
                getParamMap(PubBaseMainActivity.activity).put("from_camera", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Posted after the try block, so it follows both the success path and a caught
            // JSONException.
            runOnUiThread(new ImportFinishRunnable(this));
        }
        /**
         * The constructor argument is ignored. The enclosing thread's fields are reached through
         * the qualified PhotoImportThread.this.
         */
        private class ProgressRunnable implements Runnable {
            ProgressRunnable(PhotoImportThread thread) {}

            public void run() {
                // Runs on the UI thread, so the counter is only ever changed there. The
                // pre-increment value is written back before being shown.
                MainActivity.PhotoImportThread.this.progressCounter[0] = MainActivity.PhotoImportThread.this.progressCounter[0] + 1;
                MainActivity.PhotoImportThread.this.progressDialog.updateProgress(MainActivity.PhotoImportThread.this.progressCounter[0], MainActivity.PhotoImportThread.this.imagePaths.size());
            }
        }
        private class ImportFinishRunnable implements Runnable {
            ImportFinishRunnable(PhotoImportThread thread) {
            }

            public void run() {
                // Dismisses the dialog before starting the next screen, and passes isNewDoc=true
                // to ImageListActivity.
                MainActivity.PhotoImportThread.this.progressDialog.dismiss();
                Intent intent3 = new Intent(PubBaseMainActivity.activity, ImageListActivity.class);
                intent3.putExtra("isNewDoc", true);
                MainActivity.this.startActivity(intent3);
            }
        }
    }
    /**
     * 导入图片
     */
    public final void importImages(List<String> imagePaths) {
        // The dialog is shown on the calling thread before the worker starts. onNewIntent calls
        // this on the UI thread, and the counter starts at 0 for each import.
        ProgressDialogHelper progressDialog = new ProgressDialogHelper();
        progressDialog.show2(PubBaseMainActivity.activity);
        int[] progressCounter = {0};
        new MainActivity.PhotoImportThread(imagePaths, progressCounter, progressDialog).start();
    }

    /**
     * Shared handler for the four tabs. It is also called directly by onCreate for tab 0 and by
     * onPin. Tapping the already selected tab calls that tab class's static goHome; otherwise it
     * records selectedTab and swaps in the tab's activity.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hidden on every click, so the panel only stays visible when the tab 0 branch turns
            // it back on.
            blurredBackground.setVisibility(View.GONE);

            updateTabSelection(v);
            // 启动对应的 Activity
            switch (v.getId()) {


                // Tab 0 applies system bars after the swap, while tabs 1–3 apply them before.
                // applySystemBars(0) is the only position that may get the light status-bar style
                // on v3/v4.
                case R.id.a7g:
                    if (selectedTab == 0) {
                        Tab0Main.goHome();
                    } else {
                        selectedTab = 0;
                        showTabActivity(MainActivity.this, Tab0Main.class, null);
                    }
                    applySystemBars(0);//显示后处理

                    // The same condition onCreate uses, so returning to tab 0 restores the panel
                    // exactly where it was shown at launch.
                    if (ChannelUtils.getChannelName(MainActivity.this).equals("v1") || VipConfig.isGooglePlay()) {
                        blurredBackground.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.a7h:
                    applySystemBars(1);//显示后处理

                    if (selectedTab == 1) {
                        Tab1Main.goHome();
                    } else {
                        selectedTab = 1;
                        showTabActivity(MainActivity.this, Tab1Main.class, null);
                    }
                    break;
                case R.id.a7i:
                    applySystemBars(2);//显示后处理

                    if (selectedTab == 2) {
                        Tab2Main.goHome();
                    } else {
                        selectedTab = 2;
                        showTabActivity(MainActivity.this, Tab2Main.class, null);
                    }
                    break;
                case R.id.a7j:
                    applySystemBars(3);//显示后处理

                    if (selectedTab == 3) {
                        Tab3Main.goHome();
                    } else {
                        selectedTab = 3;
                        showTabActivity(MainActivity.this, Tab3Main.class, null);
                    }
                    break;
            }
        }

    };


    // 更新 Tab 的选中状态
    public final void updateTabSelection(View selectedTab) {

        // Walks the parallel arrays by index. Entry i of tabViews, tabIcons, tabTitles,
        // tabNormalIcons and tabSelectedIcons must all describe the same tab, and a tab is matched
        // by view id. On the first call from onCreate, tabTextColorNormal is still 0, which is a
        // fully transparent color. The runnable posted in onCreate then sets the real color and
        // calls this again.
        for (int i = 0; i < tabViews.length; i++) {
            if (selectedTab.getId() == tabViews[i].getId()) {
                // The selected tab gets its selected icon and the skin's color_main_function text
                // color. Every other tab is reset to its normal icon and tabTextColorNormal.
                tabIcons[i].setImageResource(tabSelectedIcons[i]);

                final String channel = ChannelUtils.getChannelName(MainActivity.this);
                tabTitles[i].setTextColor(SkinUtils.getSkinColor(MainActivity.this, "color_main_function"));
            } else {
                tabIcons[i].setImageResource(tabNormalIcons[i]);
                tabTitles[i].setTextColor(tabTextColorNormal);
            }
        }
    }

    /**
     * -1 means no tab has been shown yet. onCreate's direct click on tab 0 sets it to 0 before the
     * posted runnable indexes tabViews[selectedTab] with it.
     */
    public int selectedTab = -1;
    public View[] tabViews;

    public ImageView[] tabIcons;
    public ImageView popupImage;

    public TextView[] tabTitles;
    public RelativeLayout rootLayout;
    public Guide tutorialGuide;

    /**
     * Resource ids in tab order 0–3. The posted runnable in onCreate overwrites these four entries
     * with the values SkinUtils returns for drawable_tab0…drawable_tab3, and setImageResource then
     * uses them as resource ids.
     */
    public int[] tabNormalIcons;
    public int[] tabSelectedIcons;
    /**
     * Stays 0 until the posted runnable in onCreate reads color_text_tab from the skin.
     */
    public int tabTextColorNormal;

    /**
     * 0 means the intent did not come from a launcher shortcut. The shortcuts built in onCreate
     * pass 6, 1, 21 and 4.
     */
    public int shortType;
    public ShortcutManager shortcutManager;

    /**
     * Does nothing unless currentIntent carries a non-zero shortType. Without both camera and
     * storage permissions it requests them with code 22, and onPermissionsGranted then calls back
     * here. With them, it opens CameraActivity with a VIEW action and the same shortType.
     */
    public final void openCameraFromShortcut() {
        shortType = currentIntent.getIntExtra("shortType", 0);
        if (shortType != 0) {
            String[] perms = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
            if (!EasyPermissions.hasPermissions(this, perms)) {
                PermissionHelper.requestCameraAndStorageWithCode(PubBaseMainActivity.activity, 22);
            } else {
                Intent intent=new Intent(this, CameraActivity.class);
                intent.setAction("android.intent.action.VIEW");
                intent.putExtra("shortType",shortType);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored before openCameraFromShortcut, which reads from this field rather than from the
        // parameter. onCreate also calls this method with getIntent().
        currentIntent = intent;
        openCameraFromShortcut();

        String action = intent.getAction();
        String type = intent.getType();
        // A custom action string that rebuilds this activity via recreate().
        if (TextUtils.equals(action, "recreate")) {
            recreate();
        }

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            // 处理 Action_Send 的逻辑
            System.out.println("RCV SHARE type:" + type);

            Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            System.out.println("RCV SHARE uri:" + String.valueOf(fileUri));

            File file2 = fileUri == null ? null : FileUtils2.uriToFile(fileUri, PubBaseMainActivity.activity);
            if (type.startsWith("image/")) {
                if (file2 != null) {
                    List imagePaths = new ArrayList();
                    imagePaths.add(file2.getPath());
                    importImages(imagePaths);
                }
            } else {
                if (file2 != null) {
                    openPdfFile(file2.getPath());
                }
            }

        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            // 处理 Action_Send_Multiple 的逻辑
            System.out.println("RCV SHARE type:" + type);
            ArrayList<Uri> uri = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

            System.out.println("RCV SHARE multi:" + (uri == null ? 0 : uri.size()));
            if (type.startsWith("image/") && uri != null) {
                List imagePaths = new ArrayList();
                for (Uri one : uri) {
                    File file3 = FileUtils2.uriToFile(one, PubBaseMainActivity.activity);
                    if (file3 != null) {
                        imagePaths.add(file3.getPath());
                    }
                }
                if (imagePaths.size() > 0) {
                    importImages(imagePaths);
                }
            }
        }

        // Checked separately from the SEND branches. Launcher shortcuts also use the VIEW action
        // but carry no MIME type, so type is null and they skip this block after
        // openCameraFromShortcut has handled them.
        if (Intent.ACTION_VIEW.equals(action) && type != null) {
            // 处理 Action_View 的逻辑
            System.out.println("RCV OPEN type:" + type);

            Uri fileUri = intent.getData();
            System.out.println("RCV OPEN uri:" + fileUri.toString());
            // As with sharing, image types become a one-image document, and every other type is
            // opened as a PDF.
            if (type.startsWith("image/")) {
                File file = FileUtils2.uriToFile(fileUri, PubBaseMainActivity.activity);
                if (file != null) {
                    List imagePaths = new ArrayList();
                    imagePaths.add(file.getPath());
                    importImages(imagePaths);
                }
            } else {
                File file2 = FileUtils2.uriToFile(fileUri, PubBaseMainActivity.activity);
                if (file2 != null) {
                    System.out.println("RCV - file path:" + file2.getPath());
                    openPdfFile(file2.getPath());
                }
            }
        }

    }

    /**
     * Overrides of base-class hooks that hide or show view a7d.
     */
    @Override
    public void hideSyn(){
        findViewById(R.id.a7d).setVisibility(View.GONE);
    }

    @Override
    public void showSyn(){
        findViewById(R.id.a7d).setVisibility(View.VISIBLE);

    }




    /**
     * Shows a progress dialog, then renders the PDF's pages to bitmaps on a worker thread. Each
     * page is saved as a JPEG at quality 100 under a random name, and a type-2 JSON record is
     * written. open_list_path is set and ImageListOne opens. Unlike the image import, it ignores
     * doc_save_path and does not set from_camera. When no pages come back it only dismisses the
     * dialog.
     */
    public final void openPdfFile(String path) {
        System.out.println("RCV OPEN pdf:" + path);
        ProgressDialogHelper progressDialog = new ProgressDialogHelper();
        progressDialog.show2(PubBaseMainActivity.activity);

        new Thread() {
            public void run() {
                // The page callback runs on the worker thread, so each progress update is posted
                // to the UI thread.
                List<Bitmap> bitmapList = PdfImageUtils.loadPdfPages(path, (currentPage, totalPages) -> {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.updateProgress(currentPage, totalPages);
                        }
                    });
                });

                System.out.println("RCV OPEN bitmap:" + bitmapList.size());
                if (bitmapList.size() > 0) {
                    String data_file = CommonUtils.formatDateFileName();
                    String data_path = FileUtils2.getDataJsonPath(data_file);

                    JSONObject json = new JSONObject();
                    try {
                        json.put("type", 2);
                        JSONArray img = new JSONArray();
                        for (Bitmap bitmap : bitmapList) {
                            String new_name = FileUtils2.generateRandomId();
                            String newPath = FileUtils2.getImagePath(new_name);

                            // Pages are written in list order, so the img array keeps the PDF's
                            // page order.
                            FileUtils2.saveBitmapJpeg(bitmap, newPath, 100);
                            img.put(new_name);
                        }
                        json.put("img", img);
                        json.put("text", new JSONObject());
                        FileUtils2.writeTextFile(data_path, json.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reads the written record back only for the log line. If the write failed,
                    // this prints whatever the helper returns.
                    System.out.println("RCV OPEN data:" + FileUtils2.readFileText(data_path));
                    getParamMap(PubBaseMainActivity.activity).put("open_list_path", data_path);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Intent intent = new Intent(PubBaseMainActivity.activity, ImageListOne.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });

                }
            }
        }.start();


    }


    /**
     * Decides whether to log in with the device UUID. On Google Play it logs in when the user is
     * not logged in or the token is empty. Elsewhere it logs in only when neither forceLogin nor
     * an existing login holds. For example, forceLogin=false and logged out triggers a login,
     * while forceLogin=true never does here.
     */
    public void autoLogin() {
        //登陆事件
        Logs.debugObject("usertoken:" + (TextUtils.isEmpty(UserResultData.getToken()) ? "" : "***") + "， " + UserResultData.getUserId());

        boolean gonnaLogin = false;
        if (VipConfig.isGooglePlay()) {//谷歌方案
            gonnaLogin = (!UserResultData.isLogin(this) || "".equals(UserResultData.getToken()));
        } else {
            gonnaLogin = !(VipConfig.forceLogin || UserResultData.isLogin(this));
        }

        if (gonnaLogin) {
            try {
                Logs.debugObject("启动自动登录 = 开始");
                String deviceUuid = DeviceUuid.getDeviceUuid(this);

                LoginApi.loginWithUuid(this, deviceUuid, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onResponse(String result, Throwable throwable) {
                        // An empty result is ignored. A response with code 200 is stored through
                        // handLoginResult, other codes only log the message, and any exception
                        // while parsing is swallowed.
                        try {
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            Logs.debugObject("result:" + result);
                            BaseApiStatusBean task = new Gson().fromJson(result, BaseApiStatusBean.class);
                            if (task.code == 200) {
                                //登录成功
                                UserResultData.handLoginResult(MainActivity.this, result);
                                Logs.debugObject("启动自动登录 : " + "isLogin() = " + UserResultData.isLogin() + ", isLoginByUUID = " + UserResultData.isLoginByUUID() + ",uid:" + UserResultData.getUserId());
                            } else {
                                Logs.debugObject(task.message);
                            }
                        } catch (Throwable t) {
                        }
                    }
                });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }


    }



    /**
     * Always makes the status bar transparent and stops the decor from fitting system windows. On
     * v3/v4 at position 0 it uses light status text and color a9 for both bars. Every other
     * channel or position uses dark text and the skin's color_background for both bars.
     */
    public void applySystemBars(int position) {
        String channel = ChannelUtils.getChannelName(this);

        StatusBarUtils.setTransparent(getWindow());
        if (channel.equals("v3") || channel.equals("v4")) {
            if (position == 0) {
                //透明状态栏
                StatusBarUtils.setStatusBarTextLight(getWindow(), true);
                WindowHelper.WindowInsetsHelper.setDecorFitsSystemWindows(getWindow(), false);
                StatusBarUtils.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.a9));//配置状态栏颜色
                getWindow().setNavigationBarColor(getResources().getColor(R.color.a9));
            } else {
                StatusBarUtils.setStatusBarTextLight(getWindow(), false);
                WindowHelper.WindowInsetsHelper.setDecorFitsSystemWindows(getWindow(), false);
                StatusBarUtils.setStatusBarColor(MainActivity.this, SkinUtils.getSkinColor(this,"color_background"));//配置状态栏颜色
                getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this,"color_background"));
            }
        } else {
            StatusBarUtils.setStatusBarTextLight(getWindow(), false);
            WindowHelper.WindowInsetsHelper.setDecorFitsSystemWindows(getWindow(), false);
            StatusBarUtils.setStatusBarColor(MainActivity.this, SkinUtils.getSkinColor(this,"color_background"));//配置状态栏颜色
            getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this,"color_background"));
        }
    }


    /**
     * Floating camera entries that are visible only on v3 or v4. addBottom hides them and
     * removeBottom shows them again.
     */
    public ImageView v3EntryIcon;
    public ImageView v4EntryIcon;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 应用主题
        CommonUtils.applyTheme(AppPreferences.getInstance(this).getThemeColor(),this);

        String baseDir = FileUtils2.pdfScannerDir;

        // mkdirs also creates missing parents, and folders that already exist are left alone. The
        // paths below are built by plain concatenation, so PubDevice.dataPath must end with a
        // separator for them to land inside it.
        File dir = new File(PubDevice.getPath(""));
        if (!dir.exists()) {//如果文件夹不存在
            dir.mkdirs();
        }

        if (!new File("" + PubDevice.dataPath + "image_cache").exists()) {
            new File("" + PubDevice.dataPath + "image_cache").mkdirs();
        }
        if (!new File("" + PubDevice.dataPath + "zip").exists()) {
            new File("" + PubDevice.dataPath + "zip").mkdirs();
        }
        if (!new File("" + PubDevice.dataPath + "text_cache").exists()) {
            new File("" + PubDevice.dataPath + "text_cache").mkdirs();
        }
        if (!new File("" + PubDevice.dataPath + "temp").exists()) {
            new File("" + PubDevice.dataPath + "temp").mkdirs();
        }


        if (!new File("" + PubDevice.dataPath + "htmlData").exists()) {
            new File("" + PubDevice.dataPath + "htmlData").mkdirs();
        }
        if (!new File("" + PubDevice.dataPath + "htmlData/data").exists()) {
            new File("" + PubDevice.dataPath + "htmlData/data").mkdirs();
        }
        if (!new File("" + PubDevice.dataPath + "htmlData/image").exists()) {
            new File("" + PubDevice.dataPath + "htmlData/image").mkdirs();
        }


        if (!new File("" + PubDevice.dataPath + "jsonData").exists()) {
            new File("" + PubDevice.dataPath + "jsonData").mkdirs();
        }
        if (!new File("" + PubDevice.dataPath + "jsonData/sign").exists()) {
            new File("" + PubDevice.dataPath + "jsonData/sign").mkdirs();
        }
        if (!new File("" + PubDevice.dataPath + "jsonData/signYz").exists()) {
            new File("" + PubDevice.dataPath + "jsonData/signYz").mkdirs();
        }
        if (!new File("" + PubDevice.dataPath + "jsonData/signLogo").exists()) {
            new File("" + PubDevice.dataPath + "jsonData/signLogo").mkdirs();
        }
        if (!new File("" + PubDevice.dataPath + "jsonData/signQfz").exists()) {
            new File("" + PubDevice.dataPath + "jsonData/signQfz").mkdirs();
        }
        if (!new File("" + PubDevice.dataPath + "jsonData/export").exists()) {
            new File("" + PubDevice.dataPath + "jsonData/export").mkdirs();
        }
        if (!new File("" + PubDevice.dataPath + "recycleData/recycle").exists()) {
            new File("" + PubDevice.dataPath + "recycleData/recycle").mkdirs();
        }

        if (!new File("" + PubDevice.dataPath + "jsonData/compress").exists()) {
            new File("" + PubDevice.dataPath + "jsonData/compress").mkdirs();
        }
        if (!new File("" + PubDevice.dataPath + "recycleData/image").exists()) {
            new File("" + PubDevice.dataPath + "recycleData/image").mkdirs();
        }


        //问答
        if (!new File("" + PubDevice.dataPath + "jsonData/question/image").exists()) {
            new File("" + PubDevice.dataPath + "jsonData/question/image").mkdirs();
        }
        if (!new File("" + PubDevice.dataPath + "jsonData/question/data").exists()) {
            new File("" + PubDevice.dataPath + "jsonData/question/data").mkdirs();
        }

        if (!new File("" + PubDevice.dataPath + "jsonData/image").exists()) {
            new File("" + PubDevice.dataPath + "jsonData/image").mkdirs();
        }
        if (!new File("" + PubDevice.dataPath + "jsonData/tempimage").exists()) {
            new File("" + PubDevice.dataPath + "jsonData/tempimage").mkdirs();
        }
        if (!new File("" + PubDevice.dataPath + "jsonData/data").exists()) {
            new File("" + PubDevice.dataPath + "jsonData/data").mkdirs();
        }

        if (!new File("" + PubDevice.dataPath + "cache_share").exists()) {
            new File("" + PubDevice.dataPath + "cache_share").mkdirs();
        }

        if (!new File("" + PubDevice.dataPath + "thumb/.pdf").exists()) {
            new File("" + PubDevice.dataPath + "thumb/.pdf").mkdirs();
        }

        // Deletes the direct children of the temp camera folder at each launch. File.delete does
        // not remove a non-empty subfolder, so nested content can remain.
        String camera_dir = FileUtils2.getTempImagePath("");
        File  camera_dir_file = new File(camera_dir);
        File[] files = camera_dir_file.listFiles();
        if(files!=null&&files.length!=0){
            for (File file : files) {
                file.delete();
            }
        }

        //共享文件夹
        try {
            // The share cache is emptied the same way, and any failure is swallowed so startup
            // continues.
            String camera_file = PubDevice.getPath("cache_share");
            File camera_file_file = new File(camera_file);
            File[] files2 = camera_file_file.listFiles();
            if (files2 != null && files2.length != 0) {
                for (File file : files2) {
                    file.delete();
                }
            }
        }catch (Throwable e){}

        // 复制 assets 中的 text_cache 文件
        String text_cache = PubDevice.dataPath + "text_cache";
        // Copies every asset under text_cache into dataPath/text_cache on each launch, overwriting
        // files with the same names through a 1 KB buffer. The first IOException stops the copy of
        // the remaining assets.
        try {
            String[] temps = getAssets().list("text_cache");
            for (String temp : temps) {
                InputStream is = getAssets().open("text_cache/" + temp);
                FileOutputStream fos = new FileOutputStream(text_cache + "/" + temp);
                // 将文件输出流写入到文件中
                int length = -1;
                byte[] buffer = new byte[1024];
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer,0,length);
                }
                // 关闭 IO 对象
                is.close();
                fos.flush();
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Quality settings and Tiny are set up before any image work that might run later in this
        // method.
        ScanQualityConfig.applyQualitySettings(MainActivity.this);
        //初始化图片压缩
        Tiny.getInstance().init(PubBaseApplication.instance);

        // Channel name used for the v2/v3/v4 layout decisions below and in removeBottom.
        homeVersion = ChannelUtils.getChannelName(MainActivity.this);
        // Paired with removeSubscriber in onDestroy. The @Subscribe methods onWx, onRecycle and
        // onPin live on this object.
        CommonUtils.registerSubscriber(this);


        checkVersion(PubApi.HOST + getString(R.string.t7));

        //自动裁剪图片 引擎
        SmartCropper.init(this);

        initMobPolicy();

        //上报日志
        if (!VipConfig.isGooglePlay()) {
            // Only non-Google-Play builds send this report of uuid, memberId, channel and the
            // current time in milliseconds. The response is ignored, and any exception is
            // swallowed.
            String deviceUuid = DeviceUuid.getDeviceUuid(this);
            int UserId = UserResultData.getUserId();
            HttpUtils.ResponseCallback httpCallback = new HttpUtils.ResponseCallback() {
                @Override
                public void onResponse(String result, Throwable throwable) {
                }
            };
            try {
                JSONObject postJson = new JSONObject();
                postJson.put("uuid", deviceUuid);
                postJson.put("memberId", UserId);
                postJson.put("channel", VipConfig.agreeChannel);
                postJson.put("reportTime", System.currentTimeMillis());
                String json = postJson.toString();
                Logs.debugObject("日志上报：" + json);
                HttpUtils.postJson(this, ApiEndpoints.REPORT_URL, json, httpCallback);
            } catch (Throwable e) {
            }
        }


        // Google Play builds log in at once and fetch the config with no callback. Other builds
        // call autoLogin only inside the fetch callback, reading forceLogin after the fetch has
        // returned.
        if (VipConfig.isGooglePlay()) {
            autoLogin();
            VipConfig.fetchConfig(null);
        } else {
            VipConfig.fetchConfig(new HttpUtils.ResponseCallback() {
                @Override
                public void onResponse(String result, Throwable throwable) {
                    if (!VipConfig.forceLogin) {
                        autoLogin();
                    }
                }
            });
        }


        applySystemBars(0);

        // Sync runs only when SyncManager reports it open. The COS service is built with HTTPS for
        // a fixed region and stored in SyncManager.cosService before the first message is sent to
        // SyncHandler.
        if (SyncManager.isSynOpen(this)) {
            Logs.debugObject("SYN: readGetList");
            Handler cos_handler = new SyncHandler(this);
            CosCredentialProvider myCredentialProvider = new CosCredentialProvider(this);
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setRegion("ap-shanghai")
                    .isHttps(true) // 使用 HTTPS 请求
                    .builder();

            // 创建 CosXmlService 对象，实现对象存储服务各项操作
            SyncManager.cosService = new CosXmlService(this, serviceConfig, myCredentialProvider);

            //启动同步
            cos_handler.sendEmptyMessage(0);
        }


        // On first run, when order_set is 0, it stores order_set=1 and last_order=1 through
        // PreferenceUtils.putInt2.
        int order_set = getSharedPreferences("user_settings",MODE_PRIVATE).getInt("order_set",0);
        if(order_set==0){
            PreferenceUtils.putInt2(this,"order_set",1);
            PreferenceUtils.putInt2(this,"last_order",1);
        }


        // All findViewById calls below depend on this layout being set first.
        setContentView(R.layout.as);

     getWindow().setFormat(PixelFormat.TRANSLUCENT);
     // Static reference used throughout as the context for dialogs, permission requests and the
     // param map. onResume sets it again, and onDestroy clears it depending on skipActivityReset.
     PubBaseMainActivity.activity =this;


        contentContainer = (LinearLayout) findViewById(R.id.z9);
        tabBarV2 = (LinearLayout) findViewById(R.id.a7k);
        popupLayout = (RelativeLayout)findViewById( R.id.y7);
        rootLayout = (RelativeLayout)findViewById( R.id.a4a);
        blurredBackground = (LinearLayout)findViewById(R.id.bw);

        LinearLayout vg = blurredBackground;

        int mainColor = SkinUtils.getSkinColor(MainActivity.this, "color_main_function");

        // Each channel factor is the skin's main color divided by a fixed per-channel base, and
        // alpha is scaled to 0.88. A main color of (64,132,251) yields factors 1,1,1, while
        // (128,132,251) doubles red. The matrix has zero offsets, so only scaling happens.
        float f1 = Color.red(mainColor)/64f;
        float f2 = Color.green(mainColor)/132f;
        float f3 = Color.blue(mainColor)/251f;
        float f4 = 0.88f;

        // 颜色矩阵
        float[] colorMatrix = new float[]{
                f1,0,0,0,0,
                0,f2,0,0,0,
                0,0,f3,0,0,
                0,0,0,f4,0};
        ColorMatrix matrix = new ColorMatrix();
        // Order matters: the tint is applied first, then the 1.2 scale on red and green, with blue
        // and alpha left at 1.
        matrix.postConcat(new ColorMatrix(colorMatrix));
        ColorMatrix satuationMatrix = new ColorMatrix();
        satuationMatrix.setScale(1.2f, 1.2f, 1f, 1f);
        // 放大红、绿通道
        matrix.postConcat(satuationMatrix);
        // The drawable is redrawn through the color filter into a new ARGB_8888 bitmap of the same
        // size, and that copy becomes the panel's background.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.nd_main_blue);
        Bitmap blurBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        Canvas canvas = new Canvas(blurBitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        Drawable drawable = new BitmapDrawable(getResources(), blurBitmap);
        vg.setBackground(drawable);



        popupImage = (ImageView) findViewById(R.id.vp);


        v3EntryIcon = (ImageView) findViewById(R.id.um);
        v4EntryIcon = (ImageView) findViewById(R.id.un);


        // Closing hides the prompt and cancels a pending hide timer, clearing the field so a new
        // one can be made in onResume.
        ImageView close_btn=findViewById(R.id.us);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLayout.setVisibility(View.GONE);
                // 取消计时器任务
                if (popupTimer != null) {
                    popupTimer.cancel();
                    popupTimer = null;
                }
            }
        });
        // Tapping the prompt opens the image selector in screenshot mode and hides the prompt.
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageSelector(true);
                popupLayout.setVisibility(View.GONE);
            }
        });

        if (homeVersion.equals("v2")) {
            tabBarV2.setVisibility(View.VISIBLE);
        }


        // Index order 0–3 must match tabViews, tabIcons and tabTitles below.
        tabNormalIcons = new int[]{com.yalantis.ucrop.R.drawable.ic_tab0, com.yalantis.ucrop.R.drawable.ic_tab1, com.yalantis.ucrop.R.drawable.ic_tab2, com.yalantis.ucrop.R.drawable.ic_tab3};
        tabSelectedIcons = new int[]{com.yalantis.ucrop.R.drawable.ic_tab0_se, com.yalantis.ucrop.R.drawable.ic_tab1_se, com.yalantis.ucrop.R.drawable.ic_tab2_se, com.yalantis.ucrop.R.drawable.ic_tab3_se};


        tabViews = new View[4];
        tabViews[0] = findViewById(R.id.a7g);
        tabViews[1] = findViewById(R.id.a7h);
        tabViews[2] = findViewById(R.id.a7i);
        tabViews[3] = findViewById(R.id.a7j);

        tabIcons = new ImageView[4];
        tabIcons[0] = (ImageView) findViewById(R.id.rp);
        tabIcons[1] = (ImageView) findViewById(R.id.rq);
        tabIcons[2] = (ImageView) findViewById(R.id.rr);
        tabIcons[3] = (ImageView) findViewById(R.id.rs);

        tabTitles = new TextView[4];
        tabTitles[0] = (TextView) findViewById(R.id.a8_);
        tabTitles[1] = (TextView) findViewById(R.id.a8a);
        tabTitles[2] = (TextView) findViewById(cn.smssdk.R.id.text2);
        tabTitles[3] = (TextView) findViewById(R.id.a8b);



        // 设置 Tab 的点击监听器
        for (View tabView : tabViews) {
            tabView.setOnClickListener(tabClickListener);
        }

        // Programmatic click on the first tab: this starts the first embedded activity and sets
        // selectedTab to 0.
        tabClickListener.onClick(tabViews[0]);

        // On v3/v4, tab 1 is GONE and collapses, tab 2 is INVISIBLE and keeps its space, and the
        // channel's entry icon shows.
        if (homeVersion.equals("v3")) {
            v3EntryIcon.setVisibility(View.VISIBLE);
            tabViews[1].setVisibility(View.GONE);
            tabViews[2].setVisibility(View.INVISIBLE);

        } else if (homeVersion.equals("v4")) {
                v4EntryIcon.setVisibility(View.VISIBLE);
            tabViews[1].setVisibility(View.GONE);
            tabViews[2].setVisibility(View.INVISIBLE);
        }

        LinearLayout tabBar = findViewById(R.id.c4);
        // Posted so it runs after layout, when tabBar.getHeight() is known. The content's bottom
        // margin is set to that height so tab content ends at the bar.
        tabBar.post(new Runnable() {
            @Override
            public void run() {
                // 调整 contentContainer 的 bottom margin
                RelativeLayout.LayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
                marginLayoutParams.bottomMargin = tabBar.getHeight();
                contentContainer.setLayoutParams(marginLayoutParams);

                // 应用皮肤颜色
                MainActivity.this.findViewById(R.id.line).setBackgroundColor(SkinUtils.getSkinColor(MainActivity.this, "color_line"));
                ((ImageView) MainActivity.this.findViewById(R.id.uo)).setColorFilter(SkinUtils.getSkinColor(MainActivity.this, "color_main_function"));
                tabTextColorNormal = SkinUtils.getSkinColor(MainActivity.this, "color_text_tab");
                tabNormalIcons[0] = SkinUtils.getSkinColor(MainActivity.this, "drawable_tab0");
                tabNormalIcons[1] = SkinUtils.getSkinColor(MainActivity.this, "drawable_tab1");
                tabNormalIcons[2] = SkinUtils.getSkinColor(MainActivity.this, "drawable_tab2");
                tabNormalIcons[3] = SkinUtils.getSkinColor(MainActivity.this, "drawable_tab3");

                // Repaints the tabs now that the skin's normal icons and text color are loaded.
                MainActivity.this.updateTabSelection(tabViews[selectedTab]);

                // The current embedded activity must be a BaseNavigationActivity, or this cast
                // throws ClassCastException.
                BaseNavigationActivity ma =(BaseNavigationActivity)MainActivity.this.getLocalActivityManager().getCurrentActivity();
                ma.setSkin();

            }
        });




        CN_loadTTBackAd();
        GP_loadBackNativeAd();

        // 每三次启动弹一次评分
        if (!FileOpenUtils.getInstance(PubBaseApplication.instance).prefs.getBoolean("review_finish", false)) {
            int reviewCount = FileOpenUtils.getInstance(PubBaseApplication.instance).prefs.getInt("review_count", 1);
            FileOpenUtils.getInstance(PubBaseApplication.instance).prefs.edit().putInt("review_count", reviewCount + 1).apply();
            if (reviewCount % 3 == 0) {
                RateUtil.showRatingDialog(this, null);
            }
        }


        // The launch intent goes through the same path as later intents, after all views and
        // fields above exist.
        onNewIntent(getIntent());


        // The v2 bar and the v3 icon open camera type 2, while the v4 icon opens type 8.
        tabBarV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.onEvent("HOME_Button_camera");
                openCamera(2,0);
            }
        });
        v3EntryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.onEvent("HOME_Button_camera");
                openCamera(2,0);
            }
        });
        v4EntryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.onEvent("HOME_Button_camera");
                openCamera(8,0);
            }
        });


        // Matches the tab 0 condition. CameraGuideRunnable is posted so it runs after the panel is
        // laid out.
        if (ChannelUtils.getChannelName(this).equals("v1")||VipConfig.isGooglePlay()) {
            blurredBackground.setVisibility(View.VISIBLE);
            blurredBackground.post(new CameraGuideRunnable(MainActivity.this));

            //从相册选择图片
            findViewById(R.id.hx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsEvents.onEvent("HOME_Button_media");
                    openImageSelector(false);
                }
            });

            //拍照
            findViewById(R.id.eo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsEvents.onEvent("HOME_Button_camera");
                    openCamera(2,0);
                }
            });

        }



        // 监听相册
        contentResolver = getContentResolver();
        // Watches external images and their descendant URIs, with a Handler on the main thread for
        // callbacks.
        mediaObserver = new AlbumObserver(new Handler(), this);
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);


        // 桌面快捷方式
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
            shortcutManager = getSystemService(ShortcutManager.class);

            ShortcutInfo shortcut1 = new ShortcutInfo.Builder(this,"id1")
                    .setShortLabel("扫描")
                    .setLongLabel("扫描")
                    .setIcon(Icon.createWithResource(this, com.yalantis.ucrop.R.drawable.ic_app_1_4))
                    .setIntent(new Intent(this, MainActivity.class).setAction("android.intent.action.VIEW").putExtra("shortType", 6))
                    .build();
            ShortcutInfo shortcut2 = new ShortcutInfo.Builder(this,"id2")
                    .setShortLabel("文字识别")
                    .setLongLabel("文字识别")
                    .setIcon(Icon.createWithResource(this, com.yalantis.ucrop.R.drawable.ic_app_0_0))
                    .setIntent(new Intent(this, MainActivity.class).setAction("android.intent.action.VIEW").putExtra("shortType", 1))
                    .build();

            ShortcutInfo shortcut3 = new ShortcutInfo.Builder(this,"id3")
                    .setShortLabel("拍照翻译")
                    .setLongLabel("拍照翻译")
                    .setIcon(Icon.createWithResource(this, com.yalantis.ucrop.R.drawable.ic_app_0_1))
                    .setIntent(new Intent(this, MainActivity.class).setAction("android.intent.action.VIEW").putExtra("shortType", 21))
                    .build();
            ShortcutInfo shortcut4 = new ShortcutInfo.Builder(this,"id4")
                    .setShortLabel("表格识别")
                    .setLongLabel("表格识别")
                    .setIcon(Icon.createWithResource(this, com.yalantis.ucrop.R.drawable.ic_app_1_2))
                    .setIntent(new Intent(this, MainActivity.class).setAction("android.intent.action.VIEW").putExtra("shortType", 4))
                    .build();
            if(shortcutManager!=null){
                shortcutManager.setDynamicShortcuts(Arrays.asList(shortcut4,shortcut3,shortcut2,shortcut1));
            }
        }


    }


    /**
     * Without camera and storage permissions, a previous camera denial (count > 0) leads straight
     * to the settings dialog. Otherwise it requests code 2 and stores the type on any live
     * DocListV2Activity or DocListActivity for the code-2 grant handler. With permissions it
     * stores camera_format and opens CameraActivity.
     */
    public void openCamera(int type, int pintu) {
        String[] perms = {"android.permission.CAMERA", Permissions.writeStoragePermission};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            int deniedCount = FileOpenUtils.getInstance(this).prefs.getInt("camera_permission_denied_count", 0);
            IntLogger.logWithNumber("canShowCameraPermission count:", deniedCount);
            if (deniedCount > 0) {
                PermissionHelper.showAppSettingsDialog(this, "请授权相机权限和相册权限，以便拍摄文档并将文档保存到相册");
                return;
            }
            PermissionHelper.requestCameraAndStorageWithCode(PubBaseMainActivity.activity, 2);
            // 记录待打开的相机类型，授权后继续
            DocListV2Activity ha = DocListV2Activity.activeInstance;
            if (ha != null) {
                ha.pendingCameraType = type;
            }
            DocListActivity da = DocListActivity.instance;
            if (da != null) {
                da.pendingCameraType = type;
            }
            return;
        }
        try {
            // For openCamera(8,0) with no HomeV3Activity alive, the stored object is
            // {"id":0,"type":8,"more":0}. pintu is added only when it is above 0.
            JSONObject format = new JSONObject();
            format.put("id", 0);
            format.put("type", type);
            format.put("more", 0);
            if (HomeV3Activity.instance != null) {
                format.put("title", getString(com.yalantis.ucrop.R.string.camera_type_2));
                format.put("app_type", 17);
            }
            if (pintu > 0) {
                format.put("pintu", pintu);
            }
            getParamMap(this).put("camera_format", format);
            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only storage permission. When missing, it requests it and returns, and nothing in this
     * method retries the selector.
     */
    public void openImageSelector(boolean isScreenShot) {
        if (!EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
            PermissionHelper.requestStorage(PubBaseMainActivity.activity);
            return;
        }
        Intent intent = new Intent(this, ImageSelectInterfaceActivity.class);
        intent.putExtra("isScreenShot", isScreenShot);
        startActivity(intent);
    }


    /**
     * Google Play builds inflate the exit layout through SkinUtils, while others call CN_showTTAd
     * first. backView then becomes the bottom popup's content. kd finishes the activity and km
     * dismisses the popup, and on Google Play an ad is placed into view a0y.
     */
    public final void showBackPopup() {
        if (!VipConfig.isGooglePlay()) {
            CN_showTTAd();
        } else {
            backView = SkinUtils.inflateSkinView(this, R.layout.ck, null);
        }
        final AppBackPopup installDialog3 = new AppBackPopup(this);
        installDialog3.setContentView(backView);
        installDialog3.setPopupGravity(Gravity.BOTTOM);
        installDialog3.findViewById(R.id.kd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        installDialog3.findViewById(R.id.km).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installDialog3.dismiss(true);
            }
        });
        if (VipConfig.isGooglePlay()) {
            GP_showBackAd(installDialog3.getContentView(),R.id.a0y);
        }
        installDialog3.showPopupWindow();
    }
    /**
     * Order of handling: an open tutorial guide is dismissed first. Then a child list in edit mode
     * gets the back press. Only after that is the exit popup or the default back used. Any
     * throwable along the way finishes the activity.
     */
    @Override
    public void onBackPressed() {

        if(tutorialGuide!=null){
            tutorialGuide.dismiss();
            return;
        }

        try {
            HomeV2Activity ha = HomeV2Activity.instance;
            if (ha != null && ha.docListView.getEditMode()) {
                HomeV2Activity.instance.onBackPressed();
                return;
            }
            DocListActivity da = DocListActivity.instance;
            if (da != null && da.docListView.getEditMode()) {
                DocListActivity.instance.onBackPressed();
                return;
            }
            DocListV4Activity d4 = DocListV4Activity.instance;

            if (d4 != null && d4.docListView.getEditMode()) {
                DocListV4Activity.instance.onBackPressed();
                return;
            }

            if (VipConfig.showBackDialog) {
                showBackPopup();
            } else {
                super.onBackPressed();
            }
        } catch (Throwable e) {
            finish();
        }
    }

    public String homeVersion;

    /**
     * Reloads the album and restores the static activity reference. It then looks for the newest
     * image added within the last hour whose path contains "Screenshot". With a current time of
     * 10,000 s, the query keeps rows with DATE_ADDED of at least 6,400.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 加载相册
        AlbumModel.getInstance().query(this, null);
        //重置
        PubBaseMainActivity.activity=this;

        // 测试
        try {
            // Shows a toast whenever the API host contains a particular substring. Errors are
            // ignored.
            if (PubApi.HOST.contains("pdffreeconvert")) {
                ToastUtils.showLongToast(this, "测试HOST");
            }
        } catch (Throwable e) {
        }


        //获取截图路径
        Pair image = null;
        Cursor cursor = null;
        try{
            ContentResolver contentResolver = getContentResolver();
            String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED };
            long currentTime = System.currentTimeMillis() / 1000;
            long oneHourAgo = currentTime - 60 * 60; // 一小时前

            // 查询一小时内添加的图片
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.DATE_ADDED + " >= ?", new String[]{String.valueOf(oneHourAgo)}, MediaStore.Images.Media.DATE_ADDED + " DESC");

            // 遍历查询结果
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String imagePath = cursor.getString(index);

                // Rows are ordered newest first, so the loop stops at the newest path that
                // contains "Screenshot".
                while (imagePath!=null&&!imagePath.contains("Screenshot")) {
                    cursor.moveToNext();
                    index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    imagePath = cursor.getString(index);
                }

                // 截图文件
                if (imagePath != null && new File(imagePath).exists()) {
                    int dateModifiedIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
                    long dateModified = cursor.getLong(dateModifiedIndex);
                    image = new Pair(dateModified,imagePath);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        // 新截图时弹出提示
        if(image!=null){
            // The prompt shows only when the path differs from last_screen, _guide_camera_ is
            // false, the path contains "Screenshot" and is_first_open is false. Storing
            // last_screen first means the same screenshot is not offered twice.
            String lastImagePath = AppPreferences.getInstance(MainActivity.this).store.preferences.getString( "last_screen", "");
            if(! lastImagePath.equals(image.second)){
                if(!AppPreferences.getInstance(MainActivity.this).store.preferences.getBoolean("_guide_camera_", true)) {
                    if (((String) image.second).contains("Screenshot")) {
                        if (!FileOpenUtils.getInstance(this).prefs.getBoolean("is_first_open", true)) {
                            FileOpenUtils.getInstance(this).prefs.edit().putBoolean("is_first_open", false).apply();

                            AppPreferences screenshotPreferences = AppPreferences.getInstance(MainActivity.this);
                            PreferenceStore store = screenshotPreferences.store;
                            store.editor.putString("last_screen", (String) image.second);
                            store.editor.apply();

                            // Shows the prompt with the screenshot loaded into popupImage.
                            // HideViewRunnable runs after 5 s on the main thread, and HideViewTask
                            // is scheduled after 10 s on a Timer thread.
                            popupLayout.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new HideViewRunnable(this), 5 * 1000);
                            ImageUtils.loadImageWithFileHash(this,(String)image.second,popupImage);

                            popupTimer = new Timer();
                            HideViewTask hideViewTask = new HideViewTask(this);
                            popupTimer.schedule(hideViewTask, 10 * 1000);
                        }
                    }
                }
            }
        }

    }

    /**
     * Null when no hide task is pending. The close button cancels the timer and resets this field.
     */
    public Timer popupTimer;



    /**
     * Adds a child view to container c5 and hides the channel's floating entry icon. This reads
     * the channel name live, while removeBottom uses homeVersion.
     */
    @Override
    public void addBottom(View bottomNav){
        LinearLayout bottom=(LinearLayout)findViewById(R.id.c5);
        bottom.addView(bottomNav);
        String channel = ChannelUtils.getChannelName(this);
        if (channel.equals("v3")) {
            v3EntryIcon.setVisibility(View.GONE);
        }
        if (channel.equals("v4")) {
            v4EntryIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeBottom(View bottomNav){

        // A null view is ignored. Otherwise the view is removed and the v3/v4 entry icon is shown
        // again.
        if(bottomNav==null){
            return;

        }
        LinearLayout bottom=(LinearLayout)findViewById(R.id.c5);
        bottom.removeView(bottomNav);
        if (homeVersion.equals("v3")) {
            v3EntryIcon.setVisibility(View.VISIBLE);
        }
        if (homeVersion.equals("v4")) {
            v4EntryIcon.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Unregisters the subscriber and the album observer registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (skipActivityReset) {
            PubBaseMainActivity.activity = null;
        }else{
            skipActivityReset=true;
        }
        CommonUtils.removeSubscriber(this);

        if (mediaObserver != null && contentResolver != null) {
            contentResolver.unregisterContentObserver(mediaObserver);
        }
    }


    /**
     * Any granted code hides view a2j and posts FlagOption(true). Each branch then resumes the
     * pending action on every live screen instance. EasyPermissions passes only the granted
     * subset, so the branches recheck the full set, and a partial grant does nothing more. Codes
     * not listed get only the common step.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        findViewById(R.id.a2j).setVisibility(View.GONE);
        CommonUtils.postEvent(new FlagOption(true));

        // Code 2 comes from the camera requests. Each live DocListV2, DocListV4, DocList and
        // HomeV3 instance gets its own openCamera call using its stored pending values.
        if (requestCode ==2) {
            IntLogger.logWithNumber("requestCode = ", requestCode);
            String[] perms2 = {Permissions.writeStoragePermission, "android.permission.CAMERA"};
            if (EasyPermissions.hasPermissions(PubBaseMainActivity.activity, perms2)) {
                DocListV2Activity ha = DocListV2Activity.activeInstance;
                if (ha != null) {
                    ha.openCamera(ha.pendingCameraType, ha.pendingPintuType);
                }
                DocListV4Activity d4 = DocListV4Activity.instance;
                if (d4 != null) {
                    d4.openCamera(d4.pendingType, d4.pendingPintu);
                }
                DocListActivity da = DocListActivity.instance;
                if (da != null) {
                    da.openCamera(da.pendingCameraType, da.pendingPintu);
                }
                HomeV3Activity homeV3Activity = HomeV3Activity.instance;
                if (homeV3Activity != null) {
                    homeV3Activity.openCamera(6, 17, getString(com.yalantis.ucrop.R.string.camera_type_2),"HOME_App_paper");
                }
            }

        }else if (requestCode == 22) {
            openCameraFromShortcut();
        } else if (requestCode == 3) {
            IntLogger.logWithNumber("requestCode = ", requestCode);
            String[] perms2 = {Permissions.writeStoragePermission};
            if (EasyPermissions.hasPermissions(PubBaseMainActivity.activity, perms2)) {
                DocListV2Activity ha = DocListV2Activity.activeInstance;
                if (ha != null) {
                    ha.openImageSelect();
                }


                DocListActivity da = DocListActivity.instance;
                if (da != null) {
                    da.openImagePicker();
                }


            }
        } else if(requestCode == 666){
            IntLogger.logWithNumber("requestCode = ", requestCode);

            DocListV2Activity ha = DocListV2Activity.activeInstance;
            if (ha != null) {
                ha.openImportPicker();
            }
            DocListActivity activity =  DocListActivity.instance;
            if (activity != null) {
                activity.openFileWithPermission(activity.currentPath);
            }

        } else if (requestCode == 13) {
            IntLogger.logWithNumber("requestCode = ", requestCode);
            String[] perms2 = {Permissions.writeStoragePermission};
            if (EasyPermissions.hasPermissions(PubBaseMainActivity.activity, perms2)) {
                //选择PDF文件
                HomeV2Activity ha = HomeV2Activity.instance;
                if (ha != null) {
                    ha.importPdf();
                }
                DocListActivity da = DocListActivity.instance;
                if (da != null) {
                    // This branch already holds storage permission, so the DocListActivity branch
                    // opens PdfSelectInterfaceActivity with app_type 0 and the import title.
                    if (!EasyPermissions.hasPermissions(da, Permissions.writeStoragePermission)) {
                        PermissionHelper.requestStorageWithCode(PubBaseMainActivity.activity, 13);
                    } else {
                        Intent intent = new Intent(da, PdfSelectInterfaceActivity.class);
                        intent.putExtra("app_type", 0);
                        intent.putExtra("title", da.getString(com.yalantis.ucrop.R.string.camera_import_doc));
                        da.startActivity(intent);
                    }
                }

            }

        } else if (requestCode == 4) {
            IntLogger.logWithNumber("requestCode = ", requestCode);
            String[] perms2 = {Permissions.writeStoragePermission, "android.permission.CAMERA"};
            if (EasyPermissions.hasPermissions(PubBaseMainActivity.activity, perms2)) {
                AppsActivity ha = AppsActivity.instance;
                if (ha != null) {
                    ha.startCameraWithFormat(ha.pendingType, ha.pendingAppType, ha.pendingTitle);
                }

            }

        } else if (requestCode == 5) {
            IntLogger.logWithNumber("requestCode = ", requestCode);
            String[] perms2 = {Permissions.writeStoragePermission};
            if (EasyPermissions.hasPermissions(PubBaseMainActivity.activity, perms2)) {
                //选择PDF文件
                AppsActivity ha = AppsActivity.instance;
                if (ha != null) {
                    ha.startPdfSelect(ha.pendingAppType, ha.pendingTitle);
                }

            }
        } else if (requestCode == 8) {
            String[] perms2 = {Permissions.writeStoragePermission};
            if (EasyPermissions.hasPermissions(PubBaseMainActivity.activity, perms2)) {
                DocListActivity ha = DocListActivity.instance;
                if (ha != null) {
                    ha.loadPdfFiles();
                }
            }
        } else if (requestCode == 88) {
            String[] perms2 = {Permissions.writeStoragePermission};
            if (EasyPermissions.hasPermissions(PubBaseMainActivity.activity, perms2)) {
                AppsActivity ha = AppsActivity.instance;
                if (ha != null) {
                    ha.startPicCompress();
                }
            }
        }
    }

    /**
     * Hides view a2j, then scans the denied list and stops at the first camera or storage entry. A
     * camera denial shows a toast and increments camera_permission_denied_count, which openCamera
     * uses to go straight to settings. For [storage, camera], only the storage toast shows and the
     * count is unchanged. The outer loop always runs once.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logs.debugObject("requestCode = " + requestCode);
        findViewById(R.id.a2j).setVisibility(View.GONE);
        if (perms != null && perms.size() > 0) {
            Iterator it = perms.iterator();

            while (true) {
                while (it.hasNext()) {
                    String s = (String) it.next();
                    if ("android.permission.CAMERA".equals(s)) {
                        ToastUtils.showShortToast(this, "相机权限被拒绝，应用将无法拍照");
                        FileOpenUtils fileUtils = FileOpenUtils.getInstance(this);
                        // Increment the denial count
                        int count = fileUtils.prefs.getInt("camera_permission_denied_count", 0);
                        fileUtils.prefs.edit().putInt("camera_permission_denied_count", count + 1).apply();
                        break;
                    }
                    if (Permissions.writeStoragePermission.equals(s)) {
                        ToastUtils.showShortToast(this, "存储权限被拒绝:" + Permissions.writeStoragePermission);
                        break;
                    }
                }
                break;
            }
        }

        //如果是永久拒绝
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            PermissionHelper.showAppSettingsDialog(this, "请授权相机权限和相册权限，以便拍摄文档并将文档保存到相册");
        }


    }

    /**
     * Runs on the thread that posted the event. It sets skipNextStart and starts
     * WxFileDownloadThread with the event's files and an empty list for it to fill.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onWx(WxEvent event) {

        Logs.debugObject(event.wxBean);
        LibAppOpenManager.skipNextStart=true;
        List<WxBean.WxFile> source = event.wxBean.files;
        ArrayList imagePaths = new ArrayList<>();
        ProgressDialogHelper progressDialog = new ProgressDialogHelper();
        progressDialog.show2(MainActivity.this);
        new WxFileDownloadThread(this, source, imagePaths, progressDialog, event).start();
    }
    /**
     * Shows a long snackbar on rootLayout whose action opens the recycle list through
     * RecycleListClickListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecycle(RefreshEvent event) {
        Snackbar snackbar = Snackbar.make(rootLayout, getString(com.yalantis.ucrop.R.string.resolve_doc), Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(com.yalantis.ucrop.R.string.my_recycle), new RecycleListClickListener(this));
        snackbar.show();
    }



    /**
     * event.value is used directly as a tab index, so it must be 0–3 or tabViews throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPin(IntValue event) {
        tabClickListener.onClick(tabViews[event.value]);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
