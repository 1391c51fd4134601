/*
 * Activity that shows the pages of one scanned document and runs the actions on them; the document
 * is a JSON file whose "img" array lists image names. loadImages reads the file named by
 * "open_list_path" in MainActivity's parameter map, resolves each page to its edited, cropped or
 * original image, and passes the beans to setItems. setItems builds or refreshes two adapters, a
 * draggable grid and a zoomable list, which updateViewMode swaps. Selection mode, entered by
 * enterSelectMode and left by exitSelectMode, gates the bulk actions in onClick, and reorders and
 * sorts rewrite "img" through saveOrder. Other screens get their input through the same parameter
 * map, and EventBus events trigger reloads.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.HandSortListener;
import app.doclist.ListMenuItemListener;
import app.doclist.PageMoveCallback;
import app.doclist.PhotoImportTask;
import app.doclist.RemoveImagesOnDone;
import app.doclist.RenameListener;
import app.doclist.SaveEditedImagesThread;
import app.keys.AdUnitIds;
import app.permission.IntLogger;
import app.permission.PermissionHelper;
import app.vip.AdConfig;
import app.vip.VipConfig;
import logging.Logs;
import model.DefaultMarker;
import model.TextValue;
import config.AlbumConfig;
import engine.AlbumSource;
import app.ui.popup.PositionedListDialog;
import app.camera.FileOpenUtils;
import app.camera.PaperRecognizer;
import app.camera.Permissions;
import app.camera.PreferenceUtils;
import app.camera.RecentPathManager;
import app.camera.ToastUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.PdfBuildThread;
import talvaria.imagetotext.pdfscanner.camera.scanner.PrintHandler;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.DragRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ListOneListRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.SimpleItemTouchHelperCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.RateUtil;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHandSort;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ProgressDialogHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SpacesItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ZoomRecyclerView;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class ImageListOne extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Path of the document made by the camera flow. Whenever openListPath equals it, page files
     * are looked up with getTempImagePath instead of getImagePath, and the title becomes a
     * date-based name.
     */
    public String cameraFilePath = null;
    /**
     * Parsed document JSON, replaced on every successful loadImages. Pages are read from its "img"
     * array of names, and openTextView also reads its "text" object keyed by page name.
     */
    public JSONObject scanData;
    /**
     * While true, loadImages returns at once. saveOrder sets it and clears it in onPostExecute;
     * openAlbum sets it before the photo import task starts.
     */
    public boolean saving = false;

    /**
     * Document file path, reread from the parameter map at each loadImages. It is null until the
     * first load.
     */
    public String openListPath;
    public RecyclerView recyclerView;
    public DragRecyclerViewAdapter dragAdapter;
    public ImageView layoutToggle;
    public ZoomRecyclerView zoomRecyclerView;
    public ListOneListRecyclerViewAdapter listAdapter;
    public LinearLayoutManager layoutManager;
    public TextView titleText;
    /**
     * Span count given to the GridLayoutManager of recyclerView when the adapters are first built.
     */
    public int gridColumns = 2;
    /**
     * Persisted under "_key_list_one_is_grid". When true, zoomRecyclerView and the page counter
     * titleText are shown and recyclerView is hidden.
     */
    public boolean gridMode = false;
    /**
     * One-based index of the page shown in the zoomable list, used in the "current/total" counter.
     * A first visible index of 0 shows as "1/N".
     */
    public int currentPosition = 1;
    /**
     * One-shot flag copied from "show_select" in the parameter map. setItems clears it and then
     * enters selection mode with nothing preselected.
     */
    public boolean showSelect = false;

    /**
     * Only visibility and the toggle icon change here; both adapters keep their data, so switching
     * views needs no reload.
     */
    public void updateViewMode() {
        if (gridMode) {
            zoomRecyclerView.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            layoutToggle.setImageResource(R.mipmap.ic_grid);
        } else {
            zoomRecyclerView.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            layoutToggle.setImageResource(R.mipmap.ic_list);
        }
    }

    /**
     * Read from the "isSj" intent extra. It makes photo imports skip cropping and lets loadImages
     * run PaperRecognizer on resume.
     */
    public boolean isSj;

    /**
     * Gets the layout, the click targets and the saved view mode ready; pages are loaded later, in
     * onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.aa);

        // Counts visits under a key from PreferenceUtils.getDateKey and loads a native ad on some
        // of them. For example, with adCountImage 5 and adSpaceImage 2 the ad loads when the
        // stored count is 0, 2 or 4. The count is incremented on every visit whether or not an ad
        // loaded.
        if (!VipConfig.isGooglePlay()) {
            String key = PreferenceUtils.getDateKey("AD_COUNT_CHA_IMAGE_ONE");
            int temp = getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt(key, 0);

            Logs.debugObject("temp :" + temp + ", LibAdConfig.AD_COUNT_CHA_IMAGE_ONE=" + AdConfig.adCountImage +
                    ", LibAdConfig.AD_SPACE_CHA_IMAGE_ONE=" + AdConfig.adSpaceImage +
                    ", " + temp % AdConfig.adSpaceImage);
            if (temp < AdConfig.adCountImage && temp % AdConfig.adSpaceImage == 0) {
                CN_initAndLoadNewChaAd(AdUnitIds.nativeUnitId, true);
            }

            PreferenceUtils.putInt2(this, PreferenceUtils.getDateKey("AD_COUNT_CHA_IMAGE_ONE"), temp + 1);
        }


        // Computed before any load, because loadImages compares openListPath against it to pick
        // the image directory and the title.
        cameraFilePath = FileUtils2.getTempImagePath("camera_file");

        recyclerView = findViewById(com.jiujin.shijuan.cuoti.R.id.a3f);
        zoomRecyclerView = findViewById(com.jiujin.shijuan.cuoti.R.id.afl);
        titleText = findViewById(com.jiujin.shijuan.cuoti.R.id.a8y);
        layoutToggle = findViewById(com.jiujin.shijuan.cuoti.R.id.gk);
        layoutToggle.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hq).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.h6).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.eo).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hx).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.jg).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.k0).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.hu).setOnClickListener(this);

        findViewById(com.jiujin.shijuan.cuoti.R.id.hy).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ih).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.a52).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.a55).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.a4y).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.a4x).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.a50).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.a4z).setOnClickListener(this);


        findViewById(com.jiujin.shijuan.cuoti.R.id.a51).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.a53).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.a54).setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ig).setOnClickListener(this);

        isSj = getIntent().getBooleanExtra("isSj", false);

        // Registers for the EventBus events handled by onTextRecChange and onTaskChange; onDestroy
        // removes the registration.
        CommonUtils.registerSubscriber(this);

        // The stored visit count only grows, so the rating dialog is tried once, on the visit
        // where the count read back is 2 (the third counted visit).
        if (VipConfig.isGooglePlay()) {
            int in = FileOpenUtils.getInstance(PubBaseApplication.instance).prefs.getInt("in_page_list_one", 0);
            if (in == 2) {
                RateUtil.tryShowRatingDialog(this);
            }

            FileOpenUtils.getInstance(PubBaseApplication.instance).prefs.edit().putInt("in_page_list_one", in + 1).apply();
        }

        // Restores the last chosen view mode before any page is loaded.
        gridMode = FileOpenUtils.getInstance(this).prefs.getBoolean("_key_list_one_is_grid", false);
        updateViewMode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.removeSubscriber(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears selection lists left in the parameter map by earlier screens, then reloads the pages.
     * Any error thrown by loadImages is swallowed here.
     */
    @Override
    public void onResume() {
        MainActivity.getParamMap(this).remove("select_images");
        MainActivity.getParamMap(this).remove("image_selected_item");
        super.onResume();

        try {
            loadImages(true);
        } catch (Throwable throwable) {
        }
    }

    /**
     * In selection mode, back leaves selection mode instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (editMode) {
            exitSelectMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each view id is tested in its own if, not in an else chain, so one click is matched against
     * every branch in turn.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            this.onBackPressed();
        }
        // Flips the view mode and persists it so the next onCreate restores it.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.gk) {
            gridMode = !gridMode;
            updateViewMode();

            FileOpenUtils.getInstance(this).prefs.edit().putBoolean("_key_list_one_is_grid", gridMode).apply();
        }

        // Rename: the current title text is the default input, and the hint depends on whether the
        // document path is a directory. RenameListener applies the result.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.hq) {
            String path = openListPath;
            File file = new File(path);
            DialogInputMore dialog = new DialogInputMore(this);
            dialog.title = getString(R.string.text_rename);
            dialog.addItem(getString(file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name,
                    true), ((TextView) findViewById(R.id.text_title)).getText().toString(), 0);
            dialog.listener = new RenameListener(this, path, file, dialog);
            dialog.show();
        }


        // Opens a popup of eight actions anchored at the centre of the menu button.
        // ListMenuItemListener handles the chosen index, so the order of the adds here must match
        // it.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.h6) {

            ArrayList<String> actionStrings = new ArrayList<>();
            actionStrings.add(getString(R.string.image_to_text_select_one));
            actionStrings.add(getString(gridMode ? R.string.grid_layout : R.string.list_layout));
            actionStrings.add(getString(R.string.text_add_tag));
            actionStrings.add(getString(R.string.text_lock));
            actionStrings.add(getString(R.string.text_print));
            actionStrings.add(getString(R.string.text_save_photo));
            actionStrings.add(getString(R.string.image_list_order));
            actionStrings.add(getString(R.string.mul_edit));

            Point point = FileUtils2.getViewCenter(findViewById(com.jiujin.shijuan.cuoti.R.id.h6));

            PositionedListDialog popup = new PositionedListDialog(this, actionStrings, -1, point.x, point.y);
            popup.listener = new ListMenuItemListener(this);
            popup.show();
        }

        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.eo)
            openCamera();
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.hx)
            openAlbum();
        // Works on the whole document. Any "image_clip_list" left in the parameter map is removed
        // first. A document with exactly one page goes to ImageClipBlackActivity, any other count
        // to ImageToTextActivity.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.jg) {
            MainActivity.getParamMap(this).remove("image_clip_list");
            try {

                Class<?> clz = scanData.getJSONArray("img").length() == 1 ? ImageClipBlackActivity.class:ImageToTextActivity.class;
            startActivity(new Intent(ImageListOne.this, clz));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.k0) {
            MainActivity.getParamMap(this).remove("image_clip_list");
            startActivity(new Intent(ImageListOne.this, ImageWordOneActivity.class));
        }
        // The document's last path segment is passed as the PDF name.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.hu) {
            Intent intent = new Intent(ImageListOne.this, PDFPreviewRecycleActivity.class);
            intent.putExtra("pdf_name", FileUtils2.getLastPathSegment(openListPath));
            startActivity(intent);
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.hy) {
            startActivity(new Intent(ImageListOne.this, ImagePintuActivity.class));
        }

        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.ih || view.getId() == com.jiujin.shijuan.cuoti.R.id.a52) {
            shareImages();
        }
        // Passes the selected page names through the parameter map, then leaves selection mode
        // once the activity is started.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.a55) {
            Intent intent = new Intent(ImageListOne.this, ImageWordOneActivity.class);
            MainActivity.getParamMap(this).put("image_selected_item", getSelectedNames());
            startActivity(intent);

            //取消选择
            exitSelectMode();
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.a4y) {
            List<String> names = getSelectedNames();

            MainActivity.getParamMap(this).put("image_selected_item", names);

            startActivity(new Intent(ImageListOne.this, ImagePintuActivity.class));
        }
        // Duplicates each selected page: the base image file (not its _edit or _crop variant) is
        // copied under a new random id in the same directory, and the id is appended to "img". The
        // document is then rewritten and the list reloaded, so the copies appear at the end.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.a4x) {
            List<String> names = getSelectedNames();
            try {

                JSONArray array = scanData.getJSONArray("img");
                for (String s : names) {
                    String name = FileUtils2.generateRandomId();
                    FileUtils2.copyFile(openListPath.equals(cameraFilePath) ? FileUtils2.getTempImagePath(s) : FileUtils2.getImagePath(s),
                            openListPath.equals(cameraFilePath) ? FileUtils2.getTempImagePath(name) : FileUtils2.getImagePath(name));
                    array.put(name);
                }
                FileUtils2.writeTextFile(openListPath, scanData.toString());
                loadImages(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Deletion waits for confirmation in DialogCheck; RemoveImagesOnDone does the removal.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.a50) {
            DialogCheck dialog = new DialogCheck(this);
            dialog.setTitle(getString(R.string.pop_doc_remove_title));
            dialog.setContent(getString(R.string.pop_doc_remove_content));
            dialog.listener = new RemoveImagesOnDone(this);
            dialog.show();
        }
        // false makes buildPdf use only the selected pages.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.a4z) {
            buildPdf(false);
        }

        // The loading indicator is shown here and left to SaveEditedImagesThread to close.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.a51) {
            List<String> names = getSelectedNames();
            showLoading();
            new SaveEditedImagesThread(this, names).start();
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.a53) {
            DialogHandSort dialog = new DialogHandSort(mActivity);
            dialog.listener = new HandSortListener(this);
            dialog.show();
        }


        // Selected-pages version of the recognition action: with no selection nothing happens.
        // Otherwise selection mode is left, the names go into "image_clip_list", and one page
        // opens ImageClipBlackActivity while more open ImageToTextActivity.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.a54) {
            List<String> names = getSelectedNames();
            if (!names.isEmpty()) {
                exitSelectMode();
                MainActivity.getParamMap(this).put("image_clip_list", names);
                Class<?> clz = names.size() == 1 ? ImageClipBlackActivity.class : ImageToTextActivity.class;
                startActivity(new Intent(ImageListOne.this, clz));
            }
        }
        if (view.getId() == R.id.btn_cancle) {
            exitSelectMode();
        }
        // Toggles select-all for every page and refreshes the counter and the bottom bar.
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.ig) {
            allSelected = !allSelected;
            ((ImageView) findViewById(com.jiujin.shijuan.cuoti.R.id.r9)).setImageResource(allSelected ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);
            dragAdapter.selectAll(allSelected);
            updateSelectionCount();
        }
    }

    /**
     * Refreshes the selection label by replacing "%t" with the count. It dims the action bar c5 to
     * 0.3 alpha and disables it when nothing is selected. The select-all icon is checked when the
     * selected count equals the item count, which includes zero of zero.
     */
    public final void updateSelectionCount() {
        int selectionCount = dragAdapter.getSelectedImages().size();
        String string = getString(R.string.image_to_text_select).replace("%t", "" + selectionCount);
        ((TextView) findViewById(com.jiujin.shijuan.cuoti.R.id.a91)).setText(string);

        findViewById(com.jiujin.shijuan.cuoti.R.id.c5).setAlpha(selectionCount == 0 ? 0.3f : 1);
        FileUtils2.setViewGroupEnabled(findViewById(com.jiujin.shijuan.cuoti.R.id.c5), selectionCount > 0);

        ((ImageView) findViewById(com.jiujin.shijuan.cuoti.R.id.r9)).setImageResource((dragAdapter.getItemCount() == dragAdapter.getSelectedImages().size()) ? R.drawable.draw_check_radio_func_selected : R.drawable.draw_check_radio_func_unselected);

    }

    public boolean allSelected;

    /**
     * Without camera and storage permission, the request is sent with code 9 and
     * onPermissionsGranted calls this method again. Otherwise the capture settings are left in the
     * parameter map for CameraActivity.
     */
    public final void openCamera() {

        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Permissions.writeStoragePermission)) {
            PermissionHelper.requestCameraAndStorageWithCode(mActivity, 9);
            return;
        }

        try {
            JSONObject value = new JSONObject();
            value.put("id", 0);
            value.put("type", 2);
            value.put("more", 0);
            // "is_add" carries the path of this document, and "open_list_current" the current page
            // count.
            value.put("is_add", openListPath);
            MainActivity.getParamMap(this).put("camera_format", value);
            MainActivity.getParamMap(this).put("go_image_list", true);

            int currentCount = dragAdapter.getItemCount();
            MainActivity.getParamMap(this).put("open_list_current", currentCount);

            startActivity(new Intent(ImageListOne.this, CameraActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs storage permission; a missing grant is requested with code 10, and
     * onPermissionsGranted retries through that code.
     */
    public final void openAlbum() {
        if (!EasyPermissions.hasPermissions(this, Permissions.writeStoragePermission)) {
            PermissionHelper.requestStorageWithCode(mActivity, 10);
            return;
        }


        AlbumBuilder builder = EasyPhotos.createAlbum(this, false, false, AlbumSource.getInstance());
        // showCamera is a static setting of AlbumConfig, so it is switched off before this picker
        // starts; selection is capped at 300 photos.
        AlbumConfig.showCamera = false;
        builder.setCount(300);
        builder.setOriginalMenu(false, true, null);
        builder.start(new SelectCallback() {
            @Override
            public void onPhotosChosen(ArrayList<Photo> mPhotoList, boolean isSelectedOriginal, int select_index, boolean isCrop) {
                Logs.debugObject("onresult --");
                // An empty or null choice does nothing. Otherwise the filter index and crop flag
                // go into the parameter map, with cropping forced off when isSj is set, and
                // PhotoImportTask imports the photos behind a progress dialog.
                if (mPhotoList != null && mPhotoList.size() > 0) {
                    Activity mContext = mActivity;
                    ProgressDialogHelper dialog = new ProgressDialogHelper();
                    dialog.show2(mContext);

                    final int[] size = new int[]{0};

                    MainActivity.getParamMap(mContext).put("select_filter", select_index);
                    MainActivity.getParamMap(mContext).put("is_crop", isSj ? false : isCrop);

                    // Set before the task starts so the reload from onResume, when returning from
                    // the picker, is skipped while it stays true.
                    saving = true;
                    new PhotoImportTask(ImageListOne.this, mPhotoList, size, dialog, select_index, isCrop, mContext).execute();
                }
            }

            @Override
            public void release() {
                Logs.debugObject("cancel --");
            }
        });
    }

    /**
     * The request codes 9 and 10 match openCamera and openAlbum. perms may hold only part of the
     * group, so the full set is checked again before retrying.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        if (requestCode == 9) {
            IntLogger.logWithNumber("requestCode = ", requestCode);
            String[] permissions = new String[]{
                    Permissions.writeStoragePermission, Manifest.permission.CAMERA};
            if (EasyPermissions.hasPermissions(mActivity, permissions)) {
                openCamera();
            }
            return;
        }

        if (requestCode == 10) {
            IntLogger.logWithNumber("requestCode = ", requestCode);
            String[] permissions = new String[]{
                    Permissions.writeStoragePermission};
            if (EasyPermissions.hasPermissions(mActivity, permissions)) {
                openAlbum();
            }
            return;
        }
    }

    /**
     * Shows one short toast for the first denied permission that is the camera or the storage one,
     * then stops.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        IntLogger.logWithNumber("requestCode = ", requestCode);
        if (perms != null && perms.size() > 0) {
            for (String perm : perms) {
                if (Manifest.permission.CAMERA.equals(perm)) {
                    ToastUtils.showShortToast(this, "相机权限被拒绝，应用将无法拍照");
                    return;
                }
                if (Permissions.writeStoragePermission.equals(perm)) {
                    ToastUtils.showShortToast(this, "存储权限被拒绝");
                    return;
                }
            }
        }
    }

    /**
     * Forwards the result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * On the first call, builds both adapters, the drag helper, the item decoration and the scroll
     * listener. Later calls only swap the data, so those are attached once. Both adapters are
     * given the same items list, and the one-shot showSelect request is honoured at the end.
     */
    public final void setItems(List<ImageBean> items) {
        hiddenLoading();

        if (dragAdapter == null) {
            dragAdapter = new DragRecyclerViewAdapter(mActivity, items, scanData);
            dragAdapter.listener = new ImageListOneDragListener(this);

            GridLayoutManager manager;
            int scrollPosition = 0;
            // Reads the first fully visible position before the layout manager is replaced, so the
            // grid can scroll back to it.
            if (recyclerView.getLayoutManager() != null) {
                scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            }
            layoutManager = manager = new GridLayoutManager(mActivity, gridColumns, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);

            recyclerView.scrollToPosition(scrollPosition);
            recyclerView.setAdapter(dragAdapter);

            // Attaches drag-to-reorder to the grid; the drag listener persists the new order when
            // a drag ends.
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(dragAdapter);
            new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);


            listAdapter = new ListOneListRecyclerViewAdapter(mActivity, items, scanData);
            zoomRecyclerView.setAdapter(listAdapter);

            zoomRecyclerView.setEnableScale(true);
            zoomRecyclerView.addItemDecoration(new SpacesItemDecoration(PubDevice.dip2px(this, 6), PubDevice.dip2px(this, 6), PubDevice.dip2px(this, 4)));

            listAdapter.listener = new ImageListAdapterCallback(this);

            zoomRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView pRecyclerView, int newState) {
                    super.onScrollStateChanged(pRecyclerView, newState);
                    RecyclerView.LayoutManager manager = pRecyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                        int index = linearLayoutManager.findFirstVisibleItemPosition();
                        currentPosition = index + 1;
                        titleText.setText(currentPosition + "/" +  listAdapter.getItemCount());
                    }
                }

                @Override
                public void onScrolled(RecyclerView pRecyclerView, int dx, int dy) {
                    super.onScrolled(pRecyclerView, dx, dy);
                }
            });

            titleText.setText(currentPosition + "/" + listAdapter.getItemCount());

        } else {
            // Update path: the adapters' public fields are replaced and redrawn, keeping the
            // listeners and decorations from the first call.
            dragAdapter.jsonParams = scanData;
            dragAdapter.context = mActivity;
            dragAdapter.images = items;
            dragAdapter.notifyDataSetChanged();

            listAdapter.items = items;
            listAdapter.notifyDataSetChanged();

            titleText.setText(currentPosition + "/" + listAdapter.getItemCount());
        }

        if (showSelect) {
            showSelect = false;
            enterSelectMode(-1);
        }
    }

    public boolean editMode;

    /**
     * pos selects one page as selection mode starts; -1 or a position past the end selects none.
     * All selections are cleared first, and the top bar and normal bottom bar are swapped for the
     * selection bars.
     */
    public final void enterSelectMode(int pos) {
        editMode = true;
        findViewById(R.id.top_layout).setVisibility(View.INVISIBLE);
        findViewById(com.jiujin.shijuan.cuoti.R.id.a_f).setVisibility(View.VISIBLE);

        dragAdapter.isSelectMode = true;
        dragAdapter.selectAll(false);
        if (pos != -1 && pos < dragAdapter.images.size()) {
            ImageBean imageBean = dragAdapter.images.get(pos);
            if (!imageBean.isSelect) {
                imageBean.isSelect = true;
                dragAdapter.notifyItemChanged(pos);
            }
        }

        findViewById(com.jiujin.shijuan.cuoti.R.id.c5).setVisibility(View.VISIBLE);
        findViewById(com.jiujin.shijuan.cuoti.R.id.c4).setVisibility(View.INVISIBLE);
        findViewById(com.jiujin.shijuan.cuoti.R.id.bw).setVisibility(View.GONE);

        // The normal action bar is hidden and also disabled so it cannot take clicks while
        // selection mode is on.
        FileUtils2.setViewGroupEnabled(findViewById(com.jiujin.shijuan.cuoti.R.id.c4), false);

        updateSelectionCount();
    }

    /**
     * Reverses enterSelectMode, clears every selection and restores the normal bars.
     */
    public final void exitSelectMode() {
        editMode = false;
        findViewById(com.jiujin.shijuan.cuoti.R.id.a_f).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_layout).setVisibility(View.VISIBLE);

        dragAdapter.isSelectMode = false;
        dragAdapter.selectAll(false);
        findViewById(com.jiujin.shijuan.cuoti.R.id.c5).setVisibility(View.GONE);
        findViewById(com.jiujin.shijuan.cuoti.R.id.c4).setVisibility(View.VISIBLE);
        findViewById(com.jiujin.shijuan.cuoti.R.id.bw).setVisibility(View.VISIBLE);
        FileUtils2.setViewGroupEnabled(findViewById(com.jiujin.shijuan.cuoti.R.id.c4), true);
    }

    // Writes the current page order back into the document file.
    public final void saveOrder() {
        // Reads the order shown by the grid; the new "img" array is built from the bean names in
        // this order.
        final List<ImageBean> beans = dragAdapter.images;

        showLoading();

        saving = true;

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] voids) {
                // object is the same instance as scanData, so putting "img" changes the in-memory
                // document as well as the file written below.
                JSONObject object = scanData;
                JSONArray array = new JSONArray();
                for (ImageBean bean : beans) {
                    array.put(bean.name);
                }
                try {
                    object.put("img", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FileUtils2.writeTextFile(openListPath, object.toString());
                scanData = object;
                return null;
            }

            // Closes the loading view and clears saving, so reloads are allowed again.
            @Override
            protected void onPostExecute(Object o) {
                hiddenLoading();
                super.onPostExecute(o);
                saving = false;
            }
        }.execute();
    }


    /**
     * Runs on the main thread; any DefaultMarker event reloads the pages without the recognition
     * step.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextRecChange(DefaultMarker info) {
        Logs.debugObject("onTextRecChange");
        loadImages(false);
    }

    /**
     * Takes the latest task types from RecentPathManager before reloading, so the grid can show
     * them.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskChange(TextValue info) {
        Logs.debugObject("onTaskChange: " + info.text);
        dragAdapter.taskTypes = RecentPathManager.INSTANCE.beans;
        loadImages(false);
    }

    /**
     * Reloads the document from disk and rebuilds the page list. isOnResume only decides whether
     * recognition runs for isSj documents. The screen finishes when the file is missing or its
     * "img" array is empty.
     */
    public void loadImages(boolean isOnResume) {
        if (saving)
            return;

        showLoading();
        openListPath = (String) MainActivity.getParamMap(this).get("open_list_path");
        if (MainActivity.getParamMap(this).containsKey("show_select")) {
            showSelect = (boolean) MainActivity.getParamMap(this).get("show_select");
            MainActivity.getParamMap(this).remove("show_select");
        }
        // An empty path returns after the loading view has been shown.
        if (TextUtils.isEmpty(openListPath))
            return;
        String title = CommonUtils.formatDateFileName();
        if (!openListPath.equals(cameraFilePath)) {
            title = FileUtils2.getLastPathSegment(openListPath);
        }

        String finalTitle = title;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.text_title)).setText(finalTitle);
            }
        });

        try {
            File file = new File(openListPath);
            if (!file.exists()) {
                this.finish();
                return;
            }
            String result = FileUtils2.readFileText(openListPath);
            JSONObject object = new JSONObject(result);
            this.scanData = object;

            JSONArray array = object.getJSONArray("img");
            if (array.length() == 0) {
                this.finish();
                return;
            }
            // The image directory depends on whether this is the camera document; page files live
            // at directory + "/" + name.
            String currentName = FileUtils2.getImagePath("");
            if (openListPath.equals(cameraFilePath)) {
                currentName = FileUtils2.getTempImagePath("");
            }

            List<ImageBean> items = new ArrayList<>();

            List<String> listPath = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String name = array.getString(i);

                // Prefer the edited image, then the cropped one, then the original
                String path = currentName + "/" + name;
                String newPath = path + "_edit";
                if (!new File(newPath).exists()) {
                    newPath = path + "_crop";
                    if (new File(newPath).exists()) {
                        newPath = path + "_crop";
                    } else {
                        newPath = path;
                    }
                }

                // lastModified is taken from the base file, not from the _edit or _crop variant
                // used for display.
                File file1 = new File(path);
                // Pages are labelled by position from 1, so the third name gets "3".
                ImageBean bean = new ImageBean(name, newPath, String.valueOf(i + 1));
                bean.lastModified = file1.lastModified();
                items.add(bean);
                listPath.add(newPath);
            }

            setItems(items);

            if (isSj && isOnResume)
                PaperRecognizer.instance.recognize(listPath, false, null);

        } catch (Throwable e) {
            e.printStackTrace();
            hiddenLoading();
        }
    }

    /**
     * b true means every page; false means only the selected ones. Each name is resolved to its
     * _edit file if present, else its _crop file, else the base file, and PdfBuildThread builds
     * the PDF, reporting through PrintHandler.
     */
    public final void buildPdf(boolean b) {
        List<String> names = getSelectedNames();
        if (b)
            names = getAllNames();

        List<String> listPath = new ArrayList<>();
        for (String imageName : names) {
            String path = openListPath.equals(cameraFilePath) ? FileUtils2.getTempImagePath(imageName) : FileUtils2.getImagePath(imageName);
            String newPath = path + "_edit";
            if (new File(newPath).exists()) {
                path = path + "_edit";
            } else {
                newPath = path + "_crop";
                if (new File(newPath).exists()) {
                    path = path + "_crop";
                }
            }
            listPath.add(path);
        }

        showLoading();
        PrintHandler handler = new PrintHandler(this);
        new PdfBuildThread(this, listPath, handler).start();
    }

    /**
     * Outside selection mode the document file itself is shared, with true as the second argument.
     * In selection mode, each selected page's edited, cropped or base image path is shared
     * instead.
     */
    public final void shareImages() {
        if (!editMode) {
            ArrayList<String> files = new ArrayList<String>();
            files.add(openListPath);
            String filename = ((TextView) findViewById(R.id.text_title)).getText().toString();
            showShareDialog(files, true, filename, openListPath);
            return;
        }

        List<String> names = getSelectedNames();
        ArrayList<String> listPath = new ArrayList<>();
        for (String imageName : names) {
            String path = openListPath.equals(cameraFilePath) ? FileUtils2.getTempImagePath(imageName) : FileUtils2.getImagePath(imageName);
            String newPath = path + "_edit";
            if (new File(newPath).exists()) {
                path = path + "_edit";
            } else {
                newPath = path + "_crop";
                if (new File(newPath).exists()) {
                    path = path + "_crop";
                }
            }
            listPath.add(path);
        }
        String filename = ((TextView) findViewById(R.id.text_title)).getText().toString();
        showShareDialog(listPath, false, filename, openListPath);
    }

    /**
     * Only names are returned; callers resolve file paths themselves.
     */
    public final List<String> getSelectedNames() {
        List<ImageBean> list = dragAdapter.getSelectedImages();
        List<String> listPath = new ArrayList<>();
        for (ImageBean bean : list) {
            listPath.add(bean.name);
        }
        return listPath;
    }

    /**
     * Names in the order the grid shows them, which after a drag or sort is the order saveOrder
     * writes.
     */
    public final List<String> getAllNames() {
        List<ImageBean> list = dragAdapter.images;
        List<String> listPath = new ArrayList<>();
        for (ImageBean bean : list) {
            listPath.add(bean.name);
        }
        return listPath;
    }

    public static final int DEFAULT_VALUE = 0;

    /**
     * Moves the selected pages to the start or the end as one block, keeping their relative order.
     * position is the index of the first selected page, and offset is where that block would begin
     * at the target. If the selected pages already form the block at offset, nothing moves.
     */
    public static void moveSelected(ImageListOne activity, boolean toStart) {
        // Collects the selected beans in list order and remembers where the first one sits.
        List<ImageBean> images = new ArrayList<>();
        List<ImageBean> list = activity.dragAdapter.images;
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            ImageBean bean = list.get(i);
            if (bean.isSelect) {
                if (position == -1) {
                    position = i;
                }
                images.add(bean);
            }
        }
        int offset = toStart ? 0 : list.size() - images.size();

        // With nothing selected the sublist and the block are both empty and equal, so nothing
        // moves. For example, with [A,B,C,D], B and D selected and toStart false, offset is 2 and
        // [C,D] differs from [B,D]. After removal the list is [A,C], and since list.size() is read
        // after removeAll the block is appended, giving [A,C,B,D].
        if (!list.subList(offset, offset + images.size()).equals(images)) {
            list.removeAll(images);
            list.addAll(toStart ? 0 : list.size(), images);

            activity.dragAdapter.notifyDataSetChanged();

            activity.saveOrder();
        }
    }

    /**
     * Shifts the selected pages one step up or down as a block that starts next to the first
     * selected page. For example, [A,B,C,D] with C selected and up true gives position 2 and
     * offset 0. After removal [A,B,D], C is inserted at 1, giving [A,C,B,D]. When the first
     * selected page already sits at offset, nothing moves.
     */
    public static void moveSelectedStep(ImageListOne activity, boolean up) {
        List<ImageBean> images = new ArrayList<>();
        List<ImageBean> list = activity.dragAdapter.images;
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            ImageBean bean = list.get(i);
            if (bean.isSelect) {
                if (position == -1) {
                    position = i;
                }
                images.add(bean);
            }
        }

        int offset;
        if (up) {
            offset = 0;
        } else {
            offset = list.size() - images.size();
        }

        if (position != offset) {
            list.removeAll(images);
            if (up) {
                position = position - 1;
            } else {
                position = position + 1;
            }
            // The insert index is taken from the list after the selected beans are removed. With B
            // and D selected in [A,B,C,D] and up true, [A,C] gets the block at 0, giving
            // [B,D,A,C].
            list.addAll(position, images);
            activity.dragAdapter.notifyDataSetChanged();

            activity.saveOrder();
        }
    }

    /**
     * Builds a one-page copy of the document holding only the page at pos and its "text" entry,
     * writes it to a temp file, and leaves its path under "text_view_path". A page with no "text"
     * entry throws JSONException here, which is only printed, and nothing opens.
     */
    public static void openTextView(ImageListOne activity, int pos) {
        try {
            String result = FileUtils2.readFileText(activity.openListPath);
            JSONObject object = new JSONObject(result);
            JSONArray array = new JSONArray();
            JSONObject textArray = new JSONObject();
            String name = object.getJSONArray("img").getString(pos);
            array.put(name);
            textArray.put(name, object.getJSONObject("text").getString(name));
            object.put("img", array);
            object.put("text", textArray);

            String listPath = FileUtils2.getTempImagePath("temp_text");
            MainActivity.getParamMap(activity).put("text_view_path", listPath);
            FileUtils2.writeTextFile(listPath, object.toString());

            Intent intent = new Intent(activity, TextViewActivity.class);

            // The TextViewActivity intent is started only when no interstitial is loaded;
            // otherwise showAdmobIntersAd is called instead.
            if (activity.isAdmobIntersLoaded()) {
                activity.showAdmobIntersAd(activity);
            } else {
                activity.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the pages by file name, ascending or descending, and saves the new order.
     */
    public static void sortByName(ImageListOne activity, boolean asc) {
        sortPages(activity, new java.util.Comparator<ImageBean>() {
            @Override
            public int compare(ImageBean a, ImageBean b) {
                // Plain String order, so "10" sorts before "9".
                return a.name.compareTo(b.name);
            }
        }, asc);
    }

    /**
     * Sorts the pages by the size of their files.
     */
    public static void sortBySize(ImageListOne activity, boolean asc) {
        sortPages(activity, new java.util.Comparator<ImageBean>() {
            @Override
            public int compare(ImageBean a, ImageBean b) {
                // File.length gives 0 for a missing file, so such pages sort as the smallest.
                return Long.compare(new File(a.path).length(), new File(b.path).length());
            }
        }, asc);
    }

    /**
     * Sorts the pages by the time their files were last changed.
     */
    public static void sortByTime(ImageListOne activity, boolean asc) {
        sortPages(activity, new java.util.Comparator<ImageBean>() {
            @Override
            public int compare(ImageBean a, ImageBean b) {
                // File.lastModified gives 0 for a missing file, so such pages sort as the oldest.
                return Long.compare(new File(a.path).lastModified(), new File(b.path).lastModified());
            }
        }, asc);
    }

    /**
     * Collections.sort is stable, so equal pages keep their relative order; descending order uses
     * reverseOrder of the same comparator. The order is redrawn and persisted through saveOrder.
     */
    public static void sortPages(ImageListOne activity, java.util.Comparator<ImageBean> order, boolean asc) {
        java.util.Collections.sort(activity.dragAdapter.images, asc ? order : java.util.Collections.reverseOrder(order));
        activity.dragAdapter.notifyDataSetChanged();
        activity.saveOrder();
    }

    /**
     * Asks for a target position with a numeric keyboard; PageMoveCallback does the move and
     * receives removeAtEnd unchanged.
     */
    public static void showMoveDialog(ImageListOne activity, boolean removeAtEnd) {
        DialogInputMore dialog = new DialogInputMore(activity);
        dialog.title = activity.getString(R.string.move_to_title);
        dialog.addItem(activity.getString(R.string.input_hint_position), "", InputType.TYPE_CLASS_NUMBER);
        dialog.listener = new PageMoveCallback(activity, removeAtEnd, dialog);
        dialog.show();
    }

    /**
     * Listener of the page grid; the adapter reaches this screen through imageListOne.
     */
    public static class ImageListOneDragListener implements DragRecyclerViewAdapter.DragListener {
        public final ImageListOne imageListOne;

        public ImageListOneDragListener(ImageListOne imageListOne) {
            this.imageListOne = imageListOne;
        }

        @Override
        public void onDragBegin() {
        }

        /**
         * A finished drag already changed the adapter's list, so only the file needs writing.
         */
        @Override
        public void onDragEnd() {
            imageListOne.saveOrder();
        }

        /**
         * The size argument is ignored; the count is read again from the adapter.
         */
        @Override
        public void onSelectItems(int size) {
            imageListOne.updateSelectionCount();
        }

        @Override
        public void onSortComplete() {
            imageListOne.saveOrder();
        }
    }

    /**
     * Listener of the zoomable page list; the adapter reaches this screen through imageListOne.
     */
    public static class ImageListAdapterCallback implements ListOneListRecyclerViewAdapter.ItemListener {
        public final ImageListOne imageListOne;

        public ImageListAdapterCallback(ImageListOne imageListOne) {
            this.imageListOne = imageListOne;
        }

        /**
         * Writes every page name as a JSON array to a temp file whose path goes out as
         * "delete_names". It opens the preview at the tapped page and also leaves the names under
         * "select_images", which onResume clears. Then the counter moves to that page, so tapping
         * index 0 shows "1/N".
         */
        @Override
        public void onItemClick(int position) {
            String s = FileUtils2.getTempImagePath("list_one");
            FileUtils2.writeTextFile(s, new JSONArray(imageListOne.getAllNames()).toString());

            Intent intent = new Intent(imageListOne, ImagePreview2Activity.class);
            intent.putExtra("delete_names", s);
            intent.putExtra("current", position);
            intent.putExtra("select", position);
            intent.putExtra("open_list_path", imageListOne.openListPath);
            intent.putExtra("is_show_word", true);
            intent.putExtra("is_show_filter", true);
            intent.putExtra("is_show_more", true);
            intent.putExtra("is_not_open_new", true);
            MainActivity.getParamMap(imageListOne.mActivity).put("select_images", imageListOne.getAllNames());
            imageListOne.startActivity(intent);

            imageListOne.currentPosition = position + 1;
            imageListOne.titleText.setText(imageListOne.currentPosition + "/" +  imageListOne.listAdapter.getItemCount());
        }

        /**
         * The size argument is ignored; the count comes from the grid adapter's selection.
         */
        @Override
        public void onSelectItems(int size) {
            imageListOne.updateSelectionCount();
        }
    }
}
