/*
 * Shows the checked result of one page inside a scalable container, with share and save that
 * snapshot the view directly on the click. onCreate reads the page JSON, wires the views and posts
 * a WorkCheckLoader to checkPanel. The loader runs on the main thread after onCreate has returned.
 * loadWorkCheckData reads container, workCheckView, imgArray and textJson, none of which onCreate
 * assigns, so they must be set before it runs. An item counts as an error when its item field
 * equals "NO". Error entries, their labels and the detail panel follow the same index rules as
 * WorkCheckActivity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.WorkCheckLoader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.ToolLauncher;
import common.ViewUtils;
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
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScalableViewContainer;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.WorkCheckView;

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

public class WorkCheckActivityOld extends BaseActivity implements View.OnClickListener {

    /**
     * Display width in pixels, read in onCreate. loadWorkCheckData divides it by the bitmap width
     * to get the container scale.
     */
    public int screenWidth;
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
    public JSONArray imgArray;//一页中有多少张有包含编辑的图片

    /**
     * Not assigned in onCreate, but loadWorkCheckData calls setScale on it.
     */
    public ScalableViewContainer container;
    public Bitmap srcBitmap;
    public String filePath;
    public String tempTextPath = null;
    public List<WorkCheckErrorBean> errorBeans = new ArrayList<>();
    public WorkCheckErrorAdapter errorAdapter;
    public int currentIndex;//选中的index坐标
    public List<WorkCheckBean> workItems;//检测结果
    public LinearLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.bt);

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
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        Logs.debugObject(fileText);
        // A parse failure is only logged here. The activity stays open with pageJson null.
        try {
            pageJson = new JSONObject(fileText);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ScrollView scrollView = findViewById(com.jiujin.shijuan.cuoti.R.id.a5i);
        FrameLayout frameLayout = findViewById(com.jiujin.shijuan.cuoti.R.id.a4c);
        contentLayout = findViewById(com.jiujin.shijuan.cuoti.R.id.a5g);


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

        ImageView imageView = findViewById(com.jiujin.shijuan.cuoti.R.id.r9);
        TextView textView = findViewById(com.jiujin.shijuan.cuoti.R.id.acf);
        LinearLayout actionLayout = findViewById(com.jiujin.shijuan.cuoti.R.id.ig);

        // 关闭
        findViewById(R.id.btn_back).setOnClickListener(this);
        //分享
        findViewById(com.jiujin.shijuan.cuoti.R.id.ih).setOnClickListener(this);
        //保存相册
        findViewById(com.jiujin.shijuan.cuoti.R.id.ib).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ig).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hj).setOnClickListener(this);


        // post queues the loader on the main thread's message queue, so it runs after onCreate and
        // the rest of the current main-thread work finish.
        checkPanel.post(new WorkCheckLoader(this));//执行加载
    }

    public void loadWorkCheckData() {
        String imgTextPath = FileUtils2.getImagePath("");
        Bitmap bitmap;
        // Pages opened from the temporary text file keep their images in the temp image folder.
        if (filePath.equals(tempTextPath)) {
            imgTextPath = FileUtils2.getTempImagePath("");
        }
        try {
            String path = imgTextPath + "/" + imgArray.getString(0);
            // Only the _edit file is tried. A _crop file is ignored, and the plain image is
            // decoded instead.
            File fileEdit = new File(path + "_edit");
            if (fileEdit.exists()) {
                path = path + "_edit";
            }
            // decodeFile returns null for a missing or undecodable file. The bitmap.getWidth()
            // calls that follow then throw NullPointerException.
            bitmap = BitmapFactory.decodeFile(path);
            srcBitmap = bitmap;
            //缩放系数和控件尺寸没关系,和srcBitmap尺寸有关系

            Logs.debugObject("sccc: " + ((float) screenWidth / bitmap.getWidth()));

            // Maps bitmap pixels to screen width. A 1440 px wide image on a 720 px screen gives a
            // scale of 0.5.
            container.setScale((float) screenWidth / bitmap.getWidth());

            workCheckView.setSrcImg(bitmap);
            // The text entry is looked up by the plain image name, not by the _edit path that was
            // decoded.
            workItems = WorkCheckBean.getListData(textJson.getString(imgArray.getString(0)));
            workCheckView.setImgInfo(workItems);
            for (int i = 0; i < workItems.size(); i++) {
                // Only an exact "NO" marks an error. A null item field makes equals throw
                // NullPointerException.
                if (workItems.get(i).item.equals("NO")) {
                    errorBeans.add(new WorkCheckErrorBean(i, "" + (errorBeans.size() + 1), null));
                }
            }

            correctCountText.setText(String.format(getString(R.string.work_check_all), workItems.size() - errorBeans.size()));
            errorCountText.setText(errorBeans.size() + "");
            errorAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the error entry whose index equals currentIndex, falling back to entry 0 when none
     * matches. It then switches to the detail panel and shows the text from item with a cached
     * crop from srcBitmap. With errorBeans empty, the get(errorIndex) below throws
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
        errorAdapter.selectedPosition = errorIndex;
        errorAdapter.notifyDataSetChanged();
        checkPanel.setVisibility(View.GONE);
        detailPanel.setVisibility(View.VISIBLE);
        answerText.setText(item.answer);
        itemText.setText(item.itemString);

        WorkCheckErrorBean errorItem = errorBeans.get(errorIndex);
        workCheckView.showLabel(errorItem.name, currentIndex);
        // The crop is made on first view and stored on the bean. The int casts truncate the
        // coordinates, and createBitmap throws IllegalArgumentException if the rectangle leaves
        // srcBitmap.
        if (errorItem.errorImg == null) {
            WorkCheckBean.ItemCoordBean itemCoord = workItems.get(errorItem.index).itemCoord;
            Bitmap newImgBm = Bitmap.createBitmap(srcBitmap, (int) itemCoord.x, (int) itemCoord.y, (int) itemCoord.width, (int) itemCoord.height, null, false);
            errorItem.errorImg = newImgBm;
        }

        RequestOptions options = new RequestOptions();
        options = options.bitmapTransform(new RoundedCorners(AlipaySdkUtils.dpToPx(this, 2.0F)));
        Glide.with(this).load(errorItem.errorImg).apply(options).into(errorImage);
    }

    /**
     * Share and save both snapshot workCheckView as it is currently laid out and write the same
     * temp JPEG. Only share clears the label first, so a saved image keeps any label
     * showErrorDetail set.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ih) {
            workCheckView.showLabel("", -1);
            srcBitmap.getWidth();
            srcBitmap.getHeight();
            Bitmap bitmap = ViewUtils.viewToBitmap(workCheckView);
            String tempPath = FileUtils2.getTempImagePath("work_check_tmp");
            // Same temp name for every export, so each one overwrites the last file.
            FileUtils2.saveBitmapJpeg(bitmap, tempPath, 100);
            ArrayList<String> list = new ArrayList<>();
            list.add(tempPath);
            shareImagesAsZipIfLarge(list);
        } else if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ib) {
            //保存相册
            srcBitmap.getWidth();
            srcBitmap.getHeight();
            Bitmap bitmap = ViewUtils.viewToBitmap(workCheckView);
            String tempPath = FileUtils2.getTempImagePath("work_check_tmp");
            FileUtils2.saveBitmapJpeg(bitmap, tempPath, 100);
            // Copies the temp JPEG into the system gallery. A toast then confirms success, since
            // no result is checked.
            FileUtils2.saveImageToGallery(mActivity, tempPath);

            Toast.makeText(mActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        } else if (v.getId() == com.jiujin.shijuan.cuoti.R.id.hj) {
            ToolBean toolBean = new ToolBean(getString(R.string.camera_type_66), 420, "tool55", "#FF625E", 100);
            // The login dialog goes to PubBaseMainActivity.activity, because this screen is closed
            // by finish() right after launchTool returns.
            ToolLauncher.launchTool(toolBean,PubBaseMainActivity.activity, new ToolLauncher.LoginRequiredCallback() {
                @Override
                public void onLoginRequired() {
                    try {
                        showLoginDialog(PubBaseMainActivity.activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            finish();
        }
    }
}
