/*
 * Shows the exported-documents list and lets the user open, share, save, rename, delete or print
 * entries. reloadData rebuilds listView.items from two sources: pending conversion records stored
 * as a JSON array under the preference key "pdf_convert_list", and the non-directory files in the
 * export folder. Both sources are filtered by formatFilter and sorted together by date_edit. Each
 * row is a JSONObject whose "selected" flag is state shared by the item click handlers,
 * updateSelectionCount, getSelectedPaths and the select-all button. pendingPath holds a single
 * target that getSelectedPaths and showRenameDialog read when not in edit mode.
 * startConvertPolling queries waiting conversions while the screen is resumed, and onPause stops
 * it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.ConvertResponseCallback;
import app.doclist.ExportDeleteCallback;
import app.doclist.ExportOptionCallback;
import app.doclist.ExportTypeListener;
import app.doclist.RenameExportCallback;

import statusbar.StatusBarUtils;

import app.permission.LogBuilder;

import app.camera.FileListComparator;
import app.camera.FileOpenUtils;
import app.camera.ImageUtils;
import app.camera.PreferenceUtils;
import app.camera.SkinUtils;
import app.camera.ToastUtils;

import app.vip.VipConfig;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.LoginApi;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ReloadListView;

import com.obmeren.publicklib.dialog.DialogCheck;
import com.yalantis.ucrop.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import logging.Logs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.popup.PositionedListDialog;

public class ExportListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Compared in reloadData with each row's derived type string; the value "ALL" keeps every row.
     */
    public String formatFilter;
    public DocListReloadListView listView;
    /**
     * Export directory that reloadData scans; set once in onCreate.
     */
    public String folderPath;
    /**
     * Timer and task of the conversion poll; startConvertPolling and onPause cancel and null both,
     * so at most one poll runs at a time.
     */
    public Timer statusTimer;
    public TimerTask statusTask;
    public static final int defaultIndex=0;
    /**
     * Path of the single file an action applies to outside edit mode; read by getSelectedPaths and
     * showRenameDialog.
     */
    public String pendingPath;
    /**
     * Toggled by the select-all button; every non-folder row's selected flag is set to match it.
     */
    public boolean allSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.v);
        this.folderPath= FileUtils2.getExportPath("");
        this.formatFilter="ALL";//ALL/JPEG/PDF/DOC/XLS/PPT
        this.listView=findViewById(com.jiujin.shijuan.cuoti.R.id.x5);
        // Pull-to-refresh only calls finishRefreshing right away; the data itself is rebuilt by
        // reloadData from onResume, not here.
        listView.setonRefreshListener(new ReloadListView.OnLoadMoreListener() {
            @Override
            public void onRefresh() {
                listView.finishRefreshing();
            }

            @Override
            public void onLoadMore() {

            }
        });
        listView.setMoreClickListner(moreClickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps on an empty list, where the get below would throw.
                if(null==listView.items || listView.items.size()==0)
                    return;
                //查看图片详情
                try {
                    // The row is fetched by the item id cast to int, so ids must line up with
                    // indexes in items.
                    JSONObject item = listView.items.get((int)id);
                    // Pending-conversion rows (those with convert_key) ignore taps; their only
                    // action goes through the more button.
                    if(item.has("convert_key")){
                        return;
                    }
                    // In edit mode a tap flips selected between 0 and 1 and swaps the radio image
                    // in the tapped view directly, without refreshing the adapter, then recounts.
                    if(listView.getEditMode()){
                        int selected = item.getInt("selected");
                        item.put("selected",selected==1?0:1);
                        ImageView radioImg = (ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.qo);
                        radioImg.setImageResource(selected==1?R.drawable.draw_check_radio_func_unselected:R.drawable.draw_check_radio_func_selected);
                        updateSelectionCount();
                    }
                    else{
                        // JPEG rows open the image viewer with every JPEG path in the current
                        // list, in list order, and the tapped path as the start, passed through
                        // MainActivity's parameter map rather than intent extras. Example: rows
                        // a.jpg, b.pdf, c.jpg and a tap on c.jpg give the list [a.jpg, c.jpg] with
                        // current c.jpg.
                        if(item.getString("type_string").equals("JPEG")){
                            final List<String> imagePathList = new ArrayList<>();
                            for(JSONObject imgItem:listView.items){
                                if(imgItem.getString("type_string").equals("JPEG"))
                                    imagePathList.add(imgItem.getString("path"));
                            }
                            MainActivity.getParamMap(ExportListActivity.this).put("image_view_list", imagePathList);
                            MainActivity.getParamMap(ExportListActivity.this).put("image_view_current",item.getString("path"));
                            startActivity(new Intent(ExportListActivity.this,ImageViewActivity.class));
                        }
                        else if(item.getString("type_string").equals("PDF")){
                            Intent intent=new Intent(mActivity,PDFReaderActivity.class);
                            intent.putExtra("pdf_path",item.getString("path"));
                            startActivity(intent);
                        }
                        else {
                            String msg = "为了防止出现乱码情况，请分享到电脑或使用手机Office打开";
                            // XLS files get an extra note in the dialog text; DOC and PPT keep the
                            // base message.
                            if(item.getString("type_string").equals("XLS"))
                                msg = "为了防止出现乱码情况，请分享到电脑或使用手机Office打开\n\n识别结果可能分布在不同的Sheet哦！";
                            // On the huawei channel the dialog offers Open only when the checked
                            // package is installed, otherwise it offers Share instead.
                            if(VipConfig.channelName.contains("huawei")) {
                                if(FileOpenUtils.isPackageInstalled(mActivity,"cn.wps.moffice_eng"))
                                {
                                    new AlertDialog.Builder(mActivity,R.style.CustomAlertDialog)
                                            .setTitle(R.string.tips)
                                            .setMessage(msg)
                                            .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    //使用WPS Office打开
                                                    try {
                                                        if(VipConfig.channelName.contains("huawei"))
                                                            FileOpenUtils.openWithWps(mActivity,item.getString("path"),item.getString("type_string"));
                                                        else
                                                            FileOpenUtils.openWithSystemApp(mActivity,item.getString("path"),item.getString("type_string"));
                                                        Logs.debug("type:"+item.getString("type_string"));
                                                    } catch (Throwable e) {
                                                        ToastUtils.showShortToast(mActivity, "未检测到可打开该文件的App，您可以将文件分享到微信、QQ等平台使用电脑打开");
                                                    }
                                                }
                                            })
                                            .setNegativeButton(R.string.btn_cancle, null).show();

                                }
                                else {
                                    new AlertDialog.Builder(mActivity,R.style.CustomAlertDialog)
                                            .setTitle(R.string.tips)
                                            .setMessage("您的手机未安装WPS Office，请分享到电脑打开该文件\n\n识别结果可能分布在不同的Sheet哦！")
                                            .setPositiveButton(R.string.image_list_share, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    //分享该文件
                                                    try {
                                                        // Sharing goes through pendingPath because
                                                        // getSelectedPaths returns it when not in edit mode.
                                                        pendingPath = item.getString("path");
                                                        shareSelected(ExportListActivity.this);
                                                    } catch (Throwable e) {
                                                        ToastUtils.showShortToast(mActivity, "未检测到可打开该文件的App，您可以将文件分享到微信、QQ等平台使用电脑打开");
                                                    }
                                                }
                                            })
                                            .setNegativeButton(R.string.btn_cancle, null).show();
                                }

                            }
                            else if(VipConfig.isGooglePlay()){
                                //使用系统App打开
                                try {
                                    // Google Play builds open the file with a system app directly,
                                    // without the warning dialog.
                                    FileOpenUtils.openWithSystemApp(mActivity,item.getString("path"),item.getString("type_string"));
                                    Logs.debug("type:"+item.getString("type_string"));
                                } catch (Throwable e) {
                                    ToastUtils.showShortToast(mActivity, R.string.file_not_open_msg);
                                }
                            }
                            else {
                                new AlertDialog.Builder(mActivity,R.style.CustomAlertDialog)
                                        .setTitle(R.string.tips)
                                        .setMessage(msg)
                                        .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //使用系统App打开
                                                try {
                                                    FileOpenUtils.openWithSystemApp(mActivity,item.getString("path"),item.getString("type_string"));
                                                    Logs.debug("type:"+item.getString("type_string"));
                                                } catch (Throwable e) {
                                                    ToastUtils.showShortToast(mActivity, R.string.file_not_open_msg);
                                                }
                                            }
                                        })
                                        .setNegativeButton(R.string.btn_cancle, null).show();
                            }
                        }
                    }
                }
                catch (Throwable t){
                    // Any JSON or launch failure is only printed, so the tap has no visible
                    // effect.
                    t.printStackTrace();
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Already in edit mode the long press is left unconsumed by returning false.
                if(listView.getEditMode())
                    return false;
                JSONObject item = listView.items.get((int)l);
                try {
                    // The flag is set before the folder check, so a folder row is marked but does
                    // not start edit mode; counting and path collection skip folders anyway.
                    item.put("selected",1);
                    if(item.getInt("is_folder")==1)
                        return true;
                    // Edit mode starts with the pressed row already selected, so the count starts
                    // at one.
                    setEditMode(true);
                    ImageView radioImg = (ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.qo);
                    radioImg.setImageResource(R.drawable.draw_check_radio_func_selected);
                    updateSelectionCount();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.jn).setOnClickListener(this);


        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ig).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.c2).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.c0).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.c1).setOnClickListener(this);
    }

    @Override
    public void initBar() {
        super.initBar();
        // Status and navigation bars both take the skin's color_toolbar_top value.
        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this,"color_toolbar_top"));
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this,"color_toolbar_top"));
    }

    /**
     * Restarts the poll of pending conversions; any earlier timer and task are cancelled first, so
     * repeated reloadData calls do not stack polls.
     */
    public final void startConvertPolling(){
        if(null!=statusTimer){
            statusTimer.cancel();
            statusTimer=null;
        }
        if(null!=statusTask){
            statusTask.cancel();
            statusTask=null;
        }
        // The Handler binds to the calling thread's looper, so the timer thread only posts a
        // message and the preference read and status queries run on that looper, the UI thread
        // when called from reloadData.
        android.os.Handler handler=new android.os.Handler(){
            @Override
            public void handleMessage(Message msg) {
                Logs.debug("check convert status ...");
                try {
                    JSONArray jsonArray = PreferenceUtils.getJsonArray(ExportListActivity.this,"pdf_convert_list");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject item = jsonArray.getJSONObject(i);
                        // Only records with convert_status W are queried; markConvertFailed sets
                        // F, which drops that record from later polls.
                        if(item.getString("convert_status").equals("W")){
                            String convertKey = item.getString("convert_key");
                            String originPath = item.getString("path");
                            LoginApi.queryLoginState(ExportListActivity.this,convertKey,new ConvertResponseCallback(ExportListActivity.this,originPath,convertKey));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        //每5秒查询一次转换状态
        statusTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // A daemon timer with zero initial delay: the first check runs at once, then repeats at
        // the fixed period.
        statusTimer = new Timer(true);
        statusTimer.schedule(statusTask, 0, 5000);
    }
    /**
     * Counts non-folder rows with selected=1, writes the count into the %t placeholder of the
     * selection label, and sets the action view to alpha 0.3 and disabled when the count is zero.
     * Example: two selected files plus one selected folder give a count of 2, full alpha and
     * enabled.
     */
    public final void updateSelectionCount(){
        int selectedCount = 0;
        try {
            for(JSONObject item : listView.items){
                if(item.getInt("is_folder")==0){
                    if(item.getInt("selected")==1)
                        selectedCount++;
                }
            }
        } catch (JSONException e) {
            // A row missing is_folder or selected ends the loop early, and the label then shows
            // the partial count.
            e.printStackTrace();
        }
        String selText = getString(R.string.image_to_text_select).replace("%t",""+selectedCount);
        ((TextView)findViewById(com.jiujin.shijuan.cuoti.R.id.a91)).setText(selText);
        findViewById(com.jiujin.shijuan.cuoti.R.id.c4).setAlpha(selectedCount>0?1f:0.3f);
        FileUtils2.setViewGroupEnabled((ViewGroup)findViewById(com.jiujin.shijuan.cuoti.R.id.c4),selectedCount>0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while the screen is paused; onResume restarts it through reloadData when
        // any conversion record is stored.
        if(null!=statusTimer){
            statusTimer.cancel();
            statusTimer=null;
        }
        if(null!=statusTask){
            statusTask.cancel();
            statusTask=null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        reloadData();
    }
    /**
     * Rebuilds listView.items from scratch on each call, so rows are replaced and earlier
     * selections are lost.
     */
    public final void reloadData(){
        Logs.debug("reloadData");
        // Any filter value not matched below keeps the All label.
        String formatFilterTxt = getString(R.string.format_all);
        if(formatFilter.equals("JPEG"))
            formatFilterTxt = getString(R.string.format_jpg);
        if(formatFilter.equals("PDF"))
            formatFilterTxt = getString(R.string.format_pdf);
        if(formatFilter.equals("DOC"))
            formatFilterTxt = getString(R.string.format_word);
        if(formatFilter.equals("XLS"))
            formatFilterTxt = getString(R.string.format_excel);
        if(formatFilter.equals("PPT"))
            formatFilterTxt = getString(R.string.format_ppt);
        ((TextView)findViewById(com.jiujin.shijuan.cuoti.R.id.a9f)).setText(formatFilterTxt);
        listView.items.clear();
        try {
            // Stored conversion records are added first; their type comes from the title's
            // extension and is used only for filtering.
            JSONArray jsonArray = PreferenceUtils.getJsonArray(ExportListActivity.this,"pdf_convert_list");
            for(int i=0;i<jsonArray.length();i++){
                JSONObject row = jsonArray.getJSONObject(i);
                Logs.debug("row = "+row);
                //根据标题的扩展名确定类型
                String[] chunks = row.getString("title").split("\\.");
                String title_type = chunks[chunks.length -1];
                String type_string = "JPEG";
                if(title_type.toLowerCase().equals("pdf"))
                    type_string = "PDF";
                if(title_type.toLowerCase().equals("doc")||title_type.toLowerCase().equals("docx"))
                    type_string = "DOC";
                if(title_type.toLowerCase().equals("xls")||title_type.toLowerCase().equals("xlsx"))
                    type_string = "XLS";
                if(title_type.toLowerCase().equals("ppt")||title_type.toLowerCase().equals("pptx"))
                    type_string = "PPT";

                if(formatFilter.equals("ALL")||formatFilter.equals(type_string)){
                    listView.items.add(row);
                    Logs.debug("addRow :" + row);
                }
            }
            // Polling starts whenever any record is stored, even if the filter hid all of them or
            // none is still W.
            if(jsonArray.length()>0)
                startConvertPolling();
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        //下面获取所有已经输出的文档，包含Img，PDF，Word等
        File folder = new File(folderPath);
        File files[] = folder.listFiles();
        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        LogBuilder.appendAndLog(android.support.v4.media.StringBuilderStart.of("files:"),files.length);
        // Directories are skipped, so is_folder on the rows built below is always 0.
        for (File f : files) {
            Logs.debug(android.support.v4.media.StringBuilderStart.of("file Path:").append(f.getPath()).toString());

            if(!f.isDirectory()){
                // Same extension mapping as for conversion titles, applied to the file name; an
                // unrecognised or missing extension counts as JPEG.
                String pathChunks[] = FileUtils2.getLastPathSegment(f.getPath()).split("\\.");
                String type_string = pathChunks[pathChunks.length -1];
                String type_string_show = "JPEG";
                if(type_string.toLowerCase().equals("pdf"))
                    type_string_show = "PDF";
                if(type_string.toLowerCase().equals("doc")||type_string.toLowerCase().equals("docx"))
                    type_string_show = "DOC";
                if(type_string.toLowerCase().equals("xls")||type_string.toLowerCase().equals("xlsx"))
                    type_string_show = "XLS";
                if(type_string.toLowerCase().equals("ppt")||type_string.toLowerCase().equals("pptx"))
                    type_string_show = "PPT";
                if(formatFilter.equals("ALL")||formatFilter.equals(type_string_show)){
                    try {
                        // The file's modification time fills the display date in yyyy/MM/dd HH:mm
                        // form and both sort fields; selected starts at 0.
                        JSONObject row = new JSONObject();
                        row.put("img","");
                        row.put("path",f.getPath());
                        row.put("title",f.getName());
                        row.put("type",0);
                        row.put("type_string",type_string_show);
                        row.put("date",sdfSource.format(new Date(f.lastModified())));
                        row.put("date_create",f.lastModified());
                        row.put("date_edit",f.lastModified());
                        row.put("count",0);
                        row.put("is_folder",f.isDirectory()?1:0);
                        row.put("tag",new JSONArray());
                        row.put("selected",0);
                        // Only JPEG rows get their own path as the img thumbnail; other types keep
                        // an empty string.
                        if(type_string_show.equals("JPEG"))
                            row.put("img",f.getPath());
                        listView.items.add(row);
                    }
                    catch (JSONException e){
                        e.printStackTrace();
                    }

                }
            }
        }
        // File rows and conversion records are sorted together on date_edit, with sortOrder 2 as
        // FileListComparator defines it.
        FileListComparator comparator = new FileListComparator();
        comparator.sortOrder = 2;
        comparator.sortField = "date_edit";
        Collections.sort(listView.items,comparator);
        // The adapter is notified once, after the full rebuild and sort.
        listView.adapter.notifyDataSetChanged();
    }
    @Override
    public void onBackPressed() {
        // Back first leaves edit mode and closes the screen only on a later press.
        if(listView.getEditMode()){
            setEditMode(false);
        }
        else
            super.onBackPressed();
    }
    /**
     * Switches the list's edit mode and shows the two edit-mode views only while it is on; row
     * selected flags are not cleared here.
     */
    public final void setEditMode(boolean isEditMode){
        listView.setEditMode(isEditMode);
        findViewById(com.jiujin.shijuan.cuoti.R.id.a_f).setVisibility(!isEditMode?View.GONE:View.VISIBLE);
        findViewById(com.jiujin.shijuan.cuoti.R.id.c4).setVisibility(!isEditMode?View.GONE:View.VISIBLE);
    }
    /**
     * Stops early unless checkVipAccess passes, then copies each target path to the gallery, shows
     * the success toast and leaves edit mode; outside edit mode the target is the single
     * pendingPath.
     */
    public final void saveSelected(){
        if(!checkVipAccess())
            return;
        List<String> paths = getSelectedPaths();
        for (String path : paths) {
            FileUtils2.saveImageToGallery(this,path);
        }
        Toast.makeText(this, R.string.alert_succ,Toast.LENGTH_SHORT).show();
        setEditMode(false);
    }
    public final void confirmDelete(){
        // Paths are captured before the dialog opens, so selection changes made while it is
        // showing do not change what gets deleted.
        final List<String> paths = getSelectedPaths();
        DialogCheck dialog = new DialogCheck(this);
        dialog.setTitle(getString(R.string.pop_doc_remove_title));
        dialog.setContent(getString(R.string.pop_doc_remove_content));
        dialog.listener = new DialogCheck.CheckListener() {
            @Override
            public void onCancle() {}
            @Override
            public void onDone() {
                showLoading();
                // Files are deleted off the UI thread; hiding the loading view, reloading and
                // leaving edit mode are posted back with runOnUiThread because they touch views.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        for(String path : paths)
                            FileUtils2.deleteFile(path);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hiddenLoading();
                                reloadData();
                                setEditMode(false);
                            }
                        });
                    }
                }.start();
            }
        };
        dialog.show();
    }
    /**
     * Outside edit mode returns a one-element list holding pendingPath; in edit mode returns the
     * path of every non-folder row with selected=1, in list order.
     */
    public final ArrayList<String> getSelectedPaths(){
        ArrayList<String> paths = new ArrayList<>();
        if(!listView.getEditMode()){
            paths.add(pendingPath);
        }
        else if(listView.getEditMode()){
            try {
                for(JSONObject item : listView.items){
                    if(item.getInt("is_folder")==0){
                        if(item.getInt("selected")==1)
                            paths.add(item.getString("path"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return paths;
    }
    @Override
    public void onClick(View v) {
        // The checks are separate ifs, and each id matches only one of them.
        if(v.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if(v.getId() == com.jiujin.shijuan.cuoti.R.id.jn) {
            // Filter popup with six format entries plus a select-one entry, anchored at the
            // button's centre; ExportTypeListener handles the chosen entry.
            ArrayList<String> actionList = new ArrayList<>();
            actionList.add(getString(R.string.format_all));
            actionList.add(getString(R.string.format_jpg));
            actionList.add(getString(R.string.format_pdf));
            actionList.add(getString(R.string.format_word));
            actionList.add(getString(R.string.format_excel));
            actionList.add(getString(R.string.format_ppt));
            actionList.add(getString(R.string.image_to_text_select_one));
            Point center = FileUtils2.getViewCenter(findViewById(com.jiujin.shijuan.cuoti.R.id.jn));
            PositionedListDialog listPopup = new PositionedListDialog(this, actionList, -1, center.x, center.y);
            listPopup.listener = new ExportTypeListener(ExportListActivity.this);
            listPopup.show();
        }

        if(v.getId() == R.id.btn_cancle) {
            setEditMode(false);
        }
        if(v.getId() == com.jiujin.shijuan.cuoti.R.id.ig) {
            // Flips allSelected and applies it to every non-folder row, then refreshes the whole
            // adapter because many rows change at once.
            allSelected = !allSelected;
            ImageView radioImg = findViewById(com.jiujin.shijuan.cuoti.R.id.r9);
            radioImg.setImageResource(allSelected?R.drawable.draw_check_radio_func_selected:R.drawable.draw_check_radio_func_unselected);
            try {
                for(JSONObject item : listView.items){
                    if(item.getInt("is_folder")==0)
                        item.put("selected",allSelected?1:0);
                }
                listView.adapter.notifyDataSetChanged();
                updateSelectionCount();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(v.getId() == com.jiujin.shijuan.cuoti.R.id.c2) {
            // Shares the selection in edit mode and pendingPath otherwise, through
            // getSelectedPaths.
            shareSelected(ExportListActivity.this);
        }

        if(v.getId() == com.jiujin.shijuan.cuoti.R.id.c0) {
            confirmDelete();
        }

        if(v.getId() == com.jiujin.shijuan.cuoti.R.id.c1) {
            saveSelected();
        }
    }

    @Override
    public void printImages(List<String> paths) {
        showLoading();
        ResultHandler resultHandler = new ResultHandler(this);
        new PdfExportThread(this, paths, resultHandler)
                .start();
    }


    /**
     * Each row's more button carries its row JSONObject as the view tag; conversion rows open a
     * menu keyed by convert_key, file rows a menu keyed by path.
     */
    public View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                JSONObject item = (JSONObject) v.getTag();
                if(item.has("convert_key"))//处理未完成的转换列表中的删除
                    showConvertMenu(ExportListActivity.this, v, item.getString("convert_key"));
                else//处理一般的路径item
                    showFileMenu(ExportListActivity.this,v,item.getString("path"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * A menu with a single remove entry; ExportDeleteCallback receives the activity and the
     * conversion key.
     */
    public static void showConvertMenu(final ExportListActivity activity,View targetView,final String convertKey){
        ArrayList<String> actionList = new ArrayList<>();
        actionList.add(activity.getString(R.string.btn_remove));
        Point center = FileUtils2.getViewCenter(targetView);
        PositionedListDialog listPopup = new PositionedListDialog(activity, actionList, -1, center.x, center.y);
        listPopup.listener = new ExportDeleteCallback(activity,convertKey);
        listPopup.show();
    }
    public static void shareSelected(ExportListActivity activity){
        activity.shareImages(activity.getSelectedPaths());
        activity.setEditMode(false);
    }
    /**
     * The save-photo entry is added only for image files, so for an image the order is share,
     * save, rename, remove, print, and otherwise share, rename, remove, print; the same position
     * means a different action for the two kinds.
     */
    public static void showFileMenu(final ExportListActivity activity, View targetView, String path){
        ArrayList<String> actionList = new ArrayList<>();
        actionList.add(activity.getString(R.string.image_list_share));
        if(ImageUtils.isImageFile(path))
            actionList.add(activity.getString(R.string.text_save_photo));
        actionList.add(activity.getString(R.string.text_rename));
        actionList.add(activity.getString(R.string.btn_remove));
        actionList.add(activity.getString(R.string.text_print));
        Point center = FileUtils2.getViewCenter(targetView);
        PositionedListDialog listPopup = new PositionedListDialog(activity, actionList, -1, center.x, center.y);
        listPopup.listener = new ExportOptionCallback(activity,path);
        listPopup.show();
    }
    /**
     * Splits pendingPath's last segment into base name and extension and prefills the base.
     * Example: scan.v2.pdf gives fileExt .pdf and oldTitle scan.v2; RenameExportCallback receives
     * the extension so it can add it back.
     */
    public static void showRenameDialog(final ExportListActivity activity){
        File sourceFile = new File(activity.pendingPath);
        String oldTitle = FileUtils2.getLastPathSegment(activity.pendingPath);
        String fileExt = android.support.v4.media.StringBuilderStart.of(".").append(oldTitle.split("\\.")[oldTitle.split("\\.").length -1]).toString();
        oldTitle = oldTitle.substring(0,oldTitle.length()-fileExt.length());
        DialogInputMore dialog = new DialogInputMore(activity);
        dialog.title = activity.getString(R.string.text_rename);
        String hintTxt = activity.getString(R.string.input_hint_file_name);
        // Directories get the new-folder hint instead of the file-name hint.
        if(sourceFile.isDirectory())
            hintTxt = activity.getString(R.string.input_hint_new_folder);
        dialog.addItemWithFocus(hintTxt, oldTitle, 0, true);
        dialog.listener = new RenameExportCallback(activity,fileExt,activity.pendingPath,sourceFile,dialog);
        dialog.show();
    }

    /**
     * Rewrites the stored conversion list, renaming each record that has the key to [status] plus
     * its file name and setting convert_status F so polling skips it, then reloads the list.
     * Example: status timeout and path /x/a.pdf give the title [timeout]a.pdf, whose extension
     * still classifies the row as PDF.
     */
    public static void markConvertFailed(ExportListActivity activity,String convertKey, String convertStatus){
        try {
            JSONArray jsonArray = PreferenceUtils.getJsonArray(activity,"pdf_convert_list");
            JSONArray newArray = new JSONArray();
            for(int i=0;i<jsonArray.length();i++){
                JSONObject item = jsonArray.getJSONObject(i);
                String itemConvertKey = item.getString("convert_key");
                if(itemConvertKey.equals(convertKey)){
                    item.put("title","["+convertStatus+"]"+FileUtils2.getLastPathSegment(item.getString("path")));
                    item.put("convert_status","F");
                }
                newArray.put(item);
            }
            // The whole array is written back, so records with other keys are kept in their
            // original order.
            PreferenceUtils.putString2(activity,"pdf_convert_list",newArray.toString());
            activity.reloadData();//刷新显示

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
