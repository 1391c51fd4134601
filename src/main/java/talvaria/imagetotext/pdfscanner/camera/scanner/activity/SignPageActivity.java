/*
 * Lets the user place signatures, stamps, logos and one stamp split across pages (qfz) onto the
 * page images passed in the "data" intent extra, then writes the edited pages back. The selected
 * tab sets tabType, which picks one of four directories whose files reloadThumbnails shows as a
 * strip; tapping a thumbnail adds it to the current annotPageView. A drawing mode, entered through
 * toggleFullscreen, lets the user draw a new item that is saved into the signature directory.
 * saveSignResult composes every page on a worker thread, saves PNGs, updates the open-list JSON
 * and finishes with RESULT_OK. Shared state (qfzLoading, tabType, pen size fields) and
 * MainActivity's param map tie these steps together.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.camera.FileTimeComparator;
import app.camera.SkinUtils;
import app.doclist.LogUtils;
import app.doclist.SignColorListener2;
import app.doclist.SignDeleteListener;
import app.doclist.SignPageChangeListener;
import app.doclist.SignPagerListener;
import app.doclist.SignTabListener2;
import app.permission.FileExistence;
import app.permission.IntLogger;
import app.permission.PermissionHelper;
import app.ui.popup.PositionedListDialog;
import app.util.AnalyticsEvents;
import statusbar.StatusBarUtils;

import logging.Logs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.QfzBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotDrawView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SignViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is its own click listener for every toolbar and thumbnail button, and its own
 * EasyPermissions callback target for the camera request.
 */
