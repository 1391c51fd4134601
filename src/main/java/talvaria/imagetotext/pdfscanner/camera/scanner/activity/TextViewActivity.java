/*
 * Shows a text result loaded from a JSON file. Page images are drawn in a paint view bound to an
 * editable text field, and buttons step between pages. The text can be copied, sent for
 * translation, shared, or saved as HTML, and each of these four actions first requires
 * checkVipAccess to pass. onCreate may load an ad, depending on the channel and a stored counter.
 * It then reads the file named by "text_view_path" in the shared param map, wires the buttons, and
 * posts a TextExportTask to the text field. A guide dialog appears on each launch until its
 * confirm button stores the seen flag.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.ShareTextHandler2;
import app.doclist.TextExportTask;
import app.doclist.TextSaveThread;

import app.camera.PreferenceUtils;
import app.camera.SkinUtils;
import app.camera.ToastUtils;

import editor.PageData;

import app.keys.AdUnitIds;

import app.vip.AdConfig;
import app.vip.VipConfig;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ResultData;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit.CustomPaintView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit.DragView;

import com.airbnb.lottie.LottieAnimationView;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TextViewActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;
    public EditText editText;
    public CustomPaintView paintView;
    public String tempPath = null;
    public JSONObject resultJson;
    public String filePath;
    /**
     * results and bitmaps are parallel lists: entry i of results belongs with bitmap i, and
     * pageIndex must be a valid index in both.
     */
    public List<ResultData> results = new ArrayList<>();
    public List<Bitmap> bitmaps = new ArrayList<>();
    public int pageIndex = DEFAULT_INDEX;

    public TextView pageIndicator;
    public ImageView nextButton;
    public ImageView prevButton;

    /**
     * Returns without change when there are no results. Otherwise it builds PageData from the
     * current entry and its bitmap. The double casts avoid integer division, so a 1000 by 1500
     * page gives an aspectRatio of 1.5. The indicator is one-based, so index 0 of 3 pages shows
     * "1/3".
     */
    public final void showCurrentPage() {
        if (results.size() <= 0) {
            return;
        }

        ResultData result = results.get(pageIndex);
        PageData pageData = new PageData();
        pageData.resultData = result;
        pageData.bitmap = bitmaps.get(pageIndex);
        pageData.aspectRatio = (double) result.height / (double) result.width;
        pageData.width = result.width;
        pageData.height = result.height;
        paintView.setWrapData(pageData);
        pageIndicator.setText(pageIndex + 1 + "/" + results.size());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        }

        // Copy, translate, share and save each return before doing anything if checkVipAccess
        // fails.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.f7) {
            if (!checkVipAccess()) {
                return;
            }

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", editText.getText());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        }

        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.jl) {
            if (!checkVipAccess()) {
                return;
            }

            // The text goes through the shared param map under the key that TextTransActivity
            // reads in onCreate, not through the intent.
            Map<String, Object> paramMap = MainActivity.getParamMap(this);
            paramMap.put("text_trans_original", editText.getText().toString());
            Intent intent = new Intent(this, TextTransActivity.class);
            startActivity(intent);

        }

        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.fv) {
            if (!checkVipAccess()) {
                return;
            }
            // Loading is shown here. The text is written to the temp file on a TextSaveThread, and
            // ShareTextHandler2 receives the same path and text.
            showLoading();
            // 分享文本
            String text = editText.getText().toString();
            String path = FileUtils2.getTempDirPath("scanner.txt");
            ShareTextHandler2 handler = new ShareTextHandler2(this, path, text);
            TextSaveThread thread = new TextSaveThread(this, text, path, handler);
            thread.start();
        }

        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.ib) {
            if (!checkVipAccess()) {
                return;
            }
            // save as html
            String text = editText.getText().toString();
            // Newlines become <br/> so line breaks show in HTML. A JSON object with a date-based
            // title and the content is written to a new randomly named file under the HTML data
            // path. A JSON error skips both the write and the success toast.
            text = text.replaceAll("\n", "<br/>");
            String fileName = CommonUtils.formatDateFileName();
            String path = FileUtils2.getHtmlDataPath(FileUtils2.generateRandomId());
            try {
                JSONObject obj = new JSONObject();
                obj.put("title", fileName);
                obj.put("content", text);
                FileUtils2.writeTextFile(path, obj.toString());
                Toast.makeText(this, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        // The previous and next buttons keep pageIndex within 0..results.size()-1. With no
        // results, next does nothing because size()-1 is -1.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.v7) {
            if (pageIndex > 0) {
                pageIndex --;
                showCurrentPage();
            }
        }

        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.vb) {
            if (pageIndex < results.size() - 1) {
                pageIndex ++;
                showCurrentPage();
            }
        }
    }

    /**
     * Static, so any code holding the activity can report a network failure: it shows the
     * net_error toast and then hides loading.
     */
    public static void showNetError(TextViewActivity ctx) {
            ToastUtils.showShortToast(ctx, R.string.net_error);
            ctx.hiddenLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.bi);

        // Channel names that contain the tested substring skip the whole ad block.
        boolean isNewUser = VipConfig.channelName.contains("huawei");

        if (!isNewUser) {
            // An ad loads only while the stored count is below AdConfig.adCountText, and each load
            // stores count+1. For example, a limit of 3 allows loads on the first three visits
            // that pass this check.
            int adCount = getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt("AD_COUNT_CHA_TEXT_RESULT", 0);
            if (adCount < AdConfig.adCountText) {
                // The quanPinImage2Txt flag chooses between the two ad unit ids; both calls pass
                // true.
                if (VipConfig.quanPinImage2Txt) {
                    CN_initAndLoadNewChaAd(AdUnitIds.adUnitId, true);
                } else {
                    CN_initAndLoadNewChaAd(AdUnitIds.rewardUnitId, true);
                }
                PreferenceUtils.putInt2(this, "AD_COUNT_CHA_TEXT_RESULT", adCount + 1);
            }
        }

        tempPath = FileUtils2.getTempImagePath("temp_text_create");
        Map<String, Object> paramMap = MainActivity.getParamMap(this);
        filePath = (String) paramMap.get("text_view_path");
        // If the file is not valid JSON, resultJson stays null and only the stack trace is
        // printed.
        String resultString = FileUtils2.readFileText(filePath);
        try {
            resultJson = new JSONObject(resultString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editText = findViewById(com.jiujin.shijuan.cuoti.R.id.a9j);
        paintView = findViewById(com.jiujin.shijuan.cuoti.R.id.nh);
        nextButton = findViewById(com.jiujin.shijuan.cuoti.R.id.vb);
        prevButton = findViewById(com.jiujin.shijuan.cuoti.R.id.v7);
        pageIndicator = findViewById(com.jiujin.shijuan.cuoti.R.id.abs);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.f7).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.jl).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.fv).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.k5).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ib).setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ig).setOnClickListener(this);
        // The export task gets the activity and a Gson instance. It is posted to the text field,
        // so it runs on the UI thread after onCreate returns and the field is attached.
        final com.google.gson.Gson jsonParse = new com.google.gson.Gson();
        TextExportTask exportTask = new TextExportTask(this, jsonParse);
        editText.post(exportTask);
        DragView dragView = findViewById(com.jiujin.shijuan.cuoti.R.id.od);
        // The drag view moves the paint view, and the paint view is bound to the text field.
        dragView.dragTarget = paintView;
        paintView.setBind(editText);

        // Cancel and tapping outside only dismiss the dialog. Only the sure button stores the
        // flag, so the guide returns on the next launch until it is confirmed.
        boolean hasGuide = getSharedPreferences("user_settings", Context.MODE_PRIVATE).getBoolean("_guide_ocr_text_", false);
        if (!hasGuide) {
            View guideView = SkinUtils.inflateSkinView(this, R.layout.dialog_guide_text, null);
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setView(guideView)
                    .setCancelable(true)
                    .create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            final LottieAnimationView lottie = guideView.findViewById(R.id.lottie);
            // Any language code containing "zh" picks the zh animation; every other code,
            // including an empty one, uses the en animation.
            String currentLang = getResources().getConfiguration().locale.getLanguage();
            boolean isChinese = false;
            if (!TextUtils.isEmpty(currentLang) && currentLang.contains("zh")) {
                isChinese = true;
            }
            if (isChinese) {
                lottie.setAnimation(R.raw.ocr_text_zh);
            } else {
                lottie.setAnimation(R.raw.ocr_text_en);
            }
            guideView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    PreferenceUtils.putBoolean2(TextViewActivity.this, "_guide_ocr_text_", true);
                }
            });
            guideView.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // The window is sized after show() to 300 by 500 dp, converted to pixels.
            dialog.getWindow().setLayout(
                    CommonUtils.dpToPx(this, 300.0F),
                    CommonUtils.dpToPx(this, 500.0F)
            );
        }
    }
}
