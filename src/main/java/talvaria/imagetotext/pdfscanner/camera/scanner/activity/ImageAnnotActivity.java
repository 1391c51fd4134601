/*
 * Opens a list of page images in a swipeable pager and lets the user annotate each page with pen
 * strokes, text, highlight text and colors. onCreate reads a JSON list file (or a clip list from
 * the shared parameter map), resolves each entry to the newest image variant on disk and builds
 * one AnnotPageView per page through PageAdapter. Toolbar clicks all go through onClick, which
 * switches between normal, tumo, pan/Xiangpi and Xiguan page states. Those modes share the fields
 * tumoMode, cropMode, panEnabled and penColor, and each change is pushed to the current page view.
 * Saving either commits the current drawing (in tumo mode) or starts an AnnotSaveThread whose
 * result goes to an ImageAnnotResultHandler.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.AnnotColorListener;
import app.doclist.AnnotSaveThread;
import app.doclist.ImageAnnotResultHandler;
import app.doclist.ViewPagerUtils;

import app.camera.SkinUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInk;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotDrawView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import app.util.AnalyticsEvents;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import logging.Logs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import statusbar.StatusBarUtils;

/**
 * Every toolbar button is registered with this activity as its click listener, so onClick is the
 * single dispatch point for user actions.
 */
