/*
 * Runs a screen for annotating a list of images, with one AnnotPageView per image in a ViewPager.
 * onCreate builds the page models from the "image_list" intent extra, preferring an existing
 * "_edit" variant of each path, then wires the pager, the stroke-size bar, two ink dialogs and all
 * buttons to onClick. Shared state (currentColor, the seek bar size, panMode, highlightMode,
 * tumoMode) is always applied to the page that ViewPagerUtils reports as current. The mode toggles
 * call each other: toggleHighlight and toggleTumoMode both re-run setPanMode to restore the page
 * state, and every mode change ends by refreshing the undo/redo icons.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.Annot2ColorListener;
import app.doclist.Annot2EditSaveThread;
import app.doclist.ImageAnnot2FinishHandler;
import app.doclist.ViewPagerUtils;

import app.camera.SkinUtils;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInk;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotDrawView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.NormalViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.AnalyticsEvents;
import logging.Logs;

import top.defaults.colorpicker.ColorPickerPopup;

public class ImageAnnotActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Fallback pager position when the "current" extra is missing.
     */
    public static final int INITIAL_INDEX = 0;

    /**
     * Colour shared by all pages: every style change passes it, with the stroke width and panMode,
     * to the current page's setDrawStyle.
     */
    public int currentColor = Color.BLACK;

    public NormalViewPager viewPager;


    public SeekBar sizeSeekBar;
    public DialogInk textDialog;
    public DialogInk signDialog;

    /**
     * Copies of the arrow icons tinted with the skin colour; updateUndoRedoIcons shows them when
     * undo or redo is possible and falls back to the plain resources otherwise.
     */
    public Bitmap leftArrowBitmap;
    public Bitmap rightArrowBitmap;



    /**
     * One model per intent path, in intent order; the adapter's count and the "n/total" label both
     * read its size.
     */
    public List<AnnotPageView.PageModel> pageModels;


    public boolean tumoMode;
    public boolean highlightMode;
    /**
     * Set when a save thread starts, so repeated taps on the save button cannot start a second
     * one; this class never clears it.
     */
    public boolean saving;   //正在保存


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);

        // Each arrow bitmap is decoded once here so the undo/redo refresh only swaps in ready
        // images.
        leftArrowBitmap = PdfImageUtils.replaceColorWith(BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ic_gleft),
                Color.TRANSPARENT, SkinUtils.getSkinColor(this, "color_main_function"));
        rightArrowBitmap = PdfImageUtils.replaceColorWith(BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ic_gright),
                Color.TRANSPARENT, SkinUtils.getSkinColor(this, "color_main_function"));


        FileUtils2.getTempImagePath("camera_file");

        List<String> imageList = getIntent().getStringArrayListExtra("image_list");

        if (imageList != null) {
            pageModels = new ArrayList<>();

            // A path that doesn't already end in "_edit" is swapped for its "_edit" variant (built
            // by StringJoinTwo.join) when that file exists, so earlier saved edits are reopened
            // instead of the raw image.
            for (int i = 0; i < imageList.size(); i++) {
                String path = imageList.get(i);
                if (!path.endsWith("_edit")) {
                    File file = new File(androidx.appcompat.view.StringJoinTwo.join(path, "_edit"));
                    if (file.exists()) {
                        path = androidx.appcompat.view.StringJoinTwo.join(path, "_edit");
                    }
                }

                AnnotPageView.PageModel model = new AnnotPageView.PageModel(path);
                pageModels.add(model);
            }
        }


        ImageButton backBtn = (ImageButton) findViewById(com.yalantis.ucrop.R.id.btn_back);
        ImageButton upBtn = (ImageButton) findViewById(R.id.gj);
        ImageButton downBtn = (ImageButton) findViewById(R.id.gl);
        TextView pageTV = (TextView) findViewById(com.yalantis.ucrop.R.id.text_title);


        viewPager = (NormalViewPager) findViewById(R.id.aei);

        viewPager.setAdapter(new AnnotActivity2Callback());
        // With the limit equal to the page count, every page stays instantiated, so destroyItem
        // never drops a page whose unsaved strokes would be lost.
        viewPager.setOffscreenPageLimit(pageModels.size());
        viewPager.addOnPageChangeListener(pageChangeListener);


        int initialIndex = getIntent().getIntExtra("current", INITIAL_INDEX);


        viewPager.setCurrentItem(initialIndex);


        // Returning true consumes every touch on the pager itself, which blocks swiping between
        // pages while tumoMode is on; otherwise the pager handles touches normally.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //涂抹模式下不允许滑动
                return tumoMode;
            }
        });


        // Called by hand because setCurrentItem to the page already shown, such as 0, fires no
        // selection event, and the "n/total" label would stay empty.
        pageChangeListener.onPageSelected(initialIndex);


        sizeSeekBar = (SeekBar) findViewById(R.id.a5o);
        // The bar runs 1..100 on API 26+ and 0..100 below it, since setMin is unavailable there;
        // it starts at 10 and the label is set to match.
        sizeSeekBar.setMax(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sizeSeekBar.setMin(1);
        }
        sizeSeekBar.setProgress(10);

        TextView sizeTV = (TextView) findViewById(R.id.a92);
        sizeTV.setText("10");

        // Each move updates the numeric label and pushes the new width, recomputed by
        // computeStrokeWidth, to the current page.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                TextView sizeTV = (TextView) findViewById(R.id.a92);
                sizeTV.setText("" + progress);

                AnnotPageView pageView = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
                pageView.setDrawStyle(currentColor, computeStrokeWidth(), panMode);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // The sign dialog replaces the current page's sign text with whatever the user confirms.
        signDialog = new DialogInk(this);
        signDialog.listener = new DialogInk.OnInkConfirmListener() {
            @Override
            public void onConfirm(String text, int color, float size, float alpha) {
                AnnotPageView pageView = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
                pageView.updateSignText(text, color, size, alpha);
            }
        };


        // The text dialog adds a new text item on each confirm, starting at size 30 and alpha 100
        // and clearing its input once done.
        textDialog = new DialogInk(this);
        textDialog.defaultSize = 30;
        textDialog.defaultAlpha = 100;
        textDialog.clearOnDone = true;
        textDialog.hint = getString(com.yalantis.ucrop.R.string.image_ink_text);
        textDialog.listener = new DialogInk.OnInkConfirmListener() {
            @Override
            public void onConfirm(String text, int color, float size, float alpha) {
                AnnotPageView pageView = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
                pageView.addTextItem(text, color, size, alpha);
            }
        };


        // Every button is routed to onClick, which tests each id in turn.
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


        Logs.debugObject("ImageAnnotActivity2");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume rather than once in onCreate, so the view is hidden as soon as
        // VIP status is present on return to this screen.
        if (UserResultData.isVip()) {
            findViewById(R.id.rg).setVisibility(View.GONE);
        }
    }


    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Shows the 1-based position over the total, e.g. position 2 of 5 pages reads "3/5".
            TextView pageTV = (TextView) findViewById(R.id.a8y);
            pageTV.setText((position + 1) + "/" + pageModels.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Installed on every page: a sampled colour is applied at once, and a selection only ends
     * highlight mode if it is on.
     */
    public AnnotPageView.PixelListener pixelListener = new AnnotPageView.PixelListener() {
        @Override
        public void onPixelSelected(int color) {
            if (highlightMode) {
                toggleHighlight();
            }
        }

        @Override
        public void onPixelSampled(int color) {
            applyColor(color);
        }
    };

    /**
     * Updates the swatch view t2, stores the colour and restyles the current page; used by the
     * swatches, the sampling callback and, through Annot2ColorListener, the colour picker.
     */
    public final void applyColor(int color) {
        findViewById(R.id.t2).setBackgroundColor(color);
        currentColor = color;

        AnnotPageView pageView = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
        pageView.setDrawStyle(currentColor, computeStrokeWidth(), panMode);
    }


    /**
     * Supplies one full-width AnnotPageView per page model; the returned object is the view
     * itself, so isViewFromObject is a plain identity test.
     */
    public class AnnotActivity2Callback extends PagerAdapter {


        @Override
        public int getCount() {
            return pageModels.size();
        }


        @Override
        public float getPageWidth(int position) {
            return 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, int position) {

            final AnnotPageView.PageModel model = pageModels.get(position);
            final AnnotPageView pageView = new AnnotPageView(container.getContext());
            // The position tag and the two shared listeners tie each page back to this activity's
            // state.
            pageView.setTag(position);
            pageView.setAnnotPageListner(pixelListener);
            pageView.setAnnotDrawListner(annotTouchListener);
            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Loading the model is posted to the view's queue, so it runs on a later main-thread
            // pass after the view has been added to the pager.
            pageView.post(new AnnotPageModelTask(this, pageView, model));

            return pageView;
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

    }


    @Override
    public void onBackPressed() {
        // In tumoMode, back only leaves that mode (first leaving highlight mode if needed) and
        // keeps the activity open; leaving tumoMode clears the page's strokes without saving them.
        if (tumoMode) {
            if (highlightMode) {
                toggleHighlight();
            }
            toggleTumoMode();
            return;
        }

        super.onBackPressed();
    }


    /**
     * Refreshes the undo/redo icons only when a touch on a page ends (ACTION_UP), not on every
     * move.
     */
    public AnnotDrawView.AnnotTouchListener annotTouchListener = new AnnotDrawView.AnnotTouchListener() {
        @Override
        public void onAnnotTouch(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                updateUndoRedoIcons();
            }
        }
    };


    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }

        if (v.getId() == R.id.eu) {
            AnalyticsEvents.onEvent("VIP_FROM_IMAGE_ANNOT", true);

            AnnotPageView pageView = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);

            // In tumoMode this button saves the drawing before toggleTumoMode runs, because
            // leaving the mode clears the page's strokes.
            if (tumoMode) {
                pageView.saveDrawing();

                toggleTumoMode();
            } else if (checkVipAccess() && !saving) {
                saving = true;
                showLoading();

                final ImageAnnot2FinishHandler handler = new ImageAnnot2FinishHandler(this);
                new Annot2EditSaveThread(this, handler).start();
            }

        }

        if (v.getId() == R.id.gj) {
            AnnotPageView pageView = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
            // Undo and redo act on the current page's draw view, then the icons are refreshed to
            // match its stroke list.
            pageView.drawView.undo();

            updateUndoRedoIcons();
        }

        if (v.getId() == R.id.gl) {
            AnnotPageView pageView = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
            pageView.drawView.redo();

            updateUndoRedoIcons();
        }

        if (v.getId() == R.id.jm) {
            toggleTumoMode();
        }

        if (v.getId() == R.id.e0) {
            //签名
            signDialog.showLive(true);
        }

        if (v.getId() == R.id.dz) {
        }

        if (v.getId() == R.id.e2) {
            //文字
            textDialog.show();
        }

        if (v.getId() == R.id.t1) {
            final AnnotPageView.PageModel model = pageModels.get(viewPager.getCurrentItem());

            ColorPickerPopup.Builder builder = new ColorPickerPopup.Builder(this);
            builder.initialColor(currentColor);
            builder.enableBrightness(true);
            builder.okTitle(getString(com.yalantis.ucrop.R.string.btn_correct));
            builder.cancelTitle(getString(com.yalantis.ucrop.R.string.btn_cancle));
            builder.showIndicator(true);
            builder.showValue(true);

            final ColorPickerPopup colorPicker = builder.build();
            colorPicker.show(new Annot2ColorListener(this));
        }

        // Any click other than t4 while highlight mode is on turns it off first, so a swatch tap,
        // for example, ends colour sampling before the new colour is applied.
        if (v.getId() == R.id.t4) {
            toggleHighlight();
        }
        else if (highlightMode) {
            toggleHighlight();
        }

        if (v.getId() == R.id.sq) {
            selectColor(v.getId());
        }

        if (v.getId() == R.id.sr) {
            selectColor(v.getId());
        }

        if (v.getId() == R.id.ss) {
            selectColor(v.getId());
        }

        if (v.getId() == R.id.st) {
            selectColor(v.getId());
        }

        if (v.getId() == R.id.su) {
            selectColor(v.getId());
        }

        if (v.getId() == R.id.sw) {
            selectColor(v.getId());
        }

        if (v.getId() == R.id.sx) {
            selectColor(v.getId());
        }

        if (v.getId() == R.id.hq) {
            setPanMode(true);
        }

        if (v.getId() == R.id.k4) {
            setPanMode(false);
        }
    }


    /**
     * The swatch colour lives in the layout: the first child of the clicked LinearLayout must have
     * a ColorDrawable background, or the cast fails.
     */
    public final void selectColor(int viewId) {
        LinearLayout layout = (LinearLayout) findViewById(viewId);
        ColorDrawable colorDrawable = (ColorDrawable) layout.getChildAt(0).getBackground();
        int color = colorDrawable.getColor();

        applyColor(color);
    }


    /**
     * Scales the seek bar position to a 0..1 ratio, e.g. progress 10 gives 0.1, and passes it with
     * 1dp and 60dp in pixels to Interpolation.lerp, so the width depends on screen density.
     */
    public final float computeStrokeWidth() {
        float dp1 = PubDevice.dip2px(this, 1.0F);
        float dp60 = PubDevice.dip2px(this, 60.0F);

        int progress = sizeSeekBar.getProgress();
        return androidx.appcompat.graphics.drawable.Interpolation.lerp(dp60, dp1, progress / 100f, dp1);
    }


    /**
     * Any active stroke on the current page enables undo and any inactive one enables redo; with
     * no current page, both show as unavailable.
     */
    public final void updateUndoRedoIcons() {
        AnnotPageView pageView = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);

        boolean canUndo = false;
        boolean canRedo = false;

        if (pageView != null) {
            for (AnnotDrawView.AnnotStroke drawItem : pageView.getPaths()) {
                if (drawItem.active) {
                    canUndo = true;
                }
                else {
                    canRedo = true;
                }
            }
        }


        if (canUndo) {
            ((ImageView) findViewById(R.id.gj)).setImageBitmap(leftArrowBitmap);
        }
        else {
            ((ImageView) findViewById(R.id.gj)).setImageResource(com.yalantis.ucrop.R.drawable.ic_gleft);
        }

        if (canRedo) {
            ((ImageView) findViewById(R.id.gl)).setImageBitmap(rightArrowBitmap);
        }
        else {
            ((ImageView) findViewById(R.id.gl)).setImageResource(com.yalantis.ucrop.R.drawable.ic_gright);
        }

    }


    /**
     * Defaults to true, so pages start in the Pan state with the mm panel visible.
     */
    public boolean panMode = true;


    /**
     * Shows which of the two buttons hq and k4 is selected, toggles the mm panel and sets the page
     * state to Pan or Xiangpi; the other toggles call it to restore this state.
     */
    public final void setPanMode(boolean mode) {
        panMode = mode;

        AnnotPageView pageView = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);
        // The style is pushed before the state change, so the current colour and width are in
        // place when the page state switches.
        pageView.setDrawStyle(currentColor, computeStrokeWidth(), panMode);

        if (panMode) {
            findViewById(R.id.hq).setBackgroundResource(com.yalantis.ucrop.R.drawable.shap_btn_blue);
            findViewById(R.id.k4).setBackgroundResource(com.yalantis.ucrop.R.drawable.shape_btn_third_font_border);

            ((Button) findViewById(R.id.hq)).setTextColor(Color.WHITE);
            ((Button) findViewById(R.id.k4)).setTextColor(0xff494949);

            findViewById(R.id.mm).setVisibility(View.VISIBLE);

            pageView.setPageState(AnnotPageView.PageState.Pan);
        }
        else {
            findViewById(R.id.k4).setBackgroundResource(com.yalantis.ucrop.R.drawable.shap_btn_blue);
            findViewById(R.id.hq).setBackgroundResource(com.yalantis.ucrop.R.drawable.shape_btn_third_font_border);

            ((Button) findViewById(R.id.k4)).setTextColor(Color.WHITE);
            ((Button) findViewById(R.id.hq)).setTextColor(0xff494949);

            findViewById(R.id.mm).setVisibility(View.GONE);

            pageView.setPageState(AnnotPageView.PageState.Xiangpi);
        }

    }


    /**
     * Entering highlight mode tints the t4 icon and puts the page in the Xiguan state; leaving it
     * restores the plain icon and re-applies the saved panMode state.
     */
    public final void toggleHighlight() {
        highlightMode = !highlightMode;

        AnnotPageView pageView = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);

        if (highlightMode) {
            // 吸管取色
            Bitmap raw = BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ic_xiguan);
            ((ImageView) findViewById(R.id.t4)).setImageBitmap(PdfImageUtils.replaceColorWith(raw, Color.TRANSPARENT,
                    getResources().getColor(com.yalantis.ucrop.R.color.colorPrimary)));

            pageView.setPageState(AnnotPageView.PageState.Xiguan);
        }
        else {
            // 退出吸管
            ((ImageView) findViewById(R.id.t4)).setImageResource(com.yalantis.ucrop.R.drawable.ic_xiguan);
            // Re-applying panMode, rather than resetting to Normal, returns the page to whichever
            // of Pan or Xiangpi was active before.
            setPanMode(panMode);
        }

    }



    /**
     * Entering tumoMode enables scaling, re-applies the panMode state, shows the tool panel mn and
     * the undo/redo buttons, and changes the title and back icon.
     */
    public final void toggleTumoMode() {
        tumoMode = !tumoMode;

        AnnotPageView pageView = (AnnotPageView) ViewPagerUtils.getCurrentPageView(viewPager);

        if (tumoMode) {
            // A missing current page only skips the page setup; the toolbar still switches mode.
            if (pageView != null) {
                pageView.setScaleAble(true);
                setPanMode(panMode);
            }

            // 涂抹模式
            Bitmap raw = BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ic_tumo);
            ((ImageView) findViewById(R.id.sk)).setImageBitmap(PdfImageUtils.replaceColorWith(raw, Color.TRANSPARENT,
                    getResources().getColor(com.yalantis.ucrop.R.color.colorPrimary)));

            ((TextView) findViewById(R.id.ady)).setTextColor(
                    getResources().getColor(com.yalantis.ucrop.R.color.colorPrimary));

            findViewById(R.id.mn).setVisibility(View.VISIBLE);

            ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(com.yalantis.ucrop.R.string.annot_tumo);
            ((ImageView) findViewById(com.yalantis.ucrop.R.id.btn_back)).setImageResource(com.yalantis.ucrop.R.drawable.ic_cancle);
            // INVISIBLE rather than GONE, so c4 keeps its space and the toolbar layout does not
            // shift.
            findViewById(R.id.c4).setVisibility(View.INVISIBLE);

            findViewById(R.id.gj).setVisibility(View.VISIBLE);
            findViewById(R.id.gl).setVisibility(View.VISIBLE);
        }
        else {
            // 图片编辑模式
            ((ImageView) findViewById(R.id.sk)).setImageResource(com.yalantis.ucrop.R.drawable.ic_tumo);
            ((TextView) findViewById(R.id.ady)).setTextColor(0xff5b5b5b);
            findViewById(R.id.mn).setVisibility(View.GONE);

            ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(com.yalantis.ucrop.R.string.image_list_annot);
            ((ImageView) findViewById(com.yalantis.ucrop.R.id.btn_back)).setImageResource(com.yalantis.ucrop.R.drawable.ic_back_black);
            findViewById(R.id.c4).setVisibility(View.VISIBLE);

            findViewById(R.id.gj).setVisibility(View.GONE);
            findViewById(R.id.gl).setVisibility(View.GONE);


            // Leaving tumoMode resets the page to Normal with scaling off and clears its strokes,
            // so a save must come before this, as the save button does.
            if (pageView != null) {
                pageView.setScaleAble(false);
                pageView.setPageState(AnnotPageView.PageState.Normal);
                pageView.drawView.clearStrokes();
            }

        }

        // Run on both branches, so after strokes are cleared the arrows return to their plain
        // icons.
        updateUndoRedoIcons();
    }


}