public class SignPageActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Holds four directories in tab order; tabType indexes it, so the order must match the tab
     * titles added in onCreate.
     */
    public List<String> signDirs;
    public SignViewPager viewPager;
    public SeekBar seekBar;
    public LinearLayout thumbnailLayout;
    public int currentPage;
    public int pageCount;
    /**
     * Original page image paths, in page order; composeQfz, saveSignResult and onBackPressed all
     * treat the array index as the page number.
     */
    public String[] signPaths;
    /**
     * Recoloured undo and redo arrows, shown by updateUndoRedoIcons only while an undo or redo
     * step exists.
     */
    public Bitmap rightIcon = null;
    public Bitmap leftIcon = null;

    /**
     * True while the drawing mode entered through toggleFullscreen is active; in that mode back
     * leaves the drawing mode and save stores the drawing instead of the pages.
     */
    public boolean landscape;
    public AnnotPageView annotPageView;

    /**
     * True while tool t4 is active, which puts the page into the Xiguan state.
     */
    public boolean colorFilterOn;
    public int signColor = Color.BLACK;
    /**
     * Set when a tab-3 item is added and cleared in composeQfz's handler; while set, a second item
     * is refused and back or save first runs the composition.
     */
    public boolean qfzLoading = false;

    /**
     * Stops a second tap on save from starting another save thread before the first one finishes.
     */
    public boolean isSaving;

    @Override
    public void onBackPressed() {
        // In drawing mode, back first switches off the colour tool if it is on, so that setPenMode
        // restores the page state, and then returns to portrait without leaving the screen.
        if (landscape) {
            if (colorFilterOn) {
                toggleColorFilter();
            }
            toggleFullscreen();
        } else {
            // A placed stamp that is not yet composed is composed without saving, and the activity
            // stays open.
            if(qfzLoading){
                composeQfz(false);
                return;
            }
            // saveSignResult falls back to these composed files for pages whose view is not
            // loaded, so deleting them on exit keeps a cancelled session from leaking into the
            // next save.
            for (int i = 0; i < signPaths.length; i++) {
                String qfzPath = FileUtils2.getQfzPath(signPaths[i]);
                File qfz = new File(qfzPath);
                if (qfz.exists()) {
                    qfz.delete();
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, not else-ifs, so every one is tested on each click; the t4
        // check near the end also has an else branch that runs for all other clicks.
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }

        if (v.getId() == R.id.eu) {
            saveSignResult();
        }

        if (v.getId() == R.id.gj) {
            annotPageView.drawView.undo();
            updateUndoRedoIcons();
        }

        if (v.getId() == R.id.gl) {
            annotPageView.drawView.redo();
            updateUndoRedoIcons();
        }

        if (v.getId() == R.id.t1) {
            top.defaults.colorpicker.ColorPickerPopup.Builder builder = new top.defaults.colorpicker.ColorPickerPopup.Builder(this);
            builder.initialColor(signColor);
            builder.enableBrightness(true);
            builder.okTitle(getString(com.yalantis.ucrop.R.string.btn_correct));
            builder.cancelTitle(getString(com.yalantis.ucrop.R.string.btn_cancle));
            builder.showIndicator(true);
            builder.showValue(true);
            builder.build().show(new SignColorListener2(this));
        }

        // Any click other than t4 turns the colour tool off first; toggleColorFilter then calls
        // setPenMode, so the branches below start from the normal pen or eraser state.
        if (v.getId() == R.id.t4) {
            toggleColorFilter();
        } else {
            if (colorFilterOn) {
                toggleColorFilter();
            }
        }

        // The seven colour swatches; each swatch's first child carries a ColorDrawable background
        // whose colour is used.
        if (v.getId() == R.id.sq || v.getId() == R.id.sr || v.getId() == R.id.ss || v.getId() == R.id.st ||
            v.getId() == R.id.su || v.getId() == R.id.sw || v.getId() == R.id.sx) {
            setSignColorFromView(v.getId());
        }

        if (v.getId() == R.id.hq) {
            setPenMode(true);
        }

        if (v.getId() == R.id.k4) {
            setPenMode(false);
        }

        // The path tag is set by reloadThumbnails, so tapping a thumbnail places that file on the
        // current page.
        if (v.getId() == R.id.tw) {
            addSignToPage((String) v.getTag());
        }

        // The delete icon has the same file path as its tag; the confirmation dialog's
        // SignDeleteListener gets the path.
        if (v.getId() == R.id.u1) {
            String path = (String) v.getTag();
            DialogCheck dc = new DialogCheck(this);
            dc.setTitle(getString(com.yalantis.ucrop.R.string.pop_sign_remove_title));
            dc.setContent(getString(com.yalantis.ucrop.R.string.pop_sign_remove_content));
            dc.listener = new SignDeleteListener(this, path);
            dc.show();
        }

        // The current tab's directory goes into the shared param map under "current_sign_path"
        // (onDestroy removes it), and a three-option menu opens at the centre of the button.
        if (v.getId() == R.id.e1) {
            MainActivity.getParamMap(this).put("current_sign_path", signDirs.get(tabType));
            ArrayList<String> dataList = new ArrayList<>();
            dataList.add(getString(com.yalantis.ucrop.R.string.sign_create_0));
            dataList.add(getString(com.yalantis.ucrop.R.string.sign_create_1));
            dataList.add(getString(com.yalantis.ucrop.R.string.sign_create_2));
            Point center = FileUtils2.getViewCenter(findViewById(R.id.e1));
            PositionedListDialog filterDia = new PositionedListDialog(this, dataList, -1, center.x, center.y);
            filterDia.listener = new SignPageSelectListener(this);
            filterDia.show();
        }

        if (v.getId() == R.id.v7) {
            // Bounds checks keep currentPage within 0..signPaths.length-1; the pager is then moved
            // to the new index.
            if (currentPage > 0) {
                currentPage--;
                viewPager.setCurrentItem(currentPage);
            }
        }

        if (v.getId() == R.id.vb) {
            if (currentPage < signPaths.length - 1) {
                currentPage++;
                viewPager.setCurrentItem(currentPage);
            }
        }
    }

    /**
     * Index of the selected tab (0 to 3) into signDirs; tab 3 marks the split stamp, which
     * addSignToPage handles differently.
     */
    public int tabType = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.be);

        signDirs = new ArrayList<>();
        String signDirThis = FileUtils2.getSignDirPath("");
        signDirs.add(signDirThis);
        signDirs.add(FileUtils2.getSignYzPath(""));
        signDirs.add(FileUtils2.getSignLogoPath(""));
        signDirs.add(FileUtils2.getSignQfzPath(""));

        // If the extra is missing, signPaths stays null and pageCount stays 0.
        signPaths = getIntent().getStringArrayExtra("data");
        if (signPaths != null) {
            pageCount = signPaths.length;
        }
        currentPage = getIntent().getIntExtra("current", 0);
        Logs.debugObject("sign image:" + Arrays.toString(signPaths));
        Logs.debugObject("getCallActivity:" + getCallingClassName());

        // Both arrows are decoded and passed through replaceColorWith with transparent and the
        // skin's main function colour, giving the highlighted variants.
        leftIcon = PdfImageUtils.replaceColorWith(
                BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ic_gleft), Color.TRANSPARENT, SkinUtils.getSkinColor(this, "color_main_function"));
        rightIcon = PdfImageUtils.replaceColorWith(
                BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ic_gright), Color.TRANSPARENT, SkinUtils.getSkinColor(this, "color_main_function"));
        ImageButton backButton = findViewById(com.yalantis.ucrop.R.id.btn_back);
        ImageButton undoButton = findViewById(R.id.gj);
        ImageButton redoButton = findViewById(R.id.gl);
        TextView titleView = findViewById(com.yalantis.ucrop.R.id.text_title);
        thumbnailLayout = findViewById(R.id.a5g);

        seekBar = findViewById(R.id.a5o);
        // The range is 0..100 (1..100 from API 26), which getPenSizePx maps onto 1dp..60dp.
        seekBar.setMax(100);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            seekBar.setMin(1);
        }
        // Field initializers run before onCreate, so panMode is true here and the bar starts at
        // penSize, 8.
        seekBar.setProgress(panMode ? penSize : penSizeAlt);
        ((TextView) findViewById(R.id.a92)).setText(penSize + "");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((TextView) findViewById(R.id.a92)).setText(progress + "");

                // Each mode keeps its own slider position, so switching modes in setPenMode can
                // restore it.
                if (panMode) {
                    penSize = progress;
                } else {
                    penSizeAlt = progress;
                }
                // annotPageView may still be null when the bar moves, so the style is pushed only
                // once a page view exists.
                if (annotPageView != null) {
                    annotPageView.setDrawStyle(signColor, getPenSizePx(), panMode);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.eu).setOnClickListener(this);
        findViewById(R.id.gj).setOnClickListener(this);

        findViewById(R.id.gl).setOnClickListener(this);
        findViewById(R.id.e1).setOnClickListener(this);
        findViewById(R.id.v7).setOnClickListener(this);
        findViewById(R.id.vb).setOnClickListener(this);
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

        // Titles in the same order as signDirs, so the tab position can be used as tabType.
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add("签名");
        titleList.add("印章");
        titleList.add("Logo");
        titleList.add("骑缝章");

        TabLayout tabLayout = findViewById(R.id.a7o);
        for (String title : titleList) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new SignTabListener2(this));

        viewPager = findViewById(R.id.aei);
        viewPager.addOnPageChangeListener(new SignPageChangeListener(this));
        // The pager is given the page paths and the start page; the counter text then shows e.g.
        // "1/3" for currentPage 0 of three pages.
        viewPager.initPages(signPaths, currentPage, new SignPagerListener(this));
        ((TextView) findViewById(R.id.abs)).setText((currentPage + 1) + "/" + pageCount);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (UserResultData.isVip()) {
            findViewById(R.id.rg).setVisibility(View.GONE);
        }

        // Posting delays the reload until after layout, because reloadThumbnails sizes the
        // thumbnails from thumbnailLayout.getHeight(), which is 0 before the first layout pass.
        thumbnailLayout.post(new Runnable() {
            @Override
            public void run() {
                reloadThumbnails();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The key stored by the e1 menu is dropped so it does not outlive this screen.
        if (MainActivity.getParamMap(this).containsKey("current_sign_path")) {
            MainActivity.getParamMap(this).remove("current_sign_path");
        }
    }

    /**
     * Reads the swatch colour from its view rather than from a table, so changing a swatch's
     * background in the layout changes the applied colour.
     */
    public final void setSignColorFromView(int id) {
        ColorDrawable db = (ColorDrawable) ((LinearLayout) findViewById(id)).getChildAt(0).getBackground();
        setSignColor(db.getColor());
    }

    /**
     * Updates the preview swatch t2, keeps the colour for later style changes, and applies it with
     * the current pen width and mode.
     */
    public final void setSignColor(int color) {
        findViewById(R.id.t2).setBackgroundColor(color);
        signColor = color;
        annotPageView.setDrawStyle(color, getPenSizePx(), panMode);
    }

    /**
     * Burns the pending split stamp into every page: the stamp is cut into as many equal vertical
     * slices as there are pages, and page i gets slice i at its right edge. Decoding and drawing
     * run on a worker thread; the handler applies the results on the thread that called this
     * method.
     */
    public final void composeQfz(boolean isSiging) {
        showLoading();
        QfzBean finalBean = annotPageView.takeQfz();
        // The Handler is created on the calling thread (the UI thread for clicks and back), so
        // handleMessage may safely touch views.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                qfzLoading = false;
                hiddenLoading();

                List<String> qfzPaths = (List<String>) msg.obj;
                Logs.debugObject("dealQfz: " + qfzPaths.toString());

                // The pager's paths for the first pages are swapped for the composed files so the
                // pages display with their stamp slice.
                for (int i = 0; i < qfzPaths.size(); i++) {
                    viewPager.imagePaths[i] = qfzPaths.get(i);
                    viewPager.pageAdapter.notifyDataSetChanged();
                }
                // qfzLoading is already false at this point, so saveSignResult goes on to the real
                // save instead of composing again.
                if (isSiging) {
                    saveSignResult();
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                List<String> qfzPaths = new ArrayList<>();

                // If takeQfz returned null, the list stays empty and the handler only clears the
                // loading state.
                if (finalBean != null) {
                    for (int i = 0; i < signPaths.length; i++) {
                        String path = signPaths[i];
                        Logs.debugObject("getQfzBitmap: " + finalBean.toString());
                        Bitmap page = FileUtils2.decodeBitmapLimited(path);
                        // A new ARGB_8888 bitmap the size of the page, with the page drawn first,
                        // so the original file is left untouched.
                        Bitmap qfz = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(qfz);
                        canvas.drawBitmap(page, 0.0F, 0.0F, null);
                        // the stamp is cut into one vertical slice per page
                        Bitmap stamp = finalBean.bitmap;
                        int count = signPaths.length;
                        int stampWidth = stamp.getWidth();
                        int stampHeight = stamp.getHeight();
                        // Integer division drops the remainder: a 301 px wide stamp on 3 pages
                        // gives 100 px slices at x 0, 100 and 200, and the last pixel column is
                        // never drawn.
                        int sliceWidth = stampWidth / count;
                        Bitmap[] slices = new Bitmap[count];
                        for (int j = 0; j < count; j++) {
                            slices[j] = Bitmap.createBitmap(stamp, j * sliceWidth, 0, sliceWidth, stampHeight);
                        }
                        Bitmap slice = slices[i];
                        // The slice lands at the right edge, with its top at yp of the page
                        // height; for a 1000x1400 page, yp 0.5 and a dest of 80x120, the target is
                        // (920, 700, 1000, 820).
                        Rect target = new Rect(page.getWidth() - finalBean.dest.width(),
                                (int) (page.getHeight() * finalBean.yp), page.getWidth(),
                                (int) (page.getHeight() * finalBean.yp + finalBean.dest.height()));
                        canvas.drawBitmap(slice, finalBean.src, target, null);
                        // Saved beside the page under FileUtils2.getQfzPath, the same path that
                        // onBackPressed deletes and saveSignResult reads back.
                        String saveText = FileUtils2.getQfzPath(path);
                        FileUtils2.saveBitmapPng(qfz, saveText);
                        qfzPaths.add(saveText);
                    }
                }

                Message msg = new Message();
                msg.obj = qfzPaths;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Saves in one of three ways: a pending split stamp is composed first and this method is
     * called again from the composition handler; in drawing mode only the drawing is stored;
     * otherwise every page is composed and written on a worker thread before the activity
     * finishes.
     */
    public final void saveSignResult() {
        if (qfzLoading) {
            composeQfz(true);
            return;
        }

        // In drawing mode the strokes are saved as a new item file and copied into the signature
        // directory before toggleFullscreen clears them.
        if (landscape) {
            String nsp = annotPageView.saveDrawing();
            saveSignPath(nsp);

            toggleFullscreen();
            return;
        }

        AnalyticsEvents.onEvent("VIP_FROM_SIGN", true);
        // The page save runs only when checkVipAccess returns true; the event is recorded before
        // that check.
        if (checkVipAccess()) {
            if(isSaving) return;
            isSaving = true;
            showLoading();
            Handler handler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    isSaving = false;
                    hiddenLoading();
                    setResult(RESULT_OK);
                    finish();
                }
            };

            new Thread() {
                @Override
                public void run() {
                    for (int i = 0; i < signPaths.length; i++) {
                        // Page views are looked up by their index tag; pages the pager has not
                        // created return null and fall back to their composed stamp file.
                        AnnotPageView pageView = (AnnotPageView) viewPager.findViewWithTag(i);
                        String imagePath = null;
                        Bitmap composeBitmap = null;
                        if (pageView != null) {
                            composeBitmap = pageView.composeBitmap();
                            imagePath = pageView.getModel().pagePath;
                        } else {
                            imagePath = signPaths[i];
                            String qfzPath = FileUtils2.getQfzPath(imagePath);
                            if (FileExistence.exists2(qfzPath)) {
                                composeBitmap = FileUtils2.decodeBitmapLimited(qfzPath);
                            } else {
                                continue;
                            }
                        }
                        if (composeBitmap != null) {
                            String savePath = FileUtils2.getTempPath(imagePath);
                            // Pages that came from the image list go to the temp path and the
                            // others to the edit path; both paths are derived from the original
                            // page path.
                            if (isFromImageList()) {
                                FileUtils2.saveBitmapPng(composeBitmap, savePath);
                            } else {
                                FileUtils2.saveBitmapPng(composeBitmap, FileUtils2.getEditPath(imagePath));
                            }
                            try {
                                // The page is marked changed (value 1) in the open-list JSON file
                                // named by "open_list_path"; a malformed file is only logged, and
                                // the loop continues with the next page.
                                String openListPath = (String) MainActivity.getParamMap(SignPageActivity.this).get("open_list_path");
                                String openListRawText = FileUtils2.readFileText(openListPath);
                                JSONObject openListObj = new JSONObject(openListRawText);
                                FileUtils2.updateImgChange(openListObj, imagePath, 1, openListPath);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            LogUtils.log("signResult:", imagePath);
                        }
                    }
                    // Only after every page is written does the handler clear isSaving, set
                    // RESULT_OK and finish, on the UI thread.
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }
    }

    /**
     * Copies the file into the signature directory under its own file name and refreshes the strip
     * so the new item shows at once.
     */
    public final void saveSignPath(String nsp) {
        Logs.debugObject("sign path :" + nsp);
        FileUtils2.copyFile(nsp, FileUtils2.getSignPath(this, FileUtils2.getLastPathSegment(nsp)));
        reloadThumbnails();
    }

    /**
     * Rebuilds the thumbnail strip for the selected tab from that tab's directory, with files
     * ordered by FileTimeComparator. Each item carries the file path on both its image (add) and
     * its delete icon.
     */
    public final void reloadThumbnails() {
        try {
            thumbnailLayout.removeAllViews();
            File[] imgs = null;
            File carImgDir = new File(signDirs.get(tabType));
            int imgMargin = PubDevice.dip2px(this, 2);
            // Square thumbnails fill the strip height minus top and bottom margins; with a 2dp
            // margin of 4 px and a 64 px strip, each is 56 px with a 20 px left gap.
            int imgSize = thumbnailLayout.getHeight() - imgMargin * 2;
            LinearLayout.LayoutParams imgParms = new LinearLayout.LayoutParams(imgSize, imgSize);
            imgParms.topMargin = imgMargin;
            imgParms.leftMargin = imgMargin * 5;
            imgParms.bottomMargin = imgMargin;
            // listFiles returns null for a missing directory; Arrays.sort then throws, the catch
            // block handles it, and the strip is left empty.
            imgs = carImgDir.listFiles();
            Arrays.sort(imgs, new FileTimeComparator());
            for (File img : imgs) {
                View view = View.inflate(this, R.layout.fn, null);
                view.setLayoutParams(imgParms);
                ImageView imageView = (ImageView) view.findViewById(R.id.tw);
                imageView.setTag(img.getPath());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(FileUtils2.decodeSampledBitmap(img.getPath(), 200));
                imageView.setOnClickListener(this);
                view.findViewById(R.id.u1).setTag(img.getPath());
                view.findViewById(R.id.u1).setOnClickListener(this);
                thumbnailLayout.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slider positions for the two modes: penSize while panMode is true (Pan state), penSizeAlt
     * otherwise (Xiangpi state).
     */
    public int penSize = 8;
    public int penSizeAlt = 30;
    public boolean panMode = true;

    /**
     * Maps slider progress linearly between 1dp and 60dp; at density 2, progress 8 gives 2 + (120
     * - 2) * 0.08 = 11.44 px.
     */
    public final float getPenSizePx() {
        float minSign = PubDevice.dip2px(this, 1);
        float maxSign = PubDevice.dip2px(this, 60);
        float ratio = seekBar.getProgress() / 100.0F;
        return minSign + (maxSign - minSign) * ratio;
    }

    /**
     * panMode is set before setProgress because setProgress can fire onProgressChanged, which
     * stores the value into the field of the current mode; the other order would write one mode's
     * size into the other's field.
     */
    public final void setPenMode(boolean pan) {
        panMode = pan;
        seekBar.setProgress(pan ? penSize : penSizeAlt);
        annotPageView.setDrawStyle(signColor, getPenSizePx(), panMode);

        if (panMode) {
            findViewById(R.id.hq).setBackgroundResource(com.yalantis.ucrop.R.drawable.shape_btn_func);
            findViewById(R.id.k4).setBackgroundResource(com.yalantis.ucrop.R.drawable.shape_btn_third_font_border);

            ((Button) findViewById(R.id.hq)).setTextColor(Color.WHITE);
            ((Button) findViewById(R.id.k4)).setTextColor(SkinUtils.getSkinColor(this, "color_second_text"));
            findViewById(R.id.mm).setVisibility(View.VISIBLE);
            annotPageView.setPageState(AnnotPageView.PageState.Pan);
        } else {
            findViewById(R.id.k4).setBackgroundResource(com.yalantis.ucrop.R.drawable.shape_btn_func);
            findViewById(R.id.hq).setBackgroundResource(com.yalantis.ucrop.R.drawable.shape_btn_third_font_border);

            ((Button) findViewById(R.id.k4)).setTextColor(Color.WHITE);
            ((Button) findViewById(R.id.hq)).setTextColor(SkinUtils.getSkinColor(this, "color_second_text"));
            findViewById(R.id.mm).setVisibility(View.GONE);
            annotPageView.setPageState(AnnotPageView.PageState.Xiangpi);
        }
    }

    /**
     * Landscape is the drawing mode: the page can be scaled, undo and redo show, and the page
     * image fades to 30% so strokes stand out. Portrait restores the normal state and discards
     * unsaved strokes, which is why saveSignResult saves the drawing before calling this.
     */
    public final void toggleFullscreen() {
        landscape = !landscape;
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            annotPageView.setScaleAble(true);
            findViewById(R.id.mn).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(com.yalantis.ucrop.R.id.btn_back)).setImageResource(com.yalantis.ucrop.R.drawable.ic_cancle);
            findViewById(R.id.c4).setVisibility(View.INVISIBLE);
            findViewById(R.id.gj).setVisibility(View.VISIBLE);
            findViewById(R.id.gl).setVisibility(View.VISIBLE);
            // Re-applies the current mode so the page state and draw style match the buttons on
            // entry.
            setPenMode(panMode);
            annotPageView.pageImage.setAlpha(0.3F);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            findViewById(R.id.mn).setVisibility(View.GONE);
            ((ImageView) findViewById(com.yalantis.ucrop.R.id.btn_back)).setImageResource(com.yalantis.ucrop.R.drawable.ic_back_black);
            findViewById(R.id.c4).setVisibility(View.VISIBLE);
            findViewById(R.id.gj).setVisibility(View.GONE);
            findViewById(R.id.gl).setVisibility(View.GONE);

            annotPageView.setScaleAble(false);
            annotPageView.setPageState(AnnotPageView.PageState.Normal);
            annotPageView.drawView.clearStrokes();
            annotPageView.pageImage.setAlpha(1F);
        }
        // Runs in both directions so the arrows reflect the stroke list, which is empty after
        // clearStrokes.
        updateUndoRedoIcons();
    }

    /**
     * Turning the colour tool off calls setPenMode, so the page returns to Pan or Xiangpi instead
     * of staying in Xiguan.
     */
    public final void toggleColorFilter() {
        colorFilterOn = !colorFilterOn;
        if (colorFilterOn) {
            ((ImageView) findViewById(R.id.t4)).setColorFilter(SkinUtils.getSkinColor(this, "color_main_function"));
            annotPageView.setPageState(AnnotPageView.PageState.Xiguan);
        } else {
            ((ImageView) findViewById(R.id.t4)).setColorFilter(SkinUtils.getSkinColor(this, "color_third_text"));
            setPenMode(panMode);
        }
    }

    /**
     * An active stroke means an undo is possible, an inactive one means a redo is possible; one
     * pass sets both flags, and each arrow shows its tinted bitmap only when its flag is set.
     */
    public final void updateUndoRedoIcons() {
        List<AnnotDrawView.AnnotStroke> drawData = annotPageView.getPaths();
        boolean hasUndo = false;
        boolean hasRedo = false;
        for (AnnotDrawView.AnnotStroke path : drawData) {
            if (path.active) {
                hasUndo = true;
            } else {
                hasRedo = true;
            }
        }
        if (hasUndo) {
            ((ImageView) findViewById(R.id.gj)).setImageBitmap(leftIcon);
        } else {
            ((ImageView) findViewById(R.id.gj)).setImageResource(com.yalantis.ucrop.R.drawable.ic_gleft);
        }

        if (hasRedo) {
            ((ImageView) findViewById(R.id.gl)).setImageBitmap(rightIcon);
        } else {
            ((ImageView) findViewById(R.id.gl)).setImageResource(com.yalantis.ucrop.R.drawable.ic_gright);
        }
    }
    @Override
    public void initBar() {
        super.initBar();
        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this, "color_toolbar_top"));
    }

    /**
     * Tabs 0 to 2 add a normal image item. Tab 3 adds a split-stamp item only when none is pending
     * and marks it pending, so at most one awaits composeQfz.
     */
    public final void addSignToPage(String path) {
        if (tabType != 3) {
            annotPageView.addImageItem(path);
        } else {
            if(!qfzLoading) {
                qfzLoading = true;
                annotPageView.addQfzItem(path);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 111 brings a created item path in "signPath", which goes straight onto the page.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            String signPath = data.getStringExtra("signPath");
            if (signPath != null) {
                addSignToPage(signPath);
            }
        }
    }


    /**
     * Needs both storage and camera permission; without them it requests both with code 14, and
     * onPermissionsGranted calls back here once both are held.
     */
    public final void openCamera() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            PermissionHelper.requestCameraAndStorageWithCode(this, 14);
            return;
        }

        // The clip listener and source type are passed through the shared param map, and any stale
        // "image_clip_list" is cleared before the clip screen starts.
        MainActivity.getParamMap(this).put("image_clip_listner", imageClipListener);
        MainActivity.getParamMap(this).put("sign_get_type", "camera");
        MainActivity.getParamMap(this).remove("image_clip_list");
        Intent intent = new Intent(this, ImageClipSignActivity.class);
        startActivity(intent);
    }

    /**
     * Each changed image is mapped to its image path, placed on the page and copied into the
     * signature directory, in that order.
     */
    public ImageClipActivity.ImageClipListener imageClipListener = new ImageClipActivity.ImageClipListener() {
        @Override
        public void onImagesChanged(List<String> images) {
            if (images != null) {
                for (String file : images) {
                    String destFilepath = FileUtils2.getImagePath(file);
                    addSignToPage(destFilepath);
                    saveSignPath(destFilepath);
                }
            }
        }

        @Override
        public void onImagesConfirmed(List<String> images) {
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Checks again that both permissions are now held before retrying, since this callback can
        // report only part of the requested set.
        if (requestCode == 14) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                openCamera();
            }
        } else if (requestCode == 15) {
            boolean isWrite = EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (isWrite) {
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        IntLogger.logWithNumber("requestCode = ", requestCode);
        if (perms != null && perms.size() > 0) {
            for (String perm : perms) {
                if (Manifest.permission.CAMERA.equals(perm)) {
                }

                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(perm)) {
                }
            }
        }
    }

}
