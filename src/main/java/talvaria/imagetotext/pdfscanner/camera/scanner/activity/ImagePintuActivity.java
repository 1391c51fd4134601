/*
 * Arranges a list of images onto fixed-size pages as a collage, lets the user pick paper size,
 * grid template and watermark, and exports each page as a JPEG. onCreate wires the clicks and sets
 * A4 portrait as the default. onResume then reloads the image names from a JSON list file named in
 * MainActivity's shared param map, and can swap in selected or clipped names and a layout from
 * that file. setPageSize and setGridConfig both edit the PintuScrollView's PageModel and apply it
 * again with setModel, while the highlight methods keep the toolbar icons and labels in step with
 * the choices. Export renders pages on a worker thread and reports back to the main thread through
 * a Handler.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.ImagePintuCallback;

import app.camera.SkinUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.popup.PositionedListDialog;
import app.util.AnalyticsEvents;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInk;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PintuScrollView;

import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//图片拼图
public class ImagePintuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Collage view that holds the images, the page model and the watermark fields; every layout
     * change in this activity goes through it.
     */
    public PintuScrollView pintuView;
    /**
     * Recomputed on each onResume; when openListPath equals it, image names resolve through the
     * temp-image directory instead of the regular image directory.
     */
    public String cameraFilePath = null;
    /**
     * Id of the highlighted tool tab. It starts at -1, and toggleTabSelection sets it to the
     * clicked id, or to 0 when the same id is clicked again, so -1 and 0 both mean no tab is
     * selected.
     */
    public int selectedToolId = -1;
    /**
     * Image names passed in under image_clip_list; when non-empty, onResume uses them instead of
     * both the JSON list and the selected items.
     */
    public List<String> clipList;
    /**
     * Set while a background export runs so a second tap returns early; it is cleared only in the
     * handler that runs after the worker thread finishes.
     */
    public boolean isExporting;
    public static final int defaultValue3 = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.ag);
        pintuView = (PintuScrollView) findViewById(com.jiujin.shijuan.cuoti.R.id.a22);
        // Every view below sends its clicks to onClick, which compares the id against each branch;
        // a view registered here without a matching branch there does nothing.
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.eu).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hd).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.jf).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hp).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.gp).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.fp).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ds).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.dt).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.dq).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.dr).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.du).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.dv).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.j1).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.j2).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.j4).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.j7).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ja).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.jb).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.jc).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.jd).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.je).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.j5).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.j3).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.j8).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.j6).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.j9).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.j_).setOnClickListener(this);

        // Reads the clip list once at creation; onResume reads this field rather than the map, so
        // later changes to the map entry are not seen by this screen.
        if (MainActivity.getParamMap(this).get("image_clip_list") != null) {
            clipList = (List<String>) MainActivity.getParamMap(this).get("image_clip_list");
        } else {
            // An empty list means onResume keeps the list from the JSON file or from the selected
            // items.
            clipList = new ArrayList<>();
        }

        // Default state is A4 portrait, 210 by 297 mm; onResume may replace the model afterwards
        // when the JSON file carries format values.
        highlightPaperSize(com.jiujin.shijuan.cuoti.R.id.rx);
        setPageSize(210, 297);
        // Page indexes from the view are zero based, so the label adds one: page 0 of 3 shows 1/3.
        pintuView.setPageListner(new PintuScrollView.PageListener() {
            @Override
            public void onPageChanged(int page, int total) {
                ((TextView) findViewById(com.jiujin.shijuan.cuoti.R.id.a8y)).setText((page + 1) + "/" + total);
            }
        });
        // Created once and reused. Confirming copies text into watermarkText, size into
        // watermarkTextSize, alpha into watermarkSize and angle into watermarkAngle, then calls
        // refreshWatermark so the new values are drawn.
        inkDialog = new DialogInk(this);
        inkDialog.listener = new DialogInk.OnInkConfirmListener() {
            @Override
            public void onConfirm(String text, int size, float alpha, float angle) {
                pintuView.watermarkText = text;
                pintuView.watermarkTextSize = size;
                pintuView.watermarkSize = alpha;
                pintuView.watermarkAngle = angle;
                pintuView.refreshWatermark();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Both the system back path and btn_back clear the selected items.
        MainActivity.getParamMap(this).remove("image_selected_item");
        super.onBackPressed();
    }

    /**
     * Exports every page of the collage as a JPEG. The analytics event is sent before the VIP
     * check, so it counts attempts whether or not the user may export; the isExporting flag then
     * blocks overlapping runs.
     */
    public final void exportPdf() {
        AnalyticsEvents.onEvent("VIP_FROM_PINTU", true);
        if (!checkVipFeature(getString(R.string.vip_tip_msg))) {
            return;
        }
        if (isExporting) {
            return;
        }
        isExporting = true;
        showLoading();
        // Clears the selection before rendering so no item is in the selected state while pages
        // are drawn.
        pintuView.selectItem(null);

        // Created on the calling main thread, so handleMessage runs there and may touch views; the
        // worker thread only posts the empty message after its loop over the pages ends.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Reset before the dialog is shown so export can run again even if the user
                // dismisses it.
                isExporting = false;
                hiddenLoading();
                DialogCheck dialogCheck = new DialogCheck(ImagePintuActivity.this);
                dialogCheck.setTitle(getString(R.string.pop_export_title));
                dialogCheck.setContent(getString(R.string.pop_export_content));
                dialogCheck.listener = new DialogCheck.CheckListener() {
                    @Override
                    public void onDone() {
                        // RESULT_OK is set for whatever started this activity, then the export
                        // list opens on top; this activity is not finished here.
                        setResult(RESULT_OK);
                        startActivity(new Intent(ImagePintuActivity.this, ExportListActivity.class));
                    }

                    @Override
                    public void onCancle() {
                    }
                };
                dialogCheck.show();
            }
        };
        // One 14-digit timestamp is shared by all pages of this export, so the files are named
        // id_1.jpg, id_2.jpg and so on and group together.
        final String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        new Thread() {
            public void run() {
                // getTotalPage is evaluated on each pass from the worker thread. A page whose
                // render returns null is skipped without a file, which leaves a gap in the
                // numbering: if page 2 fails, the files are _1 and _3.
                for (int i = 0; i < pintuView.getTotalPage(); i++) {
                    Bitmap bitmap = pintuView.renderPage(i);
                    if (bitmap != null) {
                        // JPEG quality 100; page numbers in file names are one based.
                        FileUtils2.saveBitmapJpeg(bitmap, FileUtils2.getExportPath(id + "_" + (i + 1) + ".jpg"), 100);
                    }
                }
                // Sent even when pages were skipped, so the loading state clears once the loop
                // ends.
                handler.sendEmptyMessage(0);
            }
        }
                .start();
    }

    public DialogInk inkDialog;

    /**
     * Dispatches by id through separate if blocks rather than else-if, so each click is compared
     * against every branch; since the ids differ, only one branch runs.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // Removing the selected items makes a later onResume fall back to the JSON list;
            // onBackPressed does the same.
            MainActivity.getParamMap(this).remove("image_selected_item");
            finish();
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.eu) {
            // A single page exports straight away. With more pages, a popup anchored at the
            // button's center offers two options, and ImagePintuCallback receives the choice.
            if (pintuView.getTotalPage() == 1) {
                exportPdf();
            } else {
                ArrayList<String> items = new ArrayList<>();
                items.add(getString(R.string.str_ext_moreimage));
                items.add(getString(R.string.app_title_1_4));
                Point xy = FileUtils2.getViewCenter(findViewById(com.jiujin.shijuan.cuoti.R.id.eu));
                PositionedListDialog popup = new PositionedListDialog(this, items, -1, xy.x, xy.y);
                popup.listener = new ImagePintuCallback(this);
                popup.show();
            }
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.hd) {
            // 添加页面
            PintuScrollView scrollView = pintuView;
            // Adds one empty white page, but only when images and a model exist and there are
            // fewer pages than images, so this path never makes the page count exceed the image
            // count.
            if (scrollView.images != null && scrollView.pageModel != null) {
                int childCount = scrollView.pageList.getChildCount();
                if (childCount < scrollView.images.size()) {
                    float pageWidth = scrollView.getWidth();
                    PintuScrollView.PageModel model = scrollView.pageModel;
                    // Page height keeps the paper's millimetre ratio at the view's pixel width: A4
                    // at 210 by 297 and 1080 px wide gives 1080 * 297 / 210 = 1527.4, cast to
                    // 1527.
                    float pageHeight = model.pageHeightMm * pageWidth / model.pageWidthMm;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) pageWidth, (int) pageHeight);
                    params.topMargin = scrollView.pageMargin;
                    FrameLayout page = new FrameLayout(scrollView.getContext());
                    page.setBackgroundColor(Color.WHITE);
                    page.setLayoutParams(params);
                    // The tag is the new page's zero-based index, which equals the page count
                    // before adding.
                    page.setTag(Integer.valueOf(childCount));
                    scrollView.pageList.addView(page);
                    // 按页数撑高内容区域
                    RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) scrollView.pageContainer.getLayoutParams();
                    // Content height covers every page plus its top margin; with the A4 example, a
                    // 30 px margin and two existing pages, it becomes (1527.4 + 30) * 3 = 4672.
                    contentParams.height = (int) ((pageHeight + scrollView.pageMargin) * (childCount + 1));
                    scrollView.pageContainer.setLayoutParams(contentParams);
                    // The call matches the API 23 scroll-change signature and is guarded to that
                    // level. Passing the current scrollY lets the listener recompute against the
                    // new content height without a real scroll.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        scrollView.scrollListener.onScrollChange(scrollView, 0, scrollView.getScrollY(), 0, 0);
                    }
                    // Runs after the page is added so the refresh sees the new page.
                    scrollView.refreshWatermark();
                }
            }
        }

        // Each tool tab pairs a tab id with a panel id; togglePanel opens the given panel and
        // closes the other, or closes it when it was already open.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.jf) {
            toggleTabSelection(com.jiujin.shijuan.cuoti.R.id.sj);
            togglePanel(com.jiujin.shijuan.cuoti.R.id.a85);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.hp) {
            toggleTabSelection(com.jiujin.shijuan.cuoti.R.id.s4);
            togglePanel(com.jiujin.shijuan.cuoti.R.id.a23);
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.gp) {
            inkDialog.showLive(true);
        }

        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.fp) {
            // Stored in the shared map before ImageListActivity starts; when this screen resumes,
            // onResume re-reads the list file and rebuilds the images.
            MainActivity.getParamMap(this).put("image_list_auto_back", "1");
            Intent i = new Intent(this, ImageListActivity.class);
            startActivity(i);
        }

        // Paper sizes in millimetres, in portrait and landscape pairs: A4 210 by 297, A3 297 by
        // 420, A5 148 by 210. Each branch highlights its own entry in the size strip, then updates
        // the model.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.dt) {
            highlightPaperSize(com.jiujin.shijuan.cuoti.R.id.rx);
            setPageSize(210, 297);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ds) {
            highlightPaperSize(com.jiujin.shijuan.cuoti.R.id.rw);
            setPageSize(297, 210);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.dr) {
            highlightPaperSize(com.jiujin.shijuan.cuoti.R.id.ru);
            setPageSize(297, 420);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.dq) {
            highlightPaperSize(com.jiujin.shijuan.cuoti.R.id.rt);
            setPageSize(420, 297);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.dv) {
            highlightPaperSize(com.jiujin.shijuan.cuoti.R.id.rz);
            setPageSize(148, 210);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.du) {
            highlightPaperSize(com.jiujin.shijuan.cuoti.R.id.ry);
            setPageSize(210, 148);
        }

        // Template arguments map, in order, to imageWidthMm, rows, columns and blurRadius on the
        // model. The first nine templates all use 2 rows and 1 column and differ only in width,
        // 100 or 86, and in the last value, 0 or 0.03.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.j1) {
            highlightTemplate(com.jiujin.shijuan.cuoti.R.id.s5);
            setGridConfig(100, 2, 1, 0f);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.j2) {
            highlightTemplate(com.jiujin.shijuan.cuoti.R.id.s6);
            setGridConfig(100, 2, 1, 0f);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.j4) {
            highlightTemplate(com.jiujin.shijuan.cuoti.R.id.s8);
            setGridConfig(86, 2, 1, 0.03f);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.j7) {
            highlightTemplate(com.jiujin.shijuan.cuoti.R.id.sa);
            setGridConfig(86, 2, 1, 0.03f);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ja) {
            highlightTemplate(com.jiujin.shijuan.cuoti.R.id.se);
            setGridConfig(100, 2, 1, 0f);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.jb) {
            highlightTemplate(com.jiujin.shijuan.cuoti.R.id.sf);
            setGridConfig(100, 2, 1, 0.03f);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.jc) {
            highlightTemplate(com.jiujin.shijuan.cuoti.R.id.sg);
            setGridConfig(100, 2, 1, 0.03f);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.jd) {
            highlightTemplate(com.jiujin.shijuan.cuoti.R.id.sh);
            setGridConfig(100, 2, 1, 0.03f);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.je) {
            highlightTemplate(com.jiujin.shijuan.cuoti.R.id.si);
            setGridConfig(100, 2, 1, 0.03f);
        }
        // The last six templates set width 0 with grids of 2x1, 1x2, 3x1, 2x2, 3x2 and 3x3,
        // matching their icon names.
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.j5) {
            highlightTemplate(com.jiujin.shijuan.cuoti.R.id.s9);
            setGridConfig(0, 2, 1, 0f);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.j3) {
            highlightTemplate(com.jiujin.shijuan.cuoti.R.id.s7);
            setGridConfig(0, 1, 2, 0f);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.j8) {
            highlightTemplate(com.jiujin.shijuan.cuoti.R.id.sb);
            setGridConfig(0, 3, 1, 0f);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.j6) {
            highlightTemplate(com.jiujin.shijuan.cuoti.R.id.s_);
            setGridConfig(0, 2, 2, 0f);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.j9) {
            highlightTemplate(com.jiujin.shijuan.cuoti.R.id.sc);
            setGridConfig(0, 3, 2, 0f);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.j_) {
            highlightTemplate(com.jiujin.shijuan.cuoti.R.id.sd);
            setGridConfig(0, 3, 3, 0f);
        }
    }

    /**
     * Marks one of fifteen templates as chosen. ids, images and textIds are parallel arrays, so
     * index i in each must refer to the same template; an id missing from ids leaves every entry
     * unselected.
     */
    public final void highlightTemplate(int viewId) {
        int[] ids = new int[]{com.jiujin.shijuan.cuoti.R.id.s5, com.jiujin.shijuan.cuoti.R.id.s6,
                com.jiujin.shijuan.cuoti.R.id.s8, com.jiujin.shijuan.cuoti.R.id.sa, com.jiujin.shijuan.cuoti.R.id.se,
                com.jiujin.shijuan.cuoti.R.id.sf, com.jiujin.shijuan.cuoti.R.id.sg, com.jiujin.shijuan.cuoti.R.id.sh,
                com.jiujin.shijuan.cuoti.R.id.si, com.jiujin.shijuan.cuoti.R.id.s9, com.jiujin.shijuan.cuoti.R.id.s7,
                com.jiujin.shijuan.cuoti.R.id.sb, com.jiujin.shijuan.cuoti.R.id.s_, com.jiujin.shijuan.cuoti.R.id.sc,
                com.jiujin.shijuan.cuoti.R.id.sd};
        int[] images = new int[]{R.drawable.ic_templ_0, R.drawable.ic_templ_1, R.drawable.ic_templ_2, R.drawable.ic_templ_3, R.drawable.ic_templ_4, R.drawable.ic_templ_5, R.drawable.ic_templ_6, R.drawable.ic_templ_7, R.drawable.ic_templ_8, R.drawable.ic_templ_2_1, R.drawable.ic_templ_1_2, R.drawable.ic_templ_3_1, R.drawable.ic_templ_2_2, R.drawable.ic_templ_3_2, R.drawable.ic_templ_3_3};
        int[] textIds = new int[]{com.jiujin.shijuan.cuoti.R.id.adi, com.jiujin.shijuan.cuoti.R.id.adj,
                com.jiujin.shijuan.cuoti.R.id.adl, com.jiujin.shijuan.cuoti.R.id.ado, com.jiujin.shijuan.cuoti.R.id.ads,
                com.jiujin.shijuan.cuoti.R.id.adt, com.jiujin.shijuan.cuoti.R.id.adu, com.jiujin.shijuan.cuoti.R.id.adv,
                com.jiujin.shijuan.cuoti.R.id.adw, com.jiujin.shijuan.cuoti.R.id.adm, com.jiujin.shijuan.cuoti.R.id.adk,
                com.jiujin.shijuan.cuoti.R.id.adp, com.jiujin.shijuan.cuoti.R.id.adn, com.jiujin.shijuan.cuoti.R.id.adq,
                com.jiujin.shijuan.cuoti.R.id.adr};
        for (int i = 0; i < ids.length; i++) {
            if (viewId == ids[i]) {
                // The chosen icon is redrawn into a new ARGB_8888 bitmap so a tint and border can
                // be painted over it; the other icons get their plain drawable back, which also
                // clears an earlier highlight.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), images[i]);
                ImageView imageView = (ImageView) findViewById(ids[i]);
                float borderWidth = PubDevice.dip2px(this, 1.0F);
                int borderColor = getResources().getColor(R.color.colorPrimary);

                // 创建可修改的Bitmap
                Bitmap mutableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mutableBitmap);

                // 绘制原始图片
                canvas.drawBitmap(bitmap, 0, 0, new Paint());

                // 绘制半透明遮罩
                Paint maskPaint = new Paint();
                maskPaint.setStyle(Paint.Style.FILL);
                // ARGB color with alpha 0x33, about 20 percent opaque, so the icon stays visible
                // under the tint.
                maskPaint.setColor(0x333D77FF);
                canvas.drawRect(0, 0, mutableBitmap.getWidth(), mutableBitmap.getHeight(), maskPaint);

                // 绘制边框
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderWidth);
                paint.setColor(borderColor);
                // A stroke is centered on its path, so insetting by half the width keeps it fully
                // inside: a 3 px border is drawn at 1.5 px and covers pixels 0 to 3.
                canvas.drawRect(borderWidth / 2, borderWidth / 2, mutableBitmap.getWidth() - borderWidth / 2, mutableBitmap.getHeight() - borderWidth / 2, paint);

                imageView.setImageBitmap(mutableBitmap);

                // 使用 SkinUtils 获取颜色并设置文本颜色
                int textColor = SkinUtils.getSkinColor(this, "color_main_function");
                ((TextView) findViewById(textIds[i])).setTextColor(textColor);
            } else {
                ((ImageView) findViewById(ids[i])).setImageResource(images[i]);
                int defaultTextColor = SkinUtils.getSkinColor(this, "color_main_text");
                ((TextView) findViewById(textIds[i])).setTextColor(defaultTextColor);
            }
        }
        // Choosing a template closes an open template panel. Toggling the tab id clears its
        // highlight when it is the current selection, and togglePanel(0) matches no panel, so both
        // panels are hidden.
        if (findViewById(com.jiujin.shijuan.cuoti.R.id.a85).getVisibility() == View.VISIBLE) {
            toggleTabSelection(com.jiujin.shijuan.cuoti.R.id.sj);
            togglePanel(0);
        }
    }

    /**
     * Writes the four template values into the view's current model, or into a new default model
     * when none exists, and applies it with setModel; the page size fields are left as they were.
     */
    public final void setGridConfig(int gapx, int gapy, int gapw, float gapjb) {
        PintuScrollView.PageModel model = pintuView.getModel();
        if (model == null) {
            model = new PintuScrollView.PageModel(0.2F, 0.1F, 1, 1);
        }
        model.imageWidthMm = gapx;
        model.rows = gapy;
        model.columns = gapw;
        model.blurRadius = gapjb;
        pintuView.setModel(model);
    }

    /**
     * Same read, modify and apply pattern for the paper size in millimetres; the grid fields stay
     * as they were, so size and template choices combine.
     */
    public final void setPageSize(int width, int height) {
        PintuScrollView.PageModel model = pintuView.getModel();
        if (model == null) {
            model = new PintuScrollView.PageModel(0.2F, 0.1F, 1, 1);
        }
        model.pageWidthMm = width;
        model.pageHeightMm = height;
        pintuView.setModel(model);
    }

    /**
     * A panel becomes visible only if it is the requested one and is currently GONE; every other
     * panel is set GONE. Calling with an open panel's id closes it, and 0 closes both.
     */
    public final void togglePanel(int viewId) {
        int[] ids = new int[]{com.jiujin.shijuan.cuoti.R.id.a85, com.jiujin.shijuan.cuoti.R.id.a23};
        for (int i = 0; i < ids.length; i++) {
            ((View) findViewById(ids[i])).setVisibility(ids[i] == viewId && findViewById(ids[i]).getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Flips selectedToolId: clicking the selected tab sets it to 0, and any other id selects that
     * tab. Only the tab equal to both viewId and the new selection is highlighted, so a deselect
     * leaves both tabs plain.
     */
    public final void toggleTabSelection(int viewId) {
        selectedToolId = selectedToolId == viewId ? 0 : viewId;
        int[] ids = new int[]{com.jiujin.shijuan.cuoti.R.id.sj, com.jiujin.shijuan.cuoti.R.id.s4};
        int[] images = new int[]{R.drawable.ic_templet, R.drawable.ic_page_size};
        int[] textIds = new int[]{com.jiujin.shijuan.cuoti.R.id.adx, com.jiujin.shijuan.cuoti.R.id.adf};
        for (int i = 0; i < ids.length; i++) {
            if (viewId == ids[i] && viewId == selectedToolId) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), images[i]);
                ((ImageView) findViewById(ids[i])).setImageBitmap(PdfImageUtils.replaceColorWith(bitmap, 0, getResources().getColor(R.color.colorPrimary)));
                int textColor = SkinUtils.getSkinColor(this, "color_main_function"); // 获取皮肤颜色
                ((TextView) findViewById(textIds[i])).setTextColor(textColor); // 使用皮肤颜色
            } else {
                ((ImageView) findViewById(ids[i])).setImageResource(images[i]);
                int defaultTextColor = SkinUtils.getSkinColor(this, "color_main_text"); // 默认文本颜色
                ((TextView) findViewById(textIds[i])).setTextColor(defaultTextColor); // 使用默认文本颜色
            }
        }
    }

    /**
     * Same parallel-array highlight for the six paper sizes, ordered A4, A3 and A5, each portrait
     * then landscape. Afterwards an open size panel is closed the same way highlightTemplate
     * closes the template panel.
     */
    public final void highlightPaperSize(int viewId) {
        int[] ids = new int[]{com.jiujin.shijuan.cuoti.R.id.rx, com.jiujin.shijuan.cuoti.R.id.rw,
                com.jiujin.shijuan.cuoti.R.id.ru, com.jiujin.shijuan.cuoti.R.id.rt, com.jiujin.shijuan.cuoti.R.id.rz,
                com.jiujin.shijuan.cuoti.R.id.ry};
        int[] images = new int[]{R.drawable.page_a4_v, R.drawable.page_a4_h, R.drawable.page_a3_v, R.drawable.page_a3_h, R.drawable.page_a5_v, R.drawable.page_a5_h};
        int[] textIds = new int[]{com.jiujin.shijuan.cuoti.R.id.ad8, com.jiujin.shijuan.cuoti.R.id.ad7,
                com.jiujin.shijuan.cuoti.R.id.ad6, com.jiujin.shijuan.cuoti.R.id.ad5, com.jiujin.shijuan.cuoti.R.id.ad_,
                com.jiujin.shijuan.cuoti.R.id.ad9};
        for (int i = 0; i < ids.length; i++) {
            if (viewId == ids[i]) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), images[i]);
                ((ImageView) findViewById(ids[i])).setImageBitmap(PdfImageUtils.replaceColorWith(bitmap, 0, getResources().getColor(R.color.colorPrimary)));
                int textColor = SkinUtils.getSkinColor(this, "color_main_function"); // 获取皮肤颜色
                ((TextView) findViewById(textIds[i])).setTextColor(textColor); // 使用皮肤颜色
            } else {
                ((ImageView) findViewById(ids[i])).setImageResource(images[i]);
                int defaultTextColor = SkinUtils.getSkinColor(this, "color_main_text"); // 默认文本颜色
                ((TextView) findViewById(textIds[i])).setTextColor(defaultTextColor); // 使用默认文本颜色
            }
        }
        if (findViewById(com.jiujin.shijuan.cuoti.R.id.a23).getVisibility() == View.VISIBLE) {
            toggleTabSelection(com.jiujin.shijuan.cuoti.R.id.s4);
            togglePanel(0);
        }
    }


    /**
     * Rebuilds the image list on every resume, so returning from another screen picks up changes
     * in the list file or the shared map.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserResultData.isVip()) {
            // Only hides the view; nothing here makes it visible again.
            findViewById(com.jiujin.shijuan.cuoti.R.id.rg).setVisibility(View.GONE);
        }
        cameraFilePath = FileUtils2.getTempImagePath("camera_file");
        openListPath = (String) MainActivity.getParamMap(this).get("open_list_path");
        // The list file is JSON whose img array holds image names. A missing key or bad content
        // throws JSONException, which is caught below, and the images stay as before.
        String content = FileUtils2.readFileText(openListPath);
        List<String> imageList = new ArrayList<>();
        try {
            configJson = new JSONObject(content);
            JSONArray items = configJson.getJSONArray("img");
            // Override order is the JSON list, then the selected items if present, then clipList
            // if non-empty, so clipList wins when both exist.
            if (MainActivity.getParamMap(this).get("image_selected_item") != null) {
                List<String> list = (List<String>) MainActivity.getParamMap(this).get("image_selected_item");
                items = new JSONArray();
                for (String item : list) {
                    items.put(item);
                }
            }

            if (!clipList.isEmpty()) {
                items = new JSONArray();
                for (String item : clipList) {
                    items.put(item);
                }
            }

            for (int i = 0; i < items.length(); i++) {
                String path;
                // Names from the camera flow live in the temp-image directory; all others live in
                // the image directory.
                if (openListPath.equals(cameraFilePath)) {
                    path = FileUtils2.getTempImagePath(items.getString(i));
                } else {
                    path = FileUtils2.getImagePath(items.getString(i));
                }
                // 优先使用处理过的版本
                String editedPath;
                // A processed copy next to the original replaces the path when that file exists.
                // Its suffix depends on the source flow: _temp from the image list, _crop from the
                // camera, _edit otherwise, so a path p becomes p_crop after the camera.
                if (isFromImageList()) {
                    String scannerDir = FileUtils2.pdfScannerDir;
                    editedPath = path + "_temp";
                } else if (isFromCamera()) {
                    String scannerDir = FileUtils2.pdfScannerDir;
                    editedPath = path + "_crop";
                } else {
                    String scannerDir = FileUtils2.pdfScannerDir;
                    editedPath = path + "_edit";
                }
                if (new File(editedPath).exists()) {
                    path = editedPath;
                }
                imageList.add(path);
            }
            // The images are set before the model, so the model below applies to the new list.
            pintuView.setImages(imageList);
            // The layout from the file applies only when both format values are present and
            // positive; otherwise the model from the size and template choices stays.
            if (configJson.has("format_width")
                    && configJson.has("format_length")
                    && configJson.getInt("format_width") > 0
                    && configJson.getInt("format_length") > 0) {

                // format_length goes into the third constructor argument and 1 into the fourth.
                // The width is multiplied by 2.1f and truncated, so a product just under a whole
                // number drops by one.
                PintuScrollView.PageModel model = new PintuScrollView.PageModel(0.1F, 0.05F, configJson.getInt("format_length"), 1);
                model.imageWidthMm = (int) (configJson.getInt("format_width") * 2.1f);

                // optDouble gives NaN for a missing key, and NaN > 0 is false, so a missing, zero
                // or negative area falls back to 0.03.
                if (configJson.optDouble("area") > 0) {
                    model.blurRadius = (float) configJson.optDouble("area");
                } else {
                    model.blurRadius = 0.03f;
                }

                pintuView.setModel(model);
            }
        } catch (JSONException e) {
            // Only logs; any steps of the try that already ran, such as setImages, stay applied.
            e.printStackTrace();
        }
    }

    /**
     * Last parsed list file, kept after onResume.
     */
    public JSONObject configJson;
    /**
     * Path of the JSON list file, read from the shared map on each resume and compared with
     * cameraFilePath to pick the image directory.
     */
    public String openListPath;
}
