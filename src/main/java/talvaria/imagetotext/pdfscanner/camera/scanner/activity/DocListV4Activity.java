/*
 * Drives the home screen's document list. A view pager shows a page of folders and files and, when
 * it has a second page, a PDF list that a background scan thread fills. refreshList rebuilds the
 * document list from storage on every resume, on each sync callback and on each NoOpHolder event,
 * puts an export-folder entry first and sorts by the saved order. A long press enters edit mode,
 * where file rows toggle a "selected" flag in their own JSON. Bottom-bar actions copy the chosen
 * paths into pathStack, and checkPasswordsThen asks for each locked path's password in turn before
 * it sends message 1 to the action's Handler.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.DocListRefreshHandler3;
import app.doclist.DocListItemClickListener;
import app.doclist.DocListMenuClickListener;
import app.doclist.DocSearchTextWatcher;
import app.doclist.DocOpenHandler;
import app.doclist.NewFolderCallback;
import app.doclist.DocListSortListener;
import app.doclist.DocListMenuSelectListener;
import app.doclist.DocRemoveHandler;
import app.doclist.PdfFileScanThread;
import app.doclist.DocListV4Delegate;
import app.doclist.DocListMoveHandler2;
import app.doclist.DocListLoadHandler;
import app.doclist.NameInputCallback;
import app.doclist.PdfListHandler;
import app.doclist.ScannerImageOutlineTask;
import app.doclist.PasswordSetHandler2;
import app.doclist.DocListV4MenuListener;

import app.camera.SkinUtils;
import app.camera.FileListComparator;
import app.camera.PreferenceUtils;
import app.camera.ImageUtils;
import app.camera.Permissions;

import app.permission.PermissionHelper;
import app.ui.popup.FileActionDialog;
import app.ui.popup.PositionedListDialog;
import app.util.AnalyticsEvents;
import app.vip.VipConfig;
import app.zjz.NoOpHolder;
import model.JsonItemGroup;
import com.google.gson.reflect.TypeToken;
import app.cloudsync.SyncManager;
import logging.Logs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV4FuncAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV4TopAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.MergePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV4Bean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ReloadListView;

import com.google.gson.Gson;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserModel;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the click listener for the bottom bar, the cancel button and the select-all control, and
 * as the sync callback whose synManagerHandle reloads the list.
 */
public class DocListV4Activity extends BaseActivity implements View.OnClickListener, SyncManager.SyncCallback {
    /**
     * Set in onCreate and again in every onResume, and reset to null in onDestroy, so it is null
     * once the activity is destroyed.
     */
    public static DocListV4Activity instance;

    public NormalViewPager viewPager;
    public DocListReloadListView docListView;
    public PdfListReloadListView pdfListView;
    /**
     * Holds the PdfListHandler made each time the PDF page is selected with storage permission
     * granted; that page's scan thread reports to it.
     */
    public Handler pdfScanHandler;

    public RecyclerView topRecycler;
    public RecyclerView funcRecycler;
    public HomeV4TopAdapter topAdapter;
    public HomeV4FuncAdapter funcAdapter;
    public ImageView avatarView;
    public TextView nameView;
    public LinearLayout userLayout;

    /**
     * Paths that checkPasswordsThen walks from index 0 up to size-1. openDoc replaces it with a
     * single path, and runWithSelection replaces it with the current selection.
     */
    public List<String> pathStack;
    /**
     * Cleared each time the PDF page starts a new scan.
     */
    public List<JSONObject> selectedDocs;
    public View bottomBar;
    /**
     * Stands for the selection when edit mode is off (see getSelectedPaths), and is the folder
     * that exportAllByType works on.
     */
    public String currentPath;
    /**
     * Changed only by the select-all control. Toggling a single row does not update it, so the
     * next select-all tap flips its last value.
     */
    public boolean allSelected;

    /**
     * All three start at -1. When permissions are missing, openCamera and openCameraQuiet store
     * the requested type and source in pendingType and pendingFrom before they return.
     */
    public int pendingType;
    public int pendingFrom;
    public int pendingPintu;

