/*
 * Shows the checked result of one scanned page and lets the user export it. onCreate parses the
 * page JSON named in the param map, wires the views and calls loadWorkCheckData. loadWorkCheckData
 * decodes the first image of the page, preferring its _edit and then its _crop file, parses that
 * image's recognised items into workItems and hands them with the bitmap to workCheckView. It also
 * collects the flagged items into errorBeans. showErrorDetail uses currentIndex to pick an error
 * entry and show the detail panel with a cached crop of that item. exportCheckedImage redraws the
 * view at its full page height and then shares the JPEG or saves it to the gallery.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import editor.WorkCheckWrapData;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.ToolLauncher;
import oaid.fetch.AlipaySdkUtils;
import app.keys.AdUnitIds;
import app.vip.VipConfig;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.WorkCheckErrorAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WorkCheckBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WorkCheckErrorBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit.DragView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit.WorkCheckView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkCheckActivity extends BaseActivity implements View.OnClickListener {
    public WorkCheckView workCheckView;
    public LinearLayout checkPanel;

    public TextView itemText;
    public TextView answerText;
    public TextView correctCountText;
    public TextView errorCountText;
    public LinearLayout detailPanel;
    public RecyclerView errorList;
    public ImageView errorImage;

    public JSONObject textJson;//识别出的文字
    public JSONObject pageJson;//整一页的json数据
    /**
     * Only index 0 is read, as the image file name. An empty or missing array makes getString
     * throw JSONException, which is caught, so the screen stays up with no items.
     */
    public JSONArray imgArray;//一页中有多少张有 包含编辑的图片
    /**
     * Full-size page image. Its width and height go into wrapData, and showErrorDetail crops error
     * regions from it in these same pixel coordinates.
     */
    public Bitmap srcBitmap;
    public String filePath;
    /**
     * When filePath equals this path, loadWorkCheckData looks for images in the temp image folder
     * instead of the regular one.
     */
    public String tempTextPath = null;
    /**
     * This same list backs errorAdapter, so filling it and calling notifyDataSetChanged is enough
     * to refresh the list. Each entry holds a workItems index and a 1-based label, and
     * showErrorDetail fills its crop lazily.
     */
    public List<WorkCheckErrorBean> errorBeans = new ArrayList<>();
    public WorkCheckErrorAdapter errorAdapter;
    /**
     * Index into workItems, not into errorBeans. showErrorDetail matches it against each error
     * entry's index.
     */
    public int currentIndex;//选中的index坐标
    public List<WorkCheckBean> workItems;//检测结果

    /**
     * Passed to workCheckView as its item click listener in onCreate, and keeps a reference to
     * this activity.
     */
    public static class ItemClickHandler implements WorkCheckView.OnItemClickListener {
        public final WorkCheckActivity activity;

        public ItemClickHandler(WorkCheckActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.bs);

        // The ad unit depends on the VipConfig flag. Both branches load it the same way, with true
        // as the second argument.
        String adUnitId = "";
        if (VipConfig.quanPinImage2Txt) {
            adUnitId = AdUnitIds.adUnitId;
            CN_initAndLoadNewChaAd(adUnitId, true);
        } else {
            adUnitId = AdUnitIds.rewardUnitId;
            CN_initAndLoadNewChaAd(adUnitId,  true);
        }
        tempTextPath = FileUtils2.getTempImagePath("temp_text_create");
        Map<String, Object> map = MainActivity.getParamMap(this);
        filePath = (String) map.get("open_list_path");
        String fileText = FileUtils2.readFileText(filePath);
        // If the page file does not parse as JSON, the screen closes before any view is looked up.
        // No later step then runs with a null pageJson.
        try {
            pageJson = new JSONObject(fileText);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }
        workCheckView = findViewById(com.jiujin.shijuan.cuoti.R.id.nh);
        DragView dragView = findViewById(com.jiujin.shijuan.cuoti.R.id.od);
        dragView.dragTarget = workCheckView;
        workCheckView.setOnItemClickListener(new ItemClickHandler(this));
        checkPanel = findViewById(com.jiujin.shijuan.cuoti.R.id.xd);
        detailPanel = findViewById(com.jiujin.shijuan.cuoti.R.id.xe);

        itemText = findViewById(com.jiujin.shijuan.cuoti.R.id.ab3);
        answerText = findViewById(com.jiujin.shijuan.cuoti.R.id.acu);
        correctCountText = findViewById(com.jiujin.shijuan.cuoti.R.id.aa7);
        errorCountText = findViewById(com.jiujin.shijuan.cuoti.R.id.ab2);
        errorList = findViewById(com.jiujin.shijuan.cuoti.R.id.a3k);

        errorImage = findViewById(com.jiujin.shijuan.cuoti.R.id.uy);

        errorAdapter = new WorkCheckErrorAdapter(errorBeans);
        errorList.setAdapter(errorAdapter);
        errorAdapter.setOnItemClickListener(new androidx.constraintlayout.core.state.ScreenListeners(this));

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ih).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ib).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hj).setOnClickListener(this);

        // A missing "img" key skips loading entirely. A missing "text" object becomes an empty
        // one, so the getString lookup in loadWorkCheckData then throws, is caught, and the view
        // gets no data.
        try {
            imgArray = pageJson.getJSONArray("img");
            if (pageJson.has("text")) {
                JSONObject jsonObject = pageJson.getJSONObject("text");
                textJson = jsonObject;
            } else {
                textJson = new JSONObject();
            }
            loadWorkCheckData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadWorkCheckData() {
        String imgTextPath = FileUtils2.getImagePath("");
        Bitmap bitmap;
        // Pages opened from the temporary text file keep their images in the temp image folder.
        if (filePath.equals(tempTextPath)) {
            imgTextPath = FileUtils2.getTempImagePath("");
        }
        try {
            String imgPathStr = imgArray.getString(0);
            String path = imgTextPath + "/" + imgPathStr;
            // _edit wins over _crop, and _crop wins over the plain file. For example, if
            // name.jpg_edit and name.jpg_crop both exist, name.jpg_edit is decoded.
            File fileEdit = new File(path + "_edit");
            if (fileEdit.exists()) {
                path = path + "_edit";
            } else {
                File fileCrop = new File(path + "_crop");
                if (fileCrop.exists()) {
                    path = path + "_crop";
                }
            }
            Logs.debugObject("showImg11111: " + path);

            bitmap = BitmapFactory.decodeFile(path);
            srcBitmap = bitmap;
            // decodeFile returns null for a missing or undecodable file. The screen then closes
            // instead of showing an empty check.
            if (bitmap == null) {
                finish();
                return;
            }
            Logs.debugObject("showImg2222: " + path);
            // The recognised text is keyed by the plain image name from imgArray, not by the _edit
            // or _crop path that was decoded.
            workItems = WorkCheckBean.getListData(textJson.getString(imgPathStr));

            WorkCheckWrapData wrapData = new WorkCheckWrapData();
            wrapData.items = workItems;

            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Height over width, as a double. A 1000x1500 bitmap gives 1.5.
            wrapData.heightRatio = (double) srcBitmap.getHeight() / srcBitmap.getWidth();
            wrapData.originWidth = srcBitmap.getWidth();
            wrapData.originHeight = srcBitmap.getHeight();
            wrapData.bitmap = srcBitmap;

            workCheckView.setWrapData(wrapData);

            // The list is appended to and never cleared here, so each call adds another set of
            // entries. Labels follow order of appearance: if items 1 and 3 of five are errors, the
            // entries are (1,"1") and (3,"2").
            for (int i = 0; i < workItems.size(); i++) {
                if (workItems.get(i).isError()) {
                    errorBeans.add(new WorkCheckErrorBean(i, "" + (errorBeans.size() + 1), null));
                }
            }
            // Correct count is total minus errors. For example, 10 items with 3 errors shows 7
            // through the format string and "3" as the error count.
            correctCountText.setText(String.format(getString(R.string.work_check_all), workItems.size() - errorBeans.size()));
            errorCountText.setText(errorBeans.size() + "");
            errorAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The entry shown is found through currentIndex, so callers must set currentIndex first; the
     * item argument only supplies the answer and item text. If no entry matches, errorIndex stays
     * 0 and the first error is shown. With errorBeans empty, the get(errorIndex) below throws
     * IndexOutOfBoundsException.
     */
    public final void showErrorDetail(WorkCheckBean item) {
        int index = currentIndex;
        int errorIndex = 0;
        for (int i = 0; i < errorBeans.size(); i++) {
            WorkCheckErrorBean bean = errorBeans.get(i);
            if (bean.index == index) {
                errorIndex = i;
                break;
            }
        }
        // Marks the matching row in the error list as selected and redraws the list.
        errorAdapter.selectedPosition = errorIndex;
        errorAdapter.notifyDataSetChanged();//选中
        checkPanel.setVisibility(View.GONE);
        detailPanel.setVisibility(View.VISIBLE);
        answerText.setText(item.answer);
        itemText.setText(item.itemString);

        WorkCheckErrorBean errorItem = errorBeans.get(errorIndex);
        workCheckView.showLabel(errorItem.name, currentIndex);
        // Each error's crop is made once and cached on its bean, and later taps reuse it. The
        // coordinates are truncated by the int casts, so x 12.7 becomes 12. Bitmap.createBitmap
        // throws IllegalArgumentException unless the rectangle lies inside srcBitmap.
        if (errorItem.errorImg == null) {
            WorkCheckBean.ItemCoordBean itemCoord = workItems.get(errorItem.index).itemCoord;
            Bitmap newImgBm = Bitmap.createBitmap(srcBitmap, (int) itemCoord.x, (int) itemCoord.y, (int) itemCoord.width, (int) itemCoord.height, null, false);
            errorItem.errorImg = newImgBm;
        }
        RequestOptions options = new RequestOptions();
        // Rounds the corners by 2 dp, converted to pixels for this screen.
        options = options.bitmapTransform(new RoundedCorners(AlipaySdkUtils.dpToPx(this, 2.0F)));
        Glide.with(this).load(errorItem.errorImg).apply(options).into(errorImage);
    }

    /**
     * Back closes the screen. The two export buttons return early when canUseWorkCheck() is false,
     * then share (true) or save to the gallery (false). The tool button launches a tool through
     * ToolLauncher and closes this screen right after.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ih) {
            //批改证明
            if(!canUseWorkCheck()){
                return;
            }
            exportCheckedImage(true);
        } else if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ib) {
            //保存到相册
            if(!canUseWorkCheck()){
                return;
            }
            exportCheckedImage(false);
        } else if (v.getId() == com.jiujin.shijuan.cuoti.R.id.hj) {
            ToolBean toolBean = new ToolBean(getString(R.string.camera_type_66), 420, "tool55", "#FF625E", 100);
            ToolLauncher.launchTool(toolBean,PubBaseMainActivity.activity, new ToolLauncher.LoginRequiredCallback() {
                @Override
                public void onLoginRequired() {
                    try {
                        // Shown on PubBaseMainActivity.activity rather than here, because finish()
                        // below closes this activity as soon as launchTool returns.
                        showLoginDialog(PubBaseMainActivity.activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            finish();
        }

    }

    /**
     * 生成批改证明并分享或保存到相册。
     *
     * @param share true=分享到外部应用；false=保存到系统相册
     */
    public void exportCheckedImage(boolean share) {
        // A page whose check results did not load has no wrapData, so there is nothing to export.
        if (workCheckView.wrapData == null) {
            return;
        }
        // Switches back to the summary panel and clears any label showErrorDetail set (index -1)
        // before the page is drawn for export.
        showLoading();
        checkPanel.setVisibility(View.VISIBLE);
        detailPanel.setVisibility(View.GONE);
        workCheckView.showLabel("", -1);
        // A Handler built with no arguments binds to the looper of the thread that creates it,
        // here the main thread. So handleMessage runs on the UI thread, after the worker thread
        // below has waited and handed the drawing of the bitmap back to the main thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                Bitmap bitmap = (Bitmap) msg.obj;
                // Runs after the off-screen layout and before any file is written. The loading
                // indicator is hidden only once the bitmap exists.
                workCheckView.adjustHeight(true);
                hiddenLoading();
                if (share) {
                    // Both branches write the same temp file name at JPEG quality 100, so each
                    // export overwrites the previous one.
                    String tempPath = FileUtils2.getTempImagePath("work_check_tmp");
                    FileUtils2.saveBitmapJpeg(bitmap, tempPath, 100);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(tempPath);
                    shareImagesAsZipIfLarge(list);
                } else {
                    String tempPath = FileUtils2.getTempImagePath("work_check_tmp");
                    FileUtils2.saveBitmapJpeg(bitmap, tempPath, 100);
                    FileUtils2.saveImageToGallery(mActivity, tempPath);
                    Toast.makeText(mActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
                }
            }

        };
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The one-second wait happens on the worker thread. The main thread keeps
                    // running during it and can draw the loading indicator and panel changes
                    // before rendering starts.
                    Thread.sleep(1000);
                    // The view is laid out and drawn on the main thread, as views allow no other.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //根据比例生成bitmap
                            WorkCheckWrapData wrapData = workCheckView.wrapData;
                            int width = (int) wrapData.originWidth;
                            int height = (int) wrapData.originHeight;
                            int screenWidth = workCheckView.getWidth();
                            // Keeps the source aspect ratio at the view's width. A 1000x1500
                            // source in a 720 px wide view gives 1500*720/1000 = 1080. The product
                            // is computed in int before dividing. A view width of 0 gives a 0x0
                            // size, which Bitmap.createBitmap rejects.
                            int screenHeight = height * screenWidth / width;
                            Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawColor(Color.WHITE);
                            // Lays the view out at the full export size so that draw covers the
                            // whole page, not just the part that fits on screen.
                            workCheckView.layout(0, 0, screenWidth, screenHeight);
                            workCheckView.draw(canvas);

                            // The bitmap reaches handleMessage through msg.obj, where it is cast
                            // back to Bitmap.
                            Message message = new Message();
                            message.obj = bitmap;
                            handler.sendMessage(message);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
