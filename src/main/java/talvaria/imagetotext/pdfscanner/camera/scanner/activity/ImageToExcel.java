/*
 * Shows the pages of one scanned document as a grid, sends each page image to a
 * text-to-spreadsheet service and exports the spreadsheets that come back. The document's JSON is
 * read from listPath into recognitionData. Its "img" array lists page names in order. Its "text"
 * object maps a page name to the saved spreadsheet file name, and an empty string there means the
 * conversion failed. scanItem uploads one page on a worker thread, and a Handler records the
 * result on the calling thread, optionally moving on to the next page; exportSelected either
 * exports every result and deletes the document or starts a chained scan for the missing pages.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import config2.ScanQualityConfig;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.cloudsync.SyncManager;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.BaiduOcrUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImageListItem;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImageListItem.ImageListItemState;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.camera.ApiEndpoints;

public class ImageToExcel extends BaseActivity implements View.OnClickListener {
    /**
     * Path of the document's JSON file, taken from the "open_list_path" launch parameter.
     */
    public String listPath = null;
    /**
     * When listPath equals this, page images and their "_edit" copies are looked up under the temp
     * image folder instead of the image folder.
     */
    public String cameraFilePath = null;
    public boolean selectionMode = false;
    public boolean selectAll = false;
    /**
     * Allows only one upload at a time; set by scanItem and cleared by its handler or by the skip
     * path for pages that already have a result.
     */
    public boolean scanning = false;
    public RelativeLayout itemContainer = null;
    /**
     * Loaded by refreshItems only while null, then kept in memory; each scan result is written
     * back to listPath through updateDocumentImages.
     */
    public JSONObject recognitionData =  null;
    public static final int DEFAULT_INDEX = 0;


    /**
     * Returns at once if canUseExcel() is false or a scan is running, so a call made during a scan
     * is dropped, not queued. With auto set, each finished or skipped page leads to the next
     * index, so scanItem(0, true) walks the whole list and stops after the last page.
     */
    public final void scanItem(final int index, final boolean auto){
        if(!canUseExcel()){
            return;
        }
        if(scanning)
            return;

        scanning = true;
        // The no-argument Handler binds to the calling thread's Looper, so results from the worker
        // thread are applied on the thread that started the scan, where the views live.
        Handler _handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Cleared first so the chained scanItem call below is not rejected by the scanning
                // guard.
                scanning = false;
                JSONArray imgNames = null;
                try {
                    imgNames = recognitionData.getJSONArray("img");
                    // msg.obj holds {page name, result}, where result is the spreadsheet file name
                    // or "" on failure; for example {"p1", ""} marks p1 SCAN_FAILED.
                    String[] res = (String[]) msg.obj;
                    String imgName = res[0];

                    JSONObject textData = null;
                    if(recognitionData.has("text"))
                        textData = recognitionData.getJSONObject("text");
                    else
                        textData = new JSONObject();

                    // Failures are stored as "", so the page keeps an entry, and updateButtonText
                    // and exportSelected still count it as not converted.
                    textData.put(imgName, res[1]);
                    recognitionData.put("text", textData);

                    FileUtils2.updateDocumentImages(recognitionData, listPath);

                    boolean txtGot = textData.has(imgName) && !textData.getString(imgName).equals("");

                    for(int i=0;i<itemContainer.getChildCount();i++){
                        View v = itemContainer.getChildAt(i);
                        if(v.getClass()==ImageListItem.class){
                            ImageListItem item = (ImageListItem)v;
                            if(item.itemName.equals(imgName)){
                                if(txtGot)
                                    item.setItemState(ImageListItemState.SCAN_COMPLITE);
                                else
                                    item.setItemState(ImageListItemState.SCAN_FAILED);
                            }
                        }
                    }

                    // Finds the page by name in the current "img" array; if it was removed in the
                    // meantime, current stays -1 and the chain stops. With duplicate names the
                    // last match wins.
                    int current = -1;
                    for(int i=0;i<imgNames.length();i++){
                        if(imgNames.getString(i).equals(imgName))
                            current = i;
                    }
                    // With three pages, current 1 chains to index 2, while current 2 is the last
                    // page and ends the chain; failed pages continue the chain too.
                    if(current>=0 && current<imgNames.length()-1 && auto)
                        scanItem(current+1, auto);

                    updateButtonText();

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        };

        // The folder path is built with an empty name and the page name is joined with "/".
        String imgPath = FileUtils2.getImagePath("");
        if(listPath.equals(cameraFilePath)){
            imgPath = FileUtils2.getTempImagePath("");
        }

        try {
            JSONArray imgNames = recognitionData.getJSONArray("img");
            String imgName = imgNames.getString(index);
            String _imgPath = imgPath +"/"+imgName;
            // An edited copy of the page, if present, is the one uploaded.
            if(new File(_imgPath+ "_edit").exists())
                _imgPath += "_edit";

            JSONObject textData = null;
            if(recognitionData.has("text"))
                textData = recognitionData.getJSONObject("text");
            else
                textData = new JSONObject();

            boolean txtGot = false;
            // Pages that already have a non-empty result are skipped without an upload. With auto
            // set, the recursion moves straight on, so a run of converted pages is passed over
            // through nested calls.
            if(textData.has(imgName)) {
                txtGot = !textData.getString(imgName).equals("");
                if (txtGot) {
                    String text = textData.getString(imgName);
                    if(index<imgNames.length()-1 && auto) {
                        scanning = false;
                        scanItem(index + 1, auto);
                    }
                    else
                        scanning = false;
                    return;

                }
            }

            // The decoded page and its own path are handed to compressBitmapToFile with quality
            // 60, so the upload reads whatever that call leaves at _imgPath.
            Bitmap b = BitmapFactory.decodeFile(_imgPath);
            int previewQuality = ScanQualityConfig.previewQuality;
            FileUtils2.compressBitmapToFile(b, _imgPath, 60);

            // Marks the matching grid item as scanning until the handler sets it to complete or
            // failed.
            for(int i=0;i<itemContainer.getChildCount();i++){
                View v = itemContainer.getChildAt(i);
                if(v.getClass()==ImageListItem.class){
                    ImageListItem item = (ImageListItem)v;
                    if(item.itemName.equals(imgName)){
                        item.setItemState(ImageListItemState.SCANING);
                    }
                }
            }

            // Copied to a final local so the anonymous thread can capture it.
            final String finalImgPath = _imgPath;
            // Upload the image and download the resulting spreadsheet
            Thread thread = new Thread() {
                @Override
                public void run() {
                    String result = "";
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("token", UserResultData.getToken());
                    // The request carries the user token and isforceIdentify set to "1".
                    paramMap.put("isforceIdentify", "1");
                    String jsonString = HttpUtils.uploadFileSync(finalImgPath, ApiEndpoints.TEXT_TO_EXCEL_URL, paramMap);
                    if (jsonString != null) {
                        try {
                            JSONObject object = new JSONObject(jsonString);
                            // Only on status 200 is the file at the URL in "data" downloaded into
                            // the image folder under a generated .xls name, which becomes the
                            // result. Any other status, a null response or a JSON error leaves
                            // result as "".
                            if(object.getInt("status")==200){
                                String filename =  CommonUtils.defaultFileName() +".xls";
                                String destPath = FileUtils2.getImagePath(filename);

                                BaiduOcrUtils.downloadFile(object.getString("data"), destPath);
                                result = filename;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Sent on every path, including failures, so scanning is always reset. The
                    // result is stored on the UI thread.
                    _handler.sendMessage(_handler.obtainMessage(0, new String[]{imgName, result}));
                }
            };

            thread.start();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts pages with a non-empty result. The fn button reads image_to_text_show_text when every
     * page is converted and image_to_text_start otherwise. An empty "img" gives 0 == 0, so it
     * shows show_text.
     */
    public final void updateButtonText(){
        try {
            int txtCount = 0;
            JSONArray imgNames = recognitionData.getJSONArray("img");

            JSONObject textData = null;
            if(recognitionData.has("text"))
                textData = recognitionData.getJSONObject("text");
            else
                textData = new JSONObject();

            for(int i=0;i<imgNames.length();i++){
                boolean txtGot = textData.has(imgNames.getString(i)) && !textData.getString(imgNames.getString(i)).equals("");
                if(txtGot)
                    txtCount++;
            }

            ((Button)findViewById(R.id.fn)).setText(txtCount == imgNames.length()?R.string.image_to_text_show_text:R.string.image_to_text_start);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts items in CHECK_SE, puts the count in place of %t in image_to_text_select, and dims
     * the i5 view to 0.24 alpha while nothing is checked.
     */
    public final void updateSelectedCount(){
        int selectedCount = 0;
        for(int i=0;i<itemContainer.getChildCount();i++){
            View v = itemContainer.getChildAt(i);
            if(v.getClass()==ImageListItem.class){
                ImageListItem item = (ImageListItem)v;
                if(item.getItemState()==ImageListItemState.CHECK_SE)
                    selectedCount++;
            }
        }

        String text = getString(R.string.image_to_text_select).replace("%t", "" + selectedCount);
        ((TextView)findViewById(R.id.a91)).setText(text);
        findViewById(R.id.i5).setAlpha(selectedCount==0?0.24f:1f);
    }

    /**
     * Works all or nothing. If every page has a result, the spreadsheets are copied out, the pages
     * and list file are removed and the activity finishes; otherwise nothing is exported and a
     * chained scan from index 0 fills the gaps.
     */
    public final void exportSelected(){
        try {
            JSONArray imgNames = recognitionData.getJSONArray("img");
            JSONObject textData = null;
            if(recognitionData.has("text"))
                textData = recognitionData.getJSONObject("text");
            else
                textData = new JSONObject();

            ArrayList<String> textFiles = new ArrayList<String>();
            for(int i=0;i<imgNames.length();i++){
                boolean txtGot = textData.has(imgNames.getString(i)) && !textData.getString(imgNames.getString(i)).equals("");
                if(txtGot){
                    // The stored result is the spreadsheet file name, resolved inside the image
                    // folder.
                    textFiles.add(FileUtils2.getImagePath( textData.getString(imgNames.getString(i))));
                }
            }
            
            // Any page with no result, including one stored as "", sends control to the else
            // branch.
            if(textFiles.size() == imgNames.length()){
                int index = 1;
                for(String tf:textFiles) {
                    // Export names are the last path segment of listPath plus _1.xls, _2.xls and
                    // so on, in page order.
                    String filePath = FileUtils2.getExportPath(FileUtils2.getLastPathSegment(listPath)) + "_" + index + ".xls";
                    FileUtils2.copyFile(tf, filePath);
                    // Each source spreadsheet is dropped from sync and deleted once copied.
                    SyncManager.synRemove(this, tf);
                    FileUtils2.deleteFile(tf);
                    index++;
                }

                // Started before the cleanup below and before finish().
                startActivity(new Intent(this, ExportListActivity.class));

                for(int i=0;i<imgNames.length();i++){
                    String imgName = imgNames.getString(i) ;

                    boolean inTemp = listPath.equals(cameraFilePath);
                    String pagePath = inTemp ? FileUtils2.getTempImagePath(imgName) : FileUtils2.getImagePath(imgName);
                    String editPath = inTemp ? FileUtils2.getTempImagePath(imgName + "_edit") : FileUtils2.getImagePath(imgName + "_edit");

                    // Both the page image and its "_edit" copy are unsynced and deleted, from the
                    // temp or the image folder as listPath selects.
                    SyncManager.synRemove(this, pagePath);
                    SyncManager.synRemove(this, editPath);
                    FileUtils2.deleteRecursive(pagePath);
                    FileUtils2.deleteRecursive(editPath);
                }
                SyncManager.synRemove(this, listPath);
                // The list file is copied to the name from createUniqueName before the file at
                // listPath is deleted.
                FileUtils2.copyFile(listPath, FileUtils2.createUniqueName(listPath));
                FileUtils2.deleteFile(listPath);

                finish();
            }else{
                // For example, with three pages of which the first two are converted, the chain
                // skips indexes 0 and 1 and uploads only index 2.
                scanItem(0, true);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the grid from scratch in three columns: itemWidth = (width - 4*margin) / 3 and
     * itemHeight = 1.2 * itemWidth. With width 1080 and margin 30, items are 320 by 384 at left
     * 30, 380 and 730; left then reaches 1080, which is at least 1080-30-10, so the next item
     * wraps to a new row.
     */
    public void refreshItems(){
        itemContainer.removeAllViews();
        int top = PubDevice.dip2px(this, 10);
        try {
            // Only the first load reads the file, so later refreshes show in-memory changes such
            // as pages dropped by the i5 action.
            if (recognitionData == null) {
                String json = FileUtils2.readFileText(listPath);
                recognitionData = new JSONObject(json);
            }
            JSONArray imgNames = recognitionData.getJSONArray("img");

            JSONObject textData = null;
            if(recognitionData.has("text"))
                textData = recognitionData.getJSONObject("text");
            else
                textData = new JSONObject();

            int width = PubDevice.width(this);
            int margin = PubDevice.dip2px(this, 10);
            int itemWidth = (width-margin*4)/3;
            int itemHeight = (int)(itemWidth* 1.2f);

            String imgPath = FileUtils2.getImagePath("");
            if(listPath.equals(cameraFilePath)){
                imgPath = FileUtils2.getTempImagePath("");
            }
            int left = margin;
            for(int i=0;i<imgNames.length();i++){

                if(left>=width-margin-10){
                    left = margin;
                    top+=itemHeight+margin;
                }

                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                param.leftMargin = left;
                param.topMargin = top;

                String imgName = imgNames.getString(i);
                String _imgPath = imgPath +"/"+imgName;
                if(new File(_imgPath+ "_edit").exists())
                    _imgPath = _imgPath+ "_edit";
                ImageListItem item  = new ImageListItem(this);
                item.setLayoutParams(param);
                item.itemName = imgName;
                // The view id is the page's index in "img"; itemClickListener passes it to
                // scanItem. Ids are renumbered on every refresh because all views are removed
                // first.
                item.setId(i);

                Bitmap bitmap = FileUtils2.decodeBitmapLimited(_imgPath);
                item.statusIcon.setImageBitmap(bitmap);
                item.titleText.setText(""+(i+1));
                item.setOnClickListener(itemClickListener);

                boolean txtGot = textData.has(imgNames.getString(i)) && !textData.getString(imgNames.getString(i)).equals("");
                // Only converted pages get SCAN_COMPLITE; failed or unscanned pages keep whatever
                // state a new ImageListItem starts with.
                if(txtGot){
                    item.setItemState(ImageListItemState.SCAN_COMPLITE);
                }

                itemContainer.addView(item);

                left+=itemWidth+margin;
            }

            // If the last row filled up, the spacer line moves down one row; otherwise it sits at
            // the top of the last, partial row.
            int line_top = top;
            if(left>=width-margin-10){
                line_top+=itemHeight+margin;
            }

            View line = new View(this);
            line.setId(R.id.line);
            RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,PubDevice.dip2px(this,20));
            lparam.topMargin = line_top;
            line.setLayoutParams(lparam);

            itemContainer.addView(line);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even when the JSON above failed to load.
        updateButtonText();
    }

    /**
     * In selection mode (a_f visible) a tap toggles between CHECK and CHECK_SE. Otherwise a failed
     * page is retried alone with auto off, a converted page starts exportSelected, and other
     * states do nothing.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            ImageListItem v = (ImageListItem)view;
            if(findViewById(R.id.a_f).getVisibility()== View.VISIBLE) {
                if(v.getItemState()== ImageListItemState.CHECK){
                    v.setItemState(ImageListItemState.CHECK_SE);
                }else{
                    v.setItemState(ImageListItemState.CHECK);
                }
                updateSelectedCount();
            }else{
                if(v.getItemState()==ImageListItemState.SCAN_FAILED){
                    scanItem(v.getId(), false);
                }
                else if(v.getItemState()==ImageListItemState.SCAN_COMPLITE){
                    exportSelected();
                }
            }
        }
    };

    /**
     * Restores each item's lastState and swaps the i5 view back for the fn button.
     */
    public final void exitSelectionMode(){
        selectionMode = false;
        findViewById(R.id.a_f).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
        for(int j=0;j<itemContainer.getChildCount();j++){
            View c = itemContainer.getChildAt(j);
            if(c.getClass()==ImageListItem.class){
                ImageListItem item = (ImageListItem)c;
                item.setItemState(item.lastState);
            }
        }

        findViewById(R.id.fn).setVisibility(View.VISIBLE);
        findViewById(R.id.i5).setVisibility(View.GONE);
        updateButtonText();
    }

    @Override
    public void onBackPressed() {
        if(selectionMode){
            exitSelectionMode();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Ids are tested with separate ifs; the fn and i5 branches return early.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_back){
            onBackPressed();
        }

        // Enters selection mode with select-all off and every item unchecked.
        if(v.getId()==R.id.i4){
            selectionMode = true;
            selectAll = false;
            ((ImageView)findViewById(R.id.r9)).setImageResource(R.drawable.draw_check_radio_func_unselected);
            findViewById(R.id.top_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.a_f).setVisibility(View.VISIBLE);
            for(int j=0;j<itemContainer.getChildCount();j++){
                View c = itemContainer.getChildAt(j);
                if(c.getClass()==ImageListItem.class){
                    ImageListItem item = (ImageListItem)c;
                    item.setItemState(ImageListItemState.CHECK);
                }
            }

            findViewById(R.id.fn).setVisibility(View.GONE);
            findViewById(R.id.i5).setVisibility(View.VISIBLE);
            updateSelectedCount();
        }

        if(v.getId()==R.id.btn_cancle){
            exitSelectionMode();
        }

        // Flips select-all and applies it to every item in the grid.
        if(v.getId()==R.id.ig){
            selectAll = !selectAll;
            ((ImageView)findViewById(R.id.r9)).setImageResource(selectAll?R.drawable.draw_check_radio_func_selected:R.drawable.draw_check_radio_func_unselected);
            for(int j=0;j<itemContainer.getChildCount();j++){
                View c = itemContainer.getChildAt(j);
                if(c.getClass()==ImageListItem.class){
                    ImageListItem item = (ImageListItem)c;
                    item.setItemState(selectAll?ImageListItemState.CHECK_SE:ImageListItemState.CHECK);
                }
            }
            updateSelectedCount();
        }

        if(v.getId()==R.id.fn){

            exportSelected();
            return;

        }

        // Rebuilds "img" from the unchecked items in grid order, so checked pages are dropped from
        // recognitionData; the spacer line is skipped by the class check. Only when at least one
        // item was checked does the screen leave selection mode and redraw.
        if(v.getId()==R.id.i5){

            try {
                JSONArray imgs = new JSONArray();
                int selectedCount = 0;
                for(int j=0;j<itemContainer.getChildCount();j++){
                    View c = itemContainer.getChildAt(j);
                    if(c.getClass()==ImageListItem.class){
                        ImageListItem item = (ImageListItem)c;
                        if(item.getItemState()==ImageListItemState.CHECK_SE) {
                            selectedCount++;
                        }else{
                            imgs.put(item.itemName);
                        }
                    }
                }

                recognitionData.put("img", imgs);

                if(selectedCount>0){
                    exitSelectionMode();
                    refreshItems();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj);
        ((TextView)findViewById(R.id.text_title)).setText(R.string.doc_excel);

        cameraFilePath = FileUtils2.getTempImagePath("camera_file");
        Map<String ,Object> paramMap = MainActivity.getParamMap(ImageToExcel.this);
        listPath = (String)paramMap.get("open_list_path");

        ScrollView lv = (ScrollView) findViewById(R.id.r5);
        itemContainer = (RelativeLayout)findViewById(R.id.a5g);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.i4).setOnClickListener(this);
        findViewById(R.id.fn).setOnClickListener(this);
        findViewById(R.id.i5).setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(R.id.ig).setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshItems();
    }
}
