/*
 * Shows the contents of the recycle directory as JSON rows in a DocListReloadListView and rebuilds
 * that list on every resume. loadRecycleList turns each directory into a row carrying its child
 * count, and reads each regular file as a JSON config whose first image becomes the cover. Each
 * row's "selected" flag is set by select-all and read by updateSelectedCount and getSelectedPaths,
 * which feed the share, delete and save-to-gallery actions. Deletion runs off the UI thread and
 * then reloads the list on the UI thread. Per-row actions go through moreClickListener to
 * showItemMenu, which hands the row's path to RecycleItemCallback.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.RecycleItemCallback;
import app.doclist.RecycleListMenuListener;
import app.ui.popup.DialogBeanPopupDialog;
import app.ui.popup.PositionedListDialog;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.DialogBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ReloadListView;

import com.obmeren.publicklib.dialog.DialogCheck;
import com.yalantis.ucrop.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecycleListActivity extends BaseActivity implements View.OnClickListener{

    public DocListReloadListView docList;
    public boolean allSelected;
    public String currentPath;
    public static final int DEFAULT_INDEX = 0;
    /**
     * The clicked view's tag must be the row's JSONObject. Its "path" value picks the entry the
     * menu acts on, and a row without "path" only prints the JSONException.
     */
    public View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                JSONObject item = (JSONObject) view.getTag();
                RecycleListActivity.showItemMenu(RecycleListActivity.this,view,item.getString("path"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds a two-entry popup, recovery (with an icon) and delete (icon 0), centred on the
     * clicked view. The RecycleItemCallback bound to this path receives the choice.
     */
    public static void showItemMenu(final RecycleListActivity activity, View view, final String path){
        ArrayList<DialogBean> items = new ArrayList<>();
        items.add(new DialogBean(activity.getString(R.string.recylce_recovery),R.drawable.ic_vip_tag));
        items.add(new DialogBean(activity.getString(R.string.recylce_delete),0));
        Point p = FileUtils2.getViewCenter(view);
        DialogBeanPopupDialog pop = new DialogBeanPopupDialog(activity,items,-1,p.x,p.y);
        pop.listener = new RecycleItemCallback(activity,path);
        pop.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.j);

        // Only the returned path is kept here. Its value is not used further in onCreate.
        String recyclePath = FileUtils2.getRecyclePath("");

        docList = findViewById(com.jiujin.shijuan.cuoti.R.id.x5);
        // Clicking this view runs checkVipAccess. The view itself is hidden for VIP users at the
        // end of onCreate.
        findViewById(com.jiujin.shijuan.cuoti.R.id.ht).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkVipAccess();
            }
        });
        // Pull-to-refresh only ends the refresh animation. The list is actually reloaded in
        // onResume, and load-more does nothing.
        docList.setonRefreshListener(new ReloadListView.OnLoadMoreListener() {
            @Override
            public void onRefresh() {
                docList.finishRefreshing();
            }

            @Override
            public void onLoadMore() {

            }
        });
        docList.setMoreClickListner(moreClickListener);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ht).setVisibility(isVipUser()?View.GONE:View.VISIBLE);
    }

    /**
     * Each row gets every key with a default value first, so the adapter finds the same keys for
     * folders and files. Folders go into "folders" and files into "items", and files are then
     * appended after folders.
     */
    public final void loadRecycleList(){

        String pdfPath = FileUtils2.pdfScannerDir;
        SimpleDateFormat formart = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        String recyclePath = FileUtils2.getRecyclePath("");
        FileUtils2.getImagePath("");


        // listFiles returns null when the directory is missing or unreadable. In that case the
        // list below is simply cleared.
        File[] files = new File(recyclePath).listFiles();
        JSONArray items = new JSONArray();
        JSONArray folders = new JSONArray();

        if(files != null){
            for (File file: files){

                try {
                    JSONObject item = new JSONObject();
                    item.put("img","");
                    item.put("path",file.getPath());
                    item.put("title",file.getName());
                    item.put("type",1);
                    item.put("type_string",getString(R.string.camera_type_0));
                    item.put("pdf","");
                    item.put("excel","");
                    item.put("word","");
                    long modifyTime = file.lastModified();
                    item.put("date_edit",modifyTime);
                    item.put("count",0);
                    item.put("is_folder", file.isDirectory()?1:0);
                    item.put("content","");
                    item.put("tag", new JSONArray());
                    item.put("text","text");
                    item.put("selected",0);
                    if(file.isDirectory()){
                        System.out.println("folder:" + file.getName());
                        // For a folder, only the count is added beyond the defaults, so folder
                        // rows have no "date" or "date_create" keys.
                        item.put("count",file.list().length);
                        folders.put(item);
                    }else {
                        String configText = FileUtils2.readFileText(file.getPath());
                        System.out.println("file:" + configText);

                        // A missing "img" array, an empty one (getString(0) throws), or bad JSON
                        // raises JSONException. The catch below then deletes that file, so it
                        // drops out of the recycle list.
                        JSONObject cameraConfig = new JSONObject(configText);
                        JSONArray img_list = cameraConfig.getJSONArray("img");
                        String coverImage = img_list.getString(0);

                        item.put("count",img_list.length());
                        long create_time = FileUtils2.getDateCreate(cameraConfig,file);

                        item.put("date_create", create_time);
                        item.put("date",formart.format(new Date(create_time)));
                        item.put("img", FileUtils2.getRecycleImagePath(coverImage));

                        item.put("type",cameraConfig.getInt("type"));
                        item.put("type_string",FileUtils2.getCameraTypeName(this, cameraConfig.getInt("type")));
                        if(cameraConfig.has("pdf")){
                            item.put("pdf",cameraConfig.getString("pdf"));
                        }
                        if(cameraConfig.has("excel")){
                            item.put("excel",cameraConfig.getString("excel"));
                        }
                        if(cameraConfig.has("word")){
                            item.put("word",cameraConfig.getString("word"));
                        }

                        if(cameraConfig.has("text")){
                            // For type 4, content reports how many images have non-empty
                            // recognised text. Example: img [a,b,c] with text {a:"x", b:""} counts
                            // 1, which replaces "%@" in the string.
                            if(cameraConfig.getInt("type") == 4){
                                JSONObject textInfo = cameraConfig.getJSONObject("text");
                                int shibie_count = 0;
                                for (int j = 0; j<img_list.length();j++){
                                    String k = img_list.getString(j);
                                    if (textInfo.has(k) && !textInfo.getString(k).equals("")){
                                        shibie_count ++;
                                    }
                                }
                                item.put("content",getString(R.string.shibie_excel_string).replace("%@",shibie_count + ""));
                                item.put("text",textInfo);
                            }else {
                                // For other types, content is the recognised text of the cover
                                // image, and only when the text map has an entry for it.
                                JSONObject textInfo = cameraConfig.getJSONObject("text");
                                if(textInfo.has(coverImage)){
                                    item.put("content",textInfo.getString(coverImage));
                                    item.put("text",textInfo);
                                }
                            }
                        }

                        if(cameraConfig.has("tag")){
                            item.put("tag",cameraConfig.getJSONArray("tag"));
                        }

                        items.put(item);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Deletes the unreadable entry from disk instead of showing it.
                    file.delete();
                }
            }
            try {
                for(int i = 0;i<items.length();i++){
                    folders.put(items.getJSONObject(i));
                }
            }catch (JSONException e){

            }
        }

        docList.items.clear();
        try {
            for(int i = 0;i<folders.length();i++){
                // Inserting each row at index 0 reverses the combined order. Example: folders [A]
                // and files [b,c] give [A,b,c], which becomes [c,b,A], so files end up above
                // folders.
                docList.items.add(DEFAULT_INDEX, folders.getJSONObject(i));
            }
            // Any failure while filling or refreshing the adapter is only printed, and the list
            // may stay partly filled.
            docList.adapter.notifyDataSetChanged();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    // 更新选择状态
    public final void updateSelectedCount(){
        // Folder rows are never counted, matching select-all, which only changes non-folder rows.
        int counter = 0;
        try {
            for(JSONObject item: docList.items){
                if(item.getInt("is_folder") == 0 && item.getInt("selected") == 1){
                    counter = counter + 1;
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        // With 2 selected rows, "%t" becomes "2". The action group is dimmed to 0.3 alpha and its
        // children disabled whenever the count is 0.
        String text = getString(R.string.image_to_text_select).replace("%t","" + counter);
        ((TextView)findViewById(com.jiujin.shijuan.cuoti.R.id.a91)).setText(text);
        findViewById(com.jiujin.shijuan.cuoti.R.id.c4).setAlpha(counter > 0?1:0.3f);
        FileUtils2.setViewGroupEnabled((ViewGroup) findViewById(com.jiujin.shijuan.cuoti.R.id.c4),counter > 0);

    }

    /**
     * Outside edit mode the result is the single entry currentPath. In edit mode it holds the path
     * of each selected non-folder row.
     */
    public final ArrayList<String> getSelectedPaths(){
        ArrayList<String> paths = new ArrayList();
        if(docList.getEditMode() == false){
            paths.add(currentPath);
        }else if(docList.getEditMode() == true){
            try {
                for(JSONObject item: docList.items){
                    if(item.getInt("is_folder") == 0 && item.getInt("selected") == 1){
                        paths.add(item.getString("path"));
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return paths;
    }

    public final void confirmDelete(){
        // Paths are captured when the dialog opens, so later selection changes do not affect what
        // gets deleted.
        List<String> paths = getSelectedPaths();
        DialogCheck pop = new DialogCheck(this);
        pop.setTitle(getString(R.string.pop_doc_remove_title));
        pop.setContent(getString(R.string.pop_doc_remove_content));
        pop.listener = new DialogCheck.CheckListener() {
            @Override
            public void onDone() {
                showLoading();
                // 删除过程放在线程里面去执行，防止 UI 卡主
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        // File deletion runs on the worker thread, and the view work is posted
                        // back with runOnUiThread because views may only be touched on the UI
                        // thread.
                        for (String path: (List<String>) paths){
                            FileUtils2.deleteFile(path);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hiddenLoading();
                                loadRecycleList();
                                // After the reload, edit mode is left so the selection UI resets.
                                docList.setEditMode(false);
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onCancle() {

            }
        };
        pop.show();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode, and only a second back closes the activity.
        if(docList.getEditMode() == true){
            docList.setEditMode(false);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The back and format-menu checks are separate ifs. The else-if chain from btn_cancle
        // handles the remaining buttons.
        if(view.getId() == R.id.btn_back){
            onBackPressed();
        }
        if(view.getId() == com.jiujin.shijuan.cuoti.R.id.jn){
            ArrayList<String> items = new ArrayList<String>();
            items.add(getString(R.string.format_all));
            items.add(getString(R.string.format_jpg));
            items.add(getString(R.string.format_pdf));
            items.add(getString(R.string.format_word));
            items.add(getString(R.string.format_excel));
            items.add(getString(R.string.format_ppt));
            items.add(getString(R.string.image_to_text_select_one));
            // 根据按钮的位置显示格式选择菜单
            Point p = FileUtils2.getViewCenter(findViewById(com.jiujin.shijuan.cuoti.R.id.jn));
            // The format menu opens at the centre of the button that was tapped, and
            // RecycleListMenuListener handles the chosen entry.
            PositionedListDialog popupMenu = new PositionedListDialog(this, items,-1,p.x,p.y);
            popupMenu.listener = new RecycleListMenuListener(this);
            popupMenu.show();
        }
        if(view.getId() == R.id.btn_cancle){
            docList.setEditMode(false);
        }else if(view.getId() == com.jiujin.shijuan.cuoti.R.id.ig){
            // Toggles a single flag rather than checking the rows. A second tap clears every
            // non-folder row's selection even if only some were selected.
            allSelected = !allSelected;
            ((ImageView) findViewById(com.jiujin.shijuan.cuoti.R.id.r9)).setImageResource(allSelected?R.drawable.ic_check_radio_se:R.drawable.ic_check_radio);
            try {
                for(JSONObject item: docList.items){
                    if(item.getInt("is_folder") == 0){
                        item.put("selected",allSelected?1:0);
                    }
                }
                docList.adapter.notifyDataSetChanged();
                updateSelectedCount();
            }catch (JSONException e){
                e.printStackTrace();
            }

        }else if(view.getId() == com.jiujin.shijuan.cuoti.R.id.c2){
            shareImages(getSelectedPaths());
            docList.setEditMode(false);
        }else if(view.getId() == com.jiujin.shijuan.cuoti.R.id.c0){
            confirmDelete();
        }else if(view.getId() == com.jiujin.shijuan.cuoti.R.id.c1){
            // Each selected path is saved in turn, and the success toast is shown once after the
            // loop.
            for (String path: getSelectedPaths()){
                FileUtils2.saveImageToGallery(this,path);
            }

            Toast.makeText(this,R.string.alert_succ,Toast.LENGTH_SHORT).show();
            docList.setEditMode(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次 resume 时重新加载回收站列表
        loadRecycleList();
    }

}
