/*
 * Edits the pages of one scanned document. It loads the document JSON named by the shared
 * parameter map and shows its images in a swipeable pager with a thumbnail strip. The user can
 * apply filters and brightness, contrast and saturation adjustments, or hand pages to other
 * editing screens. Per-page state lives in ImageItem objects in imageItems, indexed like the
 * pager, and each page's PhotoView is found by its index tag and kept in step with that state.
 * Bitmap work runs on worker threads that post results back through Handlers or runOnUiThread
 * while a loading overlay covers the wait; results are saved as temp images and other screens
 * exchange data through MainActivity's parameter map and the request codes handled in
 * onActivityResult.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.ImageListRefreshHandler2;
import app.doclist.ImageListCheckListener;
import app.doclist.ImageRotateThread;
import app.doclist.ImageListHideHandler;
import app.doclist.RemoveImageDoneListener;
import app.doclist.ImageListProcessHandler;
import app.doclist.RenameFileCallback;
import app.doclist.ScrollToItemHandler;
import app.doclist.FilterResetThread;
import app.doclist.PagerImageHandler;
import app.doclist.StartNextActivityTask;
import app.doclist.StringAppender2;
import app.doclist.ImageListDialogListener;

import config2.ScanQualityConfig;

import app.camera.ChannelUtils;
import app.camera.Permissions;
import app.camera.ToastUtils;
import app.camera.SkinUtils;

import app.permission.IntLogger;
import app.permission.LogBuilder;
import app.permission.PermissionHelper;

import statusbar.StatusBarUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.CircleSliderView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.HackyViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ImageColorItem;

import com.auto.crop.SmartCropper;
import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 图片编辑页面
 */
public class ImageListActivity extends BaseActivity implements View.OnClickListener, CircleSliderView.ValueChangeListener, EasyPermissions.PermissionCallbacks {

    public static final int NO_CODE = 0;

    /**
     * Parsed document file. Its "img" array lists the pages, filter codes are read from and
     * written into it, and the imgChange entries are looked up here. It is filled on a worker
     * thread in onCreate, so it stays null until that read finishes, and also after a parse error.
     */
    public JSONObject docJson;
    /**
     * 数据
     */
    public List<ImageItem> imageItems;
    public LinearLayout loadingLayout;

    // 当前页
    public int currentPage;
    // 总页数
    public int pageCount;
    // 图片展示的 viewPager
    public HackyViewPager imagePager;

    /**
     * Temp path reserved for a camera file. A document opened at exactly this path gets a
     * generated default title instead of its last path segment.
     */
    public String cameraFilePath = null;


    /**
     * 以下编辑调色的控件
     */
    public CircleSliderView contrastSlider;
    public CircleSliderView brightnessSlider;
    public CircleSliderView hueSlider;
    public ImageColorItem originalColorItem;
    public ImageColorItem heibaiItem;
    public ImageColorItem huiduItem;
    public ImageColorItem quyinyingItem;
    public ImageColorItem shengmoItem;
    public ImageColorItem zengliangItem;
    public ImageColorItem zengqiangItem;
    public ImageColorItem zengqiangColorItem;
    public ImageColorItem selectedItem;// 这个是没点确认之前的 临时滤镜
    /**
     * Decoded crop image of the page being filtered. Every filter in onFilterSelected starts from
     * this bitmap, not from the previous filter's result.
     */
    public Bitmap originalBitmap;
    /**
     * Result of the last filter. The three adjustment sliders and the seek bar render on top of
     * it, and it falls back to originalBitmap wherever it is still null.
     */
    public Bitmap currentBitmap;
    public Animation rotateAnimation;
    /**
     * 是否正在生成调色预览
     */
    public boolean isProcessing;

    /**
     * 底部多张图片缩略展示
     */
    public HorizontalScrollView thumbnailScroll;
    public LinearLayout thumbnailContainer;
    /**
     * Set when the parameter map carried "from_camera". The key is removed once read, so the flag
     * applies to one opening only.
     */
    public boolean fromCamera;
    public SeekBar seekBar;
    public Switch toggleSwitch;
    /**
     * Path of the document JSON file. onCreate finishes the activity at once if it is empty.
     */
    public String openListPath;

    /**
     * Whether the filter row is shown; flipped by toggleColorMode.
     */
    public boolean colorToggled;
    /**
     * When true, a chosen filter or adjustment is copied to every page by applyEditToAll and
     * recorded for every page path in the shared filter map.
     */
    public boolean useToAll = true;

    public LinearLayout wrongQuestionLayout;


    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentPage and the page counter in step with the pager; for position 2 of 5
            // pages the text reads "3/5". showPage then moves the thumbnail strip, reselects the
            // page's filter item and redraws the page with animation.
            IntLogger.logWithNumber("onPageSelected: ", position);
            currentPage = position;
            TextView pageText = (TextView) findViewById(R.id.a8y);
            pageText.setText((position + 1) + "/" + pageCount);

            showPage(ImageListActivity.this, currentPage, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };
    /**
     * Read from the "is_from_edit" extra. When set, several tools are hidden in onCreate and
     * cropping asks for confirmation first.
     */
    public boolean isFromEdit = false;

    public boolean filterPending;

    /**
     * State of one page: its current image path, the id of the filter view selected for it, and
     * its adjustment values, which are 0 when neutral. imagePath is swapped to the temp path once
     * a filter result is saved.
     */
    public class ImageItem {
        public String imagePath;
        public int filterId;

        public ImageItem(String path) {
            this.imagePath = path;
            // filterButtonId reads the code stored in docJson, unless the page was added from the
            // camera or has a choice recorded in filterByPath.
            this.filterId = filterButtonId(ImageListActivity.this, path);
            filterButtonId(ImageListActivity.this, path);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("DataModelImageList{imageOriginal='");
            StringAppender2.appendWithSeparator(builder, imagePath, '\'', ", xiaoguo=");
            return builder.append(filterId).append('}').toString();
        }

        // 亮度   0
        public int brightness;
        // 对比度   0
        public float contrast;
        // 饱和度   0
        public float hue;


    }

