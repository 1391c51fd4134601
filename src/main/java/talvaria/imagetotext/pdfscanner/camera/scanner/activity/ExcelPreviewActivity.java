/*
 * Shows an Excel recognition result in a WebView and offers share, open and export actions.
 * onCreate takes the result file path from MainActivity's parameter map, wires the toolbar buttons
 * and loads a bundled HTML page. Only when that page finishes does ExcelWebViewClient read the
 * result JSON and fill resultJson, excelUrl and excelPath. It then posts the source image to the
 * page and passes the sheet JSON to the page's init function. The share and open buttons read
 * those fields, so they hold null until loading completes.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.camera.FileOpenUtils;
import app.camera.ToastUtils;
import app.doclist.ExcelImageAddTask;
import app.doclist.ExcelOpenClickListener;
import app.doclist.ExcelOpenFallbackListener;
import app.doclist.ExcelOpenRetryListener;
import app.vip.VipConfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import com.jiujin.shijuan.cuoti.R;

import java.io.File;
import java.util.Map;

import logging.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** View the converted Excel document
 *
 */

public class ExcelPreviewActivity extends BaseActivity {

    public WebView webView;
    public LinearLayout toolbarLayout;

    public String openListPath;
    public String cameraFilePath;
    public String excelUrl;
    public JSONObject resultJson;
    public String excelPath;
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u);
        String data = getIntent().getStringExtra("diarys");
        webView = findViewById(R.id.a5x);
        toolbarLayout = findViewById(R.id.a5g);

        WebSettings settings = webView.getSettings();

        Map<?, ?> param = MainActivity.getParamMap(this);
        // This path must be non-null, because onPageFinished calls equals on it.
        openListPath = (String) param.get("open_list_path");
        // Comparing this camera temp path with openListPath decides which folder holds the
        // result's pictures.
        cameraFilePath = FileUtils2.getTempImagePath("camera_file");


        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.gy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This shares the download link from the result JSON, which is null until the page
                // has finished loading.
                shareText(getString(com.yalantis.ucrop.R.string.share_app_title), excelUrl);
            }
        });
        findViewById(R.id.i0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch depends on the channel. "huawei" channels get a dialog chosen by
                // whether the WPS package is installed. Google Play builds open the file directly
                // with a system app. All other builds show a warning dialog before opening.
                if (VipConfig.channelName.contains("huawei")) {
                    boolean isWPS = FileOpenUtils.isPackageInstalled(mActivity, "cn.wps.moffice_eng");

                    if (isWPS) {
                        new AlertDialog.Builder(mActivity, com.yalantis.ucrop.R.style.CustomAlertDialog).setTitle(com.yalantis.ucrop.R.string.tips)
                                .setMessage("为了防止出现乱码情况，请分享到电脑或使用手机Office打开\n\n识别结果可能分布在不同的Sheet哦！")
                                .setPositiveButton(com.yalantis.ucrop.R.string.open, new ExcelOpenClickListener(ExcelPreviewActivity.this, "XLS"))
                                .setNegativeButton(com.yalantis.ucrop.R.string.btn_cancle, null)
                                .show();
                    }else{
                        new AlertDialog.Builder(mActivity, com.yalantis.ucrop.R.style.CustomAlertDialog).setTitle(com.yalantis.ucrop.R.string.tips)
                                .setMessage("您的手机未安装WPS Office，请分享到电脑打开该文件\n\n识别结果可能分布在不同的Sheet哦！")
                                .setPositiveButton(com.yalantis.ucrop.R.string.image_list_share, new ExcelOpenFallbackListener(ExcelPreviewActivity.this))
                                .setNegativeButton(com.yalantis.ucrop.R.string.btn_cancle, null)
                                .show();
                    }
                } else if (VipConfig.isGooglePlay()){
                    // GooglePlay
                    try {
                        FileOpenUtils.openWithSystemApp(mActivity, excelPath, "XLS");
                        DebugLog.debugObject("type:XLS");
                    } catch (Throwable e) {
                        // Any Throwable from opening ends in a short toast rather than
                        // propagating.
                        ToastUtils.showShortToast(mActivity, com.yalantis.ucrop.R.string.file_not_open_msg);
                    }
                } else {
                    new AlertDialog.Builder(mActivity, com.yalantis.ucrop.R.style.CustomAlertDialog).setTitle(com.yalantis.ucrop.R.string.tips)
                            .setMessage("为了防止出现乱码情况，请分享到电脑或使用手机Office打开\n\n识别结果可能分布在不同的Sheet哦！")
                            .setPositiveButton(com.yalantis.ucrop.R.string.open, new ExcelOpenRetryListener(ExcelPreviewActivity.this, "XLS"))
                            .setNegativeButton(com.yalantis.ucrop.R.string.btn_cancle, null)
                            .show();
                }

            }
        });
        findViewById(R.id.ih).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This shares the spreadsheet file at excelPath rather than its link.
                shareSingleFile(excelPath);
            }
        });

        findViewById(R.id.fo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the export list while this preview stays on the back stack.
                Intent intent = new Intent(ExcelPreviewActivity.this, ExportListActivity.class);
                startActivity(intent);
            }
        });

        settings.setLoadWithOverviewMode(true);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Enable javascript
        webView.getSettings().setJavaScriptEnabled(true);


        //init webview
        webView.setWebViewClient(new ExcelWebViewClient());
        // The bundled page must define a JavaScript function init, which initPage calls once this
        // load finishes. JavaScript is enabled above, before the load.
        webView.loadUrl("file:///android_asset/excel/index.html");
    }



    /**
     * Injects data in onPageFinished, so the bundled page's script is loaded before init is
     * called.
     */
    private class ExcelWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            String content = FileUtils2.readFileText(openListPath);
            try {
                // Pictures normally come from the image folder. When openListPath equals the
                // camera_file temp path, fromCache switches to the temp image root.
                String fromCache = FileUtils2.getImagePath("");
                if (openListPath.equals(cameraFilePath)){
                    fromCache = FileUtils2.getTempImagePath("");
                }
                // The JSON needs an "img" array plus "excel_json", "excel_url" and "excel_path". A
                // missing key or bad text throws JSONException, which is only printed, and any
                // fields not yet reached stay as they were.
                resultJson = new JSONObject(content);
                JSONArray imgArray = resultJson.getJSONArray("img");
                String excels = resultJson.getString("excel_json");
                excelUrl = resultJson.getString("excel_url");
                excelPath = resultJson.getString("excel_path");

                // Only the first image name is used, and an empty img array throws JSONException
                // here.
                String imagePath = fromCache+"/" + imgArray.getString(0);
                //优先使用编辑过的原图
                if (new File(imagePath+"_edit").exists()){
                    imagePath = imagePath + "_edit";
                }else if (new File(imagePath+"_crop").exists()){
                    // The cropped copy is used only when no edited copy exists. Otherwise the
                    // plain name stays. For a.jpg with only a.jpg_crop on disk, the result is
                    // a.jpg_crop.
                    imagePath = imagePath+"_crop";

                }
                // Posting defers the task to a later pass of the UI thread, after initPage below
                // has already issued its init call.
                webView.post(new ExcelImageAddTask(ExcelPreviewActivity.this, imagePath));
                initPage(excels);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Parses the sheet JSON and calls the page's init with it wrapped in a one-element array
     * literal. For example, {"a":1} becomes javascript:init([{"a":1}]). Parsing first means
     * invalid JSON is caught and printed here instead of reaching the page.
     */
    public void initPage(String excelJsonStr) {
        try {
            JSONArray list = new JSONArray();
            JSONObject obj = new JSONObject(excelJsonStr);
            list.put(obj);
            webView.loadUrl("javascript:init(["+obj+"])");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
