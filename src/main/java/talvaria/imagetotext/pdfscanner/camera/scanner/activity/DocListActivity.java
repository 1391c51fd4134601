/*
 * Runs the home screen's document list: a pull-to-refresh list of folders and scanned documents, a
 * second pager page of PDFs found on the device, and a grid header that launches the camera and
 * other tools. Documents come from FileUtils2 and are kept as JSONObject rows in
 * docListView.items, together with a synthetic export-folder entry and an "ad_po" marker row. Edit
 * mode marks rows with a "selected" flag, and the bottom bar's actions read that flag through
 * getSelectedPaths. Before any handler runs, runWithSelection fills selectedPaths2 and
 * verifyFoldersRunHandler asks for the password of each locked path. Cloud sync and EventBus
 * events feed back into refreshDocuments, which reloads the rows and sorts them by the saved
 * order.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.DocListCallback;
import app.doclist.DocListExportHandler;
import app.doclist.DocListFolderHandler;
import app.doclist.DocListItemMenuListener;
import app.doclist.DocListMergeListener;
import app.doclist.DocListMoveHandler;
import app.doclist.DocListRemoveHandler;
import app.doclist.DocListSaveHandler;
import app.doclist.FileMenuCallback;
import app.doclist.SearchTextWatcher;
import app.doclist.WxTypeSelectListener;

import app.camera.FileListComparator;
import app.camera.FileOpenUtils;
import app.camera.Permissions;
import app.camera.PreferenceUtils;
import app.camera.SkinUtils;

import app.permission.PermissionHelper;

import app.ui.popup.FileActionDialog;
import app.ui.popup.PositionedListDialog;

import model.IntValue;
import model.JsonItemGroup;

import app.util.AnalyticsEvents;
import app.util.MiniProgramLauncher;

import app.vip.VipConfig;

import app.cloudsync.SyncManager;

import app.zjz.NoOpHolder;

import logging.Logs;

import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DocListHeadAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.MergePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.RateUtil;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogSelectWxType;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.DocListHeadBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ReloadListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.module.zjz.ZjzTypesActivity;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class DocListActivity extends BaseActivity implements View.OnClickListener, SyncManager.SyncCallback {
    /**
     * Compared with VipConfig.vipFolderLimit in showNewFolderDialog to decide whether a non-VIP
     * user may create another folder.
     */
    public static int folderCount = 0;
    /**
     * Set in onCreate and again in onResume, and cleared in onDestroy, so it points at the live
     * screen or is null.
     */
    public static DocListActivity instance = null;
    public String basePath;
    public String currentPath;
    public DocListReloadListView docListView;
    /**
     * Cleared and refilled only by loadPdfFiles, in step with pdfListView.items; docListView.items
     * is a separate list.
     */
    public List<JSONObject> docItems = new ArrayList<>();
    /**
     * pendingCameraType and pendingPintu keep the arguments of an openCamera call that stopped to
     * ask for permissions; -1 means nothing is pending.
     */
    public int pendingCameraType = -1;
    public int pendingPintu = -1;
    public int pendingIndex = -1;
    /**
     * Handler for the per-row "more" control. It does nothing in edit mode; in normal mode it
     * chooses a menu from the row's JSONObject tag.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!DocListActivity.this.docListView.getEditMode()) {
                JSONObject obj = (JSONObject) v.getTag();
                try {
                    String path = obj.optString("path");
                    // The export folder and the recycle folder both get the short menu
                    // (isHiddenDir true), which offers only lock or unlock.
                    if (path.equals(FileUtils2.getExportPath(""))) {
                        DocListActivity.showItemMenu(DocListActivity.this, v, true);
                        return;
                    }
                    if (path.equals(FileUtils2.getRecyclePath(""))) {
                        DocListActivity.showItemMenu(DocListActivity.this, v, true);
                        return;
                    }
                    // optInt returns 0 when "is_folder" is missing, so such rows take the file
                    // branch and open FileActionDialog.
                    if (obj.optInt("is_folder") != 1) {
                        DocListActivity docListActivity = DocListActivity.this;
                        JSONObject tag = (JSONObject) v.getTag();
                        String docPath;
                        try {
                            // If the tag has no "path", docPath stays null and the listener is
                            // still attached with that null.
                            docPath = tag.getString("path");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            docPath = null;
                        }
                        FileActionDialog dialog = new FileActionDialog(PubBaseMainActivity.activity, tag);
                        dialog.listener = new DocListItemMenuListener(docListActivity, docPath);
                        dialog.show();
                    } else {
                        DocListActivity.showItemMenu(DocListActivity.this, v, false);
                    }
                } catch (Throwable e) {
                    // errors while opening the menu are ignored
                }
            }
        }
    };
    public PdfListReloadListView pdfListView;
    public boolean selectAll;
    /**
     * Working list of paths for the current action. runWithSelection and the row click fill it,
     * verifyFoldersRunHandler walks it by index, and showPasswordDialog writes a password for each
     * entry.
     */
    public List<String> selectedPaths2;
    public NormalViewPager viewPager;
    public View bottomBar;
    public View searchButton;
    /**
     * Generation counter for loadPdfFiles; each scan takes a new value so that messages from an
     * older scan can be recognised and dropped.
     */
    private int pdfScanId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // reInit and the VIP dialogs build on PubBaseMainActivity.activity, the host activity
        // rather than this one.
        reInit(PubBaseMainActivity.activity);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.o);
        // The interstitial is loaded only on Google Play builds.
        if (VipConfig.isGooglePlay()) {
            loadAdmobInt(this, "", new DocListCallback(this));
        }
        mobPreVerify(getString(com.jiujin.shijuan.cuoti.R.string.mob_app_key),
                getString(com.jiujin.shijuan.cuoti.R.string.mob_app_secret));
        this.docListView = new DocListReloadListView(this);
        View header = SkinUtils.inflateSkinView(this, com.jiujin.shijuan.cuoti.R.layout.fu, null);
        this.docListView.addHeaderView(header);
        // The header is kept as placeholderView so setSkin can reapply the skin to it later.
        this.docListView.placeholderView = header;
        this.docListView.setMoreClickListner(this.itemClickListener);
        this.docListView.pullEnabled_ = true;
        this.docListView.noDataShown = true;
        this.docListView.setOnEmptyClickListener(new DocListReloadListView.EmptyClickListener() {
            @Override
            public void onEmptyClick() {
                AnalyticsEvents.onEvent("HOME_Button_camera");
                DocListActivity.this.openCamera(2, 0);
            }
        });
        // Pull-to-refresh starts a sync. When the sync ends, SyncManager calls synManagerHandle,
        // which stops the spinner and reloads the rows.
        this.docListView.setonRefreshListener(new ReloadListView.OnLoadMoreListener() {
            @Override
            public void onRefresh() {
                SyncManager.synTry(DocListActivity.this);
            }

            @Override
            public void onLoadMore() {
            }
        });
        this.docListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row is taken from items by the id l rather than by position i, because in a
                // ListView with a header view the position is offset by the header count.
                if (DocListActivity.this.docListView.items != null && DocListActivity.this.docListView.items.size() != 0) {
                    try {
                        JSONObject obj = DocListActivity.this.docListView.items.get((int) l);
                        // Folders open only outside edit mode. In edit mode a folder tap is
                        // ignored because only files can be selected.
                        if (obj.getInt("is_folder") == 1) {
                            if (!DocListActivity.this.docListView.getEditMode()) {
                                DocListActivity activity = DocListActivity.this;
                                String path = obj.getString("path");
                                ArrayList<String> paths = new ArrayList<>();
                                activity.selectedPaths2 = paths;
                                // A single-element selectedPaths2 lets verifyFoldersRunHandler ask
                                // for this folder's password, if it has one, before
                                // DocListFolderHandler runs.
                                paths.add(path);
                                activity.verifyFoldersRunHandler(0, new DocListFolderHandler(activity, path));
                            }
                        } else if (DocListActivity.this.docListView.getEditMode()) {
                            // Toggles the flag: selected 1 becomes 0 and anything else becomes 1.
                            // Then the row's image and the bottom-bar counters are refreshed.
                            int selected = 0;
                            if (obj.getInt("selected") != 1) {
                                selected = 1;
                            }
                            obj.put("selected", selected);
                            ((ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.qo)).setImageResource(selected == 0 ? R.drawable.draw_check_radio_func_unselected : R.drawable.draw_check_radio_func_selected);
                            DocListActivity.this.updateSelectionCount();
                        } else {
                            DocListActivity activity = DocListActivity.this;
                            String path = obj.getString("path");
                            ArrayList<String> paths = new ArrayList<>();
                            activity.selectedPaths2 = paths;
                            paths.add(path);
                            activity.verifyFoldersRunHandler(0, new DocListFolderHandler(activity, path));
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        this.docListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning false in edit mode lets the long press fall through to normal
                // handling.
                if (DocListActivity.this.docListView.getEditMode()) {
                    return false;
                }
                try {
                    JSONObject obj = DocListActivity.this.docListView.items.get((int) l);
                    // The row is marked selected before the folder test, so a long-pressed folder
                    // keeps selected=1 even though edit mode is not entered.
                    obj.put("selected", 1);
                    if (obj.getInt("is_folder") == 1) {
                        return true;
                    }
                    DocListActivity.this.setEditMode(true);
                    ((ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.qo)).setImageResource(R.drawable.draw_check_radio_func_selected);
                    DocListActivity.this.updateSelectionCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press, so no click event follows it.
                return true;
            }
        });
        this.pdfListView = new PdfListReloadListView(this);
        View headBar = LayoutInflater.from(this).inflate(com.jiujin.shijuan.cuoti.R.layout.g8, null);
        ((EditText) headBar.findViewById(com.jiujin.shijuan.cuoti.R.id.ow)).addTextChangedListener(new SearchTextWatcher(this));
        this.pdfListView.addHeaderView(headBar);
        this.pdfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (DocListActivity.this.pdfListView.items != null && DocListActivity.this.pdfListView.items.size() != 0) {
                    try {
                        // Opens the tapped PDF in PDFPreviewRecycleActivity, passing its path and
                        // name.
                        JSONObject obj = DocListActivity.this.pdfListView.items.get((int) l);
                        Intent pdfIntent = new Intent(DocListActivity.this.mActivity, PDFPreviewRecycleActivity.class);
                        pdfIntent.putExtra("pdf_path", obj.getString("path"));
                        pdfIntent.putExtra("pdf_name", obj.getString("name"));
                        DocListActivity.this.startActivity(pdfIntent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        this.viewPager = (NormalViewPager) findViewById(com.jiujin.shijuan.cuoti.R.id.aes);
        this.viewPager.setAdapter(new DocListPagerAdapter());
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page 1 is the PDF page: each time it is selected the device is rescanned, and
                // the search button is hidden (8 is View.GONE). Other pages show it again (0 is
                // View.VISIBLE).
                if (i == 1) {
                    DocListActivity.this.loadPdfFiles();
                    DocListActivity.this.searchButton.setVisibility(8);
                } else {
                    DocListActivity.this.searchButton.setVisibility(0);
                }
            }
        });
        // The bottom bar is inflated here but is only attached to the host activity by
        // setEditMode(true). Its six buttons are dispatched in onClick.
        this.bottomBar = SkinUtils.inflateSkinView(this, com.jiujin.shijuan.cuoti.R.layout.fs, null);
        this.bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.c2).setOnClickListener(this);
        this.bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.c0).setOnClickListener(this);
        this.bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.bx).setOnClickListener(this);
        this.bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.bz).setOnClickListener(this);
        this.bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.c1).setOnClickListener(this);
        this.bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.by).setOnClickListener(this);
        this.searchButton = findViewById(com.jiujin.shijuan.cuoti.R.id.ace);
        this.searchButton.setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.va).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.uz).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ub).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.eo).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hx).setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ig).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) header.findViewById(com.jiujin.shijuan.cuoti.R.id.a3j);
        List<DocListHeadBean> datas = DocListHeadBean.getDefaultData(this);
        // Column count is the item count halved and rounded up, so the items fill two rows. For
        // example, 11 items give ceil(5.5) = 6 columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, (int) Math.ceil(datas.size() / 2.0d)));
        DocListHeadAdapter mainHeadAdapter = new DocListHeadAdapter(datas);
        recyclerView.setAdapter(mainHeadAdapter);
        mainHeadAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
                // Switches on each bean's own index field, not on the adapter position. Header
                // indices 0, 1, 2, 3, 4, 7 and 8 open the camera with types 2, 1, 3, 4, 11, 8 and
                // 13, each with pintu 0.
                switch (mainHeadAdapter.getData().get(i).index) {
                    case 0:
                        AnalyticsEvents.onEvent("HOME_Custom_normal");
                        DocListActivity.this.openCamera(2, 0);
                        return;
                    case 1:
                        AnalyticsEvents.onEvent("HOME_Custom_txt");
                        DocListActivity.this.openCamera(1, 0);
                        return;
                    case 2:
                        AnalyticsEvents.onEvent("HOME_Custom_zjz");
                        DocListActivity.this.openCamera(3, 0);
                        return;
                    case 3:
                        AnalyticsEvents.onEvent("HOME_Custom_excel");
                        DocListActivity.this.openCamera(4, 0);
                        return;
                    case 4:
                        AnalyticsEvents.onEvent("HOME_Custom_word");
                        DocListActivity.this.openCamera(11, 0);
                        return;
                    case 5:
                        DialogSelectWxType dialog = new DialogSelectWxType(PubBaseMainActivity.activity);
                        dialog.listener = new WxTypeSelectListener(DocListActivity.this);
                        dialog.show();
                        return;
                    case 6:
                        DocListActivity.this.startActivity(new Intent(DocListActivity.this, ZjzTypesActivity.class));
                        return;
                    case 7:
                        AnalyticsEvents.onEvent("HOME_Custom_sj");
                        DocListActivity.this.openCamera(8, 0);
                        return;
                    case 8:
                        AnalyticsEvents.onEvent("HOME_Custom_work_check");
                        DocListActivity.this.openCamera(13, 0);
                        return;
                    case 9:
                        // Index 9 posts an IntValue(1) through CommonUtils; whoever subscribes to
                        // it handles the action.
                        CommonUtils.postEvent(new IntValue(1));
                        return;
                    case 10:
                        Activity activity = DocListActivity.this;
                        Intent intent = new Intent(activity, PdfV2Activity.class);
                        intent.putExtra("showBack", true);
                        activity.startActivity(intent);
                        return;
                    default:
                        return;
                }
            }
        });
        // Registers with EventBus so that the @Subscribe methods onMerge and onRe receive events.
        // It is unregistered in onDestroy.
        CommonUtils.registerSubscriber(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        CommonUtils.removeSubscriber(this);
    }

    @Override
    public void setSkin() {
        super.setSkin();
        SkinUtils.applySkin(this, this.docListView.placeholderView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reasserted here in case another instance cleared it in its own onDestroy.
        instance = this;
        refreshDocuments();
        MainActivity.getParamMap(this).put("doc_save_path", FileUtils2.getDataJsonPath(""));
        // The sync listener is added here and removed in onPause, so synManagerHandle only fires
        // while this screen is in the foreground.
        SyncManager.addListener(this);
        SyncManager.synTry(this);
        // refreshDocuments has already run, so the size below counts the export-folder entry and
        // the inserted "ad_po" row, not only documents.
        if (this.docListView == null || this.docListView.items == null) {
            return;
        }
        Activity mActivity2 = this.mActivity;
        int size = this.docListView.items.size();
        String key = "has_show_size_" + size;
        // The rating prompt is shown once per list size, at size 3 or any multiple of 6. For
        // example, at size 12 the key "has_show_size_12" is checked, the dialog is shown, and the
        // key is saved as true so that size never triggers it again.
        if (!FileOpenUtils.getInstance(PubBaseApplication.instance).prefs.getBoolean(key, false) && (size == 3 || size % 6 == 0)) {
            RateUtil.tryShowRatingDialog(mActivity2);
            FileOpenUtils.getInstance(PubBaseApplication.instance).saveBoolean(key, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first; only a second back press closes the screen.
        if (this.docListView.getEditMode()) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SyncManager.removeListener(this);
    }

    /**
     * The checks are independent ifs rather than else-ifs, so each click tests every id; at most
     * one matches a given view.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.ace) {
            startActivity(new Intent(this, DocSearchActivity.class));
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.va) {
            // Entering edit mode is ignored if it is already on, so the selection is not reset.
            if (this.docListView.getEditMode()) {
                return;
            }
            setEditMode(true);
            updateSelectionCount();
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.uz) {
            showSortMenu();
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.ub) {
            showNewFolderDialog();
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.eo) {
            AnalyticsEvents.onEvent("HOME_Button_camera");
            openCamera(2, 0);
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.hx) {
            AnalyticsEvents.onEvent("HOME_Button_media");
            openImagePicker();
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.fk) {
            showNewFolderDialog();
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.fi) {
            showSortMenu();
        }
        if (view.getId() == R.id.btn_cancle) {
            setEditMode(false);
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.ig) {
            // Select-all toggles only file rows (is_folder 0). The has() guard skips the "ad_po"
            // row, which has no is_folder key and would make getInt throw.
            this.selectAll = !this.selectAll;
            ((ImageView) findViewById(com.jiujin.shijuan.cuoti.R.id.r9)).setImageResource(this.selectAll ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
            try {
                for (JSONObject obj : this.docListView.items) {
                    if (obj.has("is_folder") && obj.getInt("is_folder") == 0) {
                        obj.put("selected", this.selectAll ? 1 : 0);
                    }
                }
                this.docListView.adapter.notifyDataSetChanged();
                updateSelectionCount();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.c2) {
            runWithSelection(new DocListExportHandler(this, ""));
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.c0) {
            runWithSelection(new DocListRemoveHandler(this));
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.bx) {
            showPasswordDialog();
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.bz) {
            runWithSelection(new DocListMoveHandler(this));
        }
        // Saving to the album needs a VIP check only when VipConfig.saveAlbumVip is set. When it
        // is not set, the handler runs for every user.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.c1 && (!VipConfig.saveAlbumVip || checkVipAccess())) {
            runWithSelection(new DocListSaveHandler(this));
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.by) {
            // Only selected files go to MergeSortActivity, as Gson JSON with type 1. The reordered
            // list comes back in onActivityResult under request code 500.
            Intent intent = new Intent(this.mActivity, MergeSortActivity.class);
            List<JSONObject> jsonList = new ArrayList<>();
            try {
                for (JSONObject obj2 : this.docListView.items) {
                    if (obj2.has("is_folder") && obj2.getInt("is_folder") == 0 && obj2.getInt("selected") == 1) {
                        jsonList.add(obj2);
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            intent.putExtra("data", new Gson().toJson(jsonList));
            intent.putExtra("type", 1);
            startActivityForResult(intent, 500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. The returned "data" JSON is parsed back into rows, edit mode
        // is left, and the merge layout popup is shown.
        if (requestCode == 500 && resultCode == -1) {
            String dataJson = data.getStringExtra("data");
            if (dataJson != null) {
                List<JSONObject> jsonList = (List) new Gson().fromJson(dataJson, new TypeToken<List<JSONObject>>() {
                }.getType());
                setEditMode(false);
                showMergePopup(jsonList);
            }
        }
    }

    /**
     * Pages the two list views directly: position 0 is the document list and every other position
     * is the PDF list.
     */
    public class DocListPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself, so identity is the right match.
            return view == object;
        }

        @Override
        public int getCount() {
            // Google Play builds expose one page, so the PDF page, and with it loadPdfFiles, is
            // never reached by swiping there.
            if (VipConfig.isGooglePlay()) {
                return 1;
            }
            return 2;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ReloadListView listView;
            if (position == 0) {
                listView = DocListActivity.this.docListView;
            } else {
                listView = DocListActivity.this.pdfListView;
            }
            container.addView(listView);
            return listView;
        }
    }

    /**
     * Picks the screen by the row's "type": 13 opens WorkCheckActivity, 12 opens
     * WatermarkRemovalActivity, and anything else, including a missing type (optInt gives 0),
     * opens ImageListOne.
     */
    public static void openDocumentByType(DocListActivity activity, JSONObject obj) {
        if (obj.optInt("type") == 13) {
            activity.startActivity(new Intent(activity, WorkCheckActivity.class));
        } else if (obj.optInt("type") == 12) {
            activity.startActivity(new Intent(activity, WatermarkRemovalActivity.class));
        } else {
            activity.startActivity(new Intent(activity, ImageListOne.class));
        }
    }

    /**
     * Builds the popup menu for a folder row, placed at the tapped view's centre. The full menu
     * has six entries: rename, remove, move, lock or unlock, export folder and export all. With
     * isHiddenDir only the lock or unlock entry remains, so FileMenuCallback receives isHiddenDir
     * to read the selected index against the right list.
     */
    public static void showItemMenu(DocListActivity activity, View v, boolean isHiddenDir) {
        JSONObject obj = (JSONObject) v.getTag();
        String path;
        try {
            path = obj.getString("path");
        } catch (JSONException e) {
            e.printStackTrace();
            path = null;
        }
        // A path counts as locked when its stored password is non-empty. The lock entry's label
        // flips to unlock in that case.
        boolean isLocked = !PreferenceUtils.getPassword(activity.mActivity, path).equals("");
        ArrayList<String> items = new ArrayList<>();
        if (!isHiddenDir) {
            items.add(activity.getString(R.string.text_rename));
            items.add(activity.getString(R.string.btn_remove));
            items.add(activity.getString(R.string.text_move));
        }
        items.add(activity.getString(isLocked ? R.string.str_unlock : R.string.text_lock));
        if (!isHiddenDir) {
            items.add(activity.getString(R.string.export_all_folder));
            items.add(activity.getString(R.string.export_all));
        }
        Point center = FileUtils2.getViewCenter(v);
        PositionedListDialog menu = new PositionedListDialog(PubBaseMainActivity.activity, items, -1, center.x, center.y);
        menu.listener = new FileMenuCallback(activity, path, isHiddenDir);
        menu.show();
    }

    public final void showNewFolderDialog() {
        if (PubBaseMainActivity.activity == null) {
            return;
        } else if (UserResultData.isVip() || folderCount <= VipConfig.vipFolderLimit) {
            DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
            dialog.title = getString(R.string.input_title_new_folder);
            dialog.addItem(getString(R.string.input_hint_new_folder), "", 0);
            dialog.listener = new DialogInputMore.OnInputConfirmListener() {
                @Override
                public void onConfirm(List<String> texts) {
                    String filename2 = texts.get(0);
                    String filePath = FileUtils2.getDataJsonPath("");
                    // A name that is empty or only whitespace shows the hint as a toast and leaves
                    // the dialog open for another try.
                    if (TextUtils.isEmpty(filename2) || TextUtils.isEmpty(filename2.trim())) {
                        Toast.makeText(DocListActivity.this, R.string.input_hint_new_folder, 0).show();
                    } else if (FileUtils2.containsFileName(filePath, filename2.trim())) {
                        Toast.makeText(DocListActivity.this, R.string.input_exists_new_folder, 0).show();
                    } else {
                        // The folder is created under the data path, and the list is reloaded so
                        // it appears. The dialog closes only on this success path.
                        new File(filePath + "/" + filename2.trim()).mkdirs();
                        Toast.makeText(DocListActivity.this, R.string.alert_succ, 0).show();
                        dialog.dismiss();
                        DocListActivity.this.refreshDocuments();
                    }
                }
            };
            dialog.show();
        } else {
            showVipDialog("VIP_FROM_FOLDER", String.format(getString(R.string.a_v_content_folder), Integer.valueOf(VipConfig.vipFolderLimit)));
        }
    }

    public void openImagePicker() {
        if (!EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
            PermissionHelper.requestStorage(PubBaseMainActivity.activity);
            return;
        }
        startActivity(new Intent(this, ImageSelectInterfaceActivity.class));
    }

    /**
     * Chosen in DialogSelectWxType: lists the files received in WeChat, filtered by ext ("" for
     * every type, "pdf" for PDFs).
     */
    public void onWxTypeSelected(String ext) {
        Intent intent = new Intent(this, PdfSelectInterfaceActivity.class);
        intent.putExtra("app_type", 0);
        intent.putExtra("is_wx", true);
        intent.putExtra("ext", ext);
        intent.putExtra("title", getString(R.string.camera_import_doc));
        startActivity(intent);
    }

    public void openFileWithPermission(String path) {
        // currentPath is recorded before the permission check, so it is set even when the call
        // returns early to request storage with code 666.
        this.currentPath = path;
        if (!EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
            PermissionHelper.requestStorageWithCode(this.mActivity, 666);
            return;
        }
        MiniProgramLauncher.launchMiniProgram(this, path);
    }

    /**
     * Returns the paths an action should apply to. In edit mode these are the selected file rows;
     * outside edit mode it is the single basePath, used when an action comes from inside a folder.
     */
    public final List<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        if (this.docListView.getEditMode()) {
            try {
                for (JSONObject obj : this.docListView.items) {
                    // The has("is_folder") guard skips the "ad_po" row. A JSONException stops the
                    // loop but keeps the paths collected so far.
                    if (obj.has("is_folder") && obj.getInt("is_folder") == 0 && obj.getInt("selected") == 1) {
                        paths.add(obj.getString("path"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            paths.add(this.basePath);
        }
        return paths;
    }

    public void loadPdfFiles() {
        if (!EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
            PermissionHelper.requestStorageFileWithCode(PubBaseMainActivity.activity, 8);
            return;
        }
        // The Handler below captures this scanId. If the page is selected again mid-scan,
        // pdfScanId moves on and every message from the older thread fails the check and is
        // dropped, so two scans never mix their results.
        final int scanId = ++this.pdfScanId;
        // The no-argument Handler binds to the looper of the creating thread, here the main
        // thread, so the list updates below run on the UI thread while the query runs on the
        // worker thread.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (scanId != DocListActivity.this.pdfScanId) {
                    return;
                }
                // what 1 marks the end of the scan and clears the loading state. Every other
                // message carries one PDF row in obj.
                if (msg.what == 1) {
                    DocListActivity.this.pdfListView.loading = false;
                    DocListActivity.this.pdfListView.adapter.notifyDataSetChanged();
                    return;
                }
                JSONObject data = (JSONObject) msg.obj;
                DocListActivity.this.pdfListView.items.add(data);
                // Found PDFs are also collected in the activity's own docItems, which is a
                // separate list from docListView.items.
                DocListActivity.this.docItems.add(data);
            }
        };
        // Both lists are emptied and loading is shown before the worker starts, so rows from the
        // previous scan are not kept.
        this.pdfListView.items.clear();
        this.docItems.clear();
        this.pdfListView.loading = true;
        this.pdfListView.adapter.notifyDataSetChanged();
        new Thread() {
            @Override
            public void run() {
                String[] projection = {"_id", "mime_type", "_size", "date_modified", "_data"};
                // Asks MediaStore's external files table for every entry whose file path ends in
                // ".pdf". Only the _data column, the file path, is read from the result.
                Cursor cursor = DocListActivity.this.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, "(_data LIKE '%.pdf')", null, null);
                int pathColumn = 0;
                if (cursor != null) {
                    pathColumn = cursor.getColumnIndexOrThrow(projection[4]);
                }
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String pdfPath = cursor.getString(pathColumn);
                        System.out.println("CURSOR IS : " + pdfPath);
                        JSONObject pdfObject = new JSONObject();
                        try {
                            pdfObject.put("path", pdfPath);
                            pdfObject.put("name", FileUtils2.getLastPathSegment(pdfPath));
                            // Each PDF row starts unselected and gets its name from the last
                            // segment of its path.
                            pdfObject.put("selected", 0);
                            Message message = new Message();
                            message.obj = pdfObject;
                            mHandler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    cursor.close();
                }
                // The end message is sent even when the query returned null, so the loading state
                // is always cleared.
                mHandler.sendEmptyMessage(1);
            }
        }.start();
    }

    public void openCamera(int i, int pintu) {
        try {
            // Both the camera and storage permissions are needed. If either is missing, the
            // arguments are kept in the pending fields and the camera does not open.
            if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA", Permissions.writeStoragePermission)) {
                PermissionHelper.requestCameraAndStorageWithCode(PubBaseMainActivity.activity, 2);
                this.pendingCameraType = i;
                this.pendingPintu = pintu;
                return;
            }
            // The request goes to CameraActivity through MainActivity's shared parameter map under
            // "camera_format". For example, openCamera(4, 0) stores {"id":0,"type":4,"more":1};
            // "pintu" is added only when it is above 0.
            JSONObject opjson = new JSONObject();
            opjson.put("id", 0);
            opjson.put("type", i);
            opjson.put("more", 1);
            if (pintu > 0) {
                opjson.put("pintu", pintu);
            }
            MainActivity.getParamMap(this).put("camera_format", opjson);
            Logs.debugObject("openCamera:" + opjson);
            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Asks for the password of each locked path in turn, then lets the handler run.
    public final void verifyFoldersRunHandler(final int index, final Handler handler) {
        // Precondition: selectedPaths2 must hold an element at index, otherwise get throws.
        // runWithSelection checks that the list is non-empty, and the row click builds a
        // one-element list.
        final String thatPassword = this.selectedPaths2.get(index);
        final String password = PreferenceUtils.getPassword(this, thatPassword);
        // Unlocked paths are skipped without a dialog. For example, with [a, b] where only b is
        // locked, index 0 recurses straight to 1, which asks for b's password; a correct entry at
        // the last index sends message 1 to the handler.
        if (!password.equals("")) {
            final DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
            dialog.title = getString(R.string.input_title_password_confirm);
            dialog.message = getString(R.string.input_content_password_confirm).replace("%t", FileUtils2.getLastPathSegment(thatPassword));
            dialog.addItem(getString(R.string.input_hint_password_confirm), "", 129);
            dialog.listener = new DialogInputMore.OnInputConfirmListener() {
                @Override
                public void onConfirm(List<String> texts) {
                    // A wrong password shows an error toast and keeps the dialog open. The handler
                    // only runs once every locked path has been answered correctly.
                    if (texts.get(0).equals(password)) {
                        if (index == DocListActivity.this.selectedPaths2.size() - 1) {
                            handler.sendEmptyMessage(1);
                        } else {
                            DocListActivity.this.verifyFoldersRunHandler(index + 1, handler);
                        }
                        dialog.dismiss();
                    } else {
                        Toast.makeText(DocListActivity.this.mActivity, R.string.input_password_confirm_error, 0).show();
                    }
                }
            };
            dialog.show();
        } else if (index == this.selectedPaths2.size() - 1) {
            handler.sendEmptyMessage(1);
        } else {
            verifyFoldersRunHandler(index + 1, handler);
        }
    }

    public final void runWithSelection(Handler handler) {
        this.selectedPaths2 = getSelectedPaths();
        // An empty selection does nothing, so handlers never run with zero paths.
        if (this.selectedPaths2.size() > 0) {
            verifyFoldersRunHandler(0, handler);
        }
    }

    /**
     * VIP-only export of the image files under basePath. Type 2 shares them as a PDF list, type 1
     * sets them as the PDF paths and shares, and type 3 exports the basePath folder itself. Any
     * other type only collects the paths.
     */
    public static void exportByType(DocListActivity activity, int type) {
        if (!activity.isVipUser()) {
            activity.showVipDialog("VIP_FROM_EXPORT_ALL_FILES", activity.getString(R.string.upgrade_vip_normal_msg));
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        activity.collectImageFiles(paths, activity.basePath);
        if (type == 2) {
            activity.sharePdfList(paths);
        } else if (type == 1) {
            activity.setPdfPathsAndShare(paths);
        } else if (type == 3) {
            activity.exportFolder(activity.basePath);
        }
    }

    public final void showPasswordDialog() {
        // Non-VIP users are logged and sent to the VIP page instead of getting the lock dialog.
        if (!UserResultData.isVip()) {
            AnalyticsEvents.onEvent("VIP_FROM_FOLDER_PASSWORD", true);
            openVipPage();
            return;
        }
        // The existing locks on the selection are verified first, so a locked file's password can
        // only be replaced by someone who knows it. The handler ignores msg.what.
        runWithSelection(new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
                dialog.title = DocListActivity.this.getString(R.string.input_title_password);
                dialog.message = DocListActivity.this.getString(R.string.input_content_password);
                // 129 is a text input in password variation (TYPE_CLASS_TEXT 1 plus
                // TYPE_TEXT_VARIATION_PASSWORD 128), so both fields mask their input.
                dialog.addItem(DocListActivity.this.getString(R.string.input_hint_password), "", 129);
                dialog.addItem(DocListActivity.this.getString(R.string.input_hint_re_password), "", 129);
                dialog.listener = new DialogInputMore.OnInputConfirmListener() {
                    @Override
                    public void onConfirm(List<String> list) {
                        // The two entries must match. On a mismatch the dialog stays open; on a
                        // match the same password is stored for every path in selectedPaths2 and
                        // edit mode ends.
                        if (!list.get(0).equals(list.get(1))) {
                            Toast.makeText(DocListActivity.this.mActivity, R.string.input_error_password_confirm, 0).show();
                            return;
                        }
                        for (String path : DocListActivity.this.selectedPaths2) {
                            PreferenceUtils.putPassword(DocListActivity.this.mActivity, path, list.get(0));
                        }
                        DocListActivity.this.setEditMode(false);
                        dialog.dismiss();
                    }
                };
                dialog.show();
            }
        });
    }

    /**
     * Counts selected file rows and how many of them are locked. For example, 3 selected with 1
     * locked shows "3" in the title, the unlock label on the bar, and an enabled bar. With 0
     * selected, every bar button is disabled.
     */
    public final void updateSelectionCount() {
        int lockText;
        int selectedCount = 0;
        int passwordCount = 0;
        try {
            for (JSONObject obj : this.docListView.items) {
                if (obj.has("is_folder") && obj.getInt("is_folder") == 0 && obj.getInt("selected") == 1) {
                    selectedCount++;
                    if (!PreferenceUtils.getPassword(this, obj.getString("path")).equals("")) {
                        passwordCount++;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(com.jiujin.shijuan.cuoti.R.id.a91)).setText(getString(R.string.image_to_text_select).replace("%t", "" + selectedCount));
        // One locked file among the selection is enough to switch the label to unlock.
        if (passwordCount > 0) {
            lockText = R.string.str_unlock;
        } else {
            lockText = R.string.text_lock;
        }
        ((TextView) this.bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.abe)).setText(lockText);
        FileUtils2.setViewGroupEnabled((ViewGroup) this.bottomBar, selectedCount > 0);
    }

    public final void refreshDocuments() {
        int index = 0;
        JSONArray arr = FileUtils2.loadDocumentList(this, "");
        // Rows are rebuilt from scratch on every call, so any "selected" flags from before are
        // lost.
        this.docListView.items.clear();
        try {
            // The export folder is always added as a synthetic first row. Its "count" is the
            // number of entries it holds, or 0 when File.list returns null because the directory
            // is missing or cannot be read.
            File file = new File(FileUtils2.getExportPath(""));
            JSONObject fileJson = fileToJson(file, getString(R.string.doc_export_folder));
            if (file.list() == null) {
                fileJson.put("count", 0);
            } else {
                fileJson.put("count", file.list().length);
            }
            this.docListView.items.add(fileJson);
            while (index < arr.length()) {
                this.docListView.items.add(arr.getJSONObject(index));
                index++;
            }
            SharedPreferences user_data = getSharedPreferences("user_settings", 0);
            // The saved sort order is reapplied, which also inserts the "ad_po" row. The rows are
            // sorted together with the export entry.
            sortDocuments(user_data.getInt("last_order", 0));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @NonNull
    public final JSONObject fileToJson(File file, String title) throws JSONException {
        int i;
        JSONObject info = new JSONObject();
        if (file.isDirectory()) {
            i = 1;
        } else {
            i = 0;
        }
        info.put("is_folder", i);
        info.put("path", file.getPath());
        info.put("title", title);
        info.put("date_create", file.lastModified());
        info.put("date_edit", file.lastModified());
        return info;
    }

    public final void sortDocuments(int type) {
        // Saves the chosen order so it is reapplied on the next refresh, and so showSortMenu can
        // preselect it.
        PreferenceUtils.putInt2(this, "last_order", type);
        // Maps a sort-menu index to a comparator order and field. Types 0 to 3 sort date_edit with
        // orders 0 to 3, type 4 sorts title with order 0, and type 5 sorts title with order 1.
        int order = type == 1 ? 1 : 0;
        if (type == 2) {
            order = 2;
        }
        if (type == 3) {
            order = 3;
        }
        String sortField = "title";
        if (type != 4 && type != 5) {
            sortField = "date_edit";
        }
        int order2 = type == 5 ? 1 : order;
        try {
            FileListComparator comparator = new FileListComparator();
            comparator.sortOrder = order2;
            comparator.sortField = sortField;
            // Old "ad_po" rows are removed walking backwards, so each removal does not shift
            // indices that have not been visited yet.
            for (int k = this.docListView.items.size() - 1; k >= 0; k--) {
                if (this.docListView.items.get(k).has("ad_po")) {
                    this.docListView.items.remove(k);
                }
            }
            Collections.sort(this.docListView.items, comparator);
            // The marker is added back at index 1, just below the first sorted row, and the
            // adapter is notified. Called on the UI thread, runOnUiThread runs this at once. This
            // needs at least one row, which the export entry from refreshDocuments provides; a
            // JSONException here is only printed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject note = new JSONObject();
                    try {
                        note.put("ad_po", "sss");
                        DocListActivity.this.docListView.items.add(1, note);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DocListActivity.this.docListView.adapter.notifyDataSetChanged();
                    DocListActivity.this.docListView.requestLayout();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showSortMenu() {
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.alert_order_edit));
        list.add(getString(R.string.alert_order_edit2));
        list.add(getString(R.string.alert_order_create));
        list.add(getString(R.string.alert_order_create2));
        list.add(getString(R.string.alert_order_az));
        list.add(getString(R.string.alert_order_za));
        SharedPreferences pref = getSharedPreferences("user_settings", 0);
        // The saved order is passed as the preselected index. The menu entries are listed in the
        // same order as the type indices that sortDocuments accepts.
        int defOrder = pref.getInt("last_order", 0);
        Point center = FileUtils2.getViewCenter(findViewById(com.jiujin.shijuan.cuoti.R.id.uz));
        PositionedListDialog menu = new PositionedListDialog(PubBaseMainActivity.activity, list, defOrder, center.x, center.y);
        menu.listener = new PositionedListDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                DocListActivity.this.sortDocuments(index);
            }
        };
        menu.show();
    }

    public final void setEditMode(boolean enabled) {
        int i;
        this.docListView.setEditMode(enabled);
        View findViewById = findViewById(com.jiujin.shijuan.cuoti.R.id.a_f);
        // The view is shown (0 is View.VISIBLE) in edit mode and hidden (8 is View.GONE)
        // otherwise, and the bottom bar is attached to or detached from the host activity to
        // match.
        if (enabled) {
            i = 0;
        } else {
            i = 8;
        }
        findViewById.setVisibility(i);
        if (enabled) {
            PubBaseMainActivity.activity.addBottom(this.bottomBar);
        } else {
            PubBaseMainActivity.activity.removeBottom(this.bottomBar);
        }
        // Leaving edit mode clears "selected" on every row, including folders and the marker row,
        // so no stale selection is carried into the next session.
        if (!enabled) {
            try {
                for (JSONObject obj : this.docListView.items) {
                    obj.put("selected", 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for a name for the merged document, prefilled with a date-based file name and focused.
     * isVertical is passed unchanged to DocListMergeListener, which performs the merge.
     */
    public static void showMergeNameDialog(DocListActivity activity, List items, boolean isVertical) {
        DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
        dialog.title = activity.getString(R.string.text_rename);
        dialog.addItemWithFocus(activity.getString(R.string.input_hint_merge), CommonUtils.formatDateFileName(), 0, true);
        dialog.listener = new DocListMergeListener(activity, dialog, items, isVertical);
        dialog.show();
    }

    public final void showMergePopup(List<JSONObject> items) {
        final MergePopup popup = new MergePopup(this);
        // 80 is Gravity.BOTTOM, so the popup opens from the bottom edge.
        popup.setPopupGravity(80);
        popup.findViewById(com.jiujin.shijuan.cuoti.R.id.aaf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only closes the popup. The other two close it and open the name
                // dialog, with isVertical false or true.
                popup.dismiss(true);
            }
        });
        popup.findViewById(com.jiujin.shijuan.cuoti.R.id.aad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss(true);
                DocListActivity.showMergeNameDialog(DocListActivity.this, items, false);
            }
        });
        popup.findViewById(com.jiujin.shijuan.cuoti.R.id.aae).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss(true);
                DocListActivity.showMergeNameDialog(DocListActivity.this, items, true);
            }
        });
        popup.showPopupWindow();
    }

    /**
     * EventBus delivers this on the main thread. Only groups with mode 1 and non-null items open
     * the merge popup; all other groups are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMerge(JsonItemGroup group) {
        List<JSONObject> items = group.items;
        if (items != null && group.mode == 1) {
            showMergePopup(items);
        }
    }

    @Override
    public void synManagerHandle() {
        this.docListView.finishRefreshing();
        refreshDocuments();
    }

    /**
     * Any NoOpHolder event posted on the bus makes the list reload on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRe(NoOpHolder event) {
        refreshDocuments();
    }
}