    @Override
    public void initBar() {
        super.initBar();
        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this, "color_toolbar_top"));
    }

    /**
     * Image names handed in as "image_clip_list" or returned by the camera and order screens. When
     * it is not empty, the delete dialog counts pages from it.
     */
    public ArrayList<String> addedImages;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab);
        imagePager = findViewById(R.id.aei);


        loadingLayout = findViewById(R.id.xw);
        wrongQuestionLayout = findViewById(R.id.k1);
        imagePager.addOnPageChangeListener(pageChangeListener);
        // Also used below to hide tools and to route the crop button through a confirmation
        // dialog.
        isFromEdit = getIntent().getBooleanExtra("is_from_edit", false);

        currentPage = 0;
        // Only logs; currentPage stays 0 whatever "open_list_current" holds.
        if (MainActivity.getParamMap(ImageListActivity.this).get("open_list_current") != null) {
            LogBuilder.appendAndLog(new StringBuilder("current_page: "), currentPage);
        }
        // Each circular slider is a square 30% of the screen width wide, e.g. 324 px on a 1080 px
        // wide screen.
        int circleSize = (int) (PubDevice.width(this) * 0.3f);
        // 亮度 -300~300
        brightnessSlider = (CircleSliderView) findViewById(R.id.mw);
        seekBar = (SeekBar) findViewById(R.id.a5m);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Redraws on every progress change, including the programmatic reset to 20 in
                // onFilterSelected.
                applySeekProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // 对比度 1f/-1f
        contrastSlider = (CircleSliderView) findViewById(R.id.mu);
        // 饱和度 1f/-1f
        hueSlider = (CircleSliderView) findViewById(R.id.mt);
        // 调节大小
        LinearLayout.LayoutParams brightnessSliderParams = new LinearLayout.LayoutParams(circleSize, circleSize);
        brightnessSlider.setLayoutParams(brightnessSliderParams);
        contrastSlider.setLayoutParams(brightnessSliderParams);
        hueSlider.setLayoutParams(brightnessSliderParams);

        // All three sliders report to onValueChanged, which tells them apart by reference.
        brightnessSlider.setValueChangeListner(this);
        contrastSlider.setValueChangeListner(this);
        hueSlider.setValueChangeListner(this);

        originalColorItem = findViewById(R.id.mo);
        shengmoItem = findViewById(R.id.mr);
        heibaiItem = findViewById(R.id.mk);
        zengqiangItem = findViewById(R.id.my);
        quyinyingItem = findViewById(R.id.mp);
        zengqiangColorItem = findViewById(R.id.mz);
        zengliangItem = findViewById(R.id.mx);
        huiduItem = findViewById(R.id.ml);


        originalColorItem.setTitle(com.yalantis.ucrop.R.string.image_list_color_original);
        zengliangItem.setTitle(com.yalantis.ucrop.R.string.image_list_color_zengliang);
        zengqiangItem.setTitle(com.yalantis.ucrop.R.string.image_list_color_zengqiang);
        quyinyingItem.setTitle(com.yalantis.ucrop.R.string.image_list_color_quyinying);
        zengqiangColorItem.setTitle(com.yalantis.ucrop.R.string.image_list_color_zengqiang_color);
        huiduItem.setTitle(com.yalantis.ucrop.R.string.image_list_color_huidu);
        heibaiItem.setTitle(com.yalantis.ucrop.R.string.image_list_color_heibai);
        shengmoItem.setTitle(com.yalantis.ucrop.R.string.image_list_color_shengmo);

        // Every button and filter item below reports to onClick, which dispatches by view id.
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        // 重命名
        findViewById(R.id.hq).setOnClickListener(this);
        findViewById(R.id.fn).setOnClickListener(this);
        // 添加多图
        findViewById(R.id.hz).setOnClickListener(this);
        // 图片排序
        findViewById(R.id.hk).setOnClickListener(this);
        // 裁剪
        findViewById(R.id.i2).setOnClickListener(this);
        // 签名
        findViewById(R.id.ir).setOnClickListener(this);
        findViewById(R.id.i_).setOnClickListener(this);
        // 调色面板
        findViewById(R.id.f0).setOnClickListener(this);
        // 图片拼图
        findViewById(R.id.hy).setOnClickListener(this);
        // 调整尺寸
        findViewById(R.id.i8).setOnClickListener(this);
        // 图片转文字
        findViewById(R.id.jg).setOnClickListener(this);
        // 标注
        findViewById(R.id.e7).setOnClickListener(this);
        findViewById(R.id.e8).setOnClickListener(this);
        findViewById(R.id.e9).setOnClickListener(this);

        findViewById(R.id.i4).setOnClickListener(this);
        findViewById(R.id.ih).setOnClickListener(this);

        findViewById(R.id.k0).setOnClickListener(this);
        findViewById(R.id.f3).setOnClickListener(this);
        findViewById(R.id.f1).setOnClickListener(this);

        findViewById(R.id.f4).setOnClickListener(this);
        findViewById(R.id.f2).setOnClickListener(this);

        // 滤镜项
        originalColorItem.setOnClickListener(this);
        quyinyingItem.setOnClickListener(this);

        zengliangItem.setOnClickListener(this);
        zengqiangItem.setOnClickListener(this);
        zengqiangColorItem.setOnClickListener(this);
        huiduItem.setOnClickListener(this);
        heibaiItem.setOnClickListener(this);
        shengmoItem.setOnClickListener(this);
        LinearLayout colorLayout = findViewById(R.id.f0);
        LinearLayout colorToolsLayout = findViewById(R.id.mm);

        toggleSwitch = findViewById(R.id.iw);
        toggleSwitch.setOnCheckedChangeListener(new ImageListCheckListener(this));
        // 初始化 文件路径
        cameraFilePath = FileUtils2.getTempImagePath("camera_file");
        // 初始化 打开的文档路径
        openListPath = (String) MainActivity.getParamMap(ImageListActivity.this).get("open_list_path");
        // Without a document path there is nothing to load, so the screen closes before any state
        // below is set.
        if (TextUtils.isEmpty(openListPath)) {
            finish();
            return;
        }
        if (MainActivity.getParamMap(ImageListActivity.this).get("from_camera") != null) {
            fromCamera = true;
            // Removed after reading so the flag does not carry over to the next opening of this
            // screen.
            MainActivity.getParamMap(ImageListActivity.this).remove("from_camera");
        }
        // 要不要修改所有图片的滤镜
        if (MainActivity.getParamMap(ImageListActivity.this).get("useto_all") != null) {
            // The stored value must be a Boolean, or this cast throws.
            useToAll = (Boolean) MainActivity.getParamMap(ImageListActivity.this).get("useto_all");
            MainActivity.getParamMap(ImageListActivity.this).remove("useto_all");
        }
        // An extra of false also resets the shared "current_filter" to the originalColorItem id
        // (R.id.mo).
        if (!getIntent().getBooleanExtra("useto_all", true)) {
            useToAll = false;
            MainActivity.getParamMap(ImageListActivity.this).put("current_filter", R.id.mo);
        }

        // Whatever was read above, the screen starts with useToAll off and the switch unchecked.
        useToAll = false;
        toggleSwitch.setChecked(false);

        // The title uses a generated name when the path equals cameraFilePath, and the document's
        // last path segment otherwise.
        String name = CommonUtils.defaultFileName();
        if (!openListPath.equals(cameraFilePath)) {
            name = FileUtils2.getLastPathSegment(openListPath);
        }

        ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).setText(name);
        imageItems = new ArrayList<>();
        // Pages passed from a previous screen; otherwise an empty list that the camera and order
        // results fill later.
        if (MainActivity.getParamMap(ImageListActivity.this).get("image_clip_list") != null) {
            addedImages = (ArrayList<String>) MainActivity.getParamMap(ImageListActivity.this).get("image_clip_list");
        } else {
            addedImages = new ArrayList<String>();
        }

        setLoading(true);
        // Reading and parsing the document file runs off the UI thread while the overlay is shown.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // A malformed file is only logged, which leaves docJson null.
                    docJson = new JSONObject(FileUtils2.readFileText(openListPath));
                    final JSONArray jsonArray = docJson.getJSONArray("img");

                    // The page array is handed to StartNextActivityTask, which runs on the UI
                    // thread.
                    runOnUiThread(new StartNextActivityTask(ImageListActivity.this, jsonArray));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // Posts a reload to the pager's message queue. It runs after this method returns, while
        // the document read above may still be in progress.
        reloadImages(false);
        String channel = ChannelUtils.getChannelName(this);

        // Only the "v4" channel shows the wrong-question entry.
        if (channel.equals("v4")) {
            wrongQuestionLayout.setVisibility(View.VISIBLE);
            wrongQuestionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String current = getCurrentPath();
                        // A file with an "_sj" suffix beside the page's temp image is preferred
                        // when it exists. The chosen path and the document path reach the next
                        // screen through the parameter map.
                        File sjFile = new File(current + "_sj");
                        if (sjFile.exists()) {
                            current += "_sj";
                        }
                        MainActivity.getParamMap(ImageListActivity.this).put("wrong_question_image", current);
                        MainActivity.getParamMap(ImageListActivity.this).put("wrong_question_doc_path", openListPath);
                        Intent intent = new Intent(ImageListActivity.this, SelectWrongQuestionActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // 底部缩略图
        thumbnailScroll = findViewById(R.id.qd);
        thumbnailContainer = findViewById(R.id.qe);
        // When opened from another editor, the controls for adding pages, image-to-text, Word,
        // ordering, puzzle, deletion and a few others are hidden.
        if (isFromEdit) {
            findViewById(R.id.hz).setVisibility(View.GONE);
            findViewById(R.id.jg).setVisibility(View.GONE);
            findViewById(R.id.k0).setVisibility(View.GONE);
            findViewById(R.id.hk).setVisibility(View.GONE);
            findViewById(R.id.hy).setVisibility(View.GONE);
            findViewById(R.id.ih).setVisibility(View.GONE);
            findViewById(R.id.i4).setVisibility(View.GONE);
            findViewById(R.id.xr).setVisibility(View.GONE);
        }
    }

    /**
     * Previews a tiaoseban strength from the seek bar. It acts only when no filter item has been
     * chosen yet or the quyinyingItem (R.id.mp) is selected. Strength is progress / 100 * 2,
     * raised to at least 1: progress 20 gives 0.4, raised to 1, while progress 80 gives 1.6. The
     * result is drawn from currentBitmap onto the current PhotoView and is not saved.
     */
    public final void applySeekProgress() {
        if (selectedItem == null || selectedItem.getId() == R.id.mp) {
            PhotoView photoView = imagePager.findViewWithTag(imagePager.getCurrentItem());
            if (currentBitmap == null) {
                currentBitmap = originalBitmap;
            }
            int process = seekBar.getProgress();
            float strength = ((float) process) / 100 * 2;
            DebugLog.debugObject(process);
            DebugLog.debugObject(strength);
            if (strength < 1f) {
                strength = 1f;
            }
            photoView.setImageBitmap(SmartCropper.tiaoseban(currentBitmap, strength, 0, 0));
        }
    }

    /**
     * Looks up the current page's base name in the document's imgChange object. A non-zero entry
     * makes onFilterSelected ask for confirmation before switching filters. A missing key or a
     * JSON error yields false.
     */
    public final boolean isCurrentPageMarked() {
        JSONObject jsonObject = docJson;
        ImageItem dataItem = imageItems.get(imagePager.getCurrentItem());
        int pageFlag = 0;
        try {
            JSONObject imgChangeObject = FileUtils2.getImgChangeObject(jsonObject);
            String key = FileUtils2.getBaseName(dataItem.imagePath);
            if (imgChangeObject.has(key)) {
                pageFlag = imgChangeObject.getInt(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pageFlag != 0;
    }

    /**
     * Removes the temp image derived from the item's path, if one exists; the item's path itself
     * is left unchanged.
     */
    public final void deleteTemp(ImageItem dataItem) {
        String tempPath = FileUtils2.getTempPath(dataItem.imagePath);
        File file = new File(tempPath);
        if (file.exists()) {
            DebugLog.debugObject("deleteTemp: " + FileUtils2.getBaseName(dataItem.imagePath));
            file.delete();
        }
    }


    /**
     * 滤镜选择事件处理
     *
     * @param view         view
     * @param isUserAction 用户操作
     */
    public final void onFilterSelected(final View view, boolean isUserAction) {
        final ImageColorItem filterView = (ImageColorItem) view;
        // 当前选中的滤镜是否和之前选中的滤镜相同
        boolean notSamedFilter = !filterView.isSelected();
        // A marked page gets a confirmation dialog instead; RotateImageListener receives the
        // tapped view, and nothing else changes here.
        if (isCurrentPageMarked() && notSamedFilter) {
            DialogCheck check = new DialogCheck(this);
            check.setTitle(getString(com.yalantis.ucrop.R.string.pop_clear_pic_data));

            check.setOkText(getString(com.yalantis.ucrop.R.string.pop_clear_pic_data_button));
            check.setContent(getString(com.yalantis.ucrop.R.string.pop_clear_pic_data_sure));
            check.listener = new RotateImageListener(this, view);
            check.show();
            return;
        }
        selectedItem = filterView;
        int selectFilter = 0;
        // Maps the filter view to the code stored per page: mo 0, my 1, mk 2, mz 3, mr 4, mx 5, ml
        // 6, mp 7. filterCodeForId gives the same codes, and filterButtonId maps them back to
        // views.
        switch (filterView.getId()) {
            case R.id.mo: {
                selectFilter = 0;
                break;
            }
            case R.id.mx: {
                selectFilter = 5;
                break;
            }
            case R.id.mp: {
                selectFilter = 7;
                break;
            }
            case R.id.mz:
                selectFilter = 3;
                break;
            case R.id.ml:
                selectFilter = 6;
                break;
            case R.id.mk:
                selectFilter = 2;
                break;
            case R.id.mr:
                selectFilter = 4;
                break;
            default:
                selectFilter = 1;
                break;
        }

        selectedFilter = selectFilter;

        LogBuilder.appendAndLog(new StringBuilder("selectFilter: "), selectedFilter);
        // 非用户操作时先取消选中状态
        if (!isUserAction) {
            // Clearing the selection makes sure the already-selected branch below is skipped, so
            // the filter is applied again.
            filterView.setSelected(false);
        }
        // 重置seekBar的值
        seekBar.setProgress(20);
        // 已经是选中状态：打开调色面板
        if (filterView.isSelected()) {
            // A second tap on any item except mp opens the adjustment bar, seeded with the page's
            // stored values. A second tap on mp opens the seek-bar panel instead. Either way
            // nothing is re-rendered.
            if (filterView.getId() != R.id.mp) {
                if (currentBitmap == null) {
                    currentBitmap = originalBitmap;
                }
                // 将展示的 滤镜层 更换为 调色的 bar
                findViewById(R.id.mm).setVisibility(View.GONE);
                findViewById(R.id.mv).setVisibility(View.VISIBLE);

                // 重置三个调色 bar 的显示
                brightnessSlider.setCurrent(50);
                contrastSlider.setCurrent(50);
                hueSlider.setCurrent(50);

                ImageItem fileListItem = imageItems.get(imagePager.getCurrentItem());

                // Stored values are mapped to the 0..1 range before lerp: brightness 150 gives
                // (150 + 300) / 600 = 0.75, and contrast 0 gives 0.5.
                float brightnessRatio = (fileListItem.brightness + 300f) / 600f;
                float contrastRatio = (fileListItem.contrast + 1f) / 2f;
                float hueRatio = (fileListItem.hue + 1f) / 2f;
                float minValue = 0;

                float brightnessValue = androidx.appcompat.graphics.drawable.Interpolation.lerp(brightnessSlider.maxValue, minValue, brightnessRatio, minValue);
                float contrastValue = androidx.appcompat.graphics.drawable.Interpolation.lerp(contrastSlider.maxValue, minValue, contrastRatio, minValue);
                float hueValue = androidx.appcompat.graphics.drawable.Interpolation.lerp(hueSlider.maxValue, minValue, hueRatio, minValue);

                brightnessSlider.setCurrent((int) brightnessValue);
                contrastSlider.setCurrent((int) contrastValue);
                hueSlider.setCurrent((int) hueValue);
            } else {
                showSecondaryPanel();
            }
            return;
        } else {
            // mp opens its seek-bar panel even on the first tap, and the re-render below still
            // runs.
            if (filterView.getId() == R.id.mp) {
                showSecondaryPanel();
            }
            deselectAllFilters();
            filterView.setSelected(true);
        }

        PhotoView photoView = imagePager.findViewWithTag(imagePager.getCurrentItem());
        ImageItem fileListItem = imageItems.get(imagePager.getCurrentItem());

        int previousFilterId = fileListItem.filterId;

        // Session override keyed by base name; filterButtonId prefers it over docJson when items
        // are rebuilt.
        filterByPath.put(FileUtils2.getBaseName(fileListItem.imagePath), selectedFilter);

        // 根据id 保存对应的滤镜值
        int index = imagePager.getCurrentItem();
        int fileId = filterCodeForId(filterView.getId());
        // Persists the filter code into docJson for this page index, with openListPath passed
        // along.
        FileUtils2.setFilterValue(docJson, index, fileId, openListPath);


        if (isUserAction) {
            MainActivity.getParamMap(ImageListActivity.this).put("current_filter", view.getId());
        }

        // The shared filter map gets this view id either for every page path or only for the
        // current one.
        if (useToAll) {
            for (ImageItem dataModel : imageItems) {
                MainActivity.getFilterMap(ImageListActivity.this).put(dataModel.imagePath, view.getId());
            }
        } else {
            MainActivity.getFilterMap(ImageListActivity.this).put(fileListItem.imagePath, view.getId());
        }

        // 赋值  亮度 对比度 饱和度
        fileListItem.filterId = view.getId();

        fileListItem.brightness = 0;
        fileListItem.contrast = 0;
        fileListItem.hue = 0;
        photoView.filterId = view.getId();
        photoView.brightness = 0;
        photoView.contrast = 0;
        photoView.hue = 0;

        LogBuilder.appendAndLog(new StringBuilder("drawPagerImage xiaoguo: "), fileListItem.filterId);
        // 获取展示的裁剪图片
        if (originalBitmap == null) {
            // The bitmap is decoded only while none is cached.
            String path = FileUtils2.getCropPath(fileListItem.imagePath);
            int num = imageItems.size();
            int sample = ScanQualityConfig.previewQuality;
            originalBitmap = FileUtils2.decodeSampledBitmap(path, 2448);
        }

        // 原图
        if (view.getId() == R.id.mo) {
            currentBitmap = originalBitmap;
            photoView.setImageBitmap(currentBitmap);
            if (useToAll) {
                applyEditToAll();
            }
            String currentItemPath = fileListItem.imagePath;
            Bitmap currentBitmap = originalBitmap;
            // 保存临时图片
            FileUtils2.saveTempPicture(currentItemPath, currentBitmap);
            fileListItem.imagePath = FileUtils2.getTempPath(fileListItem.imagePath);
            runOnUiThread(new PagerPathRunnable(ImageListActivity.this, fileListItem));
            return;
        }

        setLoading(true);

        // Created on the UI thread, so the worker's message is handled there: the overlay is
        // hidden, the result becomes currentBitmap and is shown, and the edit is spread when
        // useToAll is set.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                ImageListActivity.this.setLoading(false);
                Bitmap bitmap = (Bitmap) msg.obj;
                ImageListActivity.this.currentBitmap = bitmap;
                photoView.setImageBitmap(bitmap);
                if (useToAll) {
                    applyEditToAll();
                }
            }
        };
        // 增强图片操作
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();

                if (view.getId() == R.id.mx) {
                    message.obj = SmartCropper.zengliang(originalBitmap);
                } else if (view.getId() == R.id.my) {
                    message.obj = SmartCropper.zengqiangV2(originalBitmap);
                } else if (view.getId() == R.id.mz) {
                    message.obj = SmartCropper.zengqiangV2Color(originalBitmap);
                } else if (view.getId() == R.id.ml) {
                    message.obj = SmartCropper.huidu(originalBitmap);
                } else if (view.getId() == R.id.mk) {
                    message.obj = SmartCropper.heibai(originalBitmap);
                } else if (view.getId() == R.id.mr) {
                    message.obj = SmartCropper.shengmo(originalBitmap);
                } else if (view.getId() == R.id.mp) {
                    message.obj = SmartCropper.tiaoseban(SmartCropper.zengqiangV2(originalBitmap), 1.2f, 0f, 0f);
                } else {
                    message.obj = originalBitmap;
                }
                Bitmap bitmap = (Bitmap) message.obj;
                applyBitmapToItem(ImageListActivity.this, fileListItem, bitmap);
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Writes the bitmap as the item's temp image, points the item at that temp path, and lets
     * PagerPathRunnable update the pager on the UI thread. onFilterSelected calls it from a worker
     * thread.
     */
    public static void applyBitmapToItem(ImageListActivity activity, ImageItem fileListItem, Bitmap bitmap) {
        // 保存临时图片
        FileUtils2.saveTempPicture(fileListItem.imagePath, bitmap);
        fileListItem.imagePath = FileUtils2.getTempPath(fileListItem.imagePath);
        activity.runOnUiThread(new PagerPathRunnable(activity, fileListItem));
    }

    /**
     * Clears all eight filter items, so the caller can then mark exactly one as selected.
     */
    public final void deselectAllFilters() {
        // 取消所有ImageColorItem的选择状态
        originalColorItem.setSelected(false);
        quyinyingItem.setSelected(false);
        zengliangItem.setSelected(false);
        zengqiangItem.setSelected(false);
        zengqiangColorItem.setSelected(false);
        huiduItem.setSelected(false);
        heibaiItem.setSelected(false);
        shengmoItem.setSelected(false);
    }

    /**
     * Swaps the filter row (R.id.mm) for the seek-bar panel (R.id.mq); the f2 and f4 buttons swap
     * them back.
     */
    public final void showSecondaryPanel() {
        findViewById(R.id.mm).setVisibility(View.GONE);
        findViewById(R.id.mq).setVisibility(View.VISIBLE);
    }


    /**
     * Closes the adjustment bar. With isBack false (cancel), the page's adjustments are zeroed and
     * currentBitmap, the filter result without adjustments, is shown again. With true (done), the
     * adjusted preview and values are kept. In both cases useToAll copies the page's state to all
     * pages.
     */
    public final void finishAdjust(boolean isBack) {
        // 恢复滤镜层，隐藏调色的 bar
        findViewById(R.id.mm).setVisibility(View.VISIBLE);
        findViewById(R.id.mv).setVisibility(View.GONE);

        PhotoView photoView = imagePager.findViewWithTag(imagePager.getCurrentItem());
        ImageItem fileListItem = imageItems.get(imagePager.getCurrentItem());

        if (!isBack) {
            fileListItem.brightness = 0;
            fileListItem.contrast = 0;
            fileListItem.hue = 0;
            photoView.brightness = 0;
            photoView.contrast = 0;
            photoView.hue = 0;
            photoView.setImageBitmap(currentBitmap);
        }
        if (useToAll) {
            applyEditToAll();
        }

    }

    /**
     * Code of the last filter chosen, -1 before any choice. It is passed to the camera and used
     * for pages added from it.
     */
    public int selectedFilter = -1;

    @Override
    public void onValueChanged(CircleSliderView sliderView, int i) {


        int index = imagePager.getCurrentItem();
        ImageItem fileListItem = imageItems.get(index);
        PhotoView photoView = imagePager.findViewWithTag(imagePager.getCurrentItem());

        if (currentBitmap == null) {
            currentBitmap = originalBitmap;
        }

        float minValue = 0;
        float percent = (i - minValue) / (sliderView.maxValue - minValue);
        if (sliderView == brightnessSlider) {
            fileListItem.brightness = (int) (600.0f * percent - 300.0f);
        }

        if (sliderView == contrastSlider) {
            fileListItem.contrast = percent * 2.0f - 1.0f;

        }

        if (sliderView == hueSlider) {
            fileListItem.hue = percent * 2.0f - 1.0f;

        }

        // Built on the UI thread. Each rendered frame is shown there, and the PhotoView takes the
        // values the item holds when the message is handled.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                Bitmap bitmap = (Bitmap) msg.obj;
                photoView.hue = fileListItem.hue;
                photoView.brightness = fileListItem.brightness;
                photoView.contrast = fileListItem.contrast;

                photoView.setImageBitmap(bitmap);

            }
        };

        // Only one render thread runs at a time. The thread re-reads the page values after each
        // render and loops while they differ from what it last drew, so values changed during a
        // render get another pass.
        if (!isProcessing) {
            isProcessing = true;
            new Thread() {
                @Override
                public void run() {
                    float contrast;
                    int brightness;
                    float hue;
                    // 参数在生成期间被改动时重新生成
                    do {
                        contrast = fileListItem.contrast;
                        brightness = fileListItem.brightness;
                        hue = fileListItem.hue;
                        // Contrast is shifted by 1 for tiaoseban, so a stored 0 renders at factor
                        // 1.
                        Bitmap tempBitmap = SmartCropper.tiaoseban(currentBitmap, contrast + 1.0f, brightness, hue);
                        Message message = new Message();
                        message.obj = tempBitmap;
                        handler.sendMessage(message);
                    } while (fileListItem.contrast != contrast || fileListItem.brightness != brightness
                            || fileListItem.hue != hue);
                    isProcessing = false;
                }
            }.start();
        }
    }

    /**
     * 将当前文档所有图片的名称放入参数表
     */
    public final void saveClipPaths() {
        List<String> list = new ArrayList<>();
        for (ImageItem dataItem : imageItems) {
            String baseName = FileUtils2.getBaseName(dataItem.imagePath);
            // Duplicates are dropped while order is kept, so the receiving screen sees each base
            // name once.
            if (!list.contains(baseName)) {
                list.add(baseName);
            }
        }
        MainActivity.getParamMap(ImageListActivity.this).put("image_clip_list", list);
    }

    /**
     * 重新加载图片
     *
     * @param add
     */
    public final void reloadImages(boolean add) {
        setLoading(true);
        // Posting to the pager delays the reload until the UI thread's queue reaches it.
        // ImageListReloadTask then clears imageItems and starts LoadImagesThread with the add
        // flag.
        imagePager.post(new ImageListReloadTask(this, add));
    }

    /**
     * True only when isSpecialFilterEnabled allows it and the document's "type" is 3; a missing
     * type counts as false. In that case filterButtonId gives mx instead of my for codes it has no
     * case for.
     */
    public final boolean isSpecialDoc() {
        boolean enabled = isSpecialFilterEnabled();
        if (!enabled) {
            return false;
        }
        try {
            return docJson.getInt("type") == 3;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 将当前页图片名称放入参数表
     */
    public final void putCurrentClip() {
        List<String> list = new ArrayList<>();
        String str;
        int currentItem = imagePager.getCurrentItem();
        // Only the current page's base name is passed, for screens that work on one page.
        str = FileUtils2.getBaseName(this.imageItems.get(currentItem).imagePath);
        list.add(str);
        MainActivity.getParamMap(ImageListActivity.this).put("image_clip_list", list);
    }

    /**
     * 在指定页显示位图，并同步该页的滤镜和调色参数
     *
     * @param bitmap
     * @param index
     */
    public final void showBitmapAt(Bitmap bitmap, int index) {
        ImageItem fileListItem = this.imageItems.get(index);
        // The pager tags each page view with its index. A page that is not attached has no view,
        // so nothing is drawn.
        PhotoView photoView = this.imagePager.findViewWithTag(index);
        if (photoView == null) {
            return;
        }
        photoView.filterId = fileListItem.filterId;
        photoView.brightness = fileListItem.brightness;
        photoView.contrast = fileListItem.contrast;
        photoView.hue = fileListItem.hue;
        photoView.setImageBitmap(bitmap);
    }

    /**
     * A fresh rotate animation is loaded for each show, and the current one is cancelled on hide.
     */
    public final void setLoading(boolean enabled) {
        loadingLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);

        if (enabled) {
            rotateAnimation = AnimationUtils.loadAnimation(this, com.yalantis.ucrop.R.anim.rotate_animation);
            // 将动画应用到视图
            loadingLayout.startAnimation(rotateAnimation);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public final void toggleColorMode() {
        colorToggled = !colorToggled;
        // Turning the mode on highlights the panel button with the skin's main colour, and turning
        // it off restores the third-text colour. The filter row follows the toggle, while the
        // adjustment bar is closed either way.
        if (colorToggled) {
            BitmapFactory.decodeResource(getResources(), com.yalantis.ucrop.R.drawable.ic_image_list_color);
            ((ImageView) findViewById(R.id.s2)).setColorFilter(SkinUtils.getSkinColor(this, "color_main_function"));
            ((TextView) findViewById(R.id.adc)).setTextColor(SkinUtils.getSkinColor(this, "color_main_function"));
        } else {
            ((ImageView) findViewById(R.id.s2)).setColorFilter(SkinUtils.getSkinColor(this, "color_third_text"));
            ((TextView) findViewById(R.id.adc)).setTextColor(SkinUtils.getSkinColor(this, "color_third_text"));
        }
        findViewById(R.id.mm).setVisibility(colorToggled ? View.VISIBLE : View.GONE);
        findViewById(R.id.mv).setVisibility(View.GONE);
    }

    /**
     * 将当前页的滤镜和调色参数应用到所有页，并删除其它页的临时图片
     */
    public final void applyEditToAll() {
        ImageItem model = this.imageItems.get(this.imagePager.getCurrentItem());
        for (int i = 0; i < this.imageItems.size(); i++) {
            ImageItem model2 = this.imageItems.get(i);
            // Temp images of pages whose path differs from the current page's are deleted; the
            // current page keeps its filtered temp.
            if (!model2.imagePath.equals(model.imagePath)) {
                deleteTemp(model2);
            }
            model2.filterId = model.filterId;
            model2.brightness = model.brightness;
            model2.contrast = model.contrast;
            model2.hue = model.hue;
            // Pages without an attached view are updated in imageItems only.
            PhotoView photoView = this.imagePager.findViewWithTag(i);
            if (photoView != null) {
                photoView.filterId = model.filterId;
                photoView.brightness = model.brightness;
                photoView.contrast = model.contrast;
                photoView.hue = model.hue;
            }
        }
    }

    /**
     * Gives the same codes as the switch in onFilterSelected. Any view that is not one of the
     * filter items, as well as the original item, gives 0.
     */
    public final int filterCodeForId(int viewId) {
        switch (viewId) {
            case R.id.my:
                return 1;
            case R.id.ml:
                return 6;
            case R.id.mk:
                return 2;
            case R.id.mr:
                return 4;
            case R.id.mz:
                return 3;
            case R.id.mp:
                return 7;
            case R.id.mx:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Picks the filter code for a page by base name. Pages added from the camera use
     * selectedFilter, others the code stored in docJson, and a choice in filterByPath wins over
     * both. Code 0 gives the original item. Codes without a case, such as 1 or the initial
     * selectedFilter of -1, give my, or mx when isSpecialDoc is true.
     */
    public static int filterButtonId(ImageListActivity activity, String imagePath) {
        String baseName = FileUtils2.getBaseName(imagePath);
        int filterValue = activity.addedPaths.contains(baseName)
                ? activity.selectedFilter
                : FileUtils2.getFilterValue(activity.docJson, baseName);
        if (activity.filterByPath.containsKey(baseName)) {
            filterValue = activity.filterByPath.get(baseName);
        }
        int resID;
        if (filterValue != 0) {
            resID = R.id.mx;
            switch (filterValue) {
                case 2:
                    resID = R.id.mk;
                    break;
                case 3:
                    resID = R.id.mz;
                    break;
                case 4:
                    resID = R.id.mr;
                    break;
                case 5:
                    break;
                case 6:
                    resID = R.id.ml;
                    break;
                case 7:
                    resID = R.id.mp;
                    break;
                default:
                    if (activity.isSpecialDoc()) {
                        break;
                    }
                    resID = R.id.my;
                    break;
            }
        } else {
            resID = R.id.mo;
        }
        return resID;
    }

    public List<String> pendingPaths = new ArrayList<>();

    /**
     * Temp image path of the current page, as handed to the wrong-question screen.
     */
    public final String getCurrentPath() {
        int index = imagePager.getCurrentItem();
        return FileUtils2.getTempPath(imageItems.get(index).imagePath);
    }

    @Override
    public void onClick(View v) {
        // 签名
        if (v.getId() == R.id.ir) {
            Intent intent = new Intent(this, SignPageActivity.class);
            // The signing screen gets the pager's image list and the current page, and returns
            // under request code 2222.
            intent.putExtra("data", imagePager.getImages());
            intent.putExtra("current", currentPage);
            startActivityForResult(intent, 2222);
        } else if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        }
        // 点击:重命名
        if (v.getId() == R.id.hq) {
            String path = openListPath;
            File file = new File(path);
            DialogInputMore dialog = new DialogInputMore(this);
            dialog.title = getString(com.yalantis.ucrop.R.string.text_rename);
            // The hint text depends on whether the path is a directory, and the field starts with
            // the current title.
            dialog.addItem(getString(file.isDirectory() ? com.yalantis.ucrop.R.string.input_hint_new_folder : com.yalantis.ucrop.R.string.input_hint_file_name, true),
                    ((TextView) findViewById(com.yalantis.ucrop.R.id.text_title)).getText().toString(), 0);
            dialog.listener = new RenameFileCallback(this, path, file, dialog);
            dialog.show();
        }
        if (v.getId() == R.id.fn) {
            // The progress text starts at page 1 of the total, and ImageListProcessHandler
            // receives the save thread's messages.
            showLoadingText(String.format("正在处理 %d/%d", 1, imageItems.size()));
            new ImageListSaveThread(this, new ImageListProcessHandler(this)).start();
        }
        // 添加多图
        if (v.getId() == R.id.hz) {
            openCamera();
        }
        // 图片转文字
        if (v.getId() == R.id.jg) {
            try {
                putCurrentClip();
                Intent intent2 = new Intent(ImageListActivity.this, ImageToTextActivity.class);
                startActivityForResult(intent2, 8888);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 图片排序
        if (v.getId() == R.id.hk) {
            // Orders all pages: their base names go out through "image_clip_list", and the result
            // (555) replaces addedImages.
            saveClipPaths();
            startActivityForResult(new Intent(ImageListActivity.this, ImageOrderActivity.class), 555);
        }
        // 点击 裁剪
        if (v.getId() == R.id.i2) {
            // From another editor, cropping first asks whether to clear the page data. Otherwise
            // all pages go to the multi-crop screen with the current index and the "_crop" marker,
            // returning under 111.
            if (isFromEdit) {
                DialogCheck dialogCheck = new DialogCheck(this);
                dialogCheck.setTitle(getString(com.yalantis.ucrop.R.string.pop_clear_pic_data));
                dialogCheck.setOkText(getString(com.yalantis.ucrop.R.string.pop_clear_pic_data_button));
                dialogCheck.setContent(getString(com.yalantis.ucrop.R.string.pop_clear_pic_data_sure));
                dialogCheck.listener = new ImageListDialogListener(this);
                dialogCheck.show();
            } else {
                saveClipPaths();
                MainActivity.getParamMap(ImageListActivity.this).put("image_list_current", imagePager.getCurrentItem());
                MainActivity.getParamMap(ImageListActivity.this).put("end_edit", "_crop");
                startActivityForResult(new Intent(ImageListActivity.this, ImageClipMoreActivity.class), 111);
            }
        }
        if (v.getId() == R.id.i_) {
            showLoading();
            // ImageRotateThread works off the UI thread, and ImageListHideHandler receives its
            // result.
            new ImageRotateThread(this, new ImageListHideHandler(this)).start();
        }
        // 调色面板
        if (v.getId() == R.id.f0) {
            toggleColorMode();
        }
        // 图片拼图
        if (v.getId() == R.id.hy) {
            saveClipPaths();
            startActivityForResult(new Intent(ImageListActivity.this, ImagePintuActivity.class), 333);
        }
        // 调整尺寸
        if (v.getId() == R.id.i8) {
            MainActivity.getParamMap(ImageListActivity.this).put("image_list_current", imagePager.getCurrentItem());
            putCurrentClip();
            Intent intent = new Intent(ImageListActivity.this, ImageResizeActivity.class);
            startActivityForResult(intent, 222);
        }
        // 标注
        if (v.getId() == R.id.e7 || v.getId() == R.id.e8 || v.getId() == R.id.e9) {
            putCurrentClip();
            MainActivity.getParamMap(ImageListActivity.this).put("image_list_current", imagePager.getCurrentItem());
            Intent intent = new Intent(ImageListActivity.this, ImageAnnotActivity.class);
            // Only the first annotation button (R.id.e7) opens the annotation screen with
            // "show_tumo" set.
            intent.putExtra("show_tumo", v.getId() == R.id.e7);
            startActivityForResult(intent, 444);
        }
        // 对话框-删除按钮
        if (v.getId() == R.id.i4) {
            int num;

            try {
                // Page count for the dialog text comes from addedImages when it is non-empty, and
                // from the document's img array otherwise. More than one page asks to remove a
                // page; one or none asks to remove the document. A JSON error counts as 0.
                if (addedImages.isEmpty()) {
                    num = docJson.getJSONArray("img").length();
                } else {
                    num = addedImages.size();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                num = 0;
            }
            DialogCheck check = new DialogCheck(ImageListActivity.this);
            check.setTitle(getString(num > 1 ? com.yalantis.ucrop.R.string.pop_page_remove_title : com.yalantis.ucrop.R.string.pop_doc_remove_title));
            check.setContent(getString(num > 1 ? com.yalantis.ucrop.R.string.pop_page_remove_content : com.yalantis.ucrop.R.string.pop_doc_remove_content));
            check.listener = new RemoveImageDoneListener(this);
            check.show();
        }

        // 转Word
        if (v.getId() == R.id.k0) {
            putCurrentClip();
            startActivityForResult(new Intent(this, ImageWordOneActivity.class), 99999);
        }

        if (v.getId() == R.id.ih) {
            List<String> paths = new ArrayList<>();
            showLoading();
            // The same empty list instance is handed to both ImageFilterThread and
            // ImageListRefreshHandler2.
            new ImageFilterThread(ImageListActivity.this, paths, new ImageListRefreshHandler2(this, paths)).start();
        }

        if (v.getId() == R.id.f3) {//取消调整
            // Cancel: the adjustments are zeroed and the unadjusted filter result comes back.
            finishAdjust(false);
        }

        if (v.getId() == R.id.f4) {
            findViewById(R.id.mm).setVisibility(View.VISIBLE);
            findViewById(R.id.mq).setVisibility(View.GONE);
            // Closing this panel resets the seek bar to progress 20, which applySeekProgress
            // raises to strength 1.
            seekBar.setProgress(20);
            applySeekProgress();
        }

        if (v.getId() == R.id.f1) {//完成
            // Done: the adjusted values and preview stay.
            finishAdjust(true);
        }

        if (v.getId() == R.id.f2) {
            findViewById(R.id.mm).setVisibility(View.VISIBLE);
            findViewById(R.id.mq).setVisibility(View.GONE);
            // Closes the panel and redraws at the current seek position.
            applySeekProgress();
        }


        // All eight filter items go through onFilterSelected as a user action, which also records
        // "current_filter".
        if (v.getId() == R.id.mo || v.getId() == R.id.mx || v.getId() == R.id.mp || v.getId() == R.id.my || v.getId() == R.id.ml || v.getId() == R.id.mk || v.getId() == R.id.mr || v.getId() == R.id.mz) {
            onFilterSelected(v, true);
        }
    }


    /**
     * Needs camera and storage permission. Without them it requests both under code 6 and returns,
     * and onPermissionsGranted calls it again. With them it passes the document path as "is_add"
     * and the current filter code through "camera_format" and opens the camera. The camera's
     * result (1111) appends the new images.
     */
    public final void openCamera() {
        String[] perms = new String[]{"android.permission.CAMERA", Permissions.writeStoragePermission};
        boolean has = EasyPermissions.hasPermissions(this, perms);
        if (!has) {
            PermissionHelper.requestCameraAndStorageWithCode(mActivity, REQUEST_CODE_PERMISSION_CAMERA_STORAGE);
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("id", 0);
            json.put("type", 2);
            json.put("more", 0);
            json.put("is_add", openListPath);
            json.put("selectFilter", selectedFilter);

            // 将文档路径和拍摄参数传递给相机
            MainActivity.getParamMap(ImageListActivity.this).put("camera_format", json);
            // 转场去相机
            Intent intent = new Intent(ImageListActivity.this, CameraActivity.class);
            startActivityForResult(intent, 1111);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code that ties openCamera's permission request to onPermissionsGranted.
     */
    private int REQUEST_CODE_PERMISSION_CAMERA_STORAGE = 6;

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_CODE_PERMISSION_CAMERA_STORAGE) {
            IntLogger.logWithNumber("requestCode = ", requestCode);
            String[] mPerms = new String[]{Permissions.writeStoragePermission, "android.permission.CAMERA"};
            // Re-checks both permissions, since this callback can fire while only some of them are
            // granted.
            if (EasyPermissions.hasPermissions(mActivity, mPerms)) {
                // 已经有权限
                openCamera();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        IntLogger.logWithNumber("requestCode = ", requestCode);
        // Only the first recognised denied permission in the list is toasted.
        if (perms != null && perms.size() > 0) {
            for (String per : perms) {
                if ("android.permission.CAMERA".equals(per)) {
                    ToastUtils.showShortToast(this, "相机权限被拒绝，应用将无法拍照");
                    return;
                }
                if (Permissions.writeStoragePermission.equals(per)) {
                    ToastUtils.showShortToast(this, "存储权限被拒绝");
                    return;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @param requestCode 请求识别码
     * @param resultCode  返回结果码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, leaving the page list as it is.
        if (resultCode == RESULT_OK) {
            IntLogger.logWithNumber("onActivityResult: ", requestCode);
            if (requestCode == 111) {//裁剪返回
                ScrollToItemHandler scrollToItemHandler = new ScrollToItemHandler(this);
                // After cropping, FilterResetThread runs off the UI thread, and
                // ScrollToItemHandler receives its result.
                new FilterResetThread(ImageListActivity.this, scrollToItemHandler).start();
            } else if (requestCode == 1111) {
                // 相机返回：记录拍摄的图片名称，重新加载列表
                ArrayList<String> list = data != null ? data.getStringArrayListExtra("addImageList") : null;

                if (list != null) {
                    // New camera names join both addedImages and addedPaths, so filterButtonId
                    // gives the new pages selectedFilter. reloadImages(true) marks the load as
                    // adding.
                    addedImages.addAll(list);
                    addedPaths.addAll(list);
                }
                reloadImages(true);
            } else if (requestCode == 555) {
                ArrayList<String> list = data != null ? data.getStringArrayListExtra("addImageList") : null;
                if (list != null) {
                    // The order screen's list replaces addedImages, carrying the new order into
                    // the reload.
                    addedImages = list;
                }
                reloadImages(false);
            } else {
                // Any other OK result, such as resize, annotation or signing, reloads from the
                // document without adding.
                reloadImages(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears a one-time "from_only_one" flag held for this screen.
        if (MainActivity.getParamMap(this).get("from_only_one") != null) {
            MainActivity.getParamMap(this).remove("from_only_one");
        }
    }

    /**
     * 返回、取消
     */
    @Override
    public void onBackPressed() {
        // The page selection is dropped whatever the outcome, so it does not reach the next
        // screen.
        MainActivity.getParamMap(ImageListActivity.this).remove("image_clip_list");
        // A document opened with "isNewDoc" asks before leaving. Confirming deletes its directory
        // and all temp images before finishing.
        if (getIntent().getBooleanExtra("isNewDoc", false)) {
            DialogCheck check = new DialogCheck(ImageListActivity.this);
            check.setTitle(getString(com.yalantis.ucrop.R.string.tips));
            check.setContent(getString(com.yalantis.ucrop.R.string.not_save_doc_message));
            check.listener = new DialogCheck.CheckListener() {
                @Override
                public void onDone() {
                    FileUtils2.deleteDocumentDir(openListPath);
                    imagePager.recycledHolders.clear();
                    deleteAllTemp(ImageListActivity.this);
                    finish();
                }

                @Override
                public void onCancle() {

                }
            };
            check.show();
            return;
        }
        boolean isEdit = false;
        // Any page with a non-original filter or a non-zero adjustment counts as edited.
        for (int i = 0; i < imageItems.size(); i++) {
            ImageItem dataItem = imageItems.get(i);
            if (dataItem.filterId != R.id.mo || dataItem.brightness != 0 || dataItem.contrast != 0
                    || dataItem.hue != 0) {
                isEdit = true;
            }
        }

        // Edited pages ask before discarding; confirming deletes all temp images and finishes.
        // Unedited pages leave through the normal back path.
        if (isEdit) {
            DialogCheck check = new DialogCheck(ImageListActivity.this);
            check.setTitle(getString(com.yalantis.ucrop.R.string.pop_cans_edit_title));
            check.setContent(getString(com.yalantis.ucrop.R.string.pop_cans_edit_content));
            check.listener = new DialogCheck.CheckListener() {
                @Override
                public void onDone() {
                    imagePager.recycledHolders.clear();
                    deleteAllTemp(ImageListActivity.this);
                    finish();
                }

                @Override
                public void onCancle() {
                }
            };
            check.show();
        } else {
            imagePager.recycledHolders.clear();
            super.onBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Static form of reloadImages for helper classes.
     */
    public static void postReload(ImageListActivity activity, boolean add) {
        activity.setLoading(true);
        activity.imagePager.post(new ImageListReloadTask(activity, add));
    }

    /**
     * Deletes the temp image of every page, if present.
     */
    public static void deleteAllTemp(ImageListActivity activity) {
        for (ImageItem imageItem : activity.imageItems) {
            activity.deleteTemp(imageItem);
        }
    }

    /**
     * Base names of images added by the camera during this screen; filterButtonId gives them
     * selectedFilter.
     */
    public List<String> addedPaths = new ArrayList<>();


    /**
     * Filter codes chosen in this session, keyed by base name. In filterButtonId they override
     * both other sources.
     */
    public Map<String, Integer> filterByPath = new HashMap<>();

    /**
     * Scrolls the thumbnail strip to the page's thumbnail and reselects the filter item matching
     * the page's filterId. It then starts FilterPreviewThread to render the page, with
     * PagerImageHandler applying the result and the animate flag. filterId holds a filter view id,
     * so findViewById finds an item here.
     */
    public static void showPage(ImageListActivity activity, int index, boolean animate) {
        ImageItem item = activity.imageItems.get(index);
        DebugLog.debugObject("drawSimpleImage dataList: " + activity.imageItems.size());
        View childAt = activity.thumbnailContainer.getChildAt(index);
        if (childAt != null) {
            activity.thumbnailScroll.smoothScrollTo(childAt.getLeft(), 0);
        }

        // 重新选择滤镜
        activity.deselectAllFilters();
        View view = activity.findViewById(item.filterId);
        view.setSelected(true);

        new FilterPreviewThread(activity, item, new PagerImageHandler(activity, animate)).start();
    }

}
