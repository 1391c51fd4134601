/*
 * Lets the user place stored sign images on a page image and draw new ones. onCreate picks the
 * page file, wires the seek bar, buttons and tabs, and gives an AnnotPageView a PageModel. The
 * four entries of signPaths are the stores behind the tabs. selectedSignIndex chooses which store
 * loadSignThumbnails lists and how addSignPath places an image. Full-screen mode turns the page
 * into a drawing canvas whose strokes are saved as a new image into the store; outside it, the
 * confirm action starts SignSaveThread behind a VIP check. The flags panMode, colorMode,
 * fullScreen and signPending steer click, back and listener handling.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.camera.FileTimeComparator;
import app.camera.Permissions;
import app.camera.SkinUtils;
import app.doclist.SignColorListener;
import app.doclist.SignConfirmListener;
import app.doclist.SignResultHandler;
import app.doclist.SignSaveThread;
import app.doclist.SignTabListener;
import app.permission.IntLogger;
import app.permission.PermissionHelper;
import statusbar.StatusBarUtils;
import app.ui.popup.PositionedListDialog;
import app.util.AnalyticsEvents;
import config2.ScanQualityConfig;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotDrawView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;

import com.google.android.material.tabs.TabLayout;
import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.DebugLog;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener for every button and thumbnail, and as the EasyPermissions
 * callback target for the camera request.
 */
public class SignActivity extends BaseActivity implements   View.OnClickListener, EasyPermissions.PermissionCallbacks{

