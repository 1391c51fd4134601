/*
 * Shows a scrollable, zoomable preview of a list of page images and turns them into a PDF that is
 * shared, saved or printed. The image paths come from the launching intent, from a PDF that
 * PdfPageExportThread exports to cache files, or from the JSON list file named in MainActivity's
 * param map. For each image in that file the "_edit" copy is preferred, then the "_crop" copy.
 * onClick changes the state the preview and export both use: the static pageSize, pageIndex,
 * password and waterMarkInfo. generatePdfFile hands that state to PdfCreator on a worker thread.
 * Saving, exporting and the page options are gated by login and VIP checks.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.PdfPageExportThread;
import app.doclist.PdfPreviewAdapter2;
import app.doclist.PdfPreviewScrollListener;
import app.doclist.PdfRenameListener;
import app.doclist.PdfSizeCalcThread;
import app.doclist.PdfSizeDialogHandler;
import app.doclist.VipDialogListener;
import app.doclist.WaterMarkDialogListener;

import config2.ScanQualityConfig;

import app.camera.SkinUtils;
import app.camera.ToastUtils;

import app.util.AnalyticsEvents;
import app.vip.VipConfig;

import statusbar.StatusBarUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.PdfPreviewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInk;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WaterMarkInfo;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.PdfCreator;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SpacesItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ZoomRecyclerView;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.RectangleReadOnly;
import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.publicklib.model.VipDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PDFPreviewRecycleActivity extends BaseActivity implements View.OnClickListener {
    public ZoomRecyclerView recyclerView;
    public PdfPreviewAdapter adapter;
    public List<String> imageList;
    public TextView pageCountView;
    public DialogInk inkDialog;
    public TextView titleView;
    public String pdfName;
    public int pageIndex = 0;
    public String password = "";
    /**
     * Static, so every instance shares it. onCreate resets it to the default, and generatePdfFile
     * reads it when the PDF is built.
     */
    public static Rectangle pageSize;
    public static Rectangle defaultPageSize;
    /**
     * Starts at 1 and is sent as the "current" extra when ImageAnnotActivity2 is opened from
     * R.id.e7.
     */
    public int currentImageIndex = 1;//默认选第一张
    static {
        // A 1x1 rectangle serves as the default page size. changePageSize treats any size whose
        // width is 1 as this default and rebuilds the adapter for it.
        Rectangle size = new Rectangle(0.0F, 0.0F, 1.0F, 1.0F);
        pageSize = size;
        defaultPageSize = size;
    }

    public AlertDialog pageSizeDialog;
    /**
     * Toggled by R.id.ho. In this class it only changes the R.id.qn and R.id.ade colors and
     * whether R.id.c6 is shown.
     */
    public boolean watermarkEnabled;
    /**
     * Blocks a second PDF build while one is running. It is set before the worker thread starts
     * and cleared in the handler whichever message arrives.
     */
    public boolean isGenerating;
    /**
     * Passed to PdfCreator as is. In the R.id.ih branch, a non-null value sends a non-VIP user
     * straight to the VIP page.
     */
    public WaterMarkInfo waterMarkInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ay);
        // Clears any page size chosen on an earlier visit, because the static field outlives the
        // activity.
        pageSize = defaultPageSize;
        if (VipConfig.isGooglePlay()) {
            // Interstitial ads are loaded only when VipConfig reports a Google Play build.
            loadAdmobInt(this, "", new PdfPreviewAdapter2(this));
        }

        pdfName = getIntent().getStringExtra("pdf_name");
        // With no "pdf_name" extra, or an empty one, a date-based file name is used as the title
        // and the output name.
        if (TextUtils.isEmpty(pdfName)) {
            pdfName = CommonUtils.getDateFileName();
        }
        titleView = findViewById(com.yalantis.ucrop.R.id.text_title);
        titleView.setText(pdfName);
        pageCountView = findViewById(R.id.a8y);
        recyclerView = findViewById(R.id.afl);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEnableScale(true);
        // Item spacing of 6, 6 and 4 dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpacesItemDecoration(PubDevice.dip2px(this, 6), PubDevice.dip2px(this, 6), PubDevice.dip2px(this, 4)));
        recyclerView.addOnScrollListener(new PdfPreviewScrollListener(this));

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.eq).setOnClickListener(this);
        findViewById(R.id.jk).setOnClickListener(this);
        findViewById(R.id.fn).setOnClickListener(this);
        findViewById(R.id.ih).setOnClickListener(this);
        findViewById(R.id.gp).setOnClickListener(this);
        findViewById(R.id.e7).setOnClickListener(this);
        findViewById(R.id.ir).setOnClickListener(this);
        findViewById(R.id.el).setOnClickListener(this);
        findViewById(R.id.ej).setOnClickListener(this);
        findViewById(R.id.ek).setOnClickListener(this);
        selectionOverlay = findViewById(R.id.a_g);
        findViewById(R.id.ho).setOnClickListener(this);
        findViewById(R.id.ei).setOnClickListener(this);
        findViewById(R.id.ec).setOnClickListener(this);
        findViewById(R.id.ds).setOnClickListener(this);
        findViewById(R.id.dt).setOnClickListener(this);
        findViewById(R.id.dq).setOnClickListener(this);
        findViewById(R.id.dr).setOnClickListener(this);
        findViewById(R.id.du).setOnClickListener(this);
        findViewById(R.id.dv).setOnClickListener(this);

        inkDialog = new DialogInk(this);//水印选择弹窗
        inkDialog.listener = new WaterMarkDialogListener(this);//底部页面点击水印弹弹窗后的回调
        // Highlights the first page-size tab, which matches the 1x1 default page size set above.
        updateFilterTabs(R.id.s1);//默认选中第一项

        List<String> mImageList = getIntent().getStringArrayListExtra("image_list");//重组后的图片地址列表
        String pdfPath = getIntent().getStringExtra("pdf_path");//外部预览pdf文件的地址
        // There are three sources, tried in order: the "image_list" extra, then a PDF at
        // "pdf_path", then the JSON list file from the param map.
        if (mImageList == null || mImageList.size() == 0) {
            if (!TextUtils.isEmpty(pdfPath)) {
                showLoading();
                // mImageList is set to null so no adapter is built yet; the preview stays empty
                // until the exported page images exist.
                new PdfPageExportThread(this, pdfPath).start();//外部文件需创建缓存文件进行展示
                mImageList = null;
            } else {
                String tempImagePath = FileUtils2.getTempImagePath("camera_file");//实时拍照图
                // This JSON file holds an "img" array of image names, which are turned into full
                // paths below.
                String openListPath = (String) MainActivity.getParamMap(this).get("open_list_path");//当前列表地址
                String json = FileUtils2.readFileText(openListPath);//读取本地文件
                mImageList = new ArrayList<>();
                try {
                    try {
                        // For example, {"img":["p1","p2"]} yields two paths, one for "p1" and one
                        // for "p2".
                        JSONArray jsonArray = new JSONObject(json).getJSONArray("img");//获取配置文件的各图片
                        //如果选中上一个页面中的几个张图，则优先列出选中的图片。
                        if (MainActivity.getParamMap(this).get("image_selected_item") != null) {
                            // When a selection exists it replaces the whole array, so only the
                            // selected names are turned into paths.
                            List<String> select = (List<String>) MainActivity.getParamMap(this).get("image_selected_item");
                            jsonArray = new JSONArray();
                            for (String selec : select) {
                                jsonArray.put(selec);
                            }
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            String imagePath;
                            // When the open list is the live camera list, names resolve under the
                            // temp image path; otherwise they resolve through getImagePath.
                            if (openListPath.equals(tempImagePath)) {
                                //实时拍照的列表
                                imagePath = FileUtils2.getTempImagePath(jsonArray.getString(i));
                            } else {
                                //其他列表
                                imagePath = FileUtils2.getImagePath(jsonArray.getString(i));
                            }
                            // For a path P, P_edit is used if it exists, otherwise P_crop if it
                            // exists, otherwise P itself.
                            String editPath = imagePath + "_edit";
                            if (!new File(editPath).exists()) {
                                String cropPath = imagePath + "_crop";
                                if (new File(cropPath).exists()) {
                                    imagePath = cropPath;
                                }
                            } else {
                                imagePath = editPath;
                            }
                            mImageList.add(imagePath);//编辑了才是_edit，没有编辑则是_crop
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {//其他异常忽略
                }
            }
        }
        imageList = mImageList;
        //外部文档无需设置适配器 需要等到缓存文件生成了，再设置
        if (mImageList != null) {
            setupAdapter();
        }
    }

    public final void setupAdapter() {
        if (imageList != null) {
            // Each call creates a new adapter over the same imageList, so adapter state set
            // earlier (sign mode, pageIndex, showWaterMark) is not carried over.
            adapter = new PdfPreviewAdapter(this);
            adapter.paths = imageList;
            recyclerView.setAdapter(adapter);
            adapter.clickListener = PDFPreviewRecycleActivity.this;
            adapter.signListener = new SignClickCallback(this);
            // With an empty list the page counter keeps whatever text it already had.
            if (adapter.getItemCount() > 0) {
                pageCountView.setText("1/" + adapter.getItemCount());
            }//始终显示第一页
        }
    }

    /**
     * action 0 shares the file, 1 shows the saved-file popup, and any other value prints. Message
     * 0 means success, 1 means failure.
     */
    public final void generatePdfFile(final String pdfPath, final int action, final int qualityConfig) {
        if (isGenerating) return;
        isGenerating = true;
        showLoading();
        //生成pdf以后的回调
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                isGenerating = false;
                hiddenLoading();
                // On failure the loading view is hidden and isGenerating is cleared, but nothing
                // is shown to the user.
                if (msg.what != 0) return;
                if (action == 0) {//分享pdf
                    ArrayList<String> pdfList = new ArrayList<>();
                    pdfList.add(pdfPath);
                    shareImages(pdfList);
                } else if (action == 1) {//保存xx.pdf
                    showSavedFilePopup(pdfPath);
                } else {//打印
                    printPdf(pdfPath);
                }
            }
        };
        //创建pdf文档在子线程生成
        new Thread() {
            @Override
            public void run() {
                try {
                    //生成pdf
                    PdfCreator.createPdf(PDFPreviewRecycleActivity.this, pdfPath, pageSize, imageList, waterMarkInfo, !UserResultData.isVip(), 0, pageIndex, password, qualityConfig);
                } catch (IOException | BadElementException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                    return;
                }
                //发消息
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    public final void printPdf() {
        // Printing writes to the temp dir, while savePdf writes to the export path. Both use the
        // preview quality setting.
        generatePdfFile(FileUtils2.getTempDirPath(pdfName + ".pdf"), 2, ScanQualityConfig.previewQuality);//为打印生成缓存文件
    }

    public final void savePdf() {
        generatePdfFile(FileUtils2.getExportPath(pdfName + ".pdf"), 1, ScanQualityConfig.previewQuality);//for save only
    }

    @Override
    public void onClick(final View v) {
        // The if-else chain handles most buttons. The R.id.el, R.id.ej and R.id.ek checks after it
        // are separate ifs, and since the ids differ, only one branch acts for each click.
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.jk) {//重命名
            final DialogInputMore dialog = new DialogInputMore(this);
            dialog.title = getString(com.yalantis.ucrop.R.string.image_new_file_hint);
            dialog.addItemWithFocus(getString(com.yalantis.ucrop.R.string.input_hint_file_name), pdfName, 0, true);
            dialog.listener = new PdfRenameListener(this, dialog);
            dialog.show();
        } else if (v.getId() == R.id.fn) {//保存
            //save to local
            if (!VipConfig.isGooglePlay() && !UserResultData.isLogin()) {
                showLoginDialog(this);
            } else if (!UserResultData.isVip()) {//非会员
                showSavePdfDialog("VIP_FROM_PDF", new VipDialogListener(this));
            } else {//直接保存
                savePdf();
            }
        } else if (v.getId() == R.id.ih) {
            if (!UserResultData.isVip()) {
                // A non-VIP user who has picked a watermark goes straight to the VIP page instead
                // of the dialog.
                if (waterMarkInfo != null){
                    openVipPage();
                    return;
                }
                showSavePdfDialog("VIP_FROM_PDF", new VipDialog.DialogCheckDoneListner() {
                    @Override
                    public void onCancle() {
                        // Cancelling the dialog either forces the VIP page or lets the export
                        // continue, depending on VipConfig.shareNeedVip.
                        if (VipConfig.shareNeedVip) {
                            openVipPage();
                        } else {
                            exportPdf();
                        }
                    }

                    @Override
                    public void onDone() {

                    }
                });
            } else {
                exportPdf();
            }
        } else if (v.getId() == R.id.gp) {//水印
            //show ink
            inkDialog.showLive(true);
        } else if (v.getId() == R.id.e7) {
            Intent intent = new Intent(this, ImageAnnotActivity2.class);
            intent.putStringArrayListExtra("image_list", (ArrayList<String>) imageList);
            intent.putExtra("current", currentImageIndex);
            startActivity(intent);
        } else if (v.getId() == R.id.ho) {
            // Each click flips the flag. The color and visibility below follow its new value.
            watermarkEnabled = !watermarkEnabled;

            int skinColor = SkinUtils.getSkinColor(this, watermarkEnabled ? "color_main_function" : "color_third_text");
            ((ImageView) findViewById(R.id.qn)).setColorFilter(skinColor);
            ((TextView) findViewById(R.id.ade)).setTextColor(skinColor);
            findViewById(R.id.c6).setVisibility(watermarkEnabled ? View.VISIBLE : View.GONE);
        } else if (v.getId() == R.id.ei) {
            Intent intent = new Intent(this, PDFSettingActivity.class);//打开PDF设置页面
            intent.putExtra("_pageIndexPosition_", pageIndex);//传页面尺寸下标给设置页
            intent.putExtra("_pwd_", password);//传密码给设置页
            // Request code 222 is the one onActivityResult checks for.
            startActivityForResult(intent, 222);//在进入设置页后获取返回数据
        } else if (v.getId() == R.id.eq) {//取消签名
            exitSelectMode();
        } else if (v.getId() == R.id.ir) {//签名
            // Sign mode needs an adapter. While an external PDF is still being exported there is
            // none yet.
            if (adapter == null) return;
            adapter.signEnabled = true;
            selectionOverlay.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            ToastUtils.showShortToast(this, com.yalantis.ucrop.R.string.sign_check_image);
        } else if (v.getId() == R.id.ec) {//页面尺寸
            updateFilterTabs(R.id.s1);
            // The 1x1 size makes changePageSize rebuild the adapter rather than just redraw it.
            changePageSize(new Rectangle(0.0F, 0.0F, 1.0F, 1.0F));
        } else if (v.getId() == R.id.dt) {
            updateFilterTabs(R.id.rx);
            changePageSize(PageSize.A4);
        } else if (v.getId() == R.id.ds) {
            updateFilterTabs(R.id.rw);
            // Landscape sizes swap width and height. For example, iText's A4 of 595x842 points
            // becomes 842x595.
            changePageSize(new RectangleReadOnly(PageSize.A4.getHeight(), PageSize.A4.getWidth()));
        } else if (v.getId() == R.id.dr) {
            updateFilterTabs(R.id.ru);
            changePageSize(PageSize.A3);
        } else if (v.getId() == R.id.dq) {
            updateFilterTabs(R.id.rt);
            changePageSize(new RectangleReadOnly(PageSize.A3.getHeight(), PageSize.A3.getWidth()));
        } else if (v.getId() == R.id.dv) {
            updateFilterTabs(R.id.rz);
            changePageSize(PageSize.A5);
        } else if (v.getId() == R.id.du) {
            updateFilterTabs(R.id.ry);
            changePageSize(new RectangleReadOnly(PageSize.A5.getHeight(), PageSize.A5.getWidth()));
        } else if (v.getId() == R.id.m7) {
            AnalyticsEvents.onEvent("VIP_FROM_PDF_REMOVE_WATER");
            if (checkVipFeature(getString(com.yalantis.ucrop.R.string.vip_remove_water_msg))) {
                adapter.showWaterMark = false;
            }
        }
        // The password button toggles the password. With none set it asks for one; otherwise it
        // clears the password and redraws. When shareNeedVip is set, this happens with no VIP
        // check.
        if (v.getId() == R.id.el) {
            AnalyticsEvents.onEvent("VIP_FROM_PDF_PASSWORD");
            if (VipConfig.shareNeedVip) {
                if (TextUtils.isEmpty(password)) {
                    showPasswordDialog();
                } else {
                    password = "";
                    refreshAdapter();
                }
                return;
            }
            // checkVipAccess returning false stops the click here.
            if (!checkVipAccess()) return;

            if (TextUtils.isEmpty(password)) {
                showPasswordDialog();
            } else {
                password = "";
                refreshAdapter();
            }
        }
        if (v.getId() == R.id.ej) {
            AnalyticsEvents.onEvent("VIP_FROM_PDF_PAGESIZE");
            if (VipConfig.shareNeedVip) {
                showPageSizeDialog();
                return;
            }
            // As with the password, the VIP check applies only when shareNeedVip is off.
            if (!checkVipAccess()) return;
            showPageSizeDialog();
        }
        if (v.getId() == R.id.ek) {
            // Printing runs with no login or VIP check.
            printPdf();
        }
    }

    /**
     * The 1x1 rectangle is the default size and is also what R.id.ec passes. When getWidth() of the
     * new size returns 1, a new adapter is built through setupAdapter; any other size keeps the
     * current adapter and only redraws it.
     */
    public final void changePageSize(Rectangle pageSize) {
        PDFPreviewRecycleActivity.pageSize = pageSize;
        if (pageSize.getWidth() == 1) {
            setupAdapter();//初始化适配器
        } else {
            // Any size other than the default only redraws the current adapter, so an adapter must
            // already exist here.
            adapter.notifyDataSetChanged();
        }
    }

    public final void updateFilterTabs(int position) {
        // 0 is mapped to the first tab, so callers can pass 0 to select the default.
        if (position == 0) {
            position = R.id.s1;
        }
        // Icon ids and label ids are paired by index. An id that matches neither list leaves every
        // tab in the unselected color.
        int[] ids = new int[]{R.id.s1, R.id.rx, R.id.rw, R.id.ru, R.id.rt, R.id.rz, R.id.ry};
        int[] idsForLabel = new int[]{R.id.adb, R.id.ad8, R.id.ad7, R.id.ad6, R.id.ad5, R.id.ad_, R.id.ad9};
        for (int i = 0; i < ids.length; i++) {
            if (position == ids[i]) {
                ((ImageView) findViewById(ids[i])).setColorFilter(SkinUtils.getSkinColor(this, "color_main_function"));
                ((TextView) findViewById(idsForLabel[i])).setTextColor(SkinUtils.getSkinColor(this, "color_main_function"));
            } else {
                ((ImageView) findViewById(ids[i])).setColorFilter(SkinUtils.getSkinColor(this, "color_third_text"));
                ((TextView) findViewById(idsForLabel[i])).setTextColor(SkinUtils.getSkinColor(this, "color_third_text"));
            }
        }
    }

    @Override
    public void loginSuccessRefreshView() {
        // Redraws the pages after a login, presumably because what they show depends on the login
        // state.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public final void refreshAdapter() {
        // refreshAdapter copies pageIndex into the adapter before redrawing, so the adapter must
        // not be null.
        adapter.pageIndex = pageIndex;
        adapter.notifyDataSetChanged();
    }

    public final void showPageSizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.yalantis.ucrop.R.style.CustomAlertDialog);
        builder.setTitle(com.yalantis.ucrop.R.string.pdf_page);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, com.yalantis.ucrop.R.layout.layout_alert_radio, android.R.id.text1, getResources().getStringArray(com.yalantis.ucrop.R.array.page_array));
        // pageIndex is both the preselected row and the index into page_array. Choosing a row
        // saves it, redraws and closes the dialog through the pageSizeDialog field.
        builder.setSingleChoiceItems(adapter, pageIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pageIndex = which;
                refreshAdapter();
                pageSizeDialog.dismiss();
            }
        });
        // The button's listener is empty. AlertDialog buttons close the dialog on their own.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        pageSizeDialog = builder.create();
        pageSizeDialog.show();
    }

    public final void showPasswordDialog() {
        final DialogInputMore dialog = new DialogInputMore(this);
        dialog.title = getString(com.yalantis.ucrop.R.string.input_title_password);
        dialog.message = getString(com.yalantis.ucrop.R.string.input_content_password);
        dialog.addItem(getString(com.yalantis.ucrop.R.string.input_hint_password), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog.addItem(getString(com.yalantis.ucrop.R.string.input_hint_re_password), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog.listener = new DialogInputMore.OnInputConfirmListener() {
            @Override
            public void onConfirm(List<String> inputs) {
                String password = inputs.get(0);
                String rePassword = inputs.get(1);
                // A mismatch leaves the dialog open. Two empty entries match and set an empty
                // password, which the password button treats as no password.
                if (!password.equals(rePassword)) {
                    Toast.makeText(PDFPreviewRecycleActivity.this, com.yalantis.ucrop.R.string.input_error_password_confirm, Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                PDFPreviewRecycleActivity.this.password = password;
                refreshAdapter();
            }
        };
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with data is needed. Otherwise nothing changes.
        if (requestCode == 222 && resultCode == RESULT_OK && data != null) {
            // The settings page can ask for printing instead of returning new values.
            if (data.getBooleanExtra("_print_", false)) printPdf();//打印移动设置页处理
            else {//否则 pdf预览页刷新
                pageIndex = data.getIntExtra("_pageIndexPosition_", 0);//设置界面页码
                password = data.getStringExtra("_pwd_");
                // No redraw here. onResume runs after this callback and calls
                // notifyDataSetChanged.
                adapter.pageIndex = pageIndex;
            }
        }
    }

    public View selectionOverlay;

    /**
     * Attached to each new adapter as signListener and keeps a reference to the owning activity.
     */
    public static class SignClickCallback implements PdfPreviewAdapter.SignClickListener {
        public final PDFPreviewRecycleActivity owner;

        public SignClickCallback(PDFPreviewRecycleActivity owner) {
            this.owner = owner;
        }
    }

    public final void exitSelectMode() {
        // Only acts while sign mode is on. The adapter must already exist, as it does whenever
        // sign mode could have been turned on.
        if (adapter.signEnabled) {
            adapter.signEnabled = false;
            adapter.notifyDataSetChanged();
            selectionOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves sign mode. Only when sign mode is off does it close the screen.
        if (adapter != null && adapter.signEnabled) {
            exitSelectMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initBar() {
        super.initBar();
        // The status bar and the navigation bar both take the skin's top toolbar color.
        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this, "color_toolbar_top"));
    }

    public final void exportPdf() {
        // Outside Google Play the same login check as saving applies.
        if (!VipConfig.isGooglePlay() && !UserResultData.isLogin()) {
            showLoginDialog(this);
            return;
        }
        // The one-element array lets the handler and the calc thread share one list holder, which
        // either side can replace.
        final List[] imageLists = {new ArrayList<>()};
        PdfSizeDialogHandler handler = new PdfSizeDialogHandler(this, imageLists);
        // The loading view is shown before the thread starts, so the size calculation happens
        // behind it.
        showLoading();
        PdfSizeCalcThread thread = new PdfSizeCalcThread(this, imageLists, handler);
        thread.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            // Redraws on every return to the screen, which picks up values set in onActivityResult
            // or changed by other screens.
            adapter.notifyDataSetChanged();
        }
    }
}
