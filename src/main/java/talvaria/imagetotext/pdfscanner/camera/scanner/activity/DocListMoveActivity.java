/*
 * Lets the user pick a destination folder for a set of documents or folders, then moves or copies
 * them there. onCreate reads the items and the copy flag from MainActivity's parameter map and
 * shows the root listing. Tapping a folder calls enterFolder, which pushes the folder onto
 * pathStack and redraws through refreshList; back pops one level. The confirm button then works
 * through moveItems against currentPath, renaming on name clashes and carrying each item's
 * password to its new path, before the activity finishes.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.cloudsync.SyncManager;
import app.camera.PreferenceUtils;
import app.doclist.CreateMoveFolderListener;
import app.doclist.MovePasswordListener;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;

import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocListMoveActivity extends BaseActivity implements View.OnClickListener {

    public DocListReloadListView listView;

    // 根路径
    public String rootPath;
    // 当前路径
    public String currentPath;
    // 路径栈（主要用于返回）
    public List<String> pathStack;
    // 需要移动的文档目录
    public List<String> moveItems;
    // 是否为复制
    public boolean isCopy;

    /**
     * The parameter map must hold a List of paths under "move_item_list" and an Integer under
     * "move_item_is_copy". The Integer is unboxed, and only the value 1 selects copying.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.m);

        // 获取移动项
        moveItems = (List<String>)MainActivity.getParamMap(this).get("move_item_list");

        // 是否为复制
        isCopy = ((Integer)MainActivity.getParamMap(this).get("move_item_is_copy")) == 1;

        // 设置标题
        TextView title = findViewById(R.id.text_title);
        title.setText(isCopy ? R.string.copy_to_title : R.string.move_to_title);

        TextView save_move = findViewById(com.jiujin.shijuan.cuoti.R.id.h7);
        save_move.setText(isCopy ? R.string.text_copy : R.string.text_move);

        // 初始化视图
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.fk).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.h7).setOnClickListener(this);

        listView = (DocListReloadListView)findViewById(com.jiujin.shijuan.cuoti.R.id.x5);

        // Puts the shared list view into its move mode before the first refreshList fills it.
        listView.setIsMove(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> currentAdapterView, View currentView, int currentPosition, long id) {
                // Taps on an empty list are ignored, so get() below is never called on an empty
                // items list.
                if (listView.items == null || listView.items.size() == 0) {
                    return;
                }

                try {
                    // The row id, cast to int, picks the entry in items. Only entries with
                    // is_folder 1 react; taps on plain documents do nothing.
                    JSONObject item = listView.items.get((int)id);
                    if (item.getInt("is_folder") == 1) {
                        enterFolder(DocListMoveActivity.this, item.getString("path"));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // 初始化路径数据
        rootPath = FileUtils2.getDataJsonPath("");
        // The stack starts with the root alone, and onBackPressed never pops below that single
        // entry.
        currentPath = rootPath;
        pathStack = new ArrayList<>();
        pathStack.add(currentPath);

        this.refreshList();
    }

    /**
     * Entry is refused when the path equals any of the move items. A folder with a password
     * opens a dialog instead. The stack and currentPath change here only when no password is set.
     */
    public static void enterFolder(DocListMoveActivity activity, String path) {
        // 先判断当前目录是否是“要移动的目录”
        if (activity.moveItems.contains(path)) {
            // This stops a folder that is being moved from being chosen as its own destination, or
            // from being browsed into.
            Toast.makeText(activity, R.string.move_to_cant, Toast.LENGTH_SHORT).show();
            return;
        }

        // 是否需要密码进入
        String password = PreferenceUtils.getPassword(activity, path);

        // The root prefix is stripped so the user sees a relative path. For the root itself this
        // gives an empty string, which is shown as "/".
        String showPath = path.replace(activity.rootPath, "");
        if (showPath.equals("")) {
            showPath = "/";
        }

        // A non-empty stored password means the folder is entered only through the dialog's
        // MovePasswordListener, not here.
        if (!password.equals("")) {
            // 需要输入密码才能进入

            DialogInputMore dialog = new DialogInputMore(activity);
            dialog.title = activity.getString(R.string.input_title_password_confirm);
            dialog.message = activity.getString(R.string.input_content_password_confirm).replace("%t", showPath);
            dialog.addItem(activity.getString(R.string.input_hint_password_confirm), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            dialog.listener = new MovePasswordListener(activity, password, path, dialog);
            dialog.show();

        } else {

            // 密码为空，直接进入

            activity.pathStack.add(path);
            activity.currentPath = path;

            // The folder is pushed before refreshList runs, so that a later back press returns to
            // the folder shown before this one.
            activity.refreshList();
        }
    }

    // 重新加载列表项（当目录发生变更时）
    public final void refreshList() {

        // 更新路径
        String showPath = currentPath.replace(rootPath, "");
        // Example: if currentPath equals rootPath, the replace gives "" and the hint reads "/".
        if (showPath.equals("")) {
            showPath = "/";
        }

        TextView path_hint = (TextView)findViewById(com.jiujin.shijuan.cuoti.R.id.a90);
        path_hint.setText(showPath);

        // 刷新列表数据
        JSONArray list = FileUtils2.loadDocumentList(this, currentPath);

        // The list's own items collection is refilled in place rather than replaced, because the
        // adapter is notified below to redraw from it.
        listView.items.clear();
        try {
            for (int i = 0; i < list.length(); i ++) {
                JSONObject item = list.getJSONObject(i);
                listView.items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a JSONException stops the loop early, the rows added before it are still shown.
        listView.adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Each back press goes up one level. The activity closes only when just the root is left
        // on the stack.
        if (pathStack.size() > 1) {
            pathStack.remove(pathStack.size() - 1);
            currentPath = pathStack.get(pathStack.size() - 1);
            this.refreshList();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The three id checks are separate if statements, not an if/else chain; each view matches at
     * most one of them.
     */
    public void onClick(View view) {
        // 返回按钮
        if (view.getId() == R.id.btn_back) {
            this.onBackPressed();
        }

        // 新建文件夹
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.fk) {
            DialogInputMore dialog = new DialogInputMore(this);
            dialog.title = this.getString(R.string.input_title_new_folder);
            dialog.addItem(this.getString(R.string.input_hint_new_folder), "", InputType.TYPE_NULL);
            dialog.listener = new CreateMoveFolderListener(this, dialog);
            dialog.show();
        }

        // 移动或复制
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.h7) {

            // A move (not a copy) of an item whose parent already equals currentPath plus "/" is
            // skipped, so it is neither renamed nor touched.
            for (String moveItem: moveItems) {

                // 如果不是“复制”，则不能移动到同一级目录
                String parentDir = FileUtils2.getParentDirPath(moveItem);
                String moveTo = currentPath + "/";
                if (parentDir.equals(moveTo) && !isCopy) {
                    continue;
                }

                // 若路径存在，尝试自动改名
                String moveName = FileUtils2.getLastPathSegment(moveItem);
                // The suffix is appended to the name that already has one. Example: if "a" and
                // "a_1" both exist, the name becomes "a_1", then "a_1_2".
                int renameIndex = 1;
                while (FileUtils2.containsFileName(currentPath, moveName)) {
                    moveName += "_" + renameIndex ++;
                }

                // 获取密码
                String moveItemPassword = PreferenceUtils.getPassword(this, moveItem);

                // The password is read from the source path before anything is written, so it can
                // be stored under the new path afterwards.
                String moveItemTo = currentPath + "/" + moveName;

                if (isCopy) {

                    // 如果是复制
                    String originJsonText = FileUtils2.readFileText(moveItem);
                    // Copying duplicates the document's images under fresh ids rather than reusing
                    // the originals. This lets the copy's images be changed separately from the
                    // source document's.
                    try {
                        JSONObject originJsonItem = new JSONObject(originJsonText);
                        JSONArray originJsonImageList = new JSONArray();
                        JSONArray originJsonImgList = originJsonItem.getJSONArray("img");
                        for (int i = 0; i < originJsonImgList.length(); i ++) {
                            // Each image gets a new random id, and its file path comes from that
                            // id.
                            String itemId = FileUtils2.generateRandomId();
                            String itemPath = FileUtils2.getImagePath(itemId);

                            String originImagePath = FileUtils2.getImagePath(originJsonImgList.getString(i));

                            FileUtils2.copyFile(originImagePath, itemPath);

                            // The _edit, _crop and _sj variants are copied only when they exist
                            // beside the original, and each keeps the same suffix on the new path.
                            String originImagePathEdit = originImagePath + "_edit";
                            String originImagePathCrop = originImagePath + "_crop";
                            String originImagePathSj = originImagePath + "_sj";
                            if (new File(originImagePathEdit).exists()) {
                                FileUtils2.copyFile(originImagePathEdit, itemPath + "_edit");
                            }
                            if (new File(originImagePathCrop).exists()) {
                                FileUtils2.copyFile(originImagePathCrop, itemPath + "_crop");
                            }
                            if (new File(originImagePathSj).exists()) {
                                FileUtils2.copyFile(originImagePathSj, itemPath + "_sj");
                            }

                            originJsonImageList.put(itemId);
                        }

                        // The "img" array is swapped for the new ids before the JSON is written to
                        // the destination.
                        originJsonItem.put("img", originJsonImageList);

                        FileUtils2.writeTextFile(moveItemTo, originJsonItem.toString());

                        // If the JSON cannot be parsed, none of this runs for that item, and the
                        // loop goes on to the next one.
                        PreferenceUtils.putPassword(this, moveItemTo, moveItemPassword);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // 移除同步信息
                    SyncManager.synRemove(this, moveItem);

                    // 移动文件夹
                    FileUtils2.moveFileOrDir(moveItem, moveItemTo);
                    // The password moves with the item: it is stored under the new path and
                    // cleared at the old one. The sync record is removed before the move, while
                    // the old path still names the item.
                    PreferenceUtils.putPassword(this, moveItemTo, moveItemPassword);
                    PreferenceUtils.putPassword(this, moveItem, "");
                }
            }

            // The success toast and finish() follow the loop, whatever happened to each item.
            Toast.makeText(this, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