    public LinearLayout signListLayout;
    public AnnotPageView annotPageView;
    public AnnotPageView.PageModel pageModel;
    /**
     * Undo and redo bitmaps recoloured to the skin colour; updateUndoRedoIcons shows them when
     * that action is available and falls back to the plain drawables otherwise.
     */
    public Bitmap undoIcon,redoIcon;
    /**
     * Current ink colour, shared by setSignColor, the colour picker defaults and every
     * setDrawStyle call.
     */
    public int penColor = Color.BLACK;
    /**
     * True in the drawing state chosen by one mode button, false in the other; setPanMode keeps
     * the buttons, seek bar and page state in step with it.
     */
    public boolean panMode;
    /**
     * While true the page is in its colour-sampling state; a pixel selection, back in full screen
     * or most clicks switch it off again.
     */
    public boolean colorMode;
    public boolean fullScreen;
    public SeekBar penSizeSeekBar;
    /**
     * Seek bar positions are remembered separately per mode, so switching modes restores the last
     * size used in that mode.
     */
    public int penSizeInPan;
    public static final int ZERO = 0;
    public int penSizeInSign;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.bd);
        // read only; the value is not used
        int previewQuality = ScanQualityConfig.previewQuality;
        // Starts in drawing mode at size 8; size 30 appears the first time the other mode is
        // chosen.
        penSizeInPan = 8;
        panMode = true;
        penSizeInSign = 30;

        // In the order of the tabs (sign, stamp, logo, seal), as SignPageActivity has them.
        signPaths = new ArrayList<>();
        signPaths.add(FileUtils2.getSignDirPath(""));
        signPaths.add(FileUtils2.getSignYzPath(""));
        signPaths.add(FileUtils2.getSignLogoPath(""));
        signPaths.add(FileUtils2.getSignQfzPath(""));

        // The page image path arrives through the shared parameter map and is removed right after
        // reading, so the entry does not stay behind for a later screen.
        signImagePath = (String) MainActivity.getParamMap(this).get("sign_image");

        DebugLog.log("sign image:" + signImagePath);
        DebugLog.log("getCallActivity:" + getCallingClassName());
        MainActivity.getParamMap(this).remove("sign_image");
        // Both icons are decoded and recoloured once here and reused on every refresh.
        undoIcon = PdfImageUtils.replaceColorWith(BitmapFactory.decodeResource(getResources(),R.drawable.ic_gleft),ZERO, SkinUtils.getSkinColor(this,"color_main_function"));
        redoIcon = PdfImageUtils.replaceColorWith(BitmapFactory.decodeResource(getResources(),R.drawable.ic_gright), ZERO, SkinUtils.getSkinColor(this,"color_main_function"));
        ImageButton btnExit = findViewById(R.id.btn_back);
        ImageButton btnUndo = findViewById(R.id.gj);
        ImageButton btnRedo = findViewById(R.id.gl);
        TextView textView = findViewById(R.id.text_title);
        signListLayout = findViewById(R.id.a5g);
        penSizeSeekBar = findViewById(R.id.a5o);
        penSizeSeekBar.setMax(100);
        // setMin exists only from API 26; below it the bar can reach 0, which getPenStrokeWidth
        // maps to the 1 dp minimum.
        if (Build.VERSION.SDK_INT >= 26) {
            penSizeSeekBar.setMin(1);
        }
        // Progress is set before the listener is attached, since that listener calls
        // annotPageView, which is assigned only further down.
        penSizeSeekBar.setProgress(panMode ? penSizeInPan : penSizeInSign);
        ((TextView) findViewById(R.id.a92)).setText(penSizeInPan+"");
        penSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                ((TextView)findViewById(R.id.a92)).setText(i+"");
                // The width is read back from the bar, so it already reflects i; the value is then
                // stored under whichever mode is active.
                annotPageView.setDrawStyle(penColor,getPenStrokeWidth(),panMode);
                if(panMode){
                    penSizeInPan = i;
                }else{
                    penSizeInSign = i;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        String imagePath = signImagePath;
        // Prefers the edited copy, then the cropped copy, then the original; e.g. with only
        // a.jpg_crop present the page loads a.jpg_crop.
        if (new File(signImagePath + "_edit").exists()) {
            imagePath = (signImagePath + "_edit");
        } else if (new File(signImagePath + "_crop").exists()) {
            imagePath = (signImagePath + "_crop");
        }
        // When opened from the image list, a _temp variant of the chosen file wins, so a.jpg_crop
        // becomes a.jpg_crop_temp if that file exists.
        if (isFromImageList()) {
            if (new File(imagePath + "_temp").exists()) {
                imagePath = (imagePath + "_temp");
            }
        }
        // The page view reports sampled pixels to pageListener and touch events to drawListener,
        // which refreshes the undo and redo icons.
        pageModel = new AnnotPageView.PageModel(imagePath);
        annotPageView = findViewById(R.id.a24);
        annotPageView.setAnnotPageListner(pageListener);
        annotPageView.setAnnotDrawListner(drawListener);
        annotPageView.setModel(pageModel);

        // All these clicks go into onClick, which tests the id of each view in turn.
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.eu).setOnClickListener(this);
        findViewById(R.id.gj).setOnClickListener(this);
        findViewById(R.id.gl).setOnClickListener(this);
        findViewById(R.id.e1).setOnClickListener(this);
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

        List<String> tabItems = new ArrayList<>();
        tabItems.add("签名");
        tabItems.add("印章");
        tabItems.add("Logo");
        tabItems.add("骑缝章");
        TabLayout tabLayout = findViewById(R.id.a7o);
        for (String tabItem : tabItems) {
            tabLayout.addTab(tabLayout.newTab().setText(tabItem));
        }
        tabLayout.addOnTabSelectedListener(new SignTabListener(this));
    }

    /**
     * Handed to ImageClipSignActivity through the parameter map; it receives each batch of clipped
     * images.
     */
    public ImageClipActivity.ImageClipListener clipListener = new ImageClipActivity.ImageClipListener(){
        @Override
        public void onImagesChanged(List<String> images) {
            if (images != null) {
                // Each cut-out image is placed on the page and also copied into the sign store.
                for (String image : images) {
                    String signPath = FileUtils2.getImagePath(image);
                    addSignPath(signPath);
                    saveAndAddSign(signPath);
                }
            }
        }

        @Override
        public void onImagesConfirmed(List<String> images) {
        }


    };

    /**
     * Without both storage and camera permission it asks with request code 14 and stops;
     * onPermissionsGranted calls back here once granted, so the launch is tried again.
     */
    public final void openCameraForSign() {
        String[] permissions = {Permissions.writeStoragePermission, Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            PermissionHelper.requestCameraAndStorageWithCode(this, 14);
            return;
        }
        // The clip screen is set up only through the shared map: the listener to call back, the
        // source type, and removal of any earlier image_clip_list entry.
        MainActivity.getParamMap(this).put("image_clip_listner", clipListener);
        MainActivity.getParamMap(this).put("sign_get_type", "camera");
        MainActivity.getParamMap(this).remove("image_clip_list");
        Intent intent = new Intent(this, ImageClipSignActivity.class);
        startActivity(intent);
    }

    /**
     * Updates the swatch background, the stored colour and the page's draw style together, so all
     * three match after each call.
     */
    public final void setSignColor(int color) {
        findViewById(R.id.t2).setBackgroundColor(color);
        penColor = color;
        annotPageView.setDrawStyle(color,getPenStrokeWidth(),panMode);
    }

    /**
     * Maps progress 0 to 100 linearly onto 1 dp to 60 dp in pixels; e.g. progress 8 gives 1 + 59 ×
     * 0.08 = 5.72 dp and progress 30 gives 18.7 dp.
     */
    public final float getPenStrokeWidth() {
        float penSizeMin = PubDevice.dip2px(this,1f);
        float penSizeMax = PubDevice.dip2px(this,60f);
        float penSize = penSizeMin + (penSizeMax - penSizeMin) * (penSizeSeekBar.getProgress() / 100f);
        return penSize;
    }

    /**
     * Rebuilds the thumbnail strip from the store chosen by selectedSignIndex, in
     * FileTimeComparator order.
     */
    public final void loadSignThumbnails() {
        try {
            signListLayout.removeAllViews();
            File signFile = new File(signPaths.get(selectedSignIndex));
            int itemMargin = PubDevice.dip2px(this, 2);
            // Items are squares sized from the strip's height: a 120 px height with a 6 px margin
            // gives 108 px items. A height of 0 before layout would give negative sizes, which is
            // why onResume posts this call.
            int itemWidth = signListLayout.getHeight() - itemMargin * 2;
            LinearLayout.LayoutParams signItemParam = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            signItemParam.topMargin = itemMargin;
            signItemParam.leftMargin = itemMargin * 5;
            signItemParam.bottomMargin = itemMargin;
            // If the store is not a readable directory, listFiles yields null and the sort throws;
            // the catch below then leaves the strip empty.
            File[] signSubFiles = signFile.listFiles();
            Arrays.sort(signSubFiles, new FileTimeComparator());
            for (File signSubFile : signSubFiles) {
                View signItemView = View.inflate(this, R.layout.fn, null);
                signItemView.setLayoutParams(signItemParam);
                ImageView signItem = signItemView.findViewById(R.id.tw);
                // Both the image and its delete view carry the file path as tag; onClick reads it
                // back to place or remove that sign.
                signItem.setTag(signSubFile.getPath());
                signItem.setScaleType(ImageView.ScaleType.FIT_XY );
                signItem.setImageBitmap(FileUtils2.decodeSampledBitmap(signSubFile.getPath(),200));
                signItem.setOnClickListener(this);
                signItemView.findViewById(R.id.u1).setTag(signSubFile.getPath());
                signItemView.findViewById(R.id.u1).setOnClickListener(this);
                signListLayout.addView(signItemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the file into the sign store under its last path segment, then redraws the strip so
     * the new copy shows up.
     */
    public final void saveAndAddSign(String path) {
        DebugLog.log("sign path :" + path);
        FileUtils2.copyFile(path,FileUtils2.getSignPath(this,FileUtils2.getLastPathSegment(path)));
        loadSignThumbnails();
    }

    /**
     * Entering full screen locks landscape, makes the page scalable, shows the undo and redo
     * controls, reapplies the pen mode and dims the page image to 30%. Leaving restores portrait,
     * resets the page state and clears all strokes, so a drawing not saved through the confirm
     * action is lost.
     */
    public final void toggleFullScreen() {
        fullScreen = !fullScreen;
        if (fullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            annotPageView.setScaleAble(true);
            findViewById(R.id.mn).setVisibility(View.VISIBLE);
            ((ImageView)findViewById(R.id.btn_back)).setImageResource(R.drawable.ic_cancle);
            findViewById(R.id.c4).setVisibility(View.INVISIBLE);
            findViewById(R.id.gj).setVisibility(View.VISIBLE);
            findViewById(R.id.gl).setVisibility(View.VISIBLE);
            // Reapplied so the page state switches from Normal to the state matching panMode.
            setPanMode(panMode);
            annotPageView.pageImage.setAlpha(0.3f);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            findViewById(R.id.mn).setVisibility(View.GONE);
            ((ImageView)findViewById(R.id.btn_back)).setImageResource(R.drawable.ic_back_black);
            findViewById(R.id.c4).setVisibility(View.VISIBLE);
            findViewById(R.id.gj).setVisibility(View.GONE);
            findViewById(R.id.gl).setVisibility(View.GONE);
            annotPageView.setScaleAble(false);
            annotPageView.setPageState(AnnotPageView.PageState.Normal);
            annotPageView.drawView.clearStrokes();
            annotPageView.pageImage.setAlpha(1f);
        }
        // Runs after either branch, so clearing the strokes on exit also resets both icons.
        updateUndoRedoIcons();
    }

    public final void setPanMode(boolean panMode) {
        // Set before the seek bar moves, because the bar's listener stores the new progress under
        // whichever mode this field names.
        SignActivity.this.panMode = panMode;
        penSizeSeekBar.setProgress(panMode ? penSizeInPan : penSizeInSign);
        annotPageView.setDrawStyle(penColor, getPenStrokeWidth(), panMode);
        if (panMode) {
            findViewById(R.id.hq).setBackgroundResource(R.drawable.shape_btn_func);
            findViewById(R.id.k4).setBackgroundResource(R.drawable.shape_btn_third_font_border);
            ((Button) findViewById(R.id.hq)).setTextColor(Color.WHITE);
            ((Button) findViewById(R.id.k4)).setTextColor(SkinUtils.getSkinColor(this, "color_second_text"));
            findViewById(R.id.mm).setVisibility(View.VISIBLE);
            annotPageView.setPageState(AnnotPageView.PageState.Pan);
        } else {
            findViewById(R.id.k4).setBackgroundResource(R.drawable.shape_btn_func);
            findViewById(R.id.hq).setBackgroundResource(R.drawable.shape_btn_third_font_border);
            ((Button) findViewById(R.id.k4)).setTextColor(Color.WHITE);
            ((Button) findViewById(R.id.hq)).setTextColor(SkinUtils.getSkinColor(this, "color_second_text"));
            findViewById(R.id.mm).setVisibility(View.GONE);
            annotPageView.setPageState(AnnotPageView.PageState.Xiangpi);
        }
    }

    /**
     * Scans every stroke once: an active stroke means undo is possible, an inactive one means redo
     * is possible. E.g. two active strokes and one inactive stroke enable both icons; an empty
     * list enables neither.
     */
    public final void updateUndoRedoIcons() {
        final boolean[] undoRedo = new boolean[2];
        List<AnnotDrawView.AnnotStroke> paths = annotPageView.getPaths();
        for (AnnotDrawView.AnnotStroke path : paths) {
            if (path.active) {
                undoRedo[0] = true;
            } else {
                undoRedo[1] = true;
            }
        }

        if (undoRedo[0]) {
            ((ImageView) findViewById(R.id.gj)).setImageBitmap(undoIcon);
        } else {
            ((ImageView) findViewById(R.id.gj)).setImageResource(R.drawable.ic_gleft);
        }
        if (undoRedo[1]) {
            ((ImageView) findViewById(R.id.gl)).setImageBitmap(redoIcon);
        } else {
            ((ImageView) findViewById(R.id.gl)).setImageResource(R.drawable.ic_gright);
        }
    }

    /**
     * Leaving colour mode calls setPanMode to restore the page state that colour sampling
     * replaced.
     */
    public final void toggleColorMode() {
        colorMode = !colorMode;
        if (colorMode) {
            ((ImageView) findViewById(R.id.t4)).setColorFilter(SkinUtils.getSkinColor(this, "color_main_function"));
            annotPageView.setPageState(AnnotPageView.PageState.Xiguan);
        } else {
            ((ImageView) findViewById(R.id.t4)).setColorFilter(SkinUtils.getSkinColor(this, "color_third_text"));
            setPanMode(panMode);
        }
    }

    @Override
    public void initBar(){
        super.initBar();
        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this,"color_toolbar_top"));
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this,"color_toolbar_top"));
    }

    /**
     * Request 111 returns a sign file path in the signPath extra, which is placed like any picked
     * sign; a missing path is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                if (resultCode == RESULT_OK) {
                    String singPath = data.getStringExtra("signPath");
                    if(singPath != null)
                        addSignPath(singPath);
                }
                break;
        }
    }

    public int selectedSignIndex;
    public String signImagePath;
    public List<String> signPaths;
    /**
     * A sampled pixel becomes the pen colour; a final selection leaves colour mode.
     */
    public AnnotPageView.PixelListener pageListener  = new AnnotPageView.PixelListener(){

        @Override
        public void onPixelSampled(int color) {
            setSignColor(color);
        }

        @Override
        public void onPixelSelected(int color) {
            if(colorMode)toggleColorMode();
        }
    };
    /**
     * Only the finger-up event refreshes the icons, so this runs once per finished stroke rather
     * than on every move.
     */
    public AnnotDrawView.AnnotTouchListener drawListener = new AnnotDrawView.AnnotTouchListener(){
        @Override
        public void onAnnotTouch(MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_UP){
                updateUndoRedoIcons();
            }
        }
    };

    /**
     * Back works in layers. Full screen is left first, with colour mode dropped before that. Then
     * a pending placement from the last tab is finished with takeQfz. Only after both does the
     * activity close.
     */
    @Override
    public void onBackPressed() {
        if (fullScreen) {
            if(colorMode)toggleColorMode();
            toggleFullScreen();
        } else {
            if (signPending) {
                signPending = false;
                annotPageView.takeQfz();
            }else{
                super.onBackPressed();
            }
        }
    }

    /**
     * Set by addSignPath for index 3 and cleared by the back handling that completes that
     * placement.
     */
    public boolean signPending = false;
    /**
     * Keeps a second save thread from starting while this flag is set.
     */
    public boolean saving;

    /**
     * The checks are independent ifs, not an else chain, so each click passes every test; the
     * colour-mode check in particular applies to any view other than the sampling toggle.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
        // In full screen the confirm action saves the drawing as a new sign and exits full screen.
        // Otherwise it logs an event, checks VIP access and starts the page save in the background
        // behind a loading indicator.
        if (view.getId() == R.id.eu) {
            if (fullScreen) {
                String resultPath = annotPageView.saveDrawing();
                saveAndAddSign(resultPath);
                toggleFullScreen();
            } else {
                AnalyticsEvents.onEvent("VIP_FROM_SIGN", true);
                if(checkVipAccess()) {
                    if (!saving) {
                        saving = true;
                        showLoading();
                        SignResultHandler saveHandler = new SignResultHandler(this);
                        new SignSaveThread(this, saveHandler).start();
                    }
                }
            }
        }
        if (view.getId() == R.id.gj) {
            annotPageView.drawView.undo();
            updateUndoRedoIcons();
        }
        if (view.getId() == R.id.gl) {
            annotPageView.drawView.redo();
            updateUndoRedoIcons();
        }

        if (view.getId() == R.id.t1) {
            //新建取色器对象
            top.defaults.colorpicker.ColorPickerPopup.Builder colorpicker = new top.defaults.colorpicker.ColorPickerPopup.Builder(this);
            colorpicker.initialColor(penColor);//设置默认颜色
            colorpicker.enableBrightness(true);
            colorpicker.okTitle(getString(R.string.btn_correct));
            colorpicker.cancelTitle(getString(R.string.btn_cancle));
            colorpicker.showIndicator(true);
            colorpicker.showValue(true);
            // The picked colour comes back through SignColorListener.
            colorpicker.build().show(new SignColorListener(this));
        }
        // Any click other than this toggle drops colour mode, so sampling lasts only until the
        // next other action.
        if (view.getId() == R.id.t4) {
            toggleColorMode();
        } else {
            if(colorMode)toggleColorMode();
        }
        if (view.getId() == R.id.sq) {
            pickColorFromView(view.getId());
        }
        if (view.getId() == R.id.sr) {
            pickColorFromView(view.getId());
        }
        if (view.getId() == R.id.ss) {
            pickColorFromView(view.getId());
        }
        if (view.getId() == R.id.st) {
            pickColorFromView(view.getId());
        }
        if (view.getId() == R.id.su) {
            pickColorFromView(view.getId());
        }
        if (view.getId() == R.id.sw) {
            pickColorFromView(view.getId());
        }
        if (view.getId() == R.id.sx) {
            pickColorFromView(view.getId());
        }
        if (view.getId() == R.id.hq) {
            setPanMode(true);
        }
        if (view.getId() == R.id.k4) {
            setPanMode(false);
        }
        // A thumbnail click places that stored file on the page; the delete view below first asks
        // for confirmation through SignConfirmListener.
        if (view.getId() == R.id.tw) {
            String signPath = (String) view.getTag();
            addSignPath(signPath);
        }
        if (view.getId() == R.id.u1) {
            String signPath = (String) view.getTag();
            DialogCheck dialogCheck = new DialogCheck(this);
            dialogCheck.setTitle(getString(R.string.pop_sign_remove_title));
            dialogCheck.setContent(getString(R.string.pop_sign_remove_content));
            dialogCheck.listener = new SignConfirmListener(this,signPath);
            dialogCheck.show();
        }
        // Publishes the current store path under current_sign_path, which onDestroy removes, and
        // shows a list of three creation options centred on the button.
        if (view.getId() == R.id.e1) {
            MainActivity.getParamMap(this).put("current_sign_path",signPaths.get(selectedSignIndex));
            final ArrayList<String> resList = new ArrayList<>();
            resList.add(getString(R.string.sign_create_0));
            resList.add(getString(R.string.sign_create_1));
            resList.add(getString(R.string.sign_create_2));
            Point viewCenter = FileUtils2.getViewCenter(findViewById(R.id.e1));
            PositionedListDialog listDialog = new PositionedListDialog(this, resList, -1, viewCenter.x, viewCenter.y);
            listDialog.listener = new SignSelectListener(this);
            listDialog.show();
        }
    }

    /**
     * Reads the colour from the first child's background, which must be a ColorDrawable or the
     * cast fails.
     */
    public final void pickColorFromView(int id) {
        LinearLayout parent = findViewById(id);
        View child = parent.getChildAt(0);
        ColorDrawable colorDrawable=(ColorDrawable)child.getBackground();
        int penColor = colorDrawable.getColor();
        setSignColor(penColor);
    }

    /**
     * Index 3, the fourth store, goes through addQfzItem and marks a pending placement that back
     * completes; every other index adds a plain image item.
     */
    public final void addSignPath(String signPath) {
        if(selectedSignIndex != 3){
            annotPageView.addImageItem(signPath);

        }else{
            signPending = true;
            annotPageView.addQfzItem(signPath);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the key published when the creation list was opened.
        if (MainActivity.getParamMap(this).containsKey("current_sign_path")) {
            MainActivity.getParamMap(this).remove("current_sign_path");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 14:
                String[] permissions = {Permissions.writeStoragePermission, Manifest.permission.CAMERA};
                // Rechecks both, since the granted callback can report only part of the requested
                // set.
                if (EasyPermissions.hasPermissions(this, permissions)) {
                    openCameraForSign();
                }
                break;
            case 15:
                EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission);
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Logs the request code of the denied request.
        IntLogger.logWithNumber("requestCode = ", requestCode);
        if (perms != null && perms.size() > 0) {
            for (String perm : perms) {
                if (Manifest.permission.CAMERA.equals(perm)||(Permissions.writeStoragePermission.equals(perm))) {
                    return;
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //查询Vip, 如果订阅有效则更改状态
        if (UserResultData.isVip()) {
            // Checked on every resume, so a VIP state gained while away hides this view on return.
            findViewById(R.id.rg).setVisibility(View.GONE);
        }
        // Posted so the strip has been laid out and has a height before thumbnails are sized from
        // it; running on each resume also picks up signs added meanwhile.
        signListLayout.post(new Runnable() {
            @Override
            public void run() {
                loadSignThumbnails();
            }
        });

    }
}
