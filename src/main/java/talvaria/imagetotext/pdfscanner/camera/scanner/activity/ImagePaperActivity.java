/*
 * Shows the pages of one document in a swipeable pager and offers per-page tools. The document is
 * a JSON file at openListPath whose "img" array names the page images. reloadPages, called on
 * every resume, rebuilds pages and imagePaths from that array, choosing for each page an edited,
 * processed, cropped or plain file. Most buttons store the current page index or a path in
 * MainActivity's param map and then start another screen. Event bus subscriptions are registered
 * in onCreate and removed in onDestroy. ClipResultEvent sets hasEdits and schedules a delayed
 * RefreshThread that points the current page at its "_edit" file, and hasEdits decides whether
 * back asks before leaving.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.DeletePageListener;
import app.doclist.ImageListStartHandler;
import app.doclist.ImagePaperCallback;
import app.doclist.ImagePaperHelper;
import app.doclist.ImagePaperMessageHandler;
import app.doclist.ImagePaperOpenRunnable;
import app.doclist.ImagePaperRefreshHandler;
import app.doclist.ImagePaperRenameListener;
import app.doclist.ImageProcessThread;

import app.camera.PaperRecognizer;
import app.camera.Permissions;
import app.camera.ToastUtils;

import app.permission.IntLogger;
import app.permission.PermissionHelper;

import app.vip.VipConfig;

import model.LabelHolder;
import model.ClipResultEvent;
import model.SjNewEvent;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.CircleSliderView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PaperViewPager;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SjView;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class ImagePaperActivity extends BaseActivity implements View.OnClickListener, CircleSliderView.ValueChangeListener, EasyPermissions.PermissionCallbacks {
    /**
     * Page shown first when the param map holds no "open_list_current" entry.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Temp path built from "camera_file" in onCreate. When openListPath equals it, the document is
     * treated as a fresh camera capture: page names resolve through getTempImagePath instead of
     * getImagePath, and the title is date-based.
     */
    public String cameraFilePath = null;

    /**
     * One item per entry of the "img" array, in the same order. Each path is the variant chosen by
     * reloadPages, and switchPageSource may later replace it in place.
     */
    public List<ImageItem> pages;
    /**
     * Document JSON file taken from the param map. If it is empty, onCreate closes the screen.
     */
    public String openListPath;
    /**
     * Parsed document. Click handlers read "img" from it to map the pager position to the stored
     * page name.
     */
    public JSONObject docJson;
    /**
     * Selected page index. reloadPages clamps it to the last page when the document shrank.
     */
    public int currentIndex;
    /**
     * Page total used in the "n/total" counter.
     */
    public int pageCount;
    /**
     * Set by the process button and by both edit events. When it is true and the document is not
     * new, back shows a confirm dialog.
     */
    public boolean hasEdits;
    public boolean refreshPending;

    public PaperViewPager viewPager;
    public Bitmap defaultBitmap;
    public Bitmap displayBitmap;

    public TextView modeText;

    /**
     * Parallel to pages and holds the path chosen at load time. switchPageSource does not change
     * it. onResume sends this list to PaperRecognizer, and onPageSelected and onSj read it.
     */
    public List<String> imagePaths = new ArrayList<String>();

    /**
     * Mutable holder, so a page's shown file can be swapped in place before the pager adapter is
     * redrawn.
     */
    public class ImageItem {
        public String path;

        public ImageItem(String path) {
            this.path = path;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    private void getSjHttpResult(LabelHolder labelHolder) {
        String sjFile = labelHolder.label;
    }

    @Override
    public void onValueChanged(CircleSliderView circleSlider, final int rotation) {
        final ImageItem page = pages.get(viewPager.getCurrentItem());
        final SjView sjView = (SjView) viewPager.findViewWithTag(viewPager.getCurrentItem());

        if (displayBitmap == null) {
            displayBitmap = defaultBitmap;
        }

        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                Bitmap bitmap = (Bitmap) msg.obj;
                sjView.photoView.setImageBitmap(bitmap);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);

        // The AdMob interstitial is loaded only in the Google Play build.
        if (VipConfig.isGooglePlay()) {
            loadAdmobInt(this, "", new ImagePaperHelper(this));
        }

        // The page listener is attached before any pages exist, so onPageSelected also fires for
        // pages that reloadPages loads later.
        viewPager = (PaperViewPager) findViewById(R.id.aei);
        viewPager.addOnPageChangeListener(pageChangeListener);

        currentIndex = DEFAULT_INDEX;
        // The caller may pass a starting page, and the cast expects it to be stored as an Integer.
        if (MainActivity.getParamMap(this).get("open_list_current") != null) {
            currentIndex = (Integer) MainActivity.getParamMap(this)
                    .get("open_list_current");
        }

        int smallSize = (int) (PubDevice.width(this) * 0.3f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(smallSize, smallSize);

        modeText = (TextView) findViewById(R.id.adh);

        // Every view below routes to onClick, which branches on the view id.
        this.findViewById(R.id.btn_back).setOnClickListener(this);
        this.findViewById(R.id.hq).setOnClickListener(this);
        this.findViewById(R.id.fn).setOnClickListener(this);
        this.findViewById(R.id.hz).setOnClickListener(this);
        this.findViewById(R.id.jg).setOnClickListener(this);
        this.findViewById(R.id.hk).setOnClickListener(this);
        this.findViewById(R.id.i2).setOnClickListener(this);
        this.findViewById(R.id.ir).setOnClickListener(this);
        this.findViewById(R.id.i_).setOnClickListener(this);
        this.findViewById(R.id.hy).setOnClickListener(this);
        this.findViewById(R.id.i8).setOnClickListener(this);

        this.findViewById(R.id.e7).setOnClickListener(this);
        this.findViewById(R.id.e8).setOnClickListener(this);
        this.findViewById(R.id.e9).setOnClickListener(this);

        this.findViewById(R.id.i4).setOnClickListener(this);
        this.findViewById(R.id.ih).setOnClickListener(this);
        this.findViewById(R.id.iw).setOnClickListener(this);
        this.findViewById(R.id.k1).setOnClickListener(this);

        // Must be computed before openListPath is compared with it, both here and in reloadPages.
        cameraFilePath = FileUtils2.getTempImagePath("camera_file");

        openListPath = (String) MainActivity.getParamMap(this).get("open_list_path");

        // Without a document path there is nothing to show, so the screen closes, and the return
        // skips the rest of setup.
        if (TextUtils.isEmpty(openListPath)) {
            finish();
            return;
        }

        // Removes the "from_camera" flag from the shared param map if it is present.
        if (MainActivity.getParamMap(this).get("from_camera") != null) {
            MainActivity.getParamMap(this).remove("from_camera");
        }

        // Camera captures get a date-based title. Saved documents show the last segment of their
        // path.
        String docTitle = CommonUtils.formatDateFileName();
        if (!openListPath.equals(cameraFilePath)) {
            docTitle = FileUtils2.getLastPathSegment(openListPath);
        }

        TextView title = (TextView) findViewById(R.id.text_title);
        title.setText(docTitle);

        // Stays empty until onResume calls reloadPages.
        pages = new ArrayList<>();

        boolean isNewDoc = getIntent().getBooleanExtra("isNewDoc", false);

        // Registered here and removed in onDestroy, so onSj and onSjNew only receive events while
        // the activity exists.
        CommonUtils.registerSubscriber(this);

        // Google Play builds and logged-in users continue. Everyone else gets the login dialog,
        // whose cancel deletes the document.
        if (VipConfig.isGooglePlay() || UserResultData.isLogin()) {
            canUseShijuan();
        } else {
            showLoginDialog(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.removeSubscriber(this);
    }

    /**
     * Pages are rebuilt on every resume, so changes made by the editor screens opened from onClick
     * appear on return. For a logged-in user who passes canUseShijuan, all load-time page paths
     * are then sent to PaperRecognizer with an ImagePaperCallback built with 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        reloadPages();
        if (UserResultData.isLogin() && canUseShijuan()) {
            DebugLog.log("getSjResult: " + imagePaths.toString());
            PaperRecognizer.instance.recognize(imagePaths, true, new ImagePaperCallback(this, 0));
        }
    }

    /**
     * Finds the page whose file has the same base name as path, so any variant of that page
     * matches. It then toggles that page between its processed and original images. If no page
     * matches, it returns without change.
     */
    public final void switchPageSource(String path) {
        ImageItem targetPage = null;
        for (ImageItem page : pages) {
            if (FileUtils2.getBaseName(page.path).equals(FileUtils2.getBaseName(path))) {
                targetPage = page;
                break;
            }
        }

        if (targetPage == null) {
            return;
        }

        String cur = targetPage.path;

        // A page showing an "_sj" or "_edit" file goes back to the original, or to its "_crop"
        // file if one exists. The label then offers the processed view again.
        if (cur.endsWith("_sj") || cur.endsWith("_edit")) {
            String origin = FileUtils2.stripEditSuffix(cur);
            cur = origin + "";

            if (new File(cur + "_crop").exists()) {
                cur = origin + "_crop";
            }

            targetPage.path = cur;
            modeText.setText(getResources().getString(R.string.show_sj));
            viewPager.adapter.notifyDataSetChanged();
            return;
        }

        // Otherwise it switches to the processed file, and further to that file's edit path when
        // the edit is also an accepted file. If the processed file is not accepted, only the label
        // changes and the page keeps its path.
        modeText.setText(getResources().getString(R.string.show_o));

        String crop = FileUtils2.getSjPath(cur);
        if (FileUtils.isAcceptedFile(crop)) {
            cur = crop;
            String edit = FileUtils2.getEditPath(cur);

            if (FileUtils.isAcceptedFile(edit)) {
                cur = edit;
            }

            targetPage.path = cur;
            viewPager.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Always hides the progress view. With keep false, it also clears the current page's rotation
     * and offsets and shows displayBitmap.
     */
    public final void resetPhotoView(boolean keep) {
        final View progressView = findViewById(R.id.mv);
        progressView.setVisibility(View.GONE);

        SjView sjView = (SjView) viewPager.findViewWithTag(viewPager.getCurrentItem());
        final ImageItem page = pages.get(viewPager.getCurrentItem());


        if (!keep) {
            PhotoView photoView = sjView.photoView;
            photoView.degree = 0;
            photoView.offsetX = 0.0f;
            photoView.offsetY = 0.0f;
            photoView.setImageBitmap(displayBitmap);
        }
    }

    /**
     * Without camera and storage permission, it requests both with code 6; a grant reaches
     * onPermissionsGranted, which calls this method again. With permission, it puts a
     * "camera_format" JSON in the param map, whose "is_add" holds this document's path, and starts
     * CameraActivity.
     */
    public final void openCamera() {
        if (!EasyPermissions.hasPermissions(ImagePaperActivity.this, Manifest.permission.CAMERA, Permissions.writeStoragePermission)) {
            PermissionHelper.requestCameraAndStorageWithCode(mActivity, 6);
        } else {
            try {
                JSONObject format = new JSONObject();
                format.put("", 0);
                format.put("type", 1);
                format.put("more", 0);
                format.put("is_add", openListPath);
                MainActivity.getParamMap(ImagePaperActivity.this).put("camera_format", format);

                Intent intent = new Intent(ImagePaperActivity.this, CameraActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cuts a trailing "_edit" at the last underscore, so "page_edit" has its underscore at index 4
     * and becomes "page". It then hands the result to ImagePaperOpenRunnable on the UI thread.
     */
    public final void openEditedPage(String d) {
        String doc = d;
        if (doc.endsWith("_edit")) {
            int index = doc.lastIndexOf("_");
            doc = doc.substring(0, index);
        }

        runOnUiThread(new ImagePaperOpenRunnable(this, doc));
    }

    public final void reloadPages() {
        // Both lists are cleared first, so a reload never appends to the previous pages.
        pages.clear();
        imagePaths.clear();

        if (!new File(openListPath).exists()) {
            finish();
        }

        String content = FileUtils2.readFileText(openListPath);
        try {
            docJson = new JSONObject(content);
            JSONArray imgs = docJson.getJSONArray("img");

            // An empty "img" array means the document has no pages left, so the screen closes.
            if (imgs.length() == 0) {
                finish();
                return;
            }

            final String[] list = new String[imgs.length()];
            for (int i = 0; i < imgs.length(); i++) {
                String d = "";
                // The same page name resolves to the temp area for camera captures and to the
                // image area for saved documents.
                if (openListPath.equals(cameraFilePath)) {
                    d = FileUtils2.getTempImagePath(imgs.getString(i));
                } else {
                    d = FileUtils2.getImagePath(imgs.getString(i));
                }

                // Variant choice: if the processed file exists, use "<name>_edit" when present,
                // else the processed file. If there is no processed file, use "<name>_crop" when
                // present, else the plain name. For example, with only d and d_crop on disk, the
                // page shows d_crop.
                String path = FileUtils2.getSjPath(d);

                if (new File(path).exists()) {
                    if (new File(d + "_edit").exists()) {
                        d = d + "_edit";
                    } else {
                        d = FileUtils2.getSjPath(d);
                    }
                } else if (new File(d + "_crop").exists()) {
                    d = d + "_crop";
                }

                pages.add(new ImageItem(d));
                imagePaths.add(d);
            }

            // Clamps the selection after pages were removed elsewhere; for example, index 4 with 3
            // pages becomes 2.
            if (currentIndex >= imgs.length()) {
                currentIndex = imgs.length() - 1;
            }

            pageCount = imgs.length();

            // The first load, when there is no adapter yet, builds the pager at currentIndex and
            // starts a preview thread for that page. Later loads only redraw the existing adapter.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PaperViewPager viewPager = ImagePaperActivity.this.viewPager;
                    if (viewPager.adapter != null) {
                        viewPager.adapter.notifyDataSetChanged();
                    } else {
                        viewPager.showPages(pages, currentIndex);
                        new FilterPreviewThread2(ImagePaperActivity.this, pages.get(currentIndex),
                                new ImagePaperMessageHandler(ImagePaperActivity.this)).start();
                    }

                    TextView pageText = (TextView) findViewById(R.id.a8y);
                    // The counter is 1-based, so index 0 of 3 pages shows "1/3".
                    pageText.setText(currentIndex + 1 + "/" + pageCount);
                }
            });
        } catch (JSONException e) {
            // A malformed document leaves pages empty and only prints the trace.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A new document asks first and, on confirm, deletes its directory before closing. An
        // existing document with edits asks first and closes without deleting anything. Otherwise
        // back behaves normally. Cancelling either dialog keeps the screen open.
        boolean isNewDoc = getIntent().getBooleanExtra("isNewDoc", false);

        if (isNewDoc) {
            final DialogCheck dlg = new DialogCheck(this);
            dlg.setTitle(getString(R.string.tips));
            dlg.setContent(getString(R.string.not_save_doc_message));
            dlg.listener = new DialogCheck.CheckListener() {

                @Override
                public void onDone() {
                    FileUtils2.deleteDocumentDir(openListPath);
                    finish();
                }

                @Override
                public void onCancle() {
                }
            };
            dlg.show();
        } else if (this.hasEdits) {
            final DialogCheck dlg = new DialogCheck(this);
            dlg.setTitle(getString(R.string.pop_cans_edit_title));
            dlg.setContent(getString(R.string.pop_cans_edit_content));
            dlg.listener = new DialogCheck.CheckListener() {

                @Override
                public void onDone() {
                    finish();
                }

                @Override
                public void onCancle() {
                }
            };
            dlg.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        // Uses the stored page name at the pager position, not the variant on display, so signing
        // starts from the unprocessed image. Any error is swallowed and nothing opens.
        if (v.getId() == R.id.ir) {
            try {
                JSONArray imagesJson = docJson.getJSONArray("img");
                String d = imagesJson.getString(viewPager.getCurrentItem());
                String paperhs = "";
                if (openListPath.equals(cameraFilePath)) {
                    paperhs = FileUtils2.getTempImagePath(d);
                } else {
                    paperhs = FileUtils2.getImagePath(d);
                }

                MainActivity.getParamMap(ImagePaperActivity.this).put("sign_image", paperhs);
                Intent intent = new Intent(ImagePaperActivity.this, SignActivity.class);
                startActivity(intent);
            } catch (Throwable thr) {
            }
        }

        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }

        // Rename: the hint depends on whether openListPath is a directory, and the current title
        // prefills the field. ImagePaperRenameListener receives the old path, the file and the
        // dialog.
        if (v.getId() == R.id.hq) {
            File file = new File(openListPath);
            final String oldPath = openListPath;

            DialogInputMore dlg = new DialogInputMore(this);
            dlg.title = getString(R.string.text_rename);
            dlg.addItem(
                    getString(file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, true),
                    ((TextView) findViewById(R.id.text_title)).getText().toString(),
                    0
            );
            dlg.listener = new ImagePaperRenameListener(this, oldPath, file, dlg);
            dlg.show();
        }

        // Loading is shown before ImageEditSyncThread starts, and ImageListStartHandler receives
        // its result.
        if (v.getId() == R.id.fn) {
            showLoading();
            new ImageEditSyncThread(this, new ImageListStartHandler(this)).start();
        }

        if (v.getId() == R.id.hz) {
            openCamera();
        }

        if (v.getId() == R.id.jg) {
            try {
                JSONArray imagesJson = docJson.getJSONArray("img");

                Class cls = ImageToTextActivity.class;
                // A single-page document goes to ImageClipBlackActivity, and a multi-page one to
                // ImageToTextActivity.
                if (imagesJson.length() == 1) {
                    cls = ImageClipBlackActivity.class;
                }

                Intent intent = new Intent(this, cls);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (v.getId() == R.id.hk) {
            Intent intent = new Intent(this, ImageOrderActivity.class);
            startActivity(intent);
        }

        if (v.getId() == R.id.i2) {
            // Screens that act on one page read "image_list_current" from the param map, so it is
            // set before they start.
            MainActivity.getParamMap(this).put("image_list_current", viewPager.getCurrentItem());

            Intent intent = new Intent(this, ImageClipMoreActivity.class);
            startActivity(intent);
        }

        if (v.getId() == R.id.i_) {
            // The document is marked as edited before ImageProcessThread starts, and
            // ImagePaperRefreshHandler receives its result.
            hasEdits = true;

            showLoading();
            new ImageProcessThread(this, new ImagePaperRefreshHandler(this)).start();
        }

        if (v.getId() == R.id.hy) {
            Intent intent = new Intent(this, ImagePintuActivity.class);
            startActivity(intent);
        }

        if (v.getId() == R.id.i8) {
            MainActivity.getParamMap(this).put("image_list_current", viewPager.getCurrentItem());

            Intent intent = new Intent(this, ImageResizeActivity.class);
            startActivity(intent);
        }

        // All three annotation buttons open the same screen, and only e7 turns on "show_tumo".
        if (v.getId() == R.id.e7 || v.getId() == R.id.e8 || v.getId() == R.id.e9) {
            MainActivity.getParamMap(this).put("image_list_current", viewPager.getCurrentItem());

            Intent intent = new Intent(this, ImageAnnotActivity.class);
            intent.putExtra("tumo_color", 1);
            intent.putExtra("show_tumo", v.getId() == R.id.e7);
            startActivity(intent);
        }

        // The dialog wording depends on the page count: more than one page means removing a page,
        // otherwise removing the document. If "img" cannot be read, the count stays 0 and the
        // document wording is used.
        if (v.getId() == R.id.i4) {
            int count = 0;

            try {
                JSONArray imagesJson = docJson.getJSONArray("img");
                count = imagesJson.length();

            } catch (JSONException e) {
                e.printStackTrace();
            }

            final DialogCheck dlg = new DialogCheck(this);
            dlg.setTitle(getString(count > 1 ? R.string.pop_page_remove_title : R.string.pop_doc_remove_title));
            dlg.setContent(getString(count > 1 ? R.string.pop_page_remove_content : R.string.pop_doc_remove_content));
            dlg.listener = new DeletePageListener(this);
            dlg.show();
        }

        if (v.getId() == R.id.ih) {
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(openListPath);

            // Shares the whole document by its path.
            showShareDialog(paths, true, "", openListPath);
        }

        // f3 resets the current page's transform. f1 keeps the transform and only hides the
        // progress view.
        if (v.getId() == R.id.f3) {
            resetPhotoView(false);
        }

        if (v.getId() == R.id.f1) {
            resetPhotoView(true);
        }

        // Toggles the current page between its original and processed views.
        if (v.getId() == R.id.iw) {
            switchPageSource(pages.get(viewPager.getCurrentItem()).path);
        }

        // The wrong-question screen gets the processed image when it exists, else the original,
        // together with the document path. Any exception is printed and nothing opens.
        if (v.getId() == R.id.k1) {
            try {
                JSONArray imagesJson = docJson.getJSONArray("img");
                String d = imagesJson.getString(viewPager.getCurrentItem());
                String imagePath = "";
                if (openListPath.equals(cameraFilePath)) {
                    imagePath = FileUtils2.getTempImagePath(d);
                } else {
                    imagePath = FileUtils2.getImagePath(d);
                }

                String path = "";
                String editPath = FileUtils2.getSjPath(imagePath);

                if (new File(editPath).exists()) {
                    path = editPath;
                } else {
                    path = imagePath;
                }

                MainActivity.getParamMap(this).put("wrong_question_image", path);
                MainActivity.getParamMap(this).put("wrong_question_doc_path", openListPath);

                Intent intent = new Intent(this, SelectWrongQuestionActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;

            final TextView pageText = (TextView) findViewById(R.id.a8y);
            pageText.setText(currentIndex + 1 + "/" + pageCount);

            ImageItem page = pages.get(currentIndex);

            ImagePaperMessageHandler handler = new ImagePaperMessageHandler(ImagePaperActivity.this);
            FilterPreviewThread2 filterPreviewThread2 = new FilterPreviewThread2(ImagePaperActivity.this, page, handler);
            filterPreviewThread2.start();

            // The check uses the load-time path, so it ignores a toggle made by switchPageSource.
            // The indicator shows while the processed file is not yet an accepted file. If the
            // page view isn't found, the indicator step is skipped.
            String pagePath = imagePaths.get(viewPager.getCurrentItem());
            SjView sjView = (SjView) viewPager.findViewWithTag(viewPager.getCurrentItem());
            if (sjView != null) {
                pagePath = FileUtils2.getSjPath(pagePath);
                if (!FileUtils.isAcceptedFile(pagePath)) {
                    sjView.showLoading();
                } else {
                    sjView.hideLoading();
                }
            }


            ImageItem item = pages.get(viewPager.getCurrentItem());
            // Offers the original when the page shows an "_sj" file, otherwise offers the
            // processed view.
            modeText.setText(getResources().getString(item.path.endsWith("_sj") ? R.string.show_o : R.string.show_sj));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //吊起相机权限-授权成功
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 6 is the code openCamera requests with. Both permissions are checked again, because
        // this callback can also run when only some were granted.
        if (requestCode == 6) {
            IntLogger.logWithNumber("requestCode = ", requestCode);
            String[] perms_pics = new String[]{Permissions.writeStoragePermission, Manifest.permission.CAMERA};
            if (EasyPermissions.hasPermissions(mActivity, perms_pics)) {
                openCamera();//吊起相机权限
            }
        }
    }

    //吊起相机权限-授权失败
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        IntLogger.logWithNumber("requestCode = ", requestCode);
        // Shows one toast for the first denied camera or storage permission in the list, then
        // stops.
        if (perms != null && perms.size() > 0) {
            for (String permission : perms) {
                if (Manifest.permission.CAMERA.equals(permission)) {
                    ToastUtils.showShortToast(ImagePaperActivity.this, "相机权限被拒绝，应用将无法拍照");
                    break;
                }
                if (Permissions.writeStoragePermission.equals(permission)) {
                    ToastUtils.showShortToast(ImagePaperActivity.this, "");
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSj(ClipResultEvent event) {
        hasEdits = true;
        ImageItem page = pages.get(viewPager.getCurrentItem());
        if (page == null) {
            return;
        }

        String editPath = FileUtils.removeEditSuffix(imagePaths.get(viewPager.getCurrentItem())) + "_edit";
        if (FileUtils.isAcceptedFile(editPath)) {
            File file = new File(FileUtils2.getSjPath(editPath));
            // The old processed file is removed so that recognition rebuilds it from the new edit.
            if (file.exists()) {
                file.delete();
            }

            ArrayList<String> paths = new ArrayList<String>();
            paths.add(editPath);
            PaperRecognizer.instance.recognize(paths, true, new ImagePaperCallback(this, 1));
        }

        new ImagePaperActivity$RefreshThread(this, page, editPath).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSjNew(SjNewEvent event) {
        DebugLog.log("");
        hasEdits = true;
        throw null;
    }

    @Override
    public void showLoginDialog(Context context) {
        final DialogCheck dlg = new DialogCheck(context);
        dlg.setTitle(getString(R.string.please_login));
        dlg.setContent(getString(R.string.please_login_msg));
        dlg.setOkText(getString(R.string.my_login));
        dlg.setCancelable(false);
        dlg.listener = new DialogCheck.CheckListener() {

            @Override
            public void onCancle() {
                FileUtils2.deleteDocumentDir(openListPath);
                finish();
            }

            @Override
            public void onDone() {
                login();
            }
        };
        dlg.show();
    }

}
