/*
 * Drives the home document screen: a two-page ViewPager whose page 0 lists documents and folders
 * under a header (banner plus function grid) and whose page 1 lists PDFs found by a background
 * scan. Every list row is a JSONObject keyed by "path", "is_folder", "selected" and "title", kept
 * in each list view's items. Long-pressing a file enters edit mode, which attaches a bottom bar
 * whose five bulk actions run through checkPasswordsThen. That call fills pathStack and walks it
 * with verifyPasswordAt, asking for each stored folder password before sending message 1 to the
 * chosen Handler. Launches that lack permissions save pending values for later callbacks; onResume
 * reloads the list, re-registers for sync and restarts the banner.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.cloudsync.SyncManager;
import app.camera.FileListComparator;
import app.camera.Permissions;
import app.camera.PreferenceUtils;
import app.camera.SkinUtils;
import app.camera.ToolLauncher;
import app.doclist.HomeBannerClickListener;
import app.doclist.DocListIndexListener;
import app.doclist.DocListLoadHandler2;
import app.doclist.DocListMenuCallback;
import app.doclist.DocListReloadHandler;
import app.doclist.DocListV2ActionListener;
import app.doclist.DocListV2BaseStub;
import app.doclist.DocListV2MenuListener;
import app.doclist.DocListV2MoveHandler;
import app.doclist.DocListV2RefreshHandler;
import app.doclist.DocListV2RemoveHandler;
import app.doclist.HomeFunctionClickListener;
import app.doclist.HomeViewFactory;
import app.doclist.NewFolderListener;
import app.doclist.OpenDocPathHandler;
import app.doclist.PasswordInputHandler;
import app.doclist.PdfFileScanThread2;
import app.permission.IntLogger;
import app.permission.PermissionHelper;
import app.ui.popup.FileActionDialog;
import app.ui.popup.PositionedListDialog;
import app.util.AnalyticsEvents;
import app.util.MiniProgramLauncher;
import app.vip.VipConfig;
import prefs.AppPreferences;
import prefs.PreferenceStore;
import model.FlagOption;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeFunctionAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BannerBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeFunctionBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ReloadListView;

import com.module.zjz.ZjzTypesActivity;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;
import com.zhouwei.mzbanner.MZBannerView;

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

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Implements SyncManager.SyncCallback so a finished sync can stop the list's refresh indicator;
 * the listener is added in onResume and removed in onPause, so callbacks arrive only while the
 * screen is in the foreground.
 */
public class DocListV2Activity extends BaseActivity implements View.OnClickListener, SyncManager.SyncCallback {

    /**
     * Page 0 of the pager; its items list always starts with the export-folder entry that
     * refreshList builds, followed by the stored documents.
     */
    public DocListReloadListView docListView;
    public PdfListReloadListView pdfListView;
    /**
     * Holds the handler given to the most recent PdfFileScanThread2; each selection of page 1
     * replaces it with a new one.
     */
    public Handler pdfScanHandler;
    /**
     * 0 for the document page, 1 for the PDF page; it is set by the tab clicks and by
     * onPageSelected, and updateTabStyles reads it, so it must be set before styles are refreshed.
     */
    public int currentTab;
    public Button docTabButton;
    public ImageButton vipButton;
    public MZBannerView bannerView;

    public ViewPager viewPager;
    public View bottomBar;
    public RecyclerView functionList;

    /**
     * Static reference to the live screen, set in onCreate and again in onResume, and cleared to
     * null in onDestroy.
     */
    public static DocListV2Activity activeInstance = null;
    /**
     * Returned by getSelectedPaths as the single target when the list is not in edit mode.
     */
    public String currentPath;
    /**
     * The paths that verifyPasswordAt walks by index; it is replaced by checkPasswordsThen and by
     * row clicks, and must be non-empty before the chain starts at index 0.
     */
    public List<String> pathStack;
    /**
     * Flipped by toggleSelectAll rather than recomputed from the rows, so after some rows are
     * deselected one by one, the next toggle still follows this flag.
     */
    public boolean allSelected;
    /**
     * Saved together with pendingPintuType when openCamera has to request permissions first,
     * keeping the arguments of the blocked launch.
     */
    public int pendingCameraType = -2;
    public int pendingPintuType = -1;
    public int pendingCode = -1;
    /**
     * Read by onPermission: 1 and 2 each choose a camera launch, and any other value does nothing;
     * it is reset to 0 after every event.
     */
    public int pendingPermissionAction = 0;

