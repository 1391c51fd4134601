/*
 * Runs the home screen, which shows the user's documents and folders as a list of JSONObject rows.
 * reloadList builds that list from an export-folder row plus the stored document list, and
 * sortDocs orders it by a saved index. onClick routes each tapped view id to the camera, import,
 * search, sort, new-folder or edit-mode actions. In edit mode, rows carry a "selected" flag and a
 * bottom action bar is attached. Bar actions go through checkPasswordsThen, getSelectedPaths and
 * confirmPasswords, which ask for each locked path's password in turn and then send message 1 to
 * the given Handler. Sync listening starts in onResume and stops in onPause, and merging returns
 * either through onActivityResult or onMergeEvent into showMergePopup.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.FolderOpenHandler;
import app.doclist.HomeActionListener;
import app.doclist.HomeCutHandler;
import app.doclist.HomeDeleteHandler;
import app.doclist.HomeExportHandler;
import app.doclist.HomeMenuListener;
import app.doclist.HomePasswordHandler;
import app.doclist.HomeV2ActivityHelper;
import app.doclist.HomeV2ChoiceListener;
import app.doclist.HomeV2IndexCallback;
import app.doclist.ImageListExportCallback;
import app.doclist.NewFolderInputCallback;
import app.doclist.ReloadHandler;

import app.camera.SkinUtils;
import app.camera.FileListComparator;
import app.camera.PreferenceUtils;
import app.camera.Permissions;
import app.permission.PermissionHelper;
import app.ui.popup.FileActionDialog;
import app.ui.popup.PositionedListDialog;
import app.cloudsync.SyncManager;
import app.util.AnalyticsEvents;
import app.vip.VipConfig;
import logging.Logs;
import model.JsonItemGroup;
import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.MergePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ReloadListView;

import com.google.gson.Gson;
import com.module.zjz.ZjzTypesActivity;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeV2Activity extends BaseActivity implements View.OnClickListener, SyncManager.SyncCallback {
    /**
     * Points at the live screen from onCreate and each onResume until onDestroy resets it to null,
     * so callers reaching the screen through it must handle null.
     */
    public static HomeV2Activity instance = null;
    public DocListReloadListView docListView;
    public PdfListReloadListView pdfListView;
    public ViewPager viewPager;
    public View bottomBar;
    public View headerView;
    public Button floatButton;
    public ImageButton loginButton;
    /**
     * Flipped only by toggleSelectAll, so it keeps its value when edit mode is left and entered
     * again.
     */
    public boolean selectAll;
    /**
     * 0 for the document page and 1 for the second tab; both the pager listener and the tab
     * buttons write it, and updateTabStyle reads it.
     */
    public int currentTab;
    /**
     * Read by getSelectedPaths when the list is not in edit mode, so it must hold the target path
     * before checkPasswordsThen runs outside edit mode.
     */
    public String currentPath;
    public int pendingIndex = -1;
    /**
     * The path list that confirmPasswords walks by index; it is replaced by each folder or file
     * open and by each checkPasswordsThen call, so it must be set before confirmPasswords(0, ...)
     * starts.
     */
    public java.util.List<String> selectedPaths5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        reInit(PubBaseMainActivity.activity);
        // Registration paired with removeSubscriber in onDestroy; the @Subscribe method
        // onMergeEvent below relies on it.
        CommonUtils.registerSubscriber(this);

        setContentView(com.jiujin.shijuan.cuoti.R.layout.a0);

        //判断是否开启广告
        if (VipConfig.isGooglePlay()) {
            // Interstitial ads are requested only on Google Play builds; other builds skip this
            // step.
            loadAdmobInt(this, "", new HomeV2ActivityHelper(this));
        }
        Logs.debugObject("111");

        floatButton = (Button) findViewById(com.jiujin.shijuan.cuoti.R.id.fg);
        loginButton = (ImageButton) findViewById(com.jiujin.shijuan.cuoti.R.id.jw);
        // Created in code rather than found in the layout; ViewPagerAdapter later adds it as page
        // 0.
        docListView = new DocListReloadListView(this);//主页listView

        //顶部框
        headerView = View.inflate(this, com.jiujin.shijuan.cuoti.R.layout.g3, null);
        //添加顶部内容
        docListView.addHeaderView(headerView);
        //绑定顶部
        docListView.placeholderView = headerView;
        // Handles the per-row "more" button; the listener reads the row's JSONObject from the
        // clicked view's tag.
        docListView.setMoreClickListner(moreClickListener);
        docListView.setonRefreshListener(new ReloadListView.OnLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only starts a sync; the spinner is stopped and the list reloaded
                // later in synManagerHandle.
                SyncManager.synTry(HomeV2Activity.this);
            }

            @Override
            public void onLoadMore() {
            }
        });

        //传递点击内容查看是否有密码信息
        //单击item
        docListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Guards against taps before reloadList has filled the list.
                if (docListView.items == null || docListView.items.size() == 0) {
                    return;
                }
                try {
                    // Uses the row id l rather than the position i because the header view takes
                    // position 0; this depends on the adapter's ids matching indexes in items.
                    JSONObject json = docListView.items.get((int) l);
                    int isFolder = json.getInt("is_folder");
                    // In edit mode, folder taps are ignored, so folders can never be toggled into
                    // the selection.
                    if (isFolder == 1) {
                        if (docListView.getEditMode()) {
                            return;
                        }
                        String path = json.getString("path");
                        List<String> paths5 = new ArrayList<String>();
                        selectedPaths5 = paths5;
                        paths5.add(path);
                        // The open happens only after confirmPasswords approves the one-element
                        // selectedPaths5 and sends message 1 to FolderOpenHandler.
                        confirmPasswords(0, new FolderOpenHandler(HomeV2Activity.this, path));

                    } else if (docListView.getEditMode()) {
                        // Flips the flag, so 1 becomes 0 and 0 becomes 1, then redraws this row's
                        // check icon without a full adapter refresh. updateSelectionBar then
                        // recounts the selection.
                        int selected = json.getInt("selected") == 1 ? 0 : 1;
                        json.put("selected", selected);
                        ImageView check = (ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.qo);
                        check.setImageResource(selected == 0 ? R.drawable.draw_check_radio_func_unselected : R.drawable.draw_check_radio_func_selected);
                        updateSelectionBar();
                    } else {
                        // Outside edit mode, a file follows the same password-then-open path as a
                        // folder, through a one-element selectedPaths5.
                        String path = json.getString("path");
                        List<String> paths5 = new ArrayList<String>();
                        selectedPaths5 = paths5;
                        paths5.add(path);
                        confirmPasswords(0, new FolderOpenHandler(HomeV2Activity.this, path));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        //长按item
        docListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long l) {
                if (docListView.getEditMode()) {
                    return false;
                }
                // ListView gives header rows an id of -1, so a long press on the header is
                // rejected here.
                if (l < 0) {
                    return false;
                }
                JSONObject json = docListView.items.get((int) l);
                try {
                    // "selected" is set before the folder check, so a long-pressed folder is also
                    // marked 1. Edit mode is still not entered for it, and the selection counts
                    // skip folders.
                    json.put("selected", 1);
                    if (json.getInt("is_folder") == 1) {
                        return true;
                    }
                    // Returning true after this consumes the long press, so no item click follows
                    // that would toggle the row straight back.
                    setEditMode(true);
                    ImageView check = (ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.qo);
                    check.setImageResource(R.drawable.draw_check_radio_func_selected);
                    updateSelectionBar();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        pdfListView = new PdfListReloadListView(this);
        pdfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                if (pdfListView.items == null || pdfListView.items.size() == 0) {
                    return;
                }
                try {
                    // Each PDF row must provide "path" and "name"; if either is missing, a
                    // JSONException is thrown and caught below, and no preview opens.
                    JSONObject json = pdfListView.items.get((int) l);
                    Intent intent = new Intent(mActivity, PDFPreviewRecycleActivity.class);
                    intent.putExtra("pdf_path", json.getString("path"));
                    intent.putExtra("pdf_name", json.getString("name"));
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        viewPager = (ViewPager) findViewById(com.jiujin.shijuan.cuoti.R.id.aes);
        // The adapter reports a single page, so only position 0, the document list, is
        // instantiated.
        viewPager.setAdapter(new ViewPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps currentTab in step with swipes as well as with tab-button taps, so the tab
                // styling matches the visible page.
                currentTab = i;
                updateTabStyle();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        //创建编辑状态下的window
        bottomBar = SkinUtils.inflateSkinView(this, com.jiujin.shijuan.cuoti.R.layout.fs, null);
        bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.c2).setOnClickListener(this);//重命名
        bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.c0).setOnClickListener(this);//删除
        bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.bx).setOnClickListener(this);//锁定
        bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.bz).setOnClickListener(this);//移动
        bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.c1).setOnClickListener(this);//相册
        bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.by).setOnClickListener(this);//合并

        findViewById(com.jiujin.shijuan.cuoti.R.id.ff).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.fg).setOnClickListener(this);
        findViewById(2131296617).setOnClickListener(this);//搜索

        findViewById(com.jiujin.shijuan.cuoti.R.id.jw).setOnClickListener(this);//账户
        findViewById(com.jiujin.shijuan.cuoti.R.id.h6).setOnClickListener(this);//加号
        findViewById(com.jiujin.shijuan.cuoti.R.id.eo).setOnClickListener(this);//拍照
        findViewById(com.jiujin.shijuan.cuoti.R.id.hx).setOnClickListener(this);//相册
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ig).setOnClickListener(this);

        headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.fl).setOnClickListener(this);//文字识别
        headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.fm).setOnClickListener(this);//zjz
        headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.fh).setOnClickListener(this);//表格
        headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.fj).setOnClickListener(this);//拼图
        headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.ub).setOnClickListener(this);//新建文件夹
        headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.uz).setOnClickListener(this);//排序
        headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.va).setOnClickListener(this);//编辑
        headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.ace).setOnClickListener(this);//搜索

        if (VipConfig.showVipPayment) {
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.VISIBLE);
        }

        // The second tab button is hidden on Google Play builds and shown on all others.
        if (!VipConfig.isGooglePlay()) {
            floatButton.setVisibility(View.VISIBLE);
        } else {
            floatButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置监听器
     */
    public View.OnClickListener moreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Row menus are disabled while selecting, so a tap on "more" during edit mode does
            // nothing.
            if (docListView.getEditMode()) {
                return;
            }
            JSONObject json = (JSONObject) v.getTag();
            try {
                String path = json.optString("path");
                // The export and recycle folders get the read-only menu, which only offers lock or
                // unlock. Other folders get the full menu, and files get FileActionDialog.
                if (path.equals(FileUtils2.getExportPath(""))) {
                    showItemMenu(HomeV2Activity.this, v, true);
                } else if (path.equals(FileUtils2.getRecyclePath(""))) {
                    showItemMenu(HomeV2Activity.this, v, true);
                } else if (json.optInt("is_folder") == 1) {
                    showItemMenu(HomeV2Activity.this, v, false);
                } else {
                    // If the tag has no "path", path22 becomes null and is passed to
                    // HomeActionListener as it is.
                    JSONObject item = (JSONObject) v.getTag();
                    String path22;
                    try {
                        path22 = item.getString("path");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        path22 = null;
                    }
                    FileActionDialog dialog = new FileActionDialog(PubBaseMainActivity.activity, item);
                    dialog.listener = new HomeActionListener(HomeV2Activity.this, path22);
                    dialog.show();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 显示文件项的操作菜单
     */
    public static void showItemMenu(HomeV2Activity activity, View v, boolean readonly) {

        // The view's tag must be the row's JSONObject; a missing "path" leaves path null for the
        // lookups below.
        JSONObject json = (JSONObject) v.getTag();
        String path;
        try {
            path = json.getString("path");
        } catch (JSONException e) {
            e.printStackTrace();
            path = null;
        }

        // A non-empty stored password marks the path as locked, which switches the last entry to
        // unlock.
        boolean hasPass = !PreferenceUtils.getPassword(activity.mActivity, path).equals("");
        ArrayList<String> items = new ArrayList<>();
        // Read-only menus hold only the lock entry at index 0, while full menus hold it at index
        // 3. HomeV2ChoiceListener receives readonly so it can tell which list was shown.
        if (!readonly) {
            items.add(activity.getString(R.string.text_rename));//重命名
            items.add(activity.getString(R.string.btn_remove));//删除
            items.add(activity.getString(R.string.text_move));//移动
        }
        items.add(activity.getString(hasPass ? R.string.str_unlock : R.string.text_lock));
        Point p = FileUtils2.getViewCenter(v);

        // Passes -1 where the sort menu passes the saved order index.
        PositionedListDialog dialog = new PositionedListDialog(PubBaseMainActivity.activity, items, -1, p.x, p.y);
        dialog.listener = new HomeV2ChoiceListener(activity, path, readonly);
        dialog.show();
    }

    public static void lockSelected(HomeV2Activity activity) {
        // Runs the same password-checked lock flow as the bottom-bar lock button, applied to the
        // current selection.
        activity.checkPasswordsThen(new HomePasswordHandler(activity));
    }

    public static void showMergeNameDialog(HomeV2Activity activity, List piclist, boolean type) {
        DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
        dialog.title = activity.getString(R.string.text_rename);
        // The merged file's name starts as a date-based default, and the input field gets focus.
        dialog.addItemWithFocus(activity.getString(R.string.input_hint_merge), CommonUtils.formatDateFileName(), 0, true);
        // The boolean comes from showMergePopup, which passes false for one merge button and true
        // for the other.
        dialog.listener = new ImageListExportCallback(activity, dialog, piclist, type);
        dialog.show();
    }

    /**
     * 根据type打开对应的功能页面
     */
    public static void openByType(HomeV2Activity activity, JSONObject json) {
        // optInt returns 0 for a missing "type", so rows without one, or with any value other than
        // 1, 3 or 4, open ImageListOne.
        if (json.optInt("type") == 3) {
            activity.startActivity(new Intent(activity, ImageListActivity.class));
            activity.startActivity(new Intent(activity, ImagePintuActivity.class));
        } else if (json.optInt("type") == 1) {
            activity.startActivity(new Intent(activity, ImageToTextActivity.class));
        } else if (json.optInt("type") == 4) {
            activity.startActivity(new Intent(activity, ImageToExcel.class));
        } else {
            activity.startActivity(new Intent(activity, ImageListOne.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        // Unregisters what onCreate registered, so no merge events reach a destroyed screen.
        CommonUtils.removeSubscriber(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addListener in onResume, so sync callbacks arrive only while the screen is
        // in the foreground.
        SyncManager.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;

        // Shows stored data at once; the sync started below calls synManagerHandle, which reloads
        // again with synced data.
        reloadList();

        //改变doc数据保存路径
        MainActivity.getParamMap(this).put("doc_save_path", FileUtils2.getDataJsonPath(""));

        //开始同步
        SyncManager.addListener(this);//新增监听的回调
        // Triggers a sync on every return to the foreground, not only on pull-to-refresh.
        SyncManager.synTry(this);
    }

    /**
     * 同步完成后回调
     */
    @Override
    public void synManagerHandle() {
        // Ends any pull-to-refresh animation before rebuilding the list from storage.
        docListView.finishRefreshing();
        reloadList();
    }

    public void openCamera(int type, int pintu) {
        // Needs both the camera and write-storage permissions. Without them, it requests both with
        // code 2 and returns without opening the camera.
        if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA", Permissions.writeStoragePermission)) {
            PermissionHelper.requestCameraAndStorageWithCode(PubBaseMainActivity.activity, 2);
            return;
        }

        try {
            // Hands the request to CameraActivity through the shared param map. For example, the
            // stitching button calls openCamera(6, 1) and stores
            // {"id":0,"type":6,"more":0,"pintu":1}, while the camera button's openCamera(2, 0)
            // leaves "pintu" out.
            JSONObject json = new JSONObject();
            json.put("id", 0);
            json.put("type", type);
            json.put("more", 0);
            if (pintu > 0) {
                json.put("pintu", pintu);
            }

            MainActivity.getParamMap(this).put("camera_format", json);

            Intent intent = new Intent(this, CameraActivity.class);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void importPdf() {
        // Without write-storage permission, it requests it with code 13 and returns; the import
        // screen opens only when the permission is already granted.
        if (!EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
            PermissionHelper.requestStorageFileWithCode(PubBaseMainActivity.activity, 13);
            return;
        }
        Intent intent = new Intent(this, PdfSelectInterfaceActivity.class);
        intent.putExtra("app_type", 0);
        intent.putExtra("title", getString(R.string.camera_import_doc));
        startActivity(intent);
    }

    public void openImageSelect() {
        // Without write-storage permission, it requests it and returns without opening the picker.
        if (!EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
            PermissionHelper.requestStorage(PubBaseMainActivity.activity);
            return;
        }
        Intent intent = new Intent(this, ImageSelectInterfaceActivity.class);

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each id is checked in its own if rather than an else-if chain, and the ids differ, so at
        // most one branch acts per click.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ff) {
            currentTab = 0;
            viewPager.setCurrentItem(0, true);
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.fg) {
            currentTab = 1;
            viewPager.setCurrentItem(1, true);
        }

        // Two separate views open the same search screen.
        if (v.getId() == 2131296617 || v.getId() == com.jiujin.shijuan.cuoti.R.id.ace) {
            Intent intent = new Intent(this, DocSearchActivity.class);
            startActivity(intent);
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.jw) {
            // Login is demanded only when the config forces it and no user is logged in; otherwise
            // the VIP page opens directly.
            if (VipConfig.forceLogin && !UserResultData.isLogin()) {
                login();
            } else {
                openVipPage();
            }
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.h6) {
            // The option order is the index HomeMenuListener receives: 0 imports a document, 1
            // imports pictures, 2 is the image-to-text entry.
            ArrayList<String> options = new ArrayList<>();
            options.add(getString(R.string.camera_import_doc));
            options.add(getString(R.string.camera_import_pic));
            options.add(getString(R.string.image_to_text_select_one));
            Point p = FileUtils2.getViewCenter(v);
            PositionedListDialog dialog = new PositionedListDialog(PubBaseMainActivity.activity, options, -1, p.x, p.y);
            dialog.listener = new HomeMenuListener(HomeV2Activity.this);
            dialog.show();
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.eo) {
            AnalyticsEvents.onEvent("HOME_Button_camera");
            openCamera(2, 0);
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.hx) {
            AnalyticsEvents.onEvent("HOME_Button_media");
            openImageSelect();
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.fl) {
            AnalyticsEvents.onEvent("HOME_Custom_txt");
            openCamera(1, 0);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.fm) {
            startActivity(new Intent(this, ZjzTypesActivity.class));
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.fh) {
            AnalyticsEvents.onEvent("HOME_Custom_excel");
            openCamera(4, 0);
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.fj) {
            AnalyticsEvents.onEvent("HOME_Custom_pintu");
            openCamera(6, 1);
        }

        // The new-folder name starts empty; NewFolderInputCallback receives the dialog so it can
        // read what was typed.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ub) {
            DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
            dialog.title = getString(R.string.input_title_new_folder);
            dialog.addItem(getString(R.string.input_hint_new_folder), "", 0);
            dialog.listener = new NewFolderInputCallback(this, dialog);
            dialog.show();
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.uz) {
            // These six labels are in the same order as the indexes sortDocs maps, 0 to 5, and the
            // saved last_order is passed so the dialog opens at the current choice.
            ArrayList<String> options = new ArrayList<String>();
            options.add(getString(R.string.alert_order_edit));
            options.add(getString(R.string.alert_order_edit2));
            options.add(getString(R.string.alert_order_create));
            options.add(getString(R.string.alert_order_create2));
            options.add(getString(R.string.alert_order_az));
            options.add(getString(R.string.alert_order_za));

            SharedPreferences settings = getSharedPreferences("user_settings", Context.MODE_PRIVATE);
            int index = settings.getInt("last_order", 0);
            final Point p = FileUtils2.getViewCenter(this.findViewById(com.jiujin.shijuan.cuoti.R.id.uz));
            PositionedListDialog dialog = new PositionedListDialog(PubBaseMainActivity.activity, options, index, p.x, p.y);
            dialog.listener = new HomeV2IndexCallback(HomeV2Activity.this);
            dialog.show();
        }

        // Leaving edit mode does not clear the rows' "selected" flags.
        if (v.getId() == R.id.btn_cancle) {
            setEditMode(false);
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ig) {
            toggleSelectAll();
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.c2) {
            // Rename, like delete, lock, move and export below, runs only after every selected
            // path's password is confirmed.
            checkPasswordsThen(new ReloadHandler(this, ""));
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.c0) {
            checkPasswordsThen(new HomeDeleteHandler(this));
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.bx) {
            checkPasswordsThen(new HomePasswordHandler(this));
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.bz) {
            checkPasswordsThen(new HomeCutHandler(this));
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.c1) {
            // The condition reduces to !saveAlbumVip || checkVipAccess(), so checkVipAccess is
            // called only when saving to the album is VIP-gated.
            if (!VipConfig.saveAlbumVip || (VipConfig.saveAlbumVip && checkVipAccess())) {
                checkPasswordsThen(new HomeExportHandler(this));
            }
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.by) {
            // Only selected non-folder rows are sent, as Gson JSON with type 1. Request code 500
            // routes the result to onActivityResult. If reading any row fails, the rows collected
            // so far are still sent.
            Intent intent = new Intent(this, MergeSortActivity.class);
            List<JSONObject> items = new ArrayList<>();
            try {
                for (JSONObject json : docListView.items) {
                    if (json.getInt("is_folder") == 0 && json.getInt("selected") == 1) {
                        items.add(json);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("data", new Gson().toJson(items));
            intent.putExtra("type", 1);
            startActivityForResult(intent, 500);
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.va) {
            // Entering edit mode twice is ignored; the first entry refreshes the bar from whatever
            // "selected" flags the rows already carry.
            if (docListView.getEditMode()) {
                return;
            }
            setEditMode(true);
            updateSelectionBar();
        }
    }

    /**
     * Rebuilds the list with the export-folder row first, then every stored document, and then
     * applies the saved sort. The sort can move the export row away from the top.
     */
    public final void reloadList() {
        // The stored list is loaded before the old rows are cleared.
        JSONArray items = FileUtils2.loadDocumentList(this, "");
        docListView.items.clear();

        try {

            File file = new File(FileUtils2.getExportPath(""));
            JSONObject json = buildFileJson(file, getString(R.string.doc_export_folder));
            // File.list() returns null when the folder is missing or unreadable; that case shows a
            // count of 0 instead of throwing.
            if (file.list() == null) {
                json.put("count", 0);
            } else {
                json.put("count", file.list().length);
            }
            docListView.items.add(json);

            for (int i = 0; i < items.length(); i++) {
                json = items.getJSONObject(i);
                docListView.items.add(json);
            }

            docListView.adapter.notifyDataSetChanged();

            SharedPreferences settings = getSharedPreferences("user_settings", MODE_PRIVATE);
            int index = settings.getInt("last_order", 0);
            // Sorting runs after the first refresh and refreshes again, so the list briefly holds
            // the unsorted order.
            sortDocs(index);

        } catch (Throwable e) {
            // A failure partway leaves only the rows added before it.
            e.printStackTrace();
        }
    }

    @NonNull
    public final JSONObject buildFileJson(File file, String title) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("is_folder", file.isDirectory() ? 1 : 0);
        json.put("path", file.getPath());
        json.put("title", title);
        json.put("date_create", file.lastModified());
        json.put("date_edit", file.lastModified());
        return json;
    }

    /**
     * The active tab gets 18sp text in color_text and the other gets 13.5sp in color_text_doctab.
     * With currentTab 1, the second tab button is enlarged.
     */
    public final void updateTabStyle() {
        ((Button) findViewById(currentTab == 0 ? com.jiujin.shijuan.cuoti.R.id.ff : com.jiujin.shijuan.cuoti.R.id.fg)).setTextSize(18);
        ((Button) findViewById(currentTab == 0 ? com.jiujin.shijuan.cuoti.R.id.ff : com.jiujin.shijuan.cuoti.R.id.fg)).setTextColor(SkinUtils.getSkinColor(this, "color_text"));

        ((Button) findViewById(currentTab == 0 ? com.jiujin.shijuan.cuoti.R.id.fg : com.jiujin.shijuan.cuoti.R.id.ff)).setTextSize(13.5f);
        ((Button) findViewById(currentTab == 0 ? com.jiujin.shijuan.cuoti.R.id.fg : com.jiujin.shijuan.cuoti.R.id.ff)).setTextColor(SkinUtils.getSkinColor(this, "color_text_doctab"));
    }

    /**
     * Only file rows follow the select-all state; folder rows keep their flags, matching the
     * folder exclusion in the selection counts.
     */
    public final void toggleSelectAll() {
        selectAll = !selectAll;
        ((ImageView) findViewById(com.jiujin.shijuan.cuoti.R.id.r9)).setImageResource(selectAll ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
        try {
            for (JSONObject json : docListView.items) {
                if (json.getInt("is_folder") == 0) {
                    json.put("selected", selectAll ? 1 : 0);
                }
            }
            docListView.adapter.notifyDataSetChanged();
            updateSelectionBar();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts selected files and how many of them are locked. For example, 3 selected with 1 locked
     * shows the count 3 and an unlock label, because a single locked item switches the label. With
     * 0 selected, the bar is dimmed to 0.3 alpha and its buttons disabled.
     */
    public final void updateSelectionBar() {

        int count = 0;
        int lockCount = 0;
        try {
            for (JSONObject json : docListView.items) {
                if (json.getInt("is_folder") == 0 && json.getInt("selected") == 1) {
                    count += 1;
                    String path = json.getString("path");
                    if (!PreferenceUtils.getPassword(this, path).equals("")) {
                        lockCount += 1;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // "%t" in the resource string is replaced by the count.
        String msg = getString(R.string.image_to_text_select).replace("%t", "" + count);
        ((TextView) findViewById(com.jiujin.shijuan.cuoti.R.id.a91)).setText(msg);

        ((TextView) bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.abe)).setText(lockCount > 0 ? R.string.str_unlock : R.string.text_lock);
        bottomBar.setAlpha(count > 0 ? 1 : 0.3f);
        FileUtils2.setViewGroupEnabled((ViewGroup) bottomBar, count > 0);
    }

    /**
     * Switches list mode, shows the selection header, hides the feature header, and attaches or
     * detaches the bottom bar on the host activity. Selection flags are left untouched.
     */
    public final void setEditMode(boolean edit) {
        docListView.setEditMode(edit);
        findViewById(com.jiujin.shijuan.cuoti.R.id.a_f).setVisibility(edit ? View.VISIBLE : View.GONE);
        headerView.setVisibility(edit ? View.GONE : View.VISIBLE);

        if (edit) {
            PubBaseMainActivity.activity.addBottom(bottomBar);
        } else {
            PubBaseMainActivity.activity.removeBottom(bottomBar);
        }
    }

    /**
     * Three buttons: one only dismisses, and the other two open the name dialog with the type flag
     * false or true.
     */
    public final void showMergePopup(List<JSONObject> piclist) {
        MergePopup mergePopup = new MergePopup(HomeV2Activity.this);
        mergePopup.setPopupGravity(Gravity.BOTTOM);
        mergePopup.findViewById(com.jiujin.shijuan.cuoti.R.id.aaf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mergePopup.dismiss(true);
            }
        });
        mergePopup.findViewById(com.jiujin.shijuan.cuoti.R.id.aad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mergePopup.dismiss(true);
                showMergeNameDialog(HomeV2Activity.this, piclist, false);
            }
        });
        mergePopup.findViewById(com.jiujin.shijuan.cuoti.R.id.aae).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mergePopup.dismiss(true);
                showMergeNameDialog(HomeV2Activity.this, piclist, true);
            }
        });
        mergePopup.showPopupWindow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 500 is handled; the "data" extra is null-checked,
        // but the Intent itself is used as given on RESULT_OK.
        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            String jsonData = data.getStringExtra("data");
            if (jsonData != null) {
                // A TypeToken carries the generic List<JSONObject> type to Gson, which a plain
                // class literal cannot express.
                Type type = new TypeToken<List<JSONObject>>() {
                }.getType();
                List piclist = new Gson().fromJson(jsonData, type);
                setEditMode(false);
                showMergePopup(piclist);
            }
        }
    }


    /**
     * A second route into the merge popup, taken only for mode 1 with non-null items, and
     * delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMergeEvent(JsonItemGroup jsonItemGroup) {
        if (jsonItemGroup.items != null && jsonItemGroup.mode == 1) {
            setEditMode(false);
            showMergePopup(jsonItemGroup.items);
        }
    }

    /**
     * Saves the index first, then maps it: 0 to 3 keep "date_edit" with sortOrder 0 to 3, 4 gives
     * "title" with 0, and 5 gives "title" with 1. Any other index falls back to "date_edit" with 0
     * but is still saved.
     */
    public final void sortDocs(int index) {
        PreferenceUtils.putInt2(this, "last_order", index);
        String sortField = "date_edit";
        int sortOrder = 0;

        if (index == 1) {
            sortOrder = 1;
        }
        if (index == 2) {
            sortOrder = 2;
        }
        if (index == 3) {
            sortOrder = 3;
        }
        if (index == 4) {
            sortField = "title";
            sortOrder = 0;
        }
        if (index == 5) {
            sortField = "title";
            sortOrder = 1;
        }

        FileListComparator comparator = new FileListComparator();
        comparator.sortOrder = sortOrder;
        comparator.sortField = sortField;
        Collections.sort(docListView.items, comparator);
        docListView.adapter.notifyDataSetChanged();
    }

    /**
     * With an empty selection, nothing happens and the handler is never called; this guard also
     * keeps confirmPasswords from reading index 0 of an empty list.
     */
    public final void checkPasswordsThen(Handler handler) {
        selectedPaths5 = getSelectedPaths();
        if (selectedPaths5.size() > 0) {
            confirmPasswords(0, handler);
        }
    }

    /**
     * Outside edit mode, it returns a one-element list holding currentPath, even when that is
     * null. In edit mode, it lists the selected file paths and skips folders.
     */
    public final List<String> getSelectedPaths() {
        java.util.List<String> items = new ArrayList<String>();
        if (!docListView.getEditMode()) {
            items.add(currentPath);
        } else {
            try {
                for (JSONObject json : docListView.items) {
                    if (json.getInt("is_folder") == 0 && json.getInt("selected") == 1) {
                        String path = json.getString("path");
                        items.add(path);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * 依次校验已选文件的密码，全部通过后向handler发送消息1
     */
    public final void confirmPasswords(int index, Handler handler) {
        String path = (String) selectedPaths5.get(index);
        String password = PreferenceUtils.getPassword(this, path);
        if (!password.equals("")) {
            DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
            dialog.title = getString(R.string.input_title_password_confirm);
            String msg = getString(R.string.input_content_password_confirm).replace("%t", FileUtils2.getLastPathSegment(path));
            dialog.message = msg;
            dialog.addItem(getString(R.string.input_hint_password_confirm), "", 129);
            dialog.listener = new DialogInputMore.OnInputConfirmListener() {
                @Override
                public void onConfirm(List<String> items) {
                    if (items.get(0).equals(password)) {
                        // Message 1 is sent only after the last index passes, so the handler acts
                        // once for the whole selection.
                        if (index == selectedPaths5.size() - 1) {
                            handler.sendEmptyMessage(1);
                        }else{
                            // The next path's check starts before this dialog is dismissed, so the
                            // next dialog can open while this one is still showing.
                            confirmPasswords(index+1,handler);
                        }
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mActivity, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
                    }
                }
            };
            dialog.show();
        } else {
            if (index == selectedPaths5.size() - 1) {
                handler.sendEmptyMessage(1);
            }else{
                confirmPasswords(index+1,handler);
            }
        }
    }

    @Override
    public void setSkin() {
        super.setSkin();
        // The header is inflated separately from the layout, so it is reskinned here explicitly;
        // updateTabStyle then reapplies the skin's tab colors.
        SkinUtils.applySkin(this, docListView.placeholderView);
        updateTabStyle();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode, and only a second press goes to the default behaviour.
        if (docListView.getEditMode()) {
            setEditMode(false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Pages are the list views themselves: instantiateItem adds the view and returns it as the
     * page key, and isViewFromObject compares by identity.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 1;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ReloadListView rlv;
            // 这个方法用来实例化页卡
            if (position == 0) {
                rlv = docListView;
            } else {
                rlv = pdfListView;
            }

            container.addView(rlv);//添加页卡
            return rlv;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // 判断页卡视图与实例化返回的对象是否相同
            return view == object;
        }


    }
}