public class ImageAnnotActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * 相机拍摄的图片
     */
    public String cameraFilePath = null;
    /**
     * One model per page, built in onCreate, holding the resolved image path; PageAdapter reads it
     * by pager position.
     */
    public List<AnnotPageView.PageModel> pageItems;
    public NormalViewPager viewPager;
    /**
     * True while the page is in tumo mode; it blocks pager swiping and decides whether leaving
     * Xiguan mode restores the pan or Xiangpi state.
     */
    public boolean tumoMode;
    public boolean cropMode;
    /**
     * Read from the "tumo_color" extra; only the value 1 changes anything, switching the pen to
     * white.
     */
    public int tumoColor;
    public boolean showTumo;
    /**
     * Current pen color; every setDrawStyle call in this class passes it together with
     * getStrokeWidth() and panEnabled.
     */
    public int penColor = Color.BLACK;
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int idx) {
        }

        @Override
        public void onPageScrolled(int position, float scale, int idx2) {
        }

        @Override
        public void onPageSelected(int idx) {
            // The total is taken from clipList whenever it is non-empty because onCreate builds
            // pageItems from that list in that case, so the counter matches the pager size.
            List<?> pages = clipList.isEmpty() ? pageItems : clipList;
            int total = pages.size();
            TextView pageIdx = (TextView) findViewById(R.id.a8y);
            // Shows the 1-based position, e.g. index 2 of 5 pages reads "3/5".
            pageIdx.setText((idx + 1) + "/" + total);
        }
    };
    /**
     * Set when a save thread is started; while it is true, further taps on the save button start
     * no other thread.
     */
    public boolean saving;
    public JSONObject jsonData;
    /**
     * Image names passed in through the parameter map; when non-empty they replace the "img" array
     * of the list file as the page source.
     */
    public List<String> clipList;
    public String openListPath;
    /**
     * True selects the Pan page state and false selects Xiangpi; the value is kept across tumo and
     * Xiguan mode switches.
     */
    public boolean panEnabled = true;
    public AnnotPageView.PixelListener annotPageListener = new AnnotPageView.PixelListener() {
        @Override
        public void onPixelSampled(int pixel) {
            // A sampled pixel becomes the new pen color, updating the swatch and the current
            // page's draw style.
            applyColor(pixel);
        }

        @Override
        public void onPixelSelected(int pixel) {
            // A picked pixel ends Xiguan mode if it is on, which in tumo mode also restores the
            // pan or Xiangpi state.
            if (cropMode) {
                toggleCropMode();
            }
        }
    };
    public SeekBar strokeSeekBar;
    public DialogInk textInkDialog;
    public DialogInk highlightDialog;

    public AnnotDrawView.AnnotTouchListener annotDrawListener = new AnnotDrawView.AnnotTouchListener() {

        @Override
        public void onAnnotTouch(MotionEvent evt) {
            // The undo/redo icons are refreshed only when a touch ends, once the stroke list has
            // its final state for that gesture.
            if (evt.getAction() == MotionEvent.ACTION_UP) {
                updateUndoRedoIcons();
            }
        }
    };
    /**
     * Built once in onCreate from the ic_gleft and ic_gright drawables using the main skin color,
     * then shown by updateUndoRedoIcons whenever undo or redo is available.
     */
    public Bitmap undoBitmap;
    public Bitmap redoBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);
        Intent in = getIntent();
        tumoColor = in.getIntExtra("tumo_color", 0);
        showTumo = getIntent().getBooleanExtra("show_tumo", false);
        // Any value other than 1 keeps the default black pen.
        if (tumoColor == 1) {
            penColor = Color.WHITE;
            findViewById(R.id.t2).setBackgroundColor(penColor);
        }
        undoBitmap = PdfImageUtils.replaceColorWith(BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ic_gleft), Color.TRANSPARENT, SkinUtils.getSkinColor(this, "color_main_function"));
        redoBitmap = PdfImageUtils.replaceColorWith(BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ic_gright), Color.TRANSPARENT, SkinUtils.getSkinColor(this, "color_main_function"));
        // The camera temp path is later compared with openListPath to choose between the temp
        // image directory and the regular image directory.
        cameraFilePath = FileUtils2.getTempImagePath("camera_file");
        openListPath = (String) MainActivity.getParamMap(this).get("open_list_path");
        int currentIdx = 0;
        // Without a stored index the pager opens on the first page.
        if (MainActivity.getParamMap(this).get("image_list_current") != null) {
            currentIdx = (Integer) MainActivity.getParamMap(this).get("image_list_current");
        }
        if (MainActivity.getParamMap(this).get("image_clip_list") != null) {
            clipList = (List<String>) MainActivity.getParamMap(this).get("image_clip_list");
        } else {
            clipList = new ArrayList<>();
        }
        pageItems = new ArrayList<>();
        // A file that does not parse as JSON throws into the catch below, leaving pageItems empty;
        // a failure partway through keeps the pages already added.
        String openListData = FileUtils2.readFileText(openListPath);
        try {
            jsonData = new JSONObject(openListData);
            JSONArray s = jsonData.getJSONArray("img");
            if (!clipList.isEmpty()) {
                s = new JSONArray();
                for (String clip : clipList) {
                    s.put(clip);
                }
            }
            for (int i = 0; i < s.length(); i++) {
                String oriPath = s.getString(i);
                String itemPath = "";
                // Lists opened from the camera temp path resolve names in the temp image
                // directory; all others resolve in the regular image directory.
                if (openListPath.equals(cameraFilePath)) {
                    itemPath = FileUtils2.getTempImagePath(oriPath);
                } else {
                    itemPath = FileUtils2.getImagePath(oriPath);
                }
                // An "_edit" variant wins over an "_sj" variant; for example, if both "x_edit" and
                // "x_sj" exist, the page uses "x_edit".
                File edit = new File(itemPath + "_edit");
                if (edit.exists()) {
                    itemPath = itemPath + "_edit";
                } else {
                    File tuoyuan = new File(itemPath + "_sj");
                    if (tuoyuan.exists()) {
                        itemPath = itemPath + "_sj";
                    }
                }
                // A "_temp" file (for image-list sources) or a "_crop" file (for camera sources)
                // next to the path from stripEditSuffix replaces the variant chosen above.
                if (isFromImageList()) {
                    String path = FileUtils2.stripEditSuffix(itemPath);
                    String dir = FileUtils2.pdfScannerDir;
                    if (new File(path + "_temp").exists()) {
                        itemPath = path + "_temp";
                    }
                } else if (isFromCamera()) {
                    String path = FileUtils2.stripEditSuffix(itemPath);
                    String dir = FileUtils2.pdfScannerDir;
                    if (new File(path + "_crop").exists()) {
                        itemPath = path + "_crop";
                    }
                }
                Logs.debugObject("ImageAnnotActivity: " + itemPath);
                AnnotPageView.PageModel model = new AnnotPageView.PageModel(itemPath);
                pageItems.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ImageButton backButton = (ImageButton) findViewById(com.yalantis.ucrop.R.id.btn_back);
        ImageButton penButton = (ImageButton) findViewById(R.id.gj);
        ImageButton eraseButton = (ImageButton) findViewById(R.id.gl);
        TextView mTvTitle = (TextView) findViewById(com.yalantis.ucrop.R.id.text_title);
        viewPager = (NormalViewPager) findViewById(R.id.aei);
        PageAdapter adapter = new PageAdapter();
        viewPager.setAdapter(adapter);
        // With the limit equal to the page count, every page view stays alive, so strokes on a
        // page are not lost when the user swipes away from it.
        viewPager.setOffscreenPageLimit(pageItems.size());
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentIdx);
        // Returning true while tumoMode is set consumes touches that reach the pager itself, so
        // swiping between pages is blocked while drawing; otherwise the pager handles them as
        // usual.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return tumoMode;
            }
        });
        // Called directly so the page counter is filled in at startup without depending on
        // setCurrentItem firing the listener.
        pageChangeListener.onPageSelected(currentIdx);
        strokeSeekBar = (SeekBar) findViewById(R.id.a5o);
        // On API 26 and higher the range is 1 to 20; on older versions 0 stays reachable because
        // setMin is not available there.
        strokeSeekBar.setMax(20);
        if (Build.VERSION.SDK_INT >= 26) {
            strokeSeekBar.setMin(1);
        }
        strokeSeekBar.setProgress(5);
        String strokeText = String.valueOf(5);
        ((TextView) findViewById(R.id.a92)).setText(strokeText);
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((TextView) findViewById(R.id.a92)).setText(progress + "");
                // A change to the stroke width is pushed to the current page at once, using the
                // current color and pan flag.
                AnnotPageView side = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
                side.setDrawStyle(penColor, getStrokeWidth(), panEnabled);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The highlight dialog updates the current page's sign text, while the text dialog below
        // adds a new text item; both act on whichever page is current when the user confirms.
        highlightDialog = new DialogInk(this);
        highlightDialog.listener = new DialogInk.OnInkConfirmListener() {

            @Override
            public void onConfirm(String text, int ink, float selectSize, float alpha) {
                AnnotPageView side = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
                side.updateSignText(text, ink, selectSize, alpha);
            }
        };
        DialogInk dialogInk = new DialogInk(this);
        textInkDialog = dialogInk;
        // The text dialog starts at size 30 and alpha 100 and clears its input when done.
        dialogInk.defaultSize = 30;
        dialogInk.defaultAlpha = 100;
        dialogInk.clearOnDone = true;
        dialogInk.hint = getString(com.yalantis.ucrop.R.string.image_ink_text);
        textInkDialog.listener = new DialogInk.OnInkConfirmListener() {
            @Override
            public void onConfirm(String text, int ink, float selectSize, float alpha) {
                AnnotPageView side = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
                side.addTextItem(text, ink, selectSize, alpha);
            }
        };
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.eu).setOnClickListener(this);
        findViewById(R.id.gj).setOnClickListener(this);
        findViewById(R.id.gl).setOnClickListener(this);
        findViewById(R.id.jm).setOnClickListener(this);
        findViewById(R.id.e0).setOnClickListener(this);
        findViewById(R.id.dz).setOnClickListener(this);
        findViewById(R.id.e2).setOnClickListener(this);
        findViewById(R.id.t1).setOnClickListener(this);
        findViewById(R.id.t4).setOnClickListener(this);
        findViewById(R.id.sq).setOnClickListener(this);
        findViewById(R.id.sr).setOnClickListener(this);
        findViewById(R.id.ss).setOnClickListener(this);
        findViewById(R.id.st).setOnClickListener(this);
        findViewById(R.id.su).setOnClickListener(this);
        findViewById(R.id.sw).setOnClickListener(this);
        findViewById(R.id.sx).setOnClickListener(this);
        findViewById(R.id.hq).setOnClickListener(this);
        findViewById(R.id.k4).setOnClickListener(this);
        //延迟500毫秒打开图涂
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(500);
                    ImageAnnotActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (showTumo) {
                                ImageAnnotActivity.this.toggleTumoMode();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // VIP users have this view hidden on every resume; nothing here shows it again.
        if (UserResultData.isVip()) {
            findViewById(R.id.rg).setVisibility(View.GONE);
        }
    }

    public final void applyColor(int c) {
        // The color goes to the swatch, the field and the current page in one step; the current
        // page view is used without a null check, so a page must already exist.
        findViewById(R.id.t2).setBackgroundColor(c);
        penColor = c;
        AnnotPageView side = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
        side.setDrawStyle(penColor, getStrokeWidth(), panEnabled);
    }

    /**
     * 计算笔迹粗细
     */
    public final float getStrokeWidth() {
        // The 1 dp and 60 dp values are converted to pixels for the current screen density.
        float five = PubDevice.dip2px(this, 1f);
        float sixty = PubDevice.dip2px(this, 60f);
        float progress = strokeSeekBar.getProgress();
        // The seek bar tops out at 20, so the fraction passed to lerp runs from 0 to 0.4; the
        // default progress 5 gives 5 / 50 = 0.1.
        return androidx.appcompat.graphics.drawable.Interpolation.lerp(sixty, five, progress / 50f, five);
    }

    public final void toggleTumoMode() {
        // The page lookup may return null, for example before the pager has created views, so the
        // page calls below are guarded while the toolbar changes still happen.
        tumoMode = !tumoMode;
        AnnotPageView page = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
        if (tumoMode) {
            if (page != null) {
                page.setScaleAble(true);
                // Re-applying the stored pan choice sets both the draw style and the Pan or
                // Xiangpi page state when entering tumo mode.
                setPanMode(panEnabled);
            }
            BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ic_tumo);
            ((ImageView) findViewById(R.id.sk)).setColorFilter(SkinUtils.getSkinColor(this, "color_main_function"));
            ((TextView) findViewById(R.id.ady)).setTextColor(SkinUtils.getSkinColor(this, "color_main_function"));
            // Entering tumo mode swaps the bar: the tumo panel and the undo/redo buttons appear,
            // the c4 group becomes invisible, and the back icon turns into a cancel icon.
            findViewById(R.id.mn).setVisibility(View.VISIBLE);
            ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(com.yalantis.ucrop.R.string.annot_tumo);
            ((ImageView) findViewById(com.yalantis.ucrop.R.id.btn_back)).setImageResource(com.yalantis.ucrop.R.drawable.ic_cancle);
            findViewById(R.id.c4).setVisibility(View.INVISIBLE);
            findViewById(R.id.gj).setVisibility(View.VISIBLE);
            findViewById(R.id.gl).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) findViewById(R.id.sk)).setColorFilter(SkinUtils.getSkinColor(this, "color_third_text"));
            ((TextView) findViewById(R.id.ady)).setTextColor(SkinUtils.getSkinColor(this, "color_third_text"));
            findViewById(R.id.mn).setVisibility(View.GONE);
            ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(com.yalantis.ucrop.R.string.image_list_annot);
            ((ImageView) findViewById(com.yalantis.ucrop.R.id.btn_back)).setImageResource(com.yalantis.ucrop.R.drawable.ic_back_black);
            findViewById(R.id.c4).setVisibility(View.VISIBLE);
            findViewById(R.id.gj).setVisibility(View.GONE);
            findViewById(R.id.gl).setVisibility(View.GONE);
            if (page != null) {
                page.setScaleAble(false);
                // Leaving tumo mode returns the page to Normal and clears its strokes, so any
                // drawing not saved through the save button is dropped.
                page.setPageState(AnnotPageView.PageState.Normal);
                page.drawView.clearStrokes();
            }
        }
        if (page != null) {
            updateUndoRedoIcons();
        }
    }

    public final void setPanMode(boolean pan) {
        //切换平移或橡皮擦
        panEnabled = pan;
        AnnotPageView page = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
        // The draw style is pushed before the page state is switched, so the page already holds
        // the current color and width when the new state applies.
        page.setDrawStyle(penColor, getStrokeWidth(), panEnabled);
        // The two buttons act as a toggle pair: the active one gets the filled function style with
        // white text, and the other gets the bordered style with the second-text skin color.
        if (panEnabled) {
            findViewById(R.id.hq).setBackgroundResource(com.yalantis.ucrop.R.drawable.shape_btn_func);
            findViewById(R.id.k4).setBackgroundResource(com.yalantis.ucrop.R.drawable.shape_btn_third_font_border);
            ((Button) findViewById(R.id.hq)).setTextColor(Color.WHITE);
            ((Button) findViewById(R.id.k4)).setTextColor(SkinUtils.getSkinColor(this, "color_second_text"));
            findViewById(R.id.mm).setVisibility(View.VISIBLE);
            page.setPageState(AnnotPageView.PageState.Pan);
        } else {
            findViewById(R.id.k4).setBackgroundResource(com.yalantis.ucrop.R.drawable.shape_btn_func);
            findViewById(R.id.hq).setBackgroundResource(com.yalantis.ucrop.R.drawable.shape_btn_third_font_border);
            ((Button) findViewById(R.id.k4)).setTextColor(Color.WHITE);
            ((Button) findViewById(R.id.hq)).setTextColor(SkinUtils.getSkinColor(this, "color_second_text"));
            findViewById(R.id.mm).setVisibility(View.GONE);
            page.setPageState(AnnotPageView.PageState.Xiangpi);
        }
    }

    /**
     * 切换吸管取色模式
     */
    public final void toggleCropMode() {
        // Entering sets the Xiguan page state; leaving only changes the page state in tumo mode,
        // where the stored pan or Xiangpi choice is restored.
        cropMode = !cropMode;
        AnnotPageView page = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
        if (cropMode) {
            ((ImageView) findViewById(R.id.t4)).setColorFilter(SkinUtils.getSkinColor(this, "color_main_function"));
            page.setPageState(AnnotPageView.PageState.Xiguan);
        } else {
            ((ImageView) findViewById(R.id.t4)).setColorFilter(SkinUtils.getSkinColor(this, "color_third_text"));
            // Leaving eyedropper mode in tumo mode restores the page state from the stored
            // pan/eraser choice instead of going back to Normal.
            if (tumoMode) {
                setPanMode(panEnabled);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Xiguan mode is ended first, while tumoMode is still true, so its exit restores the pan
        // or Xiangpi state; toggleTumoMode then returns the page to Normal and clears the strokes.
        if (tumoMode) {
            if (cropMode) {
                toggleCropMode();
            }
            toggleTumoMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initBar() {
        super.initBar();
        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this, "color_toolbar_top"));
    }

    /**
     * The checks are independent if statements rather than an else-if chain, so every click is
     * tested against all ids, and the order of the blocks matters.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
        if (view.getId() == R.id.eu) {
            AnalyticsEvents.onEvent("VIP_FROM_IMAGE_ANNOT", true);
            AnnotPageView page = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
            // In tumo mode the drawing is saved first because toggleTumoMode clears the page
            // strokes on exit.
            if (tumoMode) {
                page.saveDrawing();
                toggleTumoMode();
            } else {
                // Outside tumo mode a save needs checkVipAccess() to pass and no save already
                // running; the thread reports back through the handler.
                if (checkVipAccess() && !saving) {
                    saving = true;
                    showLoading();
                    ImageAnnotResultHandler handler = new ImageAnnotResultHandler(this);
                    new AnnotSaveThread(this, handler).start();
                }
            }
        }
        if (view.getId() == R.id.gj) {
            AnnotPageView page = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
            // Undo and redo act on the current page's draw view, and the icons are refreshed right
            // after so they match the new stroke list.
            page.drawView.undo();
            updateUndoRedoIcons();
        }
        if (view.getId() == R.id.gl) {
            AnnotPageView page = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
            page.drawView.redo();
            updateUndoRedoIcons();
        }
        if (view.getId() == R.id.jm) {
            toggleTumoMode();
        }
        if (view.getId() == R.id.e0) {
            highlightDialog.showLive(true);
        }
        if (view.getId() == R.id.dz) {
        }
        if (view.getId() == R.id.e2) {
            textInkDialog.showLive(false);
        }
        if (view.getId() == R.id.t1) {
            AnnotPageView.PageModel item = pageItems.get(viewPager.getCurrentItem());
            // The picker opens on the current pen color, and the chosen color is handled by
            // AnnotColorListener.
            top.defaults.colorpicker.ColorPickerPopup.Builder picker = new top.defaults.colorpicker.ColorPickerPopup.Builder(this);
            picker.initialColor(penColor);
            picker.enableBrightness(true);
            picker.okTitle(getString(com.yalantis.ucrop.R.string.btn_correct));
            picker.cancelTitle(getString(com.yalantis.ucrop.R.string.btn_cancle));
            picker.showIndicator(true);
            picker.showValue(true);
            picker.build().show(new AnnotColorListener(this));
        }
        // Any click other than the Xiguan button ends Xiguan mode first; for example, tapping the
        // sq swatch while Xiguan is on leaves Xiguan (restoring pan or Xiangpi in tumo mode)
        // before the swatch color is applied below.
        if (view.getId() == R.id.t4) {
            toggleCropMode();
        } else {
            if (cropMode) {
                toggleCropMode();
            }
        }
        if (view.getId() == R.id.sq) {
            applySwatchColor(view.getId());
        }
        if (view.getId() == R.id.sr) {
            applySwatchColor(view.getId());
        }
        if (view.getId() == R.id.ss) {
            applySwatchColor(view.getId());
        }
        if (view.getId() == R.id.st) {
            applySwatchColor(view.getId());
        }
        if (view.getId() == R.id.su) {
            applySwatchColor(view.getId());
        }
        if (view.getId() == R.id.sw) {
            applySwatchColor(view.getId());
        }
        if (view.getId() == R.id.sx) {
            applySwatchColor(view.getId());
        }
        if (view.getId() == R.id.hq) {
            setPanMode(true);
        }
        if (view.getId() == R.id.k4) {
            setPanMode(false);
        }
    }

    /**
     * Each swatch id must be a LinearLayout whose first child has a ColorDrawable background; that
     * color becomes the pen color.
     */
    public final void applySwatchColor(int id) {
        LinearLayout lay = (LinearLayout) findViewById(id);
        ColorDrawable dr = (ColorDrawable) lay.getChildAt(0).getBackground();
        int color = dr.getColor();
        applyColor(color);
    }

    public final void updateUndoRedoIcons() {
        AnnotPageView page = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
        // Strokes marked active can be undone and inactive ones can be redone; for example,
        // [active, active, inactive] enables both icons, while an empty list shows both plain
        // drawables.
        List<AnnotDrawView.AnnotStroke> paths = page.getPaths();
        boolean canUndo = false;
        boolean canRedo = false;

        for (AnnotDrawView.AnnotStroke stroke : paths) {
            if (stroke.active) {
                canUndo = true;
            } else {
                canRedo = true;
            }
        }
        if (canUndo) {
            ((ImageView) findViewById(R.id.gj)).setImageBitmap(undoBitmap);
        } else {
            ((ImageView) findViewById(R.id.gj)).setImageResource(com.yalantis.ucrop.R.drawable.ic_gleft);
        }
        if (canRedo) {
            ((ImageView) findViewById(R.id.gl)).setImageBitmap(redoBitmap);
        } else {
            ((ImageView) findViewById(R.id.gl)).setImageResource(com.yalantis.ucrop.R.drawable.ic_gright);
        }
    }

    /**
     * Pages always fill the pager width, and each page object is the view itself, so
     * isViewFromObject compares by identity.
     */
    public class PageAdapter extends PagerAdapter {

        @Override
        public float getPageWidth(int i) {
            return 1;
        }

        @Override
        public int getCount() {
            return pageItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AnnotPageView.PageModel item = pageItems.get(position);
            AnnotPageView side = new AnnotPageView(container.getContext());
            // The position tag identifies which page a view belongs to.
            side.setTag(Integer.valueOf(position));
            side.setAnnotPageListner(annotPageListener);
            side.setAnnotDrawListner(annotDrawListener);
            container.addView(side, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The model is applied in a posted runnable, after the view has been added to the
            // container, instead of during instantiateItem.
            side.post(new AnnotPageModelSetter(this, side, item));
            return side;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view is enough cleanup because the pager keeps no other reference to
            // it.
            container.removeView((View) object);
        }
    }
}
