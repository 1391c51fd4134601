/*
 * Shows the images of one stored document in a zoomable list and turns them into a Word result.
 * The document's JSON list file, found under "open_list_path" in MainActivity's parameter map,
 * supplies the image names; a selection or a clip list in that map can replace them. Converting
 * builds a local PDF on WordConvertThread under a fake progress timer, and pollConvertStatus
 * requests the server status. Downloads finish through onDownload in a fixed order: the PDF first,
 * then the .docx, then the PDF pages are rendered to bitmaps. createDoc saves those bitmaps,
 * records them under "word" in the JSON file, and opens ImageWordTwoActivity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.camera.ApiEndpoints;
import app.camera.ToastUtils;
import app.cloudsync.SyncManager;
import app.doclist.CreatePdfHandler;
import app.doclist.ImageWordRenameListener;
import app.doclist.WordConvertThread;
import app.doclist.WordScrollListener;
import app.doclist.WordStatusCallback;
import app.util.ResultHolder;
import app.vip.VipConfig;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ImagePreviewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.BaiduOcrUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SpacesItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ZoomRecyclerView;

import com.itextpdf.text.Rectangle;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import logging.Logs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageWordOneActivity extends BaseActivity implements View.OnClickListener {
    public TextView titleView;
    public ZoomRecyclerView recyclerView;
    public TextView pageIndicator;
    public int currentPage = 1;
    public ImagePreviewAdapter previewAdapter;
    public String defaultText = "";
    public String fileName;
    /**
     * A unit rectangle from (0,0) to (1,1); both rectangles are static and shared by every
     * instance, which is why onCreate resets currentRect to this value.
     */
    public static Rectangle defaultRect = new Rectangle(0.0F, 0.0F, 1.0F, 1.0F);
    public static Rectangle currentRect = defaultRect;
    /**
     * Resolved file paths given to the preview adapter, in the same order as the names in the
     * chosen JSON array.
     */
    public List<String> imagePaths;
    public String listPath;
    public List<String> clipList;

    /**
     * Local .docx target; it stays null until onDownload sees the PDF finish, so before then only
     * the pdfPath branch of onDownload can match an event.
     */
    public String wordPath;
    /**
     * Local PDF target; onDownload compares each event's message against it, and createDoc renders
     * its pages and records it in the JSON file.
     */
    public String pdfPath;
    public Timer loadingTimer;
    /**
     * Set before the conversion thread starts, so further taps on the convert button don't start a
     * second conversion while this one runs.
     */
    public boolean converting;

    public String wordUrl;
    /**
     * When pdfUrl is non-null, the convert button downloads the PDF again instead of uploading,
     * which restarts the PDF-then-docx chain in onDownload.
     */
    public String pdfUrl;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }else if (view.getId() == com.jiujin.shijuan.cuoti.R.id.jk) {
            String text = getString(R.string.image_new_file_hint);
            DialogInputMore dialogInputMore = new DialogInputMore(this);
            dialogInputMore.title = text;
            dialogInputMore.addItemWithFocus(getString(R.string.input_hint_file_name), fileName, 0, true);
            dialogInputMore.listener = new ImageWordRenameListener(this, dialogInputMore);
            dialogInputMore.show();
        }else if (view.getId() == com.jiujin.shijuan.cuoti.R.id.fn) {
            // Outside the Google Play build, a user must be signed in before converting.
            if(!VipConfig.isGooglePlay() && !UserResultData.isLogin()) {
                showLoginDialog(this);
            }else {
                // A stored, non-empty word result means conversion already ran, so the result
                // screen opens directly.
                if(hasWordResult()) {
                    startActivity(new Intent(this, ImageWordTwoActivity.class));
                }else {
                    if (pdfUrl != null) {
                        downloadInBackground(pdfUrl, pdfPath);
                    } else {
                        int docToWordLimit = VipConfig.docToWordLimit;
                        boolean uploadAllow = true;
                        String msg = getString(R.string.a_v_content);
                        // The daily quota applies only while the VIP button is visible; otherwise
                        // uploadAllow stays true. Example: with a limit of 3 and 3 uses stored
                        // under today's key, 3 < 3 fails, so the upload is refused and the VIP
                        // dialog appears.
                        if (VipConfig.vipButtonVisible) {
                            if (!UserResultData.isVip(this)) {
                                // non-VIP users have a daily conversion limit
                                String dailyKey = BaseActivity.buildDailyKey("image2word");
                                SharedPreferences sp = getSharedPreferences("user_settings", Context.MODE_PRIVATE);
                                int usedCount = sp.getInt(dailyKey, 0);
                                Logs.debugObject("today_use:" + usedCount + ", " + docToWordLimit);
                                if (usedCount < docToWordLimit) {
                                    uploadAllow = true;
                                } else {
                                    uploadAllow = false;
                                }
                            }
                            if (!uploadAllow) {
                                showVipDialog("VIP_FROM_IMAGE_WORD", msg);
                            }
                        }
                        if (uploadAllow) {
                            // The temp PDF is named after the current time in milliseconds, so
                            // each attempt gets its own file.
                            String localPath = FileUtils2.getTempDirPath(System.currentTimeMillis() + ".pdf");
                            if(!converting) {
                                converting = true;
                                // Fake progress runs from 0 to 30 percent, one step every 100 ms,
                                // while WordConvertThread and CreatePdfHandler work with the same
                                // local path.
                                startLoadingAnimation(getString(R.string.uploading), 0, 30, 100);
                                CreatePdfHandler createPdfHandler = new CreatePdfHandler(this, localPath);
                                WordConvertThread convertThread = new WordConvertThread(this, localPath, createPdfHandler);
                                convertThread.start();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Static, so the activity is passed in. Each call either stops polling or posts one status
     * request, handing the activity, count and file key to WordStatusCallback. A count above 30
     * cancels the progress timer, hides the loading view and shows a failure toast.
     */
    public static void pollConvertStatus(ImageWordOneActivity activity, String fileKey, int count) {
        Logs.debugObject("key:" + fileKey + ",count = " + count);
        // give up after 30 status requests
        if(count > 30) {
            if(activity.loadingTimer != null) {
                activity.loadingTimer.cancel();
            }
            activity.hiddenLoading();
            ToastUtils.showLongToast(activity, R.string.convert_fail);
        }else {
            WordStatusCallback callback = new WordStatusCallback(activity, count, fileKey);
            String url = ApiEndpoints.TI_CONVERT_STATUS_URL + fileKey;
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("token", UserResultData.getToken());
            paramMap.put("isforceIdentify", "1");
            HttpUtils.postFormAsync(activity, url, paramMap, callback);
        }
    }

    /**
     * Returns at once. The download runs on a new plain thread, using the Baidu OCR helper in the
     * Google Play build and SyncManager otherwise, and this method reports nothing back to the
     * caller.
     */
    public final void downloadInBackground(String sourceUrl, String localPath) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                if(VipConfig.isGooglePlay()) {
                    BaiduOcrUtils.downloadFile(sourceUrl, localPath);
                }else {
                    SyncManager.downloadFile(sourceUrl, localPath);
                }
            }
        };
        thread.start();
    }

    /**
     * Rereads the JSON list file on each call. It starts from true and only specific checks turn
     * it false, so the stored "word" array that createDoc writes is what decides the result.
     */
    public final boolean hasWordResult() {
        boolean hasResult = true;
        String listPath = (String) MainActivity.getParamMap(this).get("open_list_path");
        String jsonStr = FileUtils2.readFileText(listPath);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray("img");
            // When a selection is active, a stored result counts only if the list holds exactly
            // one image; any other count forces false.
            if(MainActivity.getParamMap(this).get("image_selected_item") != null) {
                if(jsonArray.length() != 1) {
                    hasResult = false;
                }
            }
            if(jsonObject.has("word")) {
                if(jsonObject.getJSONArray("word").length() == 0) {
                    hasResult = false;
                }
            }else {
                hasResult = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hasResult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.an);
        // Clears a rectangle left in the shared static by an earlier instance.
        currentRect = defaultRect;
        titleView = findViewById(R.id.text_title);
        pageIndicator = findViewById(com.jiujin.shijuan.cuoti.R.id.a8y);
        recyclerView = findViewById(com.jiujin.shijuan.cuoti.R.id.afl);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Enables pinch zoom on the list; items are spaced 12 dp apart, converted to pixels for
        // this device.
        recyclerView.setEnableScale(true);
        int spacing= PubDevice.dip2px(this,12);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacing));
        recyclerView.addOnScrollListener(new WordScrollListener(this));
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.fn).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.jk).setOnClickListener(this);
        TextView convertText = findViewById(com.jiujin.shijuan.cuoti.R.id.fn);
        // The convert button is labelled as "view result" or "start" depending on whether a stored
        // word result exists.
        convertText.setText(getString(hasWordResult() ? R.string.view_result : R.string.image_to_word_start));
        // Registered here and removed in onDestroy, so onDownload receives events only while the
        // activity exists.
        CommonUtils.registerSubscriber(this);
        if(MainActivity.getParamMap(this).get("image_clip_list") != null) {
            clipList = (ArrayList<String>) MainActivity.getParamMap(this).get("image_clip_list");
        }else {
            clipList = new ArrayList<>();
        }

        String cameraFilePath = FileUtils2.getTempImagePath("camera_file");
        listPath = (String) MainActivity.getParamMap(this).get("open_list_path");
        Logs.debugObject("filePath: " + listPath);
        fileName = CommonUtils.getFileName(listPath);

        titleView.setText(fileName);
        String jsonStr = FileUtils2.readFileText(listPath);
        JSONObject jsonObj = null;
        JSONArray picallArr = null;
        List<String> paths = new ArrayList();
        try {
            try {
                jsonObj = new JSONObject(jsonStr);
                picallArr = jsonObj.getJSONArray("img");
                // The sources override each other in order, so a non-empty clip list wins over a
                // selection, and a selection wins over the file's "img" array.
                if(MainActivity.getParamMap(this).get("image_selected_item") != null) {
                    picallArr = new JSONArray();
                    List<String> selectedList = (List<String>) MainActivity.getParamMap(this).get("image_selected_item");
                    for(String fileName: selectedList) {
                        picallArr.put(fileName);
                    }
                }
                if(!clipList.isEmpty()) {
                    picallArr = new JSONArray();
                    for(String fileName: clipList) {
                        picallArr.put(fileName);
                    }
                }
                Logs.debugObject("imgs: " + picallArr.toString());
                for(int i = 0; i < picallArr.length(); i++) {
                    String fileName = null;
                    // Images of the camera's temporary list live in the temp image directory; all
                    // other lists resolve names in the regular image directory.
                    if(listPath.equals(cameraFilePath)) {
                        fileName = FileUtils2.getTempImagePath(picallArr.getString(i));
                    }else {
                        fileName = FileUtils2.getImagePath(picallArr.getString(i));
                    }
                    // prefer a processed copy of the image, falling back to the cropped one
                    String imagePath;
                    // The preferred suffix depends on where the list came from: "_temp" for the
                    // image list, "_crop" for the camera and "_edit" otherwise.
                    if(isFromImageList()) {
                        Logs.debugObject("loadImages11111111111");
                        imagePath = fileName + "_temp";
                    }else if(isFromCamera()){
                        imagePath = fileName + "_crop";
                    }else {
                        Logs.debugObject("loadImages222222");
                        imagePath = fileName + "_edit";
                    }
                    // If the preferred copy is missing, "_crop" is tried; if that is missing too,
                    // the bare path is used. Example: "abc" from the camera with no copies checks
                    // "abc_crop" twice and keeps "abc".
                    if(new File(imagePath).exists()) {
                        Logs.debugObject("loadImages33333333");
                        fileName = imagePath;
                    }else {
                        imagePath = fileName + "_crop";
                        if(new File(imagePath).exists()) {
                            Logs.debugObject("loadImages4544444");
                            fileName = imagePath;
                        }
                    }
                    paths.add(fileName);
                }
            }catch (JSONException e) {
                Logs.debugObject("JSONException:" + e);
                e.printStackTrace();
            }
        }catch (Throwable e) {
            // keep whatever images were collected before the failure
        }
        imagePaths = paths;
        previewAdapter = new ImagePreviewAdapter(this);
        previewAdapter.paths = imagePaths;
        recyclerView.setAdapter(previewAdapter);
        // The indicator is only set when there is at least one page; an empty list leaves its
        // layout text unchanged.
        if(previewAdapter.getItemCount() > 0) {
            pageIndicator.setText("1/" + previewAdapter.getItemCount());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.removeSubscriber(this);
    }

    /**
     * Runs on the main thread. A failed event hides the loading view and shows a failure toast. A
     * successful event is matched by its message path: the PDF finishing starts the .docx
     * download, and the .docx finishing starts page rendering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownload(ResultHolder result) {
        if(result.enabled) {
            if(result.message.equals(pdfPath)) {
                // The .docx is named after the document in the temp directory and is assigned
                // here, before its download starts, so the later event can match it.
                wordPath = FileUtils2.getTempDirPath(fileName + ".docx");
                downloadInBackground(wordUrl, wordPath);
            }else if(result.message.equals(wordPath)) {
                Logs.debugObject("onDownload: " + result.message);
                // Created on the main thread because onDownload runs there, so handleMessage and
                // therefore createDoc also run on the main thread.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        createDoc(msg.obj);
                    }
                };
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        // PDF pages are rendered to bitmaps off the main thread; the progress
                        // listener is left empty.
                        List<Bitmap> bitmaps1 = PdfImageUtils.loadPdfPages(pdfPath, new PdfImageUtils.PageProgressListener() {
                            @Override
                            public void onProgress(int currentPage, int totalPages) {

                            }
                        });
                        // The rendered bitmaps are copied into a new list, and that list is what
                        // goes to the handler.
                        List<Bitmap> bitmaps2 = new ArrayList<>();
                        for(Bitmap b: bitmaps1) {
                            bitmaps2.add(b);
                        }
                        Message message = new Message();
                        message.obj = bitmaps2;
                        handler.sendMessage(message);
                    }
                };
                thread.start();
            }
        }else {
            hiddenLoading();
            ToastUtils.showShortToast(this, R.string.convert_fail);
        }
    }

    /**
     * Replaces any running timer and steps the progress text once per interval until it reaches
     * end, then cancels itself. Example: start 0, end 30, 100 ms shows 1% to 30% over about three
     * seconds.
     */
    public final void startLoadingAnimation(String prefix, int start, int end, int millisPerProgress) {
        if(loadingTimer != null) {
            loadingTimer.cancel();
        }
        loadingTimer = new Timer();
        // A one-element array lets the anonymous TimerTask change the counter, because captured
        // locals must be effectively final.
        int[] progress = {start};
        loadingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(progress[0] < end) {
                    progress[0]++;
                    // TimerTask runs on the timer's thread, so the text update is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingText(prefix + progress[0] + "%");
                        }
                    });
                }else {
                    loadingTimer.cancel();
                }
            }
        }, 0, millisPerProgress);
    }

    /**
     * Saves each rendered page as a JPEG at quality 100 under a new random id, then writes those
     * ids to "word" and the two local paths to the JSON list file. The "word" array it writes
     * makes hasWordResult return true from then on.
     */
    private void createDoc(Object obj) {
        List<Bitmap> bitmaps3 =(List<Bitmap>) obj;
        Logs.debugObject("createDoc1: " + bitmaps3.size());
        String listPath = (String) MainActivity.getParamMap(this).get("open_list_path");
        String jsonStr = FileUtils2.readFileText(listPath);
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonStr);
            Logs.debugObject("createDoc2: " + jsonObj.getJSONArray("img").length());
            JSONArray imagesArray = new JSONArray();
            // With a selection, the number of pages saved follows the selection's size rather than
            // the bitmap count.
            if(MainActivity.getParamMap(this).get("image_selected_item") != null) {
                List<String> selectedList = (List<String>) MainActivity.getParamMap(this).get("image_selected_item");
                for (int i = 0; i < selectedList.size(); i++) {
                    String fileName = FileUtils2.generateRandomId();
                    String newImage = FileUtils2.getImagePath(fileName);
                    FileUtils2.saveBitmapJpeg(bitmaps3.get(i), newImage, 100);
                    imagesArray.put(fileName);
                }
            }else {
                for (int i = 0; i < bitmaps3.size(); i++) {
                    String fileName = FileUtils2.generateRandomId();
                    String newImage = FileUtils2.getImagePath(fileName);
                    FileUtils2.saveBitmapJpeg(bitmaps3.get(i), newImage, 100);
                    imagesArray.put(fileName);
                }
            }
            jsonObj.put("word_path", wordPath);
            jsonObj.put("pdf_path", pdfPath);
            jsonObj.put("word", imagesArray);
            // The updated JSON replaces the list file before the result screen opens, so
            // ImageWordTwoActivity and later hasWordResult calls read the new fields.
            FileUtils2.writeTextFile(listPath, jsonObj.toString());
            hiddenLoading();
            startActivity(new Intent(this, ImageWordTwoActivity.class));
            // Finishing this activity means going back from the result skips the conversion
            // screen.
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the previews on return, since the adapter reads the image files when it binds.
        if(previewAdapter != null) {
            previewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loginSuccessRefreshView() {
        if(previewAdapter != null) {
            previewAdapter.notifyDataSetChanged();
        }
    }
}