    /**
     * Handles the per-row "more" button, reading the row's JSONObject from the view tag. It is
     * ignored in edit mode. The export and recycle folders get the restricted folder menu, other
     * folders the full one, and files get a FileActionDialog. Any exception, including a missing
     * or non-JSONObject tag, is swallowed by the Throwable catch.
     */
    public View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (docListView.getEditMode())
                return;

            JSONObject jsonObject = (JSONObject) v.getTag();
            try {
                String path = jsonObject.optString("path");
                // Exact string match against the built-in folder paths; any row whose path equals
                // one of them is treated as built-in, whatever its is_folder value.
                if (path.equals(FileUtils2.getExportPath(""))) {
                    showItemMenu(DocListV2Activity.this, v, true);
                } else if (path.equals(FileUtils2.getRecyclePath(""))) {
                    showItemMenu(DocListV2Activity.this, v, true);
                } else {
                    if (jsonObject.optInt("is_folder") == 1) {
                        showItemMenu(DocListV2Activity.this, v, false);
                    } else {
                        // If "path" is missing, the exception is only printed and filePath stays
                        // null; the dialog still opens with the callback bound to null.
                        JSONObject json = (JSONObject) v.getTag();
                        String filePath = null;
                        try {
                            filePath = json.getString("path");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        FileActionDialog dialog = new FileActionDialog(PubBaseMainActivity.activity, json);
                        dialog.listener = new DocListMenuCallback(DocListV2Activity.this, filePath);
                        dialog.show();
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    };

    // Built-in folders (export, recycle) only offer lock/unlock
    public static void showItemMenu(DocListV2Activity v, View view, boolean builtInFolder) {

        // A missing "path" key likewise leaves filePath null before the password lookup below.
        JSONObject json = (JSONObject) view.getTag();
        String filePath = null;
        try {
            filePath = json.getString("path");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty stored password means the folder is unlocked, so the last entry reads lock; any
        // non-empty password makes it read unlock.
        boolean unlock = !PreferenceUtils.getPassword(v.mActivity, filePath).equals("");

        // The entry order sets the menu positions: for ordinary folders rename, remove and move
        // come first and lock/unlock is fourth, while built-in folders get only the lock/unlock
        // entry at the first position; the listener also receives builtInFolder along with the
        // path.
        ArrayList<String> arrayList = new ArrayList<>();
        if (!builtInFolder) {
            arrayList.add(v.getString(R.string.text_rename));
            arrayList.add(v.getString(R.string.btn_remove));
            arrayList.add(v.getString(R.string.text_move));
        }
        arrayList.add(v.getString(unlock ? R.string.str_unlock : R.string.text_lock));
        // The popup is placed at the centre of the tapped view.
        Point p = FileUtils2.getViewCenter(view);
        PositionedListDialog dialog = new PositionedListDialog(PubBaseMainActivity.activity, arrayList, -1, p.x, p.y);
        dialog.listener = new DocListV2MenuListener(v, filePath, builtInFolder);
        dialog.show();
    }

    /**
     * Chooses the next screen from the row's "type". Type 3 starts ImageListActivity and then
     * ImagePintuActivity, so the latter ends up on top of the back stack. Type 1 opens
     * ImageToTextActivity and type 4 opens ImageToExcel. Any other value, including a missing key
     * (optInt gives 0), opens ImageListOne.
     */
    public static void openByType(DocListV2Activity v, JSONObject jsonObject) {
        if (jsonObject.optInt("type") == 3) {
            v.startActivity(new Intent(v, ImageListActivity.class));
            v.startActivity(new Intent(v, ImagePintuActivity.class));
        } else if (jsonObject.optInt("type") == 1) {
            v.startActivity(new Intent(v, ImageToTextActivity.class));
        } else if (jsonObject.optInt("type") == 4) {
            v.startActivity(new Intent(v, ImageToExcel.class));
        } else {
            v.startActivity(new Intent(v, ImageListOne.class));
        }
    }

    /**
     * Static entry point that runs the password chain over the current selection and then hands
     * off to PasswordInputHandler, the same path as the bx bottom-bar button.
     */
    public static void verifyFolderPasswords(DocListV2Activity v) {
        v.checkPasswordsThen(new PasswordInputHandler(v));
    }

    /**
     * Counts selected files (folders are skipped because is_folder must be 0) and how many of them
     * carry a password. A JSONException on any row stops the loop there, but the bar is still
     * updated with the counts reached so far.
     */
    public final void updateSelectionBar() {
        int selCount = 0;
        int lockCount = 0;
        try {
            for (JSONObject json : docListView.items) {
                if (json.getInt("is_folder") == 0 && json.getInt("selected") == 1) {
                    selCount++;
                    // Unlocked files are skipped, so lockCount grows only for selected files with
                    // a non-empty stored password.
                    if (PreferenceUtils.getPassword(this, json.getString("path")).equals("")) {
                        continue;
                    }
                    lockCount++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // "%t" is replaced with the count; for example, 3 selected files give the tip with 3. The
        // lock label just below reads unlock as soon as one selected file has a password.
        String tip = getString(R.string.image_to_text_select).replace("%t", selCount + "");
        ((TextView) findViewById(com.jiujin.shijuan.cuoti.R.id.a91)).setText(tip);
        ((TextView) bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.abe)).setText(lockCount > 0 ? R.string.str_unlock : R.string.text_lock);
        // With no selection the bar fades to 0.3 alpha and all its children are disabled, so no
        // bulk action can start on an empty selection.
        bottomBar.setAlpha(selCount > 0 ? 1 : 0.3f);
        FileUtils2.setViewGroupEnabled((ViewGroup) bottomBar, selCount > 0);
    }

    /**
     * The active tab's button gets size 18 with the skin's color_text, and the other gets 13.5
     * with color_text_doctab; which button is which comes from currentTab.
     */
    public final void updateTabStyles() {
        ((Button) findViewById(currentTab == 0 ? com.jiujin.shijuan.cuoti.R.id.ff : com.jiujin.shijuan.cuoti.R.id.fg)).setTextSize(18);
        ((Button) findViewById(currentTab == 0 ? com.jiujin.shijuan.cuoti.R.id.ff : com.jiujin.shijuan.cuoti.R.id.fg)).setTextColor(SkinUtils.getSkinColor(this, "color_text"));
        ((Button) findViewById(currentTab == 0 ? com.jiujin.shijuan.cuoti.R.id.fg : com.jiujin.shijuan.cuoti.R.id.ff)).setTextSize(13.5f);
        ((Button) findViewById(currentTab == 0 ? com.jiujin.shijuan.cuoti.R.id.fg : com.jiujin.shijuan.cuoti.R.id.ff)).setTextColor(SkinUtils.getSkinColor(this, "color_text_doctab"));
    }

    /**
     * Serves two fixed pages, the document list at 0 and the PDF list at 1, returning the same
     * view instances each time; isViewFromObject can compare by identity because instantiateItem
     * returns the view itself.
     */
    public class DocPagerAdapter extends PagerAdapter {
        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ReloadListView listView = position == 0 ? docListView : pdfListView;
            container.addView(listView);
            return listView;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    @NonNull
    public final JSONObject buildFileJson(File folder, String title) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("is_folder", folder.isDirectory() ? 1 : 0);
        jSONObject.put("path", folder.getPath());
        jSONObject.put("title", title);
        long lastModified = folder.lastModified();
        jSONObject.put("date_create", lastModified);
        jSONObject.put("date_edit", lastModified);
        return jSONObject;
    }

    /**
     * Outside edit mode the result is the single element currentPath, which may be null. In edit
     * mode it holds only selected files, never folders, in list order. A JSONException ends the
     * scan early and returns the paths collected so far.
     */
    public final List<String> getSelectedPaths() {
        ArrayList<String> result = new ArrayList<>();
        if (!docListView.getEditMode()) {
            result.add(currentPath);
        } else {
            try {
                for (JSONObject json : docListView.items) {
                    if (json.getInt("is_folder") == 0 && json.getInt("selected") == 1) {
                        result.add(json.getString("path"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Without both camera and write-storage permission, it requests them with code 2, saves the
     * arguments and returns. Otherwise it stores a camera_format JSON in the shared parameter map
     * before starting CameraActivity. Example: openCamera(6, 1) stores
     * {"id":0,"type":6,"more":0,"pintu":1}, while openCamera(2, 0) leaves out "pintu".
     */
    public void openCamera(int cameraType, int pintu) {
        IntLogger.logWithNumber("cameraType: ", cameraType);
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Permissions.writeStoragePermission)) {
            PermissionHelper.requestCameraAndStorageWithCode(PubBaseMainActivity.activity, 2);
            pendingCameraType = cameraType;
            pendingPintuType = pintu;
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("id", 0);
            json.put("type", cameraType);
            json.put("more", 0);
            if (pintu > 0) {
                json.put("pintu", pintu);
            }
            MainActivity.getParamMap(this).put("camera_format", json);
            startActivity(new Intent(this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests storage permission with code 666 and returns if it is missing; otherwise it calls
     * the launcher with an empty argument.
     */
    public void openImportPicker() {
        if (!EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
            PermissionHelper.requestStorageWithCode(mActivity, 666);
            return;
        }
        MiniProgramLauncher.launchMiniProgram(this, "");
    }

    public final void sortDocuments(int sortType) {
        PreferenceStore prefsEditor = AppPreferences.getInstance(this).store;
        prefsEditor.editor.putInt("last_order", sortType);
        // apply() writes asynchronously, so the saved order is not guaranteed to be on disk when
        // sorting starts.
        prefsEditor.editor.apply();
        int sortOrder = sortType == 1 ? 1 : 0;
        if (sortType == 2) {
            sortOrder = 2;
        }
        if (sortType == 3) {
            sortOrder = 3;
        }
        String sortField = "date_edit";
        if (sortType == 4) {
            sortOrder = 0;
            sortField = "title";
        }
        if (sortType == 5) {
            sortField = "title";
            sortOrder = 1;
        }
        FileListComparator comparator = new FileListComparator();
        comparator.sortOrder = sortOrder;
        comparator.sortField = sortField;
        // Sorts in place over every row, including the export-folder entry, so that entry's
        // position also depends on the comparator.
        Collections.sort(docListView.items, comparator);
        docListView.adapter.notifyDataSetChanged();
    }

    /**
     * Replaces pathStack with the current selection. An empty selection returns at once, and the
     * handler then never receives a message.
     */
    public final void checkPasswordsThen(Handler handler) {
        pathStack = getSelectedPaths();
        if (pathStack.size() <= 0) {
            return;
        }
        verifyPasswordAt(0, handler);
    }

    /**
     * Requests storage permission without a request code when it is missing; otherwise it opens
     * the image selection screen.
     */
    public void openImageSelect() {
        if (!EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
            PermissionHelper.requestStorage(PubBaseMainActivity.activity);
            return;
        }
        Intent intent = new Intent(this, ImageSelectInterfaceActivity.class);
        startActivity(intent);
    }

    /**
     * Sets selected to 1 or 0 on every file row to match the new flag and leaves folders
     * untouched. Example: with allSelected false, one call marks all files 1 and shows the checked
     * icon.
     */
    public final void toggleSelectAll() {
        allSelected = !allSelected;
        ImageView iv = findViewById(com.jiujin.shijuan.cuoti.R.id.r9);
        iv.setImageResource(allSelected ? R.drawable.ic_check_radio_se : R.drawable.ic_check_radio);
        try {
            for (JSONObject json : docListView.items) {
                if (json.getInt("is_folder") == 0) {
                    json.put("selected", allSelected ? 1 : 0);
                }
            }
            docListView.adapter.notifyDataSetChanged();
            updateSelectionBar();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the list's edit mode, swaps the visibility of two views, and attaches the bottom
     * bar to the host activity or detaches it, since the bar is inflated without a parent.
     */
    public final void setEditMode(boolean enable) {
        docListView.setEditMode(enable);
        findViewById(com.jiujin.shijuan.cuoti.R.id.a_f).setVisibility(enable ? View.VISIBLE : View.GONE);
        findViewById(com.jiujin.shijuan.cuoti.R.id.bw).setVisibility(enable ? View.GONE : View.VISIBLE);
        if (enable) {
            PubBaseMainActivity.activity.addBottom(bottomBar);
        } else {
            PubBaseMainActivity.activity.removeBottom(bottomBar);
        }
    }

    /**
     * Recursive, one path per step. A path with no stored password advances to i + 1, or on the
     * last index sends message 1. A locked path shows a dialog; a matching entry advances and
     * dismisses it, and a wrong one shows a toast and leaves the dialog open. Example: for [a (no
     * password), b (password "12")], step 0 skips to 1, and entering "12" sends 1. Only onConfirm
     * continues the chain, so closing the dialog otherwise ends it without a message.
     */
    public final void verifyPasswordAt(int i, Handler handler) {
        String path2 = pathStack.get(i);
        String password = PreferenceUtils.getPassword(this, path2);
        if (password.equals("")) {
            if (i == pathStack.size() - 1) {
                handler.sendEmptyMessage(1);
            } else {
                verifyPasswordAt(i + 1, handler);
            }
            return;
        }

        DialogInputMore dialogInputMore = new DialogInputMore(PubBaseMainActivity.activity);
        dialogInputMore.title = getString(R.string.input_title_password_confirm);
        // The folder name shown is the last path segment of the locked path.
        dialogInputMore.message = getString(R.string.input_content_password_confirm).replace("%t", FileUtils2.getLastPathSegment(path2));
        dialogInputMore.addItem(getString(R.string.input_hint_password_confirm), "", 129);
        dialogInputMore.listener = new DialogInputMore.OnInputConfirmListener() {

            @Override
            public void onConfirm(List<String> content) {
                // Plain string equality between the first input field and the stored password.
                if (content.get(0).equals(password)) {
                    if (i == pathStack.size() - 1) {
                        handler.sendEmptyMessage(1);
                    } else {
                        verifyPasswordAt(i + 1, handler);
                    }
                    // Dismissed only after the next step has begun, so the next dialog, or the
                    // handler message, comes first.
                    dialogInputMore.dismiss();
                } else {
                    Toast.makeText(DocListV2Activity.this.mActivity, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
                }
            }
        };
        dialogInputMore.show();
    }

    @Override
    public void onBackPressed() {
        // the hosting main activity handles back presses
        PubBaseMainActivity.activity.onBackPressed();
    }

    /**
     * Checks each ID with separate ifs, and each branch tests a different ID, so one click runs
     * one action. Tab clicks set currentTab themselves, and onPageSelected sets it again when the
     * page changes.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.ff) {
            currentTab = 0;
            viewPager.setCurrentItem(0, true);
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.fg) {
            currentTab = 1;
            viewPager.setCurrentItem(1, true);
        }
        // search
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.sy) {
            Intent intent = new Intent(this, DocSearchActivity.class);
            startActivity(intent);
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.jw) {
            // If login is forced and the user is not logged in, login comes first; otherwise the
            // VIP page opens and the event is logged.
            if (VipConfig.forceLogin && !UserResultData.isLogin()) {
                login();
            } else {
                openVipPage();
                AnalyticsEvents.onEvent("VIP_FROM_V2_BANNER", true);
            }
        }
        //add
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.h6) {
            // Three entries whose order fixes the positions passed to DocListV2ActionListener.
            final ArrayList<String> arrayList2 = new ArrayList<>();
            arrayList2.add(getString(R.string.camera_import_doc));
            arrayList2.add(getString(R.string.camera_import_pic));
            arrayList2.add(getString(R.string.image_to_text_select_one));
            Point p = FileUtils2.getViewCenter(view);
            PositionedListDialog dialog = new PositionedListDialog(PubBaseMainActivity.activity, arrayList2, -1, p.x, p.y);
            dialog.listener = new DocListV2ActionListener(this);
            dialog.show();
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.eo) {
            AnalyticsEvents.onEvent("HOME_Button_camera");
            // This button and fl both launch camera type 2 with no pintu and differ only in the
            // analytics event; fh uses type 4, and fj uses type 6 with pintu 1.
            openCamera(2, 0);
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.hx) {
            AnalyticsEvents.onEvent("HOME_Button_media");
            openImageSelect();
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.fl) {
            AnalyticsEvents.onEvent("HOME_Custom_txt");
            openCamera(2, 0);
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.fm) {
            Intent intent = new Intent(this, ZjzTypesActivity.class);
            startActivity(intent);
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.fh) {
            AnalyticsEvents.onEvent("HOME_Custom_excel");
            openCamera(4, 0);
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.fj) {
            AnalyticsEvents.onEvent("HOME_Custom_pintu");
            openCamera(6, 1);
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.fk) {
            // New-folder dialog with one empty input; NewFolderListener receives the dialog so it
            // can act on the entered name.
            DialogInputMore dialogInputMore = new DialogInputMore(PubBaseMainActivity.activity);
            dialogInputMore.title = getString(R.string.input_title_new_folder);
            dialogInputMore.addItem(getString(R.string.input_hint_new_folder), "", 0);
            dialogInputMore.listener = new NewFolderListener(this, dialogInputMore);
            dialogInputMore.show();
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.fi) {
            // Six sort entries; the stored last_order, the value sortDocuments saves, is passed as
            // the highlighted index, and DocListIndexListener handles the pick.
            final ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(getString(R.string.alert_order_edit));
            arrayList.add(getString(R.string.alert_order_edit2));
            arrayList.add(getString(R.string.alert_order_create));
            arrayList.add(getString(R.string.alert_order_create2));
            arrayList.add(getString(R.string.alert_order_az));
            arrayList.add(getString(R.string.alert_order_za));
            int lastOrder = AppPreferences.getInstance(this).store.preferences.getInt("last_order", 0);
            Point p = FileUtils2.getViewCenter(findViewById(com.jiujin.shijuan.cuoti.R.id.fi));
            PositionedListDialog dialog = new PositionedListDialog(PubBaseMainActivity.activity, arrayList, lastOrder, p.x, p.y);
            dialog.listener = new DocListIndexListener(this);
            dialog.show();
        }
        if (view.getId() == R.id.btn_cancle) {
            setEditMode(false);
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.ig) {
            toggleSelectAll();
        }
        // The bottom-bar actions each run the password chain over the selection before their
        // handler gets message 1.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.c2) {
            checkPasswordsThen(new DocListV2RefreshHandler(this, ""));
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.c0) {
            checkPasswordsThen(new DocListV2RemoveHandler(this));
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.bx) {
            checkPasswordsThen(new PasswordInputHandler(this));
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.bz) {
            checkPasswordsThen(new DocListV2MoveHandler(this));
        }
        // checkVipAccess runs only when saveAlbumVip is true, because of the short-circuit;
        // otherwise the action proceeds with no VIP check.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.c1 && (!VipConfig.saveAlbumVip || checkVipAccess())) {
            checkPasswordsThen(new DocListLoadHandler2(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activeInstance and the event subscription are set up first, so onPermission can receive
        // events for the rest of this screen's life.
        super.onCreate(savedInstanceState);
        activeInstance = this;
        CommonUtils.registerSubscriber(this);
        reInit(PubBaseMainActivity.activity);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.l);
        if (VipConfig.isGooglePlay()) {
            // Ad loading runs only when isGooglePlay() returns true.
            loadAdmobInt(this, "", new DocListV2BaseStub(this));
        }
        mobPreVerify(getString(com.jiujin.shijuan.cuoti.R.string.mob_app_key), getString(com.jiujin.shijuan.cuoti.R.string.mob_app_secret));
        docTabButton = findViewById(com.jiujin.shijuan.cuoti.R.id.fg);
        vipButton = findViewById(com.jiujin.shijuan.cuoti.R.id.jw);
        docListView = new DocListReloadListView(this);
        // The header is inflated with the skin helper and no parent, then added to the document
        // list as its header view.
        View headerView = SkinUtils.inflateSkinView(this, com.jiujin.shijuan.cuoti.R.layout.fv, null);
        bannerView = headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.bl);
        functionList = headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.a3l);
        bannerView.setIndicatorRes(R.mipmap.indi, R.mipmap.indi1);
        bannerView.setBannerPageClickListener(new HomeBannerClickListener(this));
        bannerView.setPages(BannerBean.getData(), new HomeViewFactory(this));
        HomeFunctionAdapter adapter2 = new HomeFunctionAdapter(HomeFunctionBean.getData());
        functionList.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new HomeFunctionClickListener(this,adapter2));

        docListView.addHeaderView(headerView);
        // Kept so setSkin can reapply the skin to the header, which lies outside the content
        // layout.
        docListView.placeholderView = headerView;
        docListView.setMoreClickListner(moreClickListener);
        docListView.pullEnabled_ = false;
        // A refresh starts a sync, and synManagerHandle ends the refresh indicator when the sync
        // reports back.
        docListView.setonRefreshListener(new ReloadListView.OnLoadMoreListener() {
            @Override
            public void onRefresh() {
                SyncManager.synTry(DocListV2Activity.this);
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Rows are indexed by id rather than position, since position also counts the header view.
        // Any failure, such as a bad index, is caught and printed.
        docListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (docListView.items == null || docListView.items.size() == 0) return;
                try {
                    JSONObject jsonObject = docListView.items.get((int) id);
                    // Folders open even when unlocked, through a one-element password chain ending
                    // in OpenDocPathHandler; in edit mode folder taps are ignored.
                    if (jsonObject.getInt("is_folder") == 1) {
                        if (docListView.getEditMode()) {
                            return;
                        }
                        String path = jsonObject.getString("path");
                        ArrayList<String> paths = new ArrayList<>();
                        pathStack = paths;
                        paths.add(path);
                        verifyPasswordAt(0, new OpenDocPathHandler(DocListV2Activity.this, path));
                        return;
                    }
                    if (docListView.getEditMode()) {
                        // XOR flips the flag: a stored 1 gives 1 ^ 1 = 0, and 0 or any other value
                        // gives 1.
                        int selected = 1 ^ (jsonObject.getInt("selected") == 1 ? 1 : 0);
                        jsonObject.put("selected", selected);

                        ((ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.qo)).setImageResource(selected == 0 ? R.drawable.draw_check_radio_func_unselected : R.drawable.draw_check_radio_func_selected);
                        updateSelectionBar();
                    } else {
                        // Outside edit mode a file opens through the same one-element password
                        // chain as a folder.
                        String path = jsonObject.getString("path");
                        ArrayList<String> paths = new ArrayList<>();
                        pathStack = paths;
                        paths.add(path);
                        verifyPasswordAt(0, new OpenDocPathHandler(DocListV2Activity.this, path));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // Returns false in edit mode or for a negative id, such as the header, so the event is not
        // consumed. For a file it enters edit mode with that row already selected; for a folder it
        // consumes the press without entering edit mode.
        docListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (docListView.getEditMode()) {
                    return false;
                }
                if (id < 0) {
                    return false;
                }
                JSONObject jsonObject = docListView.items.get((int) id);
                try {
                    jsonObject.put("selected", 1);
                    if (jsonObject.getInt("is_folder") != 1) {
                        setEditMode(true);

                        ((ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.qo)).setImageResource(R.drawable.draw_check_radio_func_selected);
                        updateSelectionBar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        pdfListView = new PdfListReloadListView(this);
        // Opens the PDF preview with the row's "path" and "name"; a row missing either key throws
        // and is caught, so nothing opens.
        pdfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pdfListView.items == null || pdfListView.items.size() == 0) return;
                try {
                    JSONObject jsonObject = pdfListView.items.get((int) id);
                    Intent intent = new Intent(mActivity, PDFPreviewRecycleActivity.class);
                    intent.putExtra("pdf_path", jsonObject.getString("path"));
                    intent.putExtra("pdf_name", jsonObject.getString("name"));
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        viewPager = findViewById(com.jiujin.shijuan.cuoti.R.id.aes);
        viewPager.setAdapter(new DocPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Each selection of page 1 rescans the PDFs. Without storage permission it requests it
            // with code 8 and returns, leaving the old list. Otherwise it clears the list, marks
            // it loading, keeps the new handler in pdfScanHandler and starts PdfFileScanThread2
            // with it.
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabStyles();
                if (position == 1) {
                    if (!EasyPermissions.hasPermissions(DocListV2Activity.this, Permissions.writeStoragePermission)) {
                        PermissionHelper.requestStorageFileWithCode(PubBaseMainActivity.activity, 8);
                        return;
                    }
                    DocListReloadHandler reloadHandler = new DocListReloadHandler(DocListV2Activity.this);
                    pdfScanHandler = reloadHandler;
                    pdfListView.items.clear();
                    pdfListView.loading = true;
                    pdfListView.adapter.notifyDataSetChanged();
                    PdfFileScanThread2 scanThread2 = new PdfFileScanThread2(DocListV2Activity.this, reloadHandler);
                    scanThread2.start();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The bottom bar is inflated without a parent; setEditMode attaches it to the host
        // activity and detaches it again.
        bottomBar = View.inflate(this, com.jiujin.shijuan.cuoti.R.layout.fs, null);
        bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.c2).setOnClickListener(this);
        bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.c0).setOnClickListener(this);
        bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.bx).setOnClickListener(this);
        bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.bz).setOnClickListener(this);
        bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.c1).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ff).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.fg).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.sy).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.jw).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.h6).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.eo).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hx).setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ig).setOnClickListener(this);
        headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.fl).setOnClickListener(this);
        headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.fm).setOnClickListener(this);
        headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.fh).setOnClickListener(this);
        headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.fj).setOnClickListener(this);
        headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.fk).setOnClickListener(this);
        headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.fi).setOnClickListener(this);
        if (VipConfig.showVipPayment) {
            vipButton.setVisibility(View.VISIBLE);
        } else {
            vipButton.setVisibility(View.VISIBLE);
        }
        // The tab button for page 1 is hidden when isGooglePlay() returns true; swiping to that
        // page still goes through onPageSelected.
        if (!VipConfig.isGooglePlay()) {
            docTabButton.setVisibility(View.VISIBLE);
        } else {
            docTabButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.removeSubscriber(this);
        activeInstance = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.pause();
        SyncManager.removeListener(this);
    }

    /**
     * Runs on the main thread for every FlagOption event, whatever it holds. Action 1 launches
     * camera format 1 with option 0, and action 2 launches format 4 with option 12. Resetting to 0
     * keeps a later event from repeating the launch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermission(FlagOption flagOption) {
        if (pendingPermissionAction == 1) {
            ToolLauncher.startCameraWithFormat(PubBaseMainActivity.activity, 1, 0, getString(R.string.app_title_0_0), "HOME_App_txt");
        } else if (pendingPermissionAction == 2) {
            ToolLauncher.startCameraWithFormat(PubBaseMainActivity.activity, 4, 12, getString(R.string.app_title_1_2),"HOME_App_pic2excel");
        }
        pendingPermissionAction = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        activeInstance = this;
        refreshList();
        MainActivity.getParamMap(this).put("doc_save_path", FileUtils2.getDataJsonPath(""));
        SyncManager.addListener(this);
        SyncManager.synTry(this);
        bannerView.start();
    }

    /**
     * Loads the stored documents, clears the rows, adds the export-folder entry first, then
     * appends the documents and reapplies the saved order. The clear happens before the try, so a
     * failure leaves the list empty or partly filled.
     */
    public final void refreshList() {
        JSONArray array = FileUtils2.loadDocumentList(this, "");
        docListView.items.clear();
        try {
            File folder = new File(FileUtils2.getExportPath(""));
            JSONObject jsonObject = buildFileJson(folder, getString(R.string.doc_export_folder));
            // list() returns null when the folder is missing or is not a directory, so count
            // becomes 0; a folder with three entries gives count 3.
            if (folder.list() == null) {
                jsonObject.put("count", 0);
            } else {
                jsonObject.put("count", folder.list().length);
            }
            docListView.items.add(jsonObject);
            for (int i = 0; i < array.length(); i++) {
                docListView.items.add(array.getJSONObject(i));
            }
            docListView.adapter.notifyDataSetChanged();
            // Sorting by the saved last_order, 0 when unset, re-notifies the adapter after the
            // items are placed in order.
            sortDocuments(AppPreferences.getInstance(this).store.preferences.getInt("last_order", 0));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSkin() {
        super.setSkin();
        SkinUtils.applySkin(this, docListView.placeholderView);
        updateTabStyles();
    }

    @Override
    public void synManagerHandle() {
        docListView.finishRefreshing();
    }

}
