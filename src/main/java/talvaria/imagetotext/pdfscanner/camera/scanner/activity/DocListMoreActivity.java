/*
 * Shows the documents of one folder as a refreshable list, lets the user open subfolders, select
 * files in edit mode and run batch actions on them. onCreate reads the start path from the shared
 * param map and seeds pathHistory with it. reloadList loads rows on a worker thread, then fills
 * listView.items on the UI thread and re-sorts them by the saved order. Every batch action fills
 * selectedPaths3 and calls checkPasswords, which asks for each locked path's password in turn and
 * sends message 1 to the action's handler once all have passed. Merge results arrive either as an
 * EventBus event or as the result for request 500, and both open the same merge popup.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.camera.FileListComparator;
import app.camera.Permissions;
import app.camera.PreferenceUtils;
import app.camera.ToastUtils;
import app.doclist.CreateFolderListener;
import app.doclist.DocListMoreMenuListener;
import app.doclist.DocListMoreMenuListener2;
import app.doclist.DocListMoreRefreshHandler;
import app.doclist.DocListMoreSuccessHandler;
import app.doclist.ImageExportThread2;
import app.doclist.MergeListListener;
import app.doclist.MoveCopyOffHandler;
import app.doclist.OpenPathHandler;
import app.doclist.PasswordConfirmListener;
import app.doclist.PasswordSetHandler;
import app.doclist.RemoveDocHandler;
import app.doclist.SortSelectListener;
import app.permission.IntLogger;
import app.permission.PermissionHelper;
import app.ui.popup.FileActionDialog;
import app.ui.popup.PositionedListDialog;
import app.vip.VipConfig;
import model.JsonItemGroup;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.MergePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ReloadListView;

import com.google.gson.Gson;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class DocListMoreActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    public DocListReloadListView listView;

    public static final int DEFAULT_CODE = 0;
    /**
     * Stack of folder paths visited in this screen, starting with the path from onCreate;
     * openFolder pushes and onBackPressed pops, and both leave the last entry equal to
     * currentPath.
     */
    public List<String> pathHistory;
    public String currentPath;//当前正在显示的
    public String rootPath;//根路径
    /**
     * Flipped on every select-all click; it decides whether file rows get selected 1 or 0, and it
     * is not cleared when edit mode ends.
     */
    public boolean allSelected;
    /**
     * Path that actions act on outside edit mode: getSelectedPaths returns it alone, and exportAll
     * collects images from it.
     */
    public String currentFolder;
    /**
     * Paths that checkPasswords walks by index; each caller refills it just before starting a
     * chain, because the chain reads this field again at every step.
     */
    public List<String> selectedPaths3;

    /**
     * Camera arguments saved when openCamera has to ask for permissions, so onPermissionsGranted
     * can repeat the call; both stay -1 until the first such request.
     */
    public int pendingType = -1;
    public int pendingPintu = -1;

    /**
     * Registers for EventBus before the list is built so onMergeEvent can receive events, wires
     * every toolbar and list listener, then starts the first load and an early sort by the saved
     * order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.k);
        CommonUtils.registerSubscriber(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.fk).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.fi).setOnClickListener(this);

        findViewById(com.jiujin.shijuan.cuoti.R.id.c2).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.c0).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.bx).setOnClickListener(this);//密码
        findViewById(com.jiujin.shijuan.cuoti.R.id.bz).setOnClickListener(this);//移动到
        findViewById(com.jiujin.shijuan.cuoti.R.id.c1).setOnClickListener(this);//导出到图库
        findViewById(com.jiujin.shijuan.cuoti.R.id.eo).setOnClickListener(this);//拍照识别
        findViewById(com.jiujin.shijuan.cuoti.R.id.hx).setOnClickListener(this);//选择文件
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ig).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.by).setOnClickListener(this);
        listView = findViewById(com.jiujin.shijuan.cuoti.R.id.x5);
        listView.setMoreClickListner(moreClickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A refresh or an empty list can leave no rows behind a click, so the click is
                // dropped.
                if (listView.items == null) {
                    return;
                }
                if (listView.items.size() == 0) {
                    return;
                }
                try {
                    // The row id, not the position, is used as the index into items.
                    JSONObject item = listView.items.get((int) id);
                    // Folders are only opened outside edit mode; in edit mode a click on a folder
                    // does nothing, while a click on a file toggles its selection.
                    if (item.getInt("is_folder") == 1) {//如果是文件夹参数是path
                        if (listView.getEditMode()) {
                            return;
                        }
                        openFolder(DocListMoreActivity.this, item.getString("path"));
                    } else {
                        if (listView.getEditMode()) {
                            // Toggle rule: a row whose selected flag is 1 becomes 0, and any other
                            // value becomes 1.
                            int selected = 1;
                            if (item.getInt("selected") == 1) {
                                selected = 0;
                            }
                            item.put("selected", selected);
                            ((ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.qo)).setImageResource(selected == 0 ? R.drawable.draw_check_radio_func_unselected : R.drawable.draw_check_radio_func_selected);
                            // Recounts all selected rows so the counter and the lock label match
                            // the new state.
                            updateSelectionUi();
                        } else {
                            String path = item.getString("path");
                            ArrayList<String> filePaths = new ArrayList<>();
                            // A one-element list makes index 0 the last index, so OpenPathHandler
                            // gets message 1 as soon as this single path passes or has no
                            // password.
                            selectedPaths3 = filePaths;
                            filePaths.add(path);
                            checkPasswords(0, new OpenPathHandler(DocListMoreActivity.this, path));
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false in edit mode leaves the long press unconsumed, so it cannot
                // re-enter edit mode.
                if (listView.getEditMode()) {
                    return false;
                }
                try {
                    JSONObject item = listView.items.get((int) id);
                    // The flag is set before the folder test, so a long-pressed folder is marked
                    // as well; counting and path gathering both require is_folder 0, so that mark
                    // has no effect.
                    item.put("selected", 1);
                    if (item.getInt("is_folder") == 1) {
                        return true;
                    }
                    // Edit mode is switched on first, and then this row's check icon is set to
                    // selected.
                    setEditMode(true);
                    ((ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.qo)).setImageResource(R.drawable.draw_check_radio_func_selected);
                    updateSelectionUi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // Pull-to-refresh reloads the current folder; load-more has no body.
        listView.setonRefreshListener(new ReloadListView.OnLoadMoreListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // rootPath is cut from the front of paths to form the title shown in the header and in
        // password dialogs.
        rootPath = FileUtils2.getDataJsonPath("");
        // The start folder comes from the shared param map under "open_list_path".
        currentPath = (String) MainActivity.getParamMap(DocListMoreActivity.this).get("open_list_path");
        pathHistory = new ArrayList<>();
        pathHistory.add(currentPath);
        reloadList();
        SharedPreferences settings = getSharedPreferences("user_settings", MODE_PRIVATE);
        // The load started above runs on another thread, so this sort may run on an empty list;
        // reloadList's handler sorts again after the rows arrive.
        sortDocs(settings.getInt("last_order", 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate so the finished activity no longer receives
        // events.
        CommonUtils.removeSubscriber(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMergeEvent(JsonItemGroup event) {
        // Only events with mode 2 and a non-null list leave edit mode and open the merge popup.
        if (event.items != null && event.mode == 2) {
            setEditMode(false);
            showMergePopup(event.items);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied with the same
        // request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // Code 2 is the one openCamera requests with; the camera call is repeated with the
        // arguments it saved.
        if (requestCode == 2) {
            IntLogger.logWithNumber("requestCode = ", requestCode);
            String[] perms = {Permissions.writeStoragePermission, Manifest.permission.CAMERA};
            // Every needed permission is checked again, because the callback also runs when only
            // part of the request was granted.
            if (EasyPermissions.hasPermissions(mActivity, perms)) {
                openCamera(pendingType, pendingPintu);
            }
        } else if (requestCode == 3) {
            IntLogger.logWithNumber("requestCode = ", requestCode);
            String[] perms = {Permissions.writeStoragePermission};
            if (EasyPermissions.hasPermissions(mActivity, perms)) {
                openImageSelect();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        IntLogger.logWithNumber("requestCode = ", requestCode);
        // Only the first camera or storage entry in the denied list gets a toast; other
        // permissions are passed over.
        if (null == list || list.size() <= 0) {
            return;
        }
        for (String perm : list) {
            if (Manifest.permission.CAMERA.equals(perm)) {
                ToastUtils.showShortToast(this, "相机权限被拒绝，应用将无法拍照");
                return;
            } else if (Permissions.writeStoragePermission.equals(perm)) {
                ToastUtils.showShortToast(DocListMoreActivity.this,
                        "存储权限被拒绝");
                return;
            }
        }
    }

    /**
     * Only the list mode and three views change; the selected flags on the rows stay as they were.
     */
    public final void setEditMode(boolean edit) {
        listView.setEditMode(edit);
        findViewById(com.jiujin.shijuan.cuoti.R.id.a_f).setVisibility(edit ? View.VISIBLE : View.GONE);
        findViewById(com.jiujin.shijuan.cuoti.R.id.c4).setVisibility(edit ? View.VISIBLE : View.GONE);
        findViewById(com.jiujin.shijuan.cuoti.R.id.bw).setVisibility(edit ? View.GONE : View.VISIBLE);
    }

    /**
     * Counts selected file rows and, among them, those with a stored password. For example, 3
     * selected with 1 locked puts "3" in place of %t and shows the unlock label; with 0 selected
     * the panel fades to 0.3 alpha and is disabled.
     */
    public final void updateSelectionUi() {
        int count = 0;
        int secCount = 0;
        try {
            for (JSONObject item3 : listView.items) {
                if (item3.getInt("is_folder") == 0 && item3.getInt("selected") == 1) {
                    count++;
                    // An empty stored password means the path is not locked; the rest of this
                    // class tests it the same way.
                    if (!PreferenceUtils.getPassword(DocListMoreActivity.this, item3.getString("path")).equals("")) {
                        secCount++;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The count goes into the localized string by replacing the "%t" placeholder, not through
        // format arguments.
        String selectText = getString(R.string.image_to_text_select).replace("%t", count + "");
        ((TextView) findViewById(com.jiujin.shijuan.cuoti.R.id.a91)).setText(selectText);
        ((TextView) findViewById(com.jiujin.shijuan.cuoti.R.id.c4).findViewById(com.jiujin.shijuan.cuoti.R.id.abe)).setText(secCount > 0 ? R.string.str_unlock : R.string.text_lock);
        findViewById(com.jiujin.shijuan.cuoti.R.id.c4).setAlpha(count > 0 ? 1 : 0.3f);
        FileUtils2.setViewGroupEnabled((ViewGroup) findViewById(com.jiujin.shijuan.cuoti.R.id.c4), count > 0);
    }

    /**
     * Handles the per-row more button, whose tag holds the row's JSON; it does nothing in edit
     * mode.
     */
    public android.view.View.OnClickListener moreClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listView.getEditMode()) {
                return;
            }
            /**
             * 点击更多
             */
            JSONObject item = (JSONObject) v.getTag();
            try {
                if (item.getInt("is_folder") == 1) {//如果是文件夹参数是path
                    showItemMenu(DocListMoreActivity.this, v);
                } else {
                    // Files open a FileActionDialog whose listener gets the file's path.
                    JSONObject fileItem = (JSONObject) v.getTag();
                    String path;
                    try {
                        path = fileItem.getString("path");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If the row has no path, null is passed to the menu listener.
                        path = null;
                    }
                    FileActionDialog dialog = new FileActionDialog(DocListMoreActivity.this, fileItem);
                    dialog.listener = new DocListMoreMenuListener2(DocListMoreActivity.this, path);
                    dialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Outside edit mode this returns a list holding only currentFolder; in edit mode it returns
     * the selected file paths in list order, which may be empty.
     */
    public final List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();
        if (!listView.getEditMode()) {
            paths.add(currentFolder);
            return paths;
        }
        // If a row lacks a key, the exception ends the scan and the paths gathered so far are
        // returned.
        try {
            for (JSONObject item2 : listView.items) {
                if (item2.getInt("is_folder") == 0 && item2.getInt("selected") == 1) {
                    paths.add(item2.getString("path"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paths;
    }

    /**
     * Opens the camera screen, or asks for permissions first when they are missing.
     */
    public final void openCamera(int type, int pintu) {
        // Both camera and storage access are needed; the request uses code 2 and saves the
        // arguments for onPermissionsGranted, since the result arrives later.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Permissions.writeStoragePermission)) {
            PermissionHelper.requestCameraAndStorageWithCode(this, 2);
            pendingType = type;
            pendingPintu = pintu;
            return;
        }
        //准备参数
        try {
            // Camera options go through the shared param map under "camera_format"; for example
            // openCamera(2, 0) stores {"id":0,"type":2,"more":0}.
            JSONObject param = new JSONObject();
            param.put("id", 0);
            param.put("type", type);
            param.put("more", 0);
            // pintu is added only when positive, so 0 or the -1 default leaves the key out.
            if (pintu > 0) {
                param.put("pintu", pintu);
            }
            MainActivity.getParamMap(this).put("camera_format", param);
            Intent intent = new Intent(DocListMoreActivity.this, CameraActivity.class);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks selectedPaths3 one index at a time, starting at the given index, which must be within
     * the list; get throws IndexOutOfBoundsException for an empty list. Paths without a password
     * pass at once, and locked ones wait for a dialog. Only after the last index passes does the
     * handler get message 1. For example, with [A locked, B open], a correct password for A moves
     * to index 1, and B is last, so the handler fires.
     */
    public final void checkPasswords(final int index, final Handler handler) {
        final String path = selectedPaths3.get(index);
        final String password = PreferenceUtils.getPassword(DocListMoreActivity.this, path);
        // A locked path shows a password dialog named by the last segment of the path; the chain
        // waits for the user.
        if (!password.equals("")) {
            final DialogInputMore dialog2 = new DialogInputMore(DocListMoreActivity.this);
            dialog2.title = getString(R.string.input_title_password_confirm);
            dialog2.message = getString(R.string.input_content_password_confirm).replace("%t", FileUtils2.getLastPathSegment(path));
            dialog2.addItem(getString(R.string.input_hint_password_confirm), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            dialog2.listener = new DialogInputMore.OnInputConfirmListener() {
                @Override
                public void onConfirm(List<String> values) {
                    // A wrong entry shows a toast and leaves the dialog open, so the user can
                    // retry or the chain just stops.
                    if (values.get(0).equals(password)) {
                        if (index == selectedPaths3.size() - 1) {
                            handler.sendEmptyMessage(1);
                        } else {
                            // The next step runs before this dialog is dismissed, so the next
                            // locked path's dialog opens while this one is still up.
                            checkPasswords(index + 1, handler);
                        }
                        dialog2.dismiss();
                    } else {
                        Toast.makeText(DocListMoreActivity.this, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
                    }
                }
            };
            dialog2.show();
        } else {
            // Open paths are checked in the same call, so a run of unlocked paths is passed
            // through directly.
            if (index == selectedPaths3.size() - 1) {
                handler.sendEmptyMessage(1);
            } else {
                checkPasswords(index + 1, handler);
            }
        }
    }

    /**
     * Saves the order first, then sorts items in place. Orders 0 to 3 sort on "date_edit" with
     * sortOrder equal to the order, 4 sorts on "title" with 0, and 5 on "title" with 1. Any other
     * value falls back to "date_edit" with 0.
     */
    public final void sortDocs(int order) {
        PreferenceUtils.putInt2(this, "last_order", order);
        int mode = 0;
        if (order == 1) {
            mode = 1;
        }
        if (order == 2) {
            mode = 2;
        }
        if (order == 3) {
            mode = 3;
        }
        String key = "date_edit";
        if (order == 4) {
            mode = 0;
            key = "title";
        }
        if (order == 5) {
            mode = 1;
            key = "title";
        }
        // FileListComparator reads sortOrder and sortField; both are set before the sort starts.
        FileListComparator comparator = new FileListComparator();
        comparator.sortOrder = mode;
        comparator.sortField = key;
        // A failing sort is only logged, and the adapter is still notified.
        try {
            Collections.sort(listView.items, comparator);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        listView.adapter.notifyDataSetChanged();
    }

    /**
     * Reloads currentPath. The handler is made on the calling thread's looper, so its sort and
     * refresh-stop run there after the worker thread has posted the new rows.
     */
    public final void reloadList() {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                listView.adapter.notifyDataSetChanged();
                int lastSortId = PreferenceUtils.getInt2(DocListMoreActivity.this, "last_order");
                sortDocs(lastSortId);
                listView.finishRefreshing();
            }
        };

        new Thread() {

            @Override
            public void run() {
                super.run();
                // The worker stores the folder being shown under "doc_save_path" in the shared
                // param map, and reads currentPath when it runs, not when reloadList was called.
                MainActivity.getParamMap(DocListMoreActivity.this).put("doc_save_path", currentPath);
                // The title is the path with rootPath cut out; for example root "/r" and path
                // "/r/a" give "/a", and a path equal to root gives "" which becomes "/".
                String title = currentPath.replace(rootPath, "");
                if (title.equals("")) {
                    title = "/";
                }
                // A null result keeps the old rows and title, as the following comment says.
                final JSONArray documents = FileUtils2.loadDocumentList(DocListMoreActivity.this, currentPath);
                // If loading fails the list and title stay as they were, and only the refresh
                // indicator is stopped.
                if (documents == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listView.finishRefreshing();
                        }
                    });
                    return;
                }
                final String finalTitle = title;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rows are changed only on the UI thread, which the adapter also reads
                        // from.
                        listView.items.clear();
                        ((TextView) findViewById(R.id.text_title)).setText(finalTitle);
                        // The adapter is told about the cleared list before it is refilled; the
                        // handler notifies again once sorting is done.
                        listView.adapter.notifyDataSetChanged();
                        try {
                            for (int i = 0; i < documents.length(); i++) {
                                listView.items.add(documents.getJSONObject(i));
                            }
                        } catch (Exception e) {
                            // A bad row stops the fill, shows the error with the "101:" prefix,
                            // and keeps the rows added so far.
                            ToastUtils.showLongToast(DocListMoreActivity.this, "101:" + e.getMessage());
                            e.printStackTrace();
                        }
                        // Message 0 makes the handler re-sort by the saved order and stop the
                        // refresh indicator.
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        }.start();
    }

    /**
     * Opens a folder in the given activity, first asking for its password if it has one.
     */
    public static void openFolder(DocListMoreActivity that, String path) {
        String password = PreferenceUtils.getPassword(that, path);
        String title = path.replace(that.rootPath, "");
        if (title.equals("")) {
            title = "/";
        }
        // For a locked folder this method only shows the dialog; PasswordConfirmListener gets the
        // password, the path and the dialog.
        if (!password.equals("")) {
            DialogInputMore dialog2 = new DialogInputMore(that);
            dialog2.title = that.getString(R.string.input_title_password_confirm);
            dialog2.message = that.getString(R.string.input_content_password_confirm).replace("%t", title);
            dialog2.addItem(that.getString(R.string.input_hint_password_confirm), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            dialog2.listener = new PasswordConfirmListener(that, password, path, dialog2);
            dialog2.show();
            return;
        }
        // Pushing onto pathHistory before the reload lets onBackPressed return to the previous
        // folder.
        that.pathHistory.add(path);
        that.currentPath = path;
        that.reloadList();
    }

    /**
     * Shows a menu of six entries at the center of the tapped view; DocListMoreMenuListener gets
     * the row's path, and the fourth label shows unlock or lock depending on whether the path has
     * a password.
     */
    public static void showItemMenu(DocListMoreActivity that, View view) {
        JSONObject item = (JSONObject) view.getTag();
        String path = null;
        try {
            path = item.getString("path");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean locked = !PreferenceUtils.getPassword(that.mActivity, path).equals("");
        ArrayList<String> menuOptions = new ArrayList<>();
        menuOptions.add(that.getString(R.string.text_rename));
        menuOptions.add(that.getString(R.string.btn_remove));
        menuOptions.add(that.getString(R.string.text_move));
        menuOptions.add(that.getString(locked ? R.string.str_unlock : R.string.text_lock));
        menuOptions.add(that.getString(R.string.export_all));
        menuOptions.add(that.getString(R.string.export_all_folder));
        Point point = FileUtils2.getViewCenter(view);
        // -1 is passed as the checked index, unlike the sort menu, which passes the saved order.
        PositionedListDialog dialog2 = new PositionedListDialog(that, menuOptions, -1, point.x, point.y);
        dialog2.listener = new DocListMoreMenuListener(that, path);
        dialog2.show();
    }

    /**
     * Non-VIP users only see the upgrade dialog. For VIP users, images under currentFolder are
     * collected for every type; type 2 and type 1 hand them to two different share calls, type 3
     * exports the folder, and other types do nothing further.
     */
    public static void exportAll(DocListMoreActivity that, int type) {
        if (!that.isVipUser()) {
            that.showVipDialog("VIP_FROM_EXPORT_ALL_FILES", that.getString(R.string.upgrade_vip_normal_msg));
        } else {
            ArrayList<String> paths = new ArrayList<>();
            that.collectImageFiles(paths, that.currentFolder);
            if (type == 2) {
                that.sharePdfList(paths);
            } else if (type == 1) {
                that.setPdfPathsAndShare(paths);
            } else if (type == 3) {
                that.exportFolder(that.currentFolder);
            }
        }
    }

    /**
     * Exports the selected paths once passwords have been checked; the VIP check applies only when
     * VipConfig.saveAlbumVip is set.
     */
    public final void exportSelected() {
        if (VipConfig.saveAlbumVip) {
            if (!checkVipAccess()) {
                return;
            }
        }
        // The handler ignores the message contents; any message shows the loading view and starts
        // ImageExportThread2 with a success handler.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                showLoading();
                new ImageExportThread2(DocListMoreActivity.this, new DocListMoreSuccessHandler(DocListMoreActivity.this)).start();
            }
        };
        // The path list is filled only here, after the VIP check and just before the password
        // chain reads it.
        selectedPaths3 = getSelectedPaths();
        checkPasswords(0, handler);
    }

    /**
     * Asks for a name for the merged document, prefilled with a date-based file name; the convert
     * flag goes unchanged to MergeListListener.
     */
    public static void showMergeDialog(DocListMoreActivity that, List<JSONObject> items, boolean convert) {
        DialogInputMore dialog2 = new DialogInputMore(that);
        dialog2.title = that.getString(R.string.text_rename);
        dialog2.addItemWithFocus(that.getString(R.string.input_hint_merge), CommonUtils.formatDateFileName(), 0, true);
        dialog2.listener = new MergeListListener(that, dialog2, items, convert);
        dialog2.show();
    }

    /**
     * Bottom popup with three buttons for the given items: one only closes it, and the other two
     * close it and open the name dialog with convert false or true.
     */
    public final void showMergePopup(final List<JSONObject> items) {
        final MergePopup popup = new MergePopup(this);
        // 80 is the value of Gravity.BOTTOM.
        popup.setPopupGravity(80);
        popup.findViewById(com.jiujin.shijuan.cuoti.R.id.aaf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss(true);
            }
        });
        popup.findViewById(com.jiujin.shijuan.cuoti.R.id.aad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss(true);
                showMergeDialog(DocListMoreActivity.this, items, false);
            }
        });
        popup.findViewById(com.jiujin.shijuan.cuoti.R.id.aae).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss(true);
                showMergeDialog(DocListMoreActivity.this, items, true);
            }
        });
        popup.showPopupWindow();
    }

    /**
     * Without storage access it asks for the permission and returns, leaving onPermissionsGranted
     * to call this method again.
     */
    public final void openImageSelect() {
        if (!EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
            PermissionHelper.requestStorage(mActivity);
            return;
        }
        startActivity(new Intent(this, ImageSelectInterfaceActivity.class));
    }

    /**
     * Request 500 is the merge sort screen started from onClick; on RESULT_OK its "data" JSON
     * string is parsed back into rows and goes to the merge popup, as onMergeEvent does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 500 && resultCode == RESULT_OK) {
            String value = data.getStringExtra("data");
            if (value != null) {
                List<JSONObject> items = new Gson().fromJson(value, new TypeToken<List<JSONObject>>() {
                }.getType());
                setEditMode(false);
                showMergePopup(items);
            }
        }
    }

    /**
     * Back first leaves edit mode, then goes up one folder while the history has more than one
     * entry, and only then closes the screen. For example, history [root, a] drops a and reloads
     * root.
     */
    @Override
    public void onBackPressed() {
        if (listView.getEditMode()) {
            setEditMode(false);
        } else if (pathHistory.size() > 1) {
            pathHistory.remove(pathHistory.size() - 1);
            currentPath = pathHistory.get(pathHistory.size() - 1);
            reloadList();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each if compares the clicked id on its own; ids differ, so one branch runs per click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.fk) {
            // Non-VIP users see the upgrade dialog only when DocListActivity.folderCount is
            // strictly above VipConfig.vipFolderLimit; otherwise a name dialog is built for
            // CreateFolderListener.
            if (!UserResultData.isVip() && DocListActivity.folderCount > VipConfig.vipFolderLimit) {
                showVipDialog("VIP_FROM_FOLDER", String.format(mActivity.getString(R.string.a_v_content_folder), VipConfig.vipFolderLimit));
            } else {
                DialogInputMore dialog = new DialogInputMore(this);
                dialog.title = getString(R.string.input_title_new_folder);
                dialog.addItem(getString(R.string.input_hint_new_folder), "", InputType.TYPE_NULL);
                dialog.listener = new CreateFolderListener(this, dialog);
                dialog.show();
            }

        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.fi) {
            ArrayList<String> options = new ArrayList<>();
            options.add(getString(R.string.alert_order_edit));
            options.add(getString(R.string.alert_order_edit2));
            options.add(getString(R.string.alert_order_create));
            options.add(getString(R.string.alert_order_create2));
            options.add(getString(R.string.alert_order_az));
            options.add(getString(R.string.alert_order_za));
            SharedPreferences settings = getSharedPreferences("user_settings", MODE_PRIVATE);
            // The six sort entries are in the order sortDocs numbers them, so the saved order is
            // the index that is shown as checked.
            int checkedIndex = settings.getInt("last_order", 0);
            Point point = FileUtils2.getViewCenter(findViewById(com.jiujin.shijuan.cuoti.R.id.fi));
            PositionedListDialog dialog2 = new PositionedListDialog(this, options, checkedIndex, point.x, point.y);
            dialog2.listener = new SortSelectListener(this);
            dialog2.show();
        }
        if (v.getId() == R.id.btn_cancle) {
            setEditMode(false);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ig) {
            // Select-all changes file rows only, then redraws the list and updates the counter and
            // lock label.
            allSelected = !allSelected;
            ((ImageView) findViewById(com.jiujin.shijuan.cuoti.R.id.r9)).setImageResource(allSelected ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
            try {
                for (JSONObject item : listView.items) {
                    if (item.getInt("is_folder") == 0) {
                        item.put("selected", allSelected ? 1 : 0);
                    }
                }
                listView.adapter.notifyDataSetChanged();
                updateSelectionUi();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This and the next three branches share one pattern: gather the paths, then let
        // checkPasswords send message 1 to the handler built here once every locked path has been
        // unlocked.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.c2) {
            final Handler handler = new DocListMoreRefreshHandler(this, "");
            selectedPaths3 = getSelectedPaths();
            checkPasswords(0, handler);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.c0) {
            final Handler handler2 = new RemoveDocHandler(this);
            selectedPaths3 = getSelectedPaths();
            checkPasswords(0, handler2);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.bx) {
            final Handler handler3 = new PasswordSetHandler(this);
            selectedPaths3 = getSelectedPaths();
            checkPasswords(0, handler3);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.bz) {
            final Handler handler4 = new MoveCopyOffHandler(this);
            selectedPaths3 = getSelectedPaths();
            checkPasswords(0, handler4);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.c1) {
            exportSelected();
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.eo) {
            openCamera(2, 0);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.hx) {
            openImageSelect();
        }
        // The selected file rows are sent to MergeSortActivity as a Gson JSON string with type 2,
        // and its result comes back in onActivityResult under request 500.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.by) {
            Intent intent = new Intent(DocListMoreActivity.this, MergeSortActivity.class);
            ArrayList<JSONObject> selected = new ArrayList<>();
            try {
                for (JSONObject item : listView.items) {
                    if (item.getInt("is_folder") == 0 && item.getInt("selected") == 1) {
                        selected.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("data", new Gson().toJson(selected));
            intent.putExtra("type", 2);
            startActivityForResult(intent, 500);
        }
    }
}