    /**
     * Shared "more" button handler for every row. The row's JSON comes from the clicked view's
     * tag.
     */
    public View.OnClickListener itemMoreClick;

    public DocListV4Activity() {
        selectedDocs = new ArrayList<>();
        pendingType = -1;
        pendingFrom = -1;
        pendingPintu = -1;
        itemMoreClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While a selection is being edited, the more button does nothing, so no per-item
                // menu can act in the middle of a multi-select.
                if (docListView.getEditMode()) {
                    return;
                }

                JSONObject tag = (JSONObject) v.getTag();
                try {
                    String path = tag.optString("path");
                    // The export and recycle folders get the reduced menu, other folders get the
                    // full folder menu, and files get a FileActionDialog bound to their path.
                    if (path.equals(FileUtils2.getExportPath(""))) {
                        showItemMenu(DocListV4Activity.this, v, true);
                    } else if (path.equals(FileUtils2.getRecyclePath(""))) {
                        showItemMenu(DocListV4Activity.this, v, true);
                    } else if (tag.optInt("is_folder") == 1) {
                        showItemMenu(DocListV4Activity.this, v, false);
                    } else {
                        // If "path" is missing, the listener is built with a null path.
                        String itemPath = null;
                        try {
                            itemPath = tag.getString("path");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        FileActionDialog dialog = new FileActionDialog(PubBaseMainActivity.activity, tag);
                        dialog.listener = new DocListMenuSelectListener(DocListV4Activity.this, itemPath);
                        dialog.show();
                    }
                } catch (Throwable e) {
                }
            }
        };
    }

    /**
     * Builds the folder menu. A special folder gets a single lock or unlock entry. Any other
     * folder gets six entries in this order: rename, remove, move, lock or unlock, export folder,
     * export all. DocListV4MenuListener receives isSpecialFolder because the same index means a
     * different action in each case; for example, index 0 is lock or unlock for the export folder
     * but rename for a normal folder.
     */
    public static void showItemMenu(DocListV4Activity item, View anchor, boolean isSpecialFolder) {
        JSONObject tag = (JSONObject) anchor.getTag();
        String path = null;
        try {
            path = tag.getString("path");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A non-empty stored password marks the folder as locked, so the entry reads unlock
        // instead of lock.
        boolean hasPass = !PreferenceUtils.getPassword(item.mActivity, path).equals("");

        ArrayList<String> options = new ArrayList<>();
        if (!isSpecialFolder)
        {
            options.add(item.getString(R.string.text_rename));
            options.add(item.getString(R.string.btn_remove));
            options.add(item.getString(R.string.text_move));
        }
        options.add(hasPass ? item.getString(R.string.str_unlock) : item.getString(R.string.text_lock));
        if (!isSpecialFolder)
        {
            options.add(item.getString(R.string.export_all_folder));
            options.add(item.getString(R.string.export_all));
        }

        // The popup opens at the anchor view's centre. The third argument is -1 here, while the
        // sort menu passes its saved order index there.
        final Point center = FileUtils2.getViewCenter(anchor);
        final PositionedListDialog popup = new PositionedListDialog(PubBaseMainActivity.activity, options, -1, center.x, center.y);
        popup.listener = new DocListV4MenuListener(item, path, isSpecialFolder);
        popup.show();
    }

    /**
     * Type 13 opens WorkCheckActivity and type 12 opens WatermarkRemovalActivity. Any other value,
     * including a missing "type" (optInt gives 0), opens ImageListOne.
     */
    public static void openTypeActivity(DocListV4Activity activity, JSONObject json) {
        if (json.optInt("type") == 13) {
            Intent intent = new Intent(activity, WorkCheckActivity.class);
            activity.startActivity(intent);
        } else if (json.optInt("type") == 12) {
            Intent intent = new Intent(activity, WatermarkRemovalActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, ImageListOne.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Non-VIP users are sent to the VIP page. VIP users run PasswordSetHandler2 over the
     * selection, which goes through the password prompts first.
     */
    public static void openUserFeature(DocListV4Activity item) {
        if (!UserResultData.isVip()) {
            item.openVipPage();
            return;
        }

        item.runWithSelection(new PasswordSetHandler2(item));
    }

    /**
     * Does nothing for non-VIP users beyond showing the upgrade dialog. Otherwise it fills a list
     * from currentPath, then from 2 shares it as PDFs, from 1 hands it to setPdfPathsAndShare, and
     * from 3 exports the whole folder. Any other value does nothing after the list is filled.
     */
    public static void exportAllByType(DocListV4Activity item, int from) {
        if (!item.isVipUser()) {
            item.showVipDialog("VIP_FROM_EXPORT_ALL_FILES", item.getString(R.string.upgrade_vip_normal_msg));
            return;
        }

        final ArrayList<String> result = new ArrayList<>();
        item.collectImageFiles(result, item.currentPath);

        if (from == 2) {
            item.sharePdfList(result);
        } else if (from == 1) {
            item.setPdfPathsAndShare(result);
        } else if (from == 3) {
            item.exportFolder(item.currentPath);
        }


    }

    /**
     * Resets pathStack to this one path, so checkPasswordsThen asks for at most one password
     * before DocOpenHandler gets message 1.
     */
    public static void openDoc(DocListV4Activity item, String path) {
        Logs.debug("openDoc", path);

        item.pathStack = new ArrayList<>();
        item.pathStack.add(path);

        item.checkPasswordsThen(0, new DocOpenHandler(item, path));
    }

    /**
     * A single focused input, prefilled with a date-based file name, whose result goes to
     * NameInputCallback. The merge popup calls this with isMerge false from one button and true
     * from another.
     */
    public static void showRenameDialog(DocListV4Activity activity, final List<JSONObject> jsons, boolean isMerge) {
        final DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
        dialog.title = activity.getString(R.string.text_rename);
        dialog.addItemWithFocus(activity.getString(R.string.input_hint_merge), CommonUtils.formatDateFileName(), 0, true);
        dialog.listener = new NameInputCallback(activity, dialog, jsons, isMerge);
        dialog.show();
    }

    /**
     * Counts the file rows whose selected flag is 1, and how many of those have a stored password.
     * For example, 3 selected with 1 locked puts 3 in place of "%t", labels the lock button
     * "unlock" and shows the bar fully opaque. With 0 selected, the bar fades to 0.3 alpha and its
     * children are disabled. A row without a "selected" key makes getInt throw, and the loop stops
     * with the counts reached so far.
     */
    public final void updateSelectionBar() {
        int selectCount = 0, lockCount = 0;
        try {
            Iterator<JSONObject> it = docListView.items.iterator();
            while (it.hasNext()) {
                JSONObject json = it.next();
                if (json.getInt("is_folder") == 0 && json.getInt("selected") == 1) {
                    selectCount++;
                    String path = json.getString("path");
                    if (!PreferenceUtils.getPassword(this, path).equals("")) {
                        lockCount++;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String label = this.getString(R.string.image_to_text_select).replace("%t", "" + selectCount);
        ((TextView) this.findViewById(com.jiujin.shijuan.cuoti.R.id.a91)).setText(label);
        ((TextView) this.bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.abe)).setText(lockCount > 0 ? R.string.str_unlock : R.string.text_lock);
        this.bottomBar.setAlpha(selectCount > 0 ? 1.0f : 0.3f);
        FileUtils2.setViewGroupEnabled((ViewGroup) this.bottomBar, selectCount > 0);
    }

    // Asks for the password of each locked path in turn, then notifies the handler.
    public final void checkPasswordsThen(final int index, final Handler handler) {
        // Requires a non-empty pathStack and index < size. runWithSelection skips empty
        // selections, and openDoc always adds one path. Example: for [A locked, B open, C locked],
        // A's dialog appears first. A correct entry recurses to B, which passes straight to C. C's
        // dialog appears, and its correct entry sends message 1. The handler is notified once at
        // most, and only after the last path passes.
        final String path = pathStack.get(index);
        final String password = PreferenceUtils.getPassword(this, path);

        if (!password.equals("")) {
            final DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
            dialog.title = DocListV4Activity.this.getString(R.string.input_title_password_confirm);
            dialog.message = DocListV4Activity.this.getString(R.string.input_content_password_confirm).replace("%t", FileUtils2.getLastPathSegment(path));
            dialog.addItem(DocListV4Activity.this.getString(R.string.input_hint_password_confirm), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            dialog.listener = new DialogInputMore.OnInputConfirmListener() {
                @Override
                public void onConfirm(List<String> inputs) {
                    final String pass = inputs.get(0);
                    // A wrong password only shows a toast and leaves the dialog open, so the user
                    // can retry without starting over.
                    if (!pass.equals(password)) {
                        Toast.makeText(mActivity, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
                    } else {
                        if (index == pathStack.size() - 1) {
                            handler.sendEmptyMessage(1);
                        } else {
                            checkPasswordsThen(index + 1, handler);
                        }
                        // The next path's dialog is already shown before this one is dismissed.
                        dialog.dismiss();
                    }
                }
            };
            dialog.show();
        } else {
            if (index == pathStack.size() - 1) {
                handler.sendEmptyMessage(1);
            } else {
                checkPasswordsThen(index + 1, handler);
            }
        }
    }

    /**
     * Clears the rows, then adds the export-folder entry with its entry count. File.list() returns
     * null for a missing or unreadable directory, which gives a count of 0. The stored folder list
     * is added after it, and the whole list is sorted. sortList also refreshes the adapter. If a
     * step throws after the clear, the list keeps only the rows added before the error.
     */
    public final void refreshList() {
        JSONArray jsonFolders = FileUtils2.loadDocumentList(this, "");
        docListView.items.clear();
        try {
            File file = new File(FileUtils2.getExportPath(""));
            JSONObject json = createFolderJson(file, getString(R.string.doc_export_folder));
            if (file.list() == null) {
                json.put("count", 0);
            } else {
                json.put("count", file.list().length);
            }
            docListView.items.add(json);

            for (int i = 0; i < jsonFolders.length(); ++i) {
                docListView.items.add(jsonFolders.getJSONObject(i));
            }

            // The order defaults to 0, which sortList maps to date_edit with direction 0.
            SharedPreferences sp = getSharedPreferences("user_settings", 0);
            int order = sp.getInt("last_order", 0);
            sortList(order);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Also shows or hides the header selection bar and attaches or detaches the shared bottomBar
     * in the main activity's bottom area. Leaving edit mode does not reset the rows' selected
     * flags.
     */
    public final void setEditMode(boolean editMode) {
        docListView.setEditMode(editMode);
        findViewById(com.jiujin.shijuan.cuoti.R.id.a_f).setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (editMode) {
            PubBaseMainActivity.activity.addBottom(bottomBar);
        } else {
            PubBaseMainActivity.activity.removeBottom(bottomBar);
        }
    }

    /**
     * Gravity 80 is Gravity.BOTTOM. One button only closes the popup. The other two close it and
     * open the rename dialog, without and with the merge flag.
     */
    public final void showMergePopup(final List<JSONObject> json) {
        final MergePopup popup = new MergePopup(this);
        popup.setPopupGravity(80);

        popup.findViewById(com.jiujin.shijuan.cuoti.R.id.aaf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss(true);
            }
        });
        popup.findViewById(com.jiujin.shijuan.cuoti.R.id.aad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss(true);
                DocListV4Activity.showRenameDialog(DocListV4Activity.this, json, false);
            }
        });
        popup.findViewById(com.jiujin.shijuan.cuoti.R.id.aae).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss(true);
                DocListV4Activity.showRenameDialog(DocListV4Activity.this, json, true);
            }
        });

        popup.showPopupWindow();
    }

    /**
     * is_folder follows File.isDirectory. Both dates come from lastModified, which is 0 for a file
     * that does not exist.
     */
    @NonNull
    public final JSONObject createFolderJson(File file, String displayName) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("is_folder", file.isDirectory() ? 1 : 0);
        json.put("path", file.getPath());
        json.put("title", displayName);
        json.put("date_create", file.lastModified());
        json.put("date_edit", file.lastModified());
        return json;
    }

    /**
     * Without camera and storage permission, it asks for them under request code 2, records type
     * and from, and opens nothing. Otherwise it stores the capture settings in MainActivity's
     * parameter map under "camera_format" before starting CameraActivity. For example,
     * openCamera(2, 0) from the empty view stores {"id":0,"type":2,"more":1}, because "pintu" is
     * added only when from > 0.
     */
    public void openCamera(int type, int from) {
        if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA", Permissions.writeStoragePermission)) {
            PermissionHelper.requestCameraAndStorageWithCode(PubBaseMainActivity.activity, 2);
            pendingType = type;
            pendingFrom = from;
            return;
        }

        try {
            final JSONObject json = new JSONObject();
            json.put("id", 0);
            json.put("type", type);
            json.put("more", 1);
            if (from > 0) {
                json.put("pintu", from);
            }

            MainActivity.getParamMap(this).put("camera_format", json);
            Logs.debugObject("openCamera:" + json);

            final Intent intent = new Intent(this, CameraActivity.class);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as openCamera, but without the debug log line.
     */
    public void openCameraQuiet(int type, int from) {
        if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA", Permissions.writeStoragePermission)) {
            PermissionHelper.requestCameraAndStorageWithCode(PubBaseMainActivity.activity, 2);
            pendingType = type;
            pendingFrom = from;
            return;
        }

        try {
            final JSONObject json = new JSONObject();
            json.put("id", 0);
            json.put("type", type);
            json.put("more", 1);
            if (from > 0) {
                json.put("pintu", from);
            }

            MainActivity.getParamMap(this).put("camera_format", json);

            final Intent intent = new Intent(this, CameraActivity.class);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the order first, then maps it: 0 to 3 keep "date_edit" with fieldType 0 to 3, 4 uses
     * "title" with 0, and 5 uses "title" with 1. Values outside 0 to 5 fall back to date_edit with
     * 0. The export-folder entry is sorted along with the rest, so its position depends on the
     * comparator.
     */
    public final void sortList(int order) {
        PreferenceUtils.putInt2(this, "last_order", order);

        int fieldType = 0;
        String fieldName = "date_edit";
        if (order == 1) {
            fieldType = 1;
        }
        if (order == 2) {
            fieldType = 2;
        }
        if (order == 3) {
            fieldType = 3;
        }
        if (order == 4) {
            fieldName = "title";
        }
        if (order == 5) {
            fieldName = "title";
            fieldType = 1;
        }

        try {
            FileListComparator comparator = new FileListComparator();
            comparator.sortOrder = fieldType;
            comparator.sortField = fieldName;
            Collections.sort(docListView.items, comparator);
            // The adapter refresh is posted to the UI thread, so the list redraws only after the
            // sort finishes.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    docListView.adapter.notifyDataSetChanged();
                    docListView.requestLayout();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of the MergeSortActivity started with request code 500, which returns
        // the reordered items as a JSON string under "data".
        if (requestCode == 500 && resultCode == RESULT_OK) {
            String text = data.getStringExtra("data");
            if (text == null) return;

            Type listType = new TypeToken<List<JSONObject>>() {}.getType();
            List<JSONObject> json = new Gson().fromJson(text, listType);

            // Leaves edit mode before the merge popup opens.
            setEditMode(false);
            showMergePopup(json);
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode and stays on this screen.
        if (docListView.getEditMode()) {
            setEditMode(false);
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Every id is checked with its own if rather than else-if.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ace) {
            startActivity(new Intent(this, DocSearchActivity.class));
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.fk && PubBaseMainActivity.activity != null) {
            // Non-VIP users are stopped here only when vipFolderLimit is negative; the dialog text
            // is filled with that limit.
            if (!UserResultData.isVip() && VipConfig.vipFolderLimit < 0) {
                showVipDialog("VIP_FROM_FOLDER", String.format(getString(R.string.a_v_content_folder), VipConfig.vipFolderLimit));
                return;
            }
            final DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
            dialog.title = getString(R.string.input_title_new_folder);
            dialog.addItem(getString(R.string.input_hint_new_folder), "", 0);
            dialog.listener = new NewFolderCallback(this, dialog);
            dialog.show();
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.fi) {
            // Each option's index matches the order value sortList expects.
            ArrayList<String> options = new ArrayList<>();
            options.add(getString(R.string.alert_order_edit));// 0
            options.add(getString(R.string.alert_order_edit2));// 1
            options.add(getString(R.string.alert_order_create));// 2
            options.add(getString(R.string.alert_order_create2));// 3
            options.add(getString(R.string.alert_order_az));// 4
            options.add(getString(R.string.alert_order_za));// 5

            SharedPreferences sp = getSharedPreferences("user_settings", 0);
            int order = sp.getInt("last_order", 0);

            final Point center = FileUtils2.getViewCenter(findViewById(com.jiujin.shijuan.cuoti.R.id.uz));
            // Anchored at another view's centre, with the saved order passed as the third
            // argument.
            PositionedListDialog popup = new PositionedListDialog(PubBaseMainActivity.activity, options, order, center.x, center.y);
            popup.listener = new DocListSortListener(this);
            popup.show();
        }

        if (v.getId() == R.id.btn_cancle) {
            setEditMode(false);
        }
        // Select all flips allSelected and writes it to every file row; folders are never
        // selected.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ig) {
            allSelected = !allSelected;
            ((ImageView) findViewById(com.jiujin.shijuan.cuoti.R.id.r9)).setImageResource(allSelected ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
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
        // Each of the following bottom-bar actions runs through runWithSelection, so the password
        // prompts come before the handler does any work.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.c2) {
            runWithSelection(new DocListRefreshHandler3(this, ""));
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.c0) {
            runWithSelection(new DocRemoveHandler(this));
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.bx) {
            if (!UserResultData.isVip()) {
                openVipPage();
                return;
            }
            runWithSelection(new PasswordSetHandler2(this));
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.bz) {
            runWithSelection(new DocListMoveHandler2(this));
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.c1) {
            // VIP access is checked only when saveAlbumVip is set.
            if (!VipConfig.saveAlbumVip || checkVipAccess()) {
                runWithSelection(new DocListLoadHandler(this));
            }
        }
        // Sends only the selected file rows, as JSON, to MergeSortActivity with type 1. The result
        // comes back in onActivityResult under request code 500.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.by) {
            final Intent intent = new Intent(mActivity, MergeSortActivity.class);

            final ArrayList<JSONObject> list = new ArrayList<>();
            try {
                for (JSONObject json : docListView.items) {
                    if (json.getInt("is_folder") == 0 && json.getInt("selected") == 1) {
                        list.add(json);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            intent.putExtra("data", new Gson().toJson(list));
            intent.putExtra("type", 1);
            startActivityForResult(intent, 500);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the views are built.
        instance = this;

        reInit(PubBaseMainActivity.activity);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.p);

        if (VipConfig.isGooglePlay()) {
            loadAdmobInt(this, "", new DocListV4Delegate(this));
        }

        mobPreVerify(getString(com.jiujin.shijuan.cuoti.R.string.mob_app_key), getString(com.jiujin.shijuan.cuoti.R.string.mob_app_secret));

        // The list is created first so the header view inflated next can be attached to it.
        docListView = new DocListReloadListView(this);

        View topBarView = SkinUtils.inflateSkinView(this, com.jiujin.shijuan.cuoti.R.layout.fw, null);
        topRecycler = topBarView.findViewById(com.jiujin.shijuan.cuoti.R.id.a3s);
        funcRecycler = topBarView.findViewById(com.jiujin.shijuan.cuoti.R.id.a3l);

        avatarView = findViewById(com.jiujin.shijuan.cuoti.R.id.v5);
        userLayout = findViewById(com.jiujin.shijuan.cuoti.R.id.yd);
        nameView = findViewById(cn.smssdk.gui.R.id.tv_name);

        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVipPage();
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MyActivity.class);
                intent.putExtra("showBack", true);
                DocListV4Activity.this.startActivity(intent);
            }
        });
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MyActivity.class);
                intent.putExtra("showBack", true);
                DocListV4Activity.this.startActivity(intent);
            }
        });
        // Posted, so the outline task runs later from the view's message queue instead of during
        // onCreate.
        avatarView.post(new ScannerImageOutlineTask(this));
        topAdapter = new HomeV4TopAdapter(HomeV4Bean.getTopData());
        topRecycler.setAdapter(topAdapter);
        funcAdapter = new HomeV4FuncAdapter(HomeV4Bean.getFuncData());
        funcRecycler.setAdapter(funcAdapter);

        funcAdapter.setOnItemClickListener(new DocListItemClickListener(this));
        topAdapter.setOnItemClickListener(new DocListMenuClickListener(this));

        docListView.addHeaderView(topBarView);

        docListView.placeholderView = topBarView;
        docListView.setMoreClickListner(itemMoreClick);
        docListView.pullEnabled_ = true;
        docListView.noDataShown = true;

        // Tapping the empty state opens the camera with type 2 and no source.
        docListView.setOnEmptyClickListener(new DocListReloadListView.EmptyClickListener() {
            @Override
            public void onEmptyClick() {
                AnalyticsEvents.onEvent("HOME_Button_camera");
                DocListV4Activity.this.openCamera(2, 0);
            }
        });
        // Pull-to-refresh only starts a sync. synManagerHandle ends the refresh animation and
        // reloads the list.
        docListView.setonRefreshListener(new ReloadListView.OnLoadMoreListener() {

            @Override
            public void onRefresh() {
                SyncManager.synTry(DocListV4Activity.this);
            }

            @Override
            public void onLoadMore() {
            }
        });
        docListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on an empty list are ignored.
                if (docListView.items == null || docListView.items.size() == 0) {
                    return;
                }
                try {
                    // The row id, not position, indexes items, since position also counts the
                    // header added with addHeaderView.
                    JSONObject json = docListView.items.get((int) id);
                    // In edit mode folders do nothing and files toggle their flag and checkbox.
                    // Outside edit mode, folders and files both open through openDoc.
                    if (json.getInt("is_folder") == 1) {
                        if (docListView.getEditMode()) {
                            return;
                        }
                        openDoc(DocListV4Activity.this, json.getString("path"));
                    } else if (docListView.getEditMode()) {
                        int selected = json.getInt("selected") == 1 ? 0 : 1;
                        json.put("selected", selected);
                        ((ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.qo)).setImageResource(selected == 0 ? R.drawable.draw_check_radio_func_unselected : R.drawable.draw_check_radio_func_selected);
                        updateSelectionBar();
                    } else {
                        openDoc(DocListV4Activity.this, json.getString("path"));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        docListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false in edit mode lets the click be handled as a normal tap, which
                // toggles the row.
                if (docListView.getEditMode()) {
                    return false;
                }

                try {
                    JSONObject json = docListView.items.get((int) id);
                    // The row is marked selected before the folder check, so a long-pressed folder
                    // keeps selected = 1 without entering edit mode.
                    json.put("selected", 1);
                    if (json.getInt("is_folder") == 1) {
                        return true;
                    }

                    setEditMode(true);
                    ((ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.qo)).setImageResource(R.drawable.draw_check_radio_func_selected);
                    updateSelectionBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });

        pdfListView = new PdfListReloadListView(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View pdfHeader = inflater.inflate(com.jiujin.shijuan.cuoti.R.layout.g8, null);
        ((EditText) pdfHeader.findViewById(com.jiujin.shijuan.cuoti.R.id.ow)).addTextChangedListener(new DocSearchTextWatcher(this));
        pdfListView.addHeaderView(pdfHeader);
        pdfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pdfListView.items == null || pdfListView.items.size() == 0) {
                    return;
                }
                try {
                    final JSONObject item = pdfListView.items.get((int) id);
                    Intent intent = new Intent(mActivity, PDFPreviewRecycleActivity.class);
                    intent.putExtra("pdf_path", item.getString("path"));
                    intent.putExtra("pdf_name", item.getString("name"));
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        viewPager = findViewById(com.jiujin.shijuan.cuoti.R.id.aes);
        PagerAdapter pagerAdapter = new DocPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the PDF list. Without storage permission it asks under request code 8.
                // With permission it clears the list and starts a fresh scan thread every time the
                // page is selected.
                if (position == 1) {
                    if (!EasyPermissions.hasPermissions(DocListV4Activity.this, Permissions.writeStoragePermission)) {
                        PermissionHelper.requestStorageFileWithCode(PubBaseMainActivity.activity, 8);
                    } else {
                        PdfListHandler handler = new PdfListHandler(DocListV4Activity.this);
                        pdfScanHandler = handler;
                        pdfListView.items.clear();
                        selectedDocs.clear();
                        // Marks the list as loading and redraws it before the scan thread starts.
                        pdfListView.loading = true;
                        pdfListView.adapter.notifyDataSetChanged();
                        PdfFileScanThread thread = new PdfFileScanThread(DocListV4Activity.this, handler);
                        thread.start();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Inflated once; setEditMode attaches it and removes it again.
        bottomBar = SkinUtils.inflateSkinView(this, com.jiujin.shijuan.cuoti.R.layout.fs, null);
        bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.c2).setOnClickListener(this);
        bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.c0).setOnClickListener(this);
        bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.bx).setOnClickListener(this);
        bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.bz).setOnClickListener(this);
        bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.c1).setOnClickListener(this);
        bottomBar.findViewById(com.jiujin.shijuan.cuoti.R.id.by).setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ig).setOnClickListener(this);

        // Registers the onMerge and onRe subscribers; onDestroy removes them.
        CommonUtils.registerSubscriber(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        CommonUtils.removeSubscriber(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMerge(JsonItemGroup group) {
        // Only groups with items and mode 1 open the merge popup.
        if (group.items != null && group.mode == 1) {
            showMergePopup(group.items);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addListener in onResume, so sync callbacks are registered only while the
        // activity is resumed.
        SyncManager.removeListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRe(NoOpHolder message) {
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;
        final UserModel user = UserResultData.getUserFromCache();

        // Shows the placeholder name and avatar when a login should be shown; otherwise shows the
        // cached user's name and photo.
        if (UserResultData.shouldShowLogin()) {
            nameView.setText(R.string.my_user_title);
            avatarView.setImageResource(R.drawable.no_user);
        } else {
            nameView.setText(user.getShowName(this));
            ImageUtils.loadWithPlaceholder(user.headimgurl, avatarView, R.drawable.no_user);
        }

        refreshList();
        // Records where documents are saved in the shared parameter map before a sync starts.
        MainActivity.getParamMap(this).put("doc_save_path", FileUtils2.getDataJsonPath(""));
        SyncManager.addListener(this);
        SyncManager.synTry(this);
    }

    /**
     * An empty selection does nothing and never notifies the handler. Outside edit mode the
     * selection is always the single currentPath.
     */
    public final void runWithSelection(Handler action) {
        pathStack = getSelectedPaths();
        if (pathStack.size() > 0) {
            checkPasswordsThen(0, action);
        }
    }

    @Override
    public void setSkin() {
        super.setSkin();
        // Re-applies the skin to the list header as well.
        SkinUtils.applySkin(this, docListView.placeholderView);
    }

    @Override
    public void synManagerHandle() {
        docListView.finishRefreshing();
        refreshList();
    }

    /**
     * Outside edit mode, returns just currentPath. In edit mode, returns the selected file rows in
     * list order; a row without a "selected" key ends the scan early.
     */
    public final List<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();

        if (!docListView.getEditMode()) {
            paths.add(currentPath);
            return paths;
        }

        try {
            for (JSONObject json : docListView.items) {
                if (json.getInt("is_folder") == 0 && json.getInt("selected") == 1) {
                    paths.add(json.getString("path"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paths;
    }

    /**
     * Page 0 is the document list and page 1 is the PDF list. The same two view instances are
     * added each time.
     */
    public class DocPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // When isGooglePlay is true there is one page, so the PDF list and its scan are never
            // reached.
            if (VipConfig.isGooglePlay()) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's object is its view, so an identity check is enough.
            return view == object;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view;
            if (position == 0) {
                view = docListView;
            } else {
                view = pdfListView;
            }
            container.addView(view);
            return view;
        }
    }
}
