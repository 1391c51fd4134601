/*
 * Gates the scanner's features behind VIP status and per-day usage counters, and turns scanned
 * documents into PDFs, zips, print jobs and share intents. A document is a JSON file whose "img"
 * array lists image names; each name maps to an image path, and an "_edit" or "_crop" copy is used
 * in its place when one exists. Slow work runs on worker threads. Results come back through
 * Handlers created on the calling UI thread, which then hide the loading view or start the next
 * step. The batch builders produce one PDF per round into the shared pdfPathList, so that list
 * must be cleared before a batch starts. selectedPaths keeps the documents passed to the share
 * dialog for the dialog's later actions.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.util.AnalyticsEvents;

import app.camera.ApiEndpoints;
import app.camera.FileOpenUtils;
import app.camera.PdfPrintAdapter;
import app.camera.PreferenceUtils;
import app.camera.SkinUtils;
import app.camera.ToastUtils;

import config2.ScanQualityConfig;

import app.keys.ChannelKeys;

import logging.DebugLog;

import prefs.AppPreferences;

import statusbar.StatusBarUtils;
import statusbar.WindowHelper;

import app.permission.BitmapLoadThread;
import app.permission.FileExistence;
import app.permission.LogBuilder;
import app.permission.OcrTextThread;
import app.permission.PdfPreviewThread;
import app.permission.PdfResultHandler;
import app.permission.PdfZipThread;
import app.permission.SaveSuccessHandler;
import app.permission.SavedPathHandler;
import app.permission.TextResultHandler;

import app.vip.VipConfig;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.DocumentsContract;
import android.support.v4.media.StringBuilderStartNumber;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageLongActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.SavedFilePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShare;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.PdfCreator;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.share.ShareTask;

import com.itextpdf.text.Rectangle;
import com.jiujin.shijuan.cuoti.R;
import com.obmeren.channel.activity.LibBaseActivity;
import com.me.maccount.VipActivity;
import com.me.maccount.VipActivity2;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.publicklib.model.VipDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Members used here but not declared here, such as vipType, mActivity, isActive, themeColor,
 * dialogVipCheck, showLoading, hiddenLoading, login and showVipDialog, are inherited from
 * LibBaseActivity.
 */
public class BaseActivity extends LibBaseActivity {

    /**
     * While this is true, startMergePdf ignores further requests, so repeated taps cannot start
     * parallel merges.
     */
    public boolean isConverting;



    /**
     * Static helper that takes the activity explicitly. It merges the given paths into one PDF at
     * pdfSavePath on a PdfPreviewThread, and PdfResultHandler receives the result together with
     * the same save path.
     */
    public static void startMergePdf(BaseActivity baseActivity, List<String> pdfPaths,
                               String pdfSavePath) {
        // The flag is set before the thread starts, so a second call made on the UI thread before
        // the merge ends does nothing.
        if (!baseActivity.isConverting) {
            baseActivity.isConverting = true;
            baseActivity.showLoading();
            PdfPreviewThread task = new PdfPreviewThread(baseActivity, pdfSavePath, pdfPaths,
                    new PdfResultHandler(baseActivity, pdfSavePath));
            task.start();
        }
    }



    /**
     * When isImage is true, pdfPaths are document JSON files and are first expanded into their
     * page images. Otherwise they are passed to the preview as they are.
     */
    public static void openPdfPreview(BaseActivity baseActivity, List<String> pdfPaths,
                                      boolean isImage, String pdfSavePath) {
        if (isImage) {
            pdfPaths = baseActivity.resolveEditedImages(pdfPaths);
        }
        // The cast requires an ArrayList. resolveEditedImages always returns one, but when isImage
        // is false the caller must pass an ArrayList or this line throws ClassCastException.
        ArrayList<String> pathList = (ArrayList<String>) pdfPaths;
        Intent intent = new Intent(baseActivity, PDFPreviewRecycleActivity.class);
        intent.putStringArrayListExtra("image_list", pathList);
        intent.putExtra("pdf_name", pdfSavePath);
        baseActivity.startActivity(intent);
    }

    /**
     * Non-VIP users are sent to the VIP page by checkVipAccess and nothing is saved. An empty list
     * only shows a toast. Otherwise BitmapLoadThread loads the images and reports to
     * SaveSuccessHandler.
     */
    public static void saveImagesAsPdf(BaseActivity baseActivity, List<String> imgPaths) {
        if (!baseActivity.checkVipAccess()) {
            return;
        }
        int size = imgPaths.size();
        if (size == 0) {
            ToastUtils.showShortToast(baseActivity, "请选择需要保存的图片");
            return;
        }
        baseActivity.showLoading();
        SaveSuccessHandler handler = new SaveSuccessHandler(baseActivity);
        BitmapLoadThread thread = new BitmapLoadThread(baseActivity, imgPaths, handler);
        thread.start();
    }

    /**
     * canUseText may prompt for login, show the VIP dialog or use up one of today's free uses. The
     * OCR thread starts only when it returns true, and TextResultHandler receives the result under
     * the given name.
     */
    public static void startTextConvert(BaseActivity baseActivity, List<String> paths, String name) {
        if (!baseActivity.canUseText()) {
            return;
        }
        baseActivity.showLoading();
        TextResultHandler resultHandler = new TextResultHandler(baseActivity, name);
        OcrTextThread textThread = new OcrTextThread(baseActivity, paths, resultHandler);
        textThread.start();
    }

    /**
     * Maps a conversion type to its counter name and adds one to today's counter: "doc" goes to
     * "pdf_word", "xls" to "pdf_excel", "ppt" to "pdf_ppt", while "shijuan" and "image2word" keep
     * their own names. Any other type is only logged.
     */
    public static void recordConvertUsage(String type) {
        DebugLog.log("type===:" + type);

        if ("doc".equals(type)) {
            // For example, type "doc" reads the value stored under "pdf_word_" plus today's
            // yyyyMMdd date, then writes it back plus one.
            String todayKey = buildDailyKey("pdf_word");
            int v1 = PreferenceUtils.getInt2(PubBaseApplication.instance, todayKey);
            PreferenceUtils.putInt2(PubBaseApplication.instance, todayKey, v1 + 1);

        } else if ("xls".equals(type)) {
            String todayKey = buildDailyKey("pdf_excel");
            int v1 = PreferenceUtils.getInt2(PubBaseApplication.instance, todayKey);
            PreferenceUtils.putInt2(PubBaseApplication.instance, todayKey, v1 + 1);

        } else if ("ppt".equals(type)) {
            String todayKey = buildDailyKey("pdf_ppt");
            int v1 = PreferenceUtils.getInt2(PubBaseApplication.instance, todayKey);
            PreferenceUtils.putInt2(PubBaseApplication.instance, todayKey, v1 + 1);

        } else if ("shijuan".equals(type)) {
            String todayKey = buildDailyKey("shijuan");
            int v1 = PreferenceUtils.getInt2(PubBaseApplication.instance, todayKey);
            PreferenceUtils.putInt2(PubBaseApplication.instance, todayKey, v1 + 1);

        } else if ("image2word".equals(type)) {
            String todayKey = buildDailyKey("image2word");
            int v1 = PreferenceUtils.getInt2(PubBaseApplication.instance, todayKey);
            PreferenceUtils.putInt2(PubBaseApplication.instance, todayKey, v1 + 1);
        }
    }






    /**
     * Performs the same read, add one, write step for any base key. The key includes today's date,
     * so a new day starts a new counter and earlier days are left untouched.
     */
    public static void incrementUsage(String key) {
        String todayKey = buildDailyKey(key);
        int v1 = PreferenceUtils.getInt2(PubBaseApplication.instance, todayKey);
        PreferenceUtils.putInt2(PubBaseApplication.instance, todayKey, v1 + 1);
    }

    // Usage counters are stored per day, e.g. "text_20240101".
    public static String buildDailyKey(String baseKey) {
        // A new SimpleDateFormat is made for each call because instances are not thread-safe. The
        // date uses the device's default time zone, so counters roll over at local midnight.
        return baseKey + "_" + new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * Sets vipType before any check. Everyone passes when the VIP button is hidden. A non-VIP user
     * is blocked once today's "shijuan" count reaches vipShijuanLimit, and this method does not
     * add to that count itself.
     */
    public boolean canUseShijuan() {
        this.vipType = 5;
        if (!VipConfig.vipButtonVisible) {
            return true;
        }

        boolean result = true;
        if (!UserResultData.isVip(this)) {
            String key = buildDailyKey("shijuan");
            SharedPreferences prefs = getSharedPreferences("user_settings", MODE_PRIVATE);
            int todayUsage = prefs.getInt(key, 0);
            // Logs today's usage together with the limit, for debugging only.
            LogBuilder.appendAndLog(StringBuilderStartNumber.of("today_use:", todayUsage, ", "),
                    VipConfig.vipShijuanLimit);
            // The comparison is >=, so with a limit of 3, uses 0, 1 and 2 pass and a stored count
            // of 3 blocks.
            if (todayUsage >= VipConfig.vipShijuanLimit) {
                result = false;
            }
        }

        if (!result) {
            // The source tag passed to showVipDialog tells which feature triggered the VIP prompt.
            showVipDialog("VIP_FROM_SHIJUAN");
            return false;
        }
        return true;
    }

    /**
     * Follows the same pattern as canUseShijuan, with the "excel" daily key and vipExcelLimit, and
     * it does not increment the counter either.
     */
    public boolean canUseExcel() {
        this.vipType = 2;
        if (!VipConfig.vipButtonVisible) {
            return true;
        }

        boolean result = true;
        if (!UserResultData.isVip(this)) {
            String key = buildDailyKey("excel");
            SharedPreferences prefs = getSharedPreferences("user_settings", MODE_PRIVATE);
            int todayUsage = prefs.getInt(key, 0);
            if (todayUsage >= VipConfig.vipExcelLimit) {
                result = false;
            }
        }

        if (!result) {
            showVipDialog("VIP_FROM_EXCEL");
            return false;
        }
        return true;
    }



    /**
     * The login check comes first and runs only when ocrApiType is 2, the build is not the Google
     * Play one and no one is logged in. In that case it returns before vipType is set.
     */
    public boolean canUseText() {
        if (VipConfig.ocrApiType == 2 && !VipConfig.isGooglePlay() && !UserResultData.isLogin()) {
            showLoginDialog(this);
            return false;
        }

        this.vipType = 1;
        if (!VipConfig.vipButtonVisible) {
            return true;
        }

        boolean allowed = true;
        if (UserResultData.isVip(this)) {
            // For VIP users outside Google Play, an "auto_detect" channel code is replaced with
            // "CHN_ENG" before text conversion.
            if (!VipConfig.isGooglePlay() && "auto_detect".equals(ChannelKeys.channelCode)) {
                ChannelKeys.channelCode = "CHN_ENG";
            }
        } else {
            String key = buildDailyKey("text");
            SharedPreferences prefs = getSharedPreferences("user_settings", MODE_PRIVATE);
            int todayUsage = prefs.getInt(key, 0);
            // Unlike the other checks, this one uses up a free use here on success. With a limit
            // of 5 and 4 uses stored, the call passes and stores 5, and the next call sees 5 >= 5
            // and is blocked.
            if (todayUsage >= VipConfig.vipTextLimit) {
                allowed = false;
            } else {
                PreferenceUtils.putInt2(this, key, todayUsage + 1);
            }
        }

        if (!allowed) {
            showVipDialog("VIP_FROM_TEXT");
            return false;
        }
        return true;
    }

    /**
     * Same as checkVipFeature with no toast.
     */
    public boolean checkVipAccess() {
        return checkVipFeature("");
    }

    /**
     * Returns true when the VIP button is hidden or the user is VIP. Otherwise it shows
     * toastMessage as a long toast if it is non-empty, opens the VIP page (or login when login is
     * forced) and returns false.
     */
    public boolean checkVipFeature(String toastMessage) {
        if (!VipConfig.vipButtonVisible) {
            return true;
        }

        if (!UserResultData.isVip(this)) {
            boolean showPayment = VipConfig.showVipPayment;
            if (!TextUtils.isEmpty(toastMessage)) {
                ToastUtils.showLongToast(this, toastMessage);
            }
            openVipPage();
            return false;
        }
        return true;
    }



    /**
     * Non-VIP users get 20 uses a day, counted under "work_check". A missing count reads as
     * defaultValue, which is 0, and this method does not increment the count.
     */
    public boolean canUseWorkCheck() {
        this.vipType = 21;
        if (!VipConfig.vipButtonVisible) {
            return true;
        }

        boolean allowed = true;
        if (!UserResultData.isVip(this)) {
            String key = buildDailyKey("work_check");
            SharedPreferences prefs = getSharedPreferences("user_settings", MODE_PRIVATE);
            int todayUsage = prefs.getInt(key, defaultValue);
            int limit = VipConfig.showVipPayment ? 20 : 20;
            if (todayUsage >= limit) {
                allowed = false;
            }
        }

        if (!allowed) {
            showVipDialog("VIP_FROM_WORK_CHECK");
            return false;
        }
        return true;
    }


    /**
     * Non-VIP users get one use a day, counted under "watermark_removal", so a stored count of 1
     * blocks every later call that day.
     */
    public boolean canUseWatermarkRemoval() {
        this.vipType = 21;
        if (!VipConfig.vipButtonVisible) {
            return true;
        }

        boolean allowed = true;
        if (!UserResultData.isVip(this)) {
            String key = buildDailyKey("watermark_removal");
            SharedPreferences prefs = getSharedPreferences("user_settings", MODE_PRIVATE);
            int todayUsage = prefs.getInt(key, defaultValue);
            int limit = VipConfig.showVipPayment ? 1 : 1;
            if (todayUsage >= limit) {
                allowed = false;
            }
        }

        if (!allowed) {
            showVipDialog("VIP_FROM_WATER_MARK_REMOVAL");
            return false;
        }
        return true;
    }


    // Builds one PDF per document, one after another, then zips and shares them.
    public final void mergeImagesToPdf(List<String> imgPathList, String fileName) {
        // A null or empty list ends the loop before anything is shown or started.
        if (imgPathList == null || imgPathList.size() == 0) {
            return;
        }


        // The number of PDFs built so far is the index of the next document: after 0, 1 and 2
        // rounds it picks items 0, 1 and 2. pdfPathList must be empty when the batch starts, or
        // documents are skipped or the index runs past the end.
        final String imgFilePath = imgPathList.get(pdfPathList.size());
        final String pdfFilePath;
        // With a fileName, the PDF is written next to the document by appending ".pdf" to the
        // document's own path. Without one, it goes into the temp dir under a default name.
        if (fileName != null){

            pdfFilePath = imgFilePath + ".pdf";
        }else {
             pdfFilePath = FileUtils2.getTempDirPath(CommonUtils.defaultFileName() + ".pdf");
        }


        // Called on every round. Only zipAndShare's handler hides the loading view again.
        showLoading();
        // Created on the calling UI thread, so handleMessage runs there and the shared list is
        // only changed on that thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {

                // The path is added even when PDF creation threw, so the loop always advances to
                // the end and the zip step may be given a path whose file was not written.
                pdfPathList.add(pdfFilePath);

                if (pdfPathList.size() == imgPathList.size()) {

                    // fileName is passed on as the zip source. When it is a folder, such as the
                    // copy made by exportFolder, zipAndShare zips that folder's PDFs instead of
                    // pdfPathList.
                    zipAndShare(fileName);
                } else {
                    // This next round is started from the handler, not nested on the stack, so
                    // long lists do not deepen the call stack.
                    mergeImagesToPdf(imgPathList, fileName);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    List<String> imagesExceptDoc = getImagesFromDoc(imgFilePath);
                    PdfCreator.createPdf(BaseActivity.this, pdfFilePath, new Rectangle(0f, 0f, 1f, 1f), imagesExceptDoc, null, false, 0f, 0, "", ScanQualityConfig.previewQuality);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent after the try/catch, so the handler runs whether or not the PDF was
                // created.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Chooses the zip source by docPath. A null path zips every entry of pdfPathList. A directory
     * zips its ".pdf" files. A file ending in ".pdf" becomes a one-entry zip. Any other file gives
     * a failure toast. The loading view is hidden in every case.
     */
    public void zipAndShare(String docPath) {
        DebugLog.log("pdfPathList: " + pdfPathList.toString());
        // Computed before the thread starts so the worker and the handler use the same path.
        final String zipFilePath = FileUtils2.getZipPath(CommonUtils.formatDateFileName() + ".zip");
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // The worker always puts a boxed Boolean in msg.obj, so this unboxing never sees
                // another type.
                boolean success = (boolean) msg.obj;
                hiddenLoading();
                if (!success) {
                    ToastUtils.showShortToast(BaseActivity.this, "压缩失败");
                } else {
                    List<String> zipPathList = new ArrayList<>();
                    String mimeType = getMimeTypeOf(zipFilePath);
                    zipPathList.add(zipFilePath);
                    new ShareTask(mActivity != null ? mActivity : BaseActivity.this, FileUtils.getUriList(BaseActivity.this, zipPathList))
                            .execute(mimeType);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                boolean success = false;
                // Each branch sets success, and the message below is posted once whichever branch
                // ran.
                if (docPath != null) {

                        File docFile = new File(docPath);
                        try (FileOutputStream dest = new FileOutputStream(zipFilePath);
                             ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest))) {
                            // A non-directory path that does not end in ".pdf" leaves success
                            // false, which gives an empty zip and the failure toast.
                            if (!docFile.isDirectory()) {

                                if (docFile.getAbsolutePath().endsWith(".pdf")) {
                                    int BUFFER = 2048;
                                    byte data[] = new byte[BUFFER];
                                    FileInputStream fi = new FileInputStream(docPath);
                                    BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
                                    // The entry is named after the last path segment, so
                                    // "/x/y/a.pdf" is stored as "a.pdf" without folders.
                                    String[] strings = docPath.split("/");
                                    String fileName = strings[strings.length - 1];
                                    ZipEntry entry = new ZipEntry(fileName);
                                    out.putNextEntry(entry);
                                    int count;
                                    // Copies the file in chunks of up to 2048 bytes until read
                                    // returns -1 at end of file.
                                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                                        out.write(data, 0, count);
                                    }
                                    origin.close();
                                    out.close();
                                    success = true;
                                }
                            } else {
                                //对文件夹进行压缩
                                CommonUtils.zipDirectory(out, docFile, docFile.getParent().length(), ".pdf");
                                out.close();
                                success = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        // Zips every PDF collected by the batch builders or set through
                        // setPdfPathsAndShare.
                        String name = zipFilePath;
                        success = CommonUtils.zipFiles(pdfPathList, name,false);
                    }

                    Message message = new Message();
                    message.obj = success;
                    handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Like mergeImagesToPdf, but each document's PDF keeps only the pages whose image name is in
     * selectedImgList. Every PDF goes to the temp dir, and when the batch is done,
     * zipAndShare(null) zips pdfPathList.
     */
    public final void convertImagesToPdfList(List<String> docImgList, List<String> selectedImgList) {
        if (docImgList == null || docImgList.size() == 0) {
            return;
        }

        // The same index-by-count rule as in mergeImagesToPdf, so pdfPathList must be cleared
        // before the first call.
        final String docPath = docImgList.get(pdfPathList.size());

        // Named after the document's base name in the temp dir. A name already used in this build
        // gets the document's position in front, so two documents with the same base name write
        // different files.
        String pdfName = FileUtils2.getBaseName(docPath) + ".pdf";
        // For example, two documents both named "a": the first gets "a.pdf", and the second finds
        // that path in pdfPathList (size 1) and gets "1_a.pdf".
        final String pdfDocPath = FileUtils2.getTempDirPath(pdfPathList.contains(FileUtils2.getTempDirPath(pdfName)) ? pdfPathList.size() + "_" + pdfName : pdfName);
        showLoading();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Added even when creation failed, so the count still reaches docImgList.size()
                // and the zip step always runs.
                pdfPathList.add(pdfDocPath);

                if (pdfPathList.size() == docImgList.size()) {

                    zipAndShare(null);
                } else {
                    convertImagesToPdfList(docImgList, selectedImgList);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    // Image names in the selection must match the JSON "img" entries exactly. A
                    // document with no selected pages gives an empty image list.
                    List<String> images = getSelectedImages(docPath, selectedImgList);
                    PdfCreator.createPdf(BaseActivity.this, pdfDocPath, new Rectangle(0f, 0f, 1f, 1f), images, null, false, 0f, 0, "", ScanQualityConfig.previewQuality);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }
        }.start();
    }



    /**
     * Holds the PDFs of the current batch in build order, and its size is the index of the next
     * document to build. Callers clear it before a batch, and setPdfPathsAndShare replaces it
     * outright.
     */
    public List<String> pdfPathList = new ArrayList<>();

    /**
     * Keeps the caller's list object itself, not a copy, so a later clear() during another batch
     * also empties the caller's list.
     */
    public void setPdfPathsAndShare(List<String> pdfPathList) {
        this.pdfPathList = pdfPathList;
        zipAndShare(null);
    }

    // Uses the "_edit" image if present, else the "_crop" one, else the original.
    public List<String> resolveEditedImages(List<String> docPaths) {
        ArrayList<String> resolvedImages = new ArrayList<>();
        // A JSONException in any document stops the whole loop: images collected so far are
        // returned and the remaining documents are skipped.
        try {
            for (String docPath : docPaths) {
                // Each document file holds JSON with an "img" array of image names, and
                // getImagePath maps each name to its file path.
                String docContent = FileUtils2.readFileText(docPath);
                JSONObject docJson = new JSONObject(docContent);
                JSONArray imgArray = docJson.getJSONArray("img");
                for (int i = 0; i < imgArray.length(); i++) {
                    String imgName = imgArray.getString(i);
                    String imgPath = FileUtils2.getImagePath(imgName);
                    if (new File(imgPath + "_edit").exists()) {
                        imgPath += "_edit";
                    } else if (new File(imgPath + "_crop").exists()) {
                        imgPath += "_crop";
                    }
                    resolvedImages.add(imgPath);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resolvedImages;
    }

    /**
     * getCallingActivity is non-null only when this activity was started for a result. Otherwise
     * the result is "", so the isFrom checks return false instead of throwing.
     */
    public String getCallingClassName() {
        ComponentName componentName = getCallingActivity();
        String className = "";
        if ( componentName != null) {
            className = componentName.getClassName();
        }
        return className;
    }

    /**
     * Every image is decoded into memory at once. BitmapFactory.decodeFile gives null for a file
     * it cannot decode, and that null is still added, so the list stays aligned with the paths.
     */
    public List<Bitmap> decodeBitmaps(List<String> imagePaths) {
        ArrayList<Bitmap> bitmapList = new ArrayList<>();
        for (String imgPath : imagePaths) {
            Bitmap bmp = BitmapFactory.decodeFile(imgPath);
            bitmapList.add(bmp);
        }
        return bitmapList;
    }

    /**
     * Walks rootDir depth-first, appending every file not ending in ".pdf" to imagePaths, which is
     * changed in place and returned. rootDir must be an existing, readable directory, because
     * File.listFiles returns null otherwise and the loop would throw.
     */
    public List<String> collectImageFiles(List<String> imagePaths, String rootDir) {

        File rootDirFile = new File(rootDir);
        File[] files = rootDirFile.listFiles();
        for (File file : files) {
            String filePath = file.getPath();
            if (file.isDirectory()) {
                collectImageFiles(imagePaths, filePath);
            } else {
                if (!filePath.endsWith(".pdf")) {
                    imagePaths.add(filePath);
                }
            }
        }
        return imagePaths;
    }



    /**
     * The single-document form of resolveEditedImages, with the same "_edit" over "_crop"
     * preference. A JSON error returns whatever pages were collected before it.
     */
    public List<String> getImagesFromDoc(String jsonFilePath) {
        DebugLog.log("getImages docPath:" + jsonFilePath);
        ArrayList<String> imgList = new ArrayList<>();
        try {
            String content = FileUtils2.readFileText(jsonFilePath);
            JSONObject docObj = new JSONObject(content);
            JSONArray arr = docObj.getJSONArray("img");
            for (int i = 0; i < arr.length(); i++) {
                String imgName = arr.getString(i);
                String imgPath = FileUtils2.getImagePath(imgName);

                if (new File(imgPath + "_edit").exists()) {
                    imgPath += "_edit";
                } else if (new File(imgPath + "_crop").exists()) {
                    imgPath += "_crop";
                }

                imgList.add(imgPath);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLog.log("getImages:" + imgList);
        return imgList;
    }

    /**
     * Wraps the path in a list so it can reuse the extension lookup in getMimeTypeOfFirst.
     */
    public String getMimeTypeOf(String file) {
        ArrayList<String> files = new ArrayList<>();
        files.add(file);
        return getMimeTypeOfFirst(files);
    }

    /**
     * Keeps the document's page order, not the order of selectedImages. Names are matched with
     * List.contains, so they must be exactly equal.
     */
    public List<String> getSelectedImages(String jsonFilePath, List<String> selectedImages) {
        DebugLog.log("getImages docPath:" + jsonFilePath);
        ArrayList<String> imgList = new ArrayList<>();
        try {
            String content = FileUtils2.readFileText(jsonFilePath);
            JSONObject docObj = new JSONObject(content);
            JSONArray arr = docObj.getJSONArray("img");
            for (int i = 0; i < arr.length(); i++) {
                String imgName = arr.getString(i);
                if (selectedImages.contains(imgName)) {
                    String imgPath = FileUtils2.getImagePath(imgName);

                    if (new File(imgPath + "_edit").exists()) {
                        imgPath += "_edit";
                    } else if (new File(imgPath + "_crop").exists()) {
                        imgPath += "_crop";
                    }
                    imgList.add(imgPath);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLog.log("getImages:" + imgList);
        return imgList;
    }

    public final String getMimeTypeOfFirst(List<String> paths) {
        String mimeType = "file/*";
        if (paths != null && paths.size() > 0) {
            String ext = FileUtils.getFileExtension(paths.get(0));
            if (ext == null) {
                return mimeType;
            }
            String typeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (typeFromExtension != null && !typeFromExtension.isEmpty()) {
                return typeFromExtension;
            }
        }
        return mimeType;
    }

    /**
     * Works like openPdfPreview but opens ImageLongActivity2 with the name under "name". The same
     * ArrayList precondition applies when isImage is false.
     */
    public void openLongImages(List<String> pdfPaths, boolean isImage, String pdfSavePath) {
        if (isImage) {
            pdfPaths = resolveEditedImages(pdfPaths);
        }
        ArrayList<String> pathList = (ArrayList<String>) pdfPaths;
        Intent intent = new Intent(this, ImageLongActivity2.class);
        intent.putStringArrayListExtra("image_list", pathList);
        intent.putExtra("name", pdfSavePath);
        startActivity(intent);
    }

    /**
     * Reads today's counters straight from the "user_settings" preferences, using the same type
     * mapping as recordConvertUsage for "doc", "xls" and "ppt". Any other type returns 0.
     */
    public int getUsageCount(String type) {

        if ("doc".equals(type)) {
            String todayKey = buildDailyKey("pdf_word");
            SharedPreferences prefs = getSharedPreferences("user_settings", MODE_PRIVATE);
            return prefs.getInt(todayKey, 0);
        } else if ("xls".equals(type)) {
            String todayKey = buildDailyKey("pdf_excel");
            SharedPreferences prefs = getSharedPreferences("user_settings", MODE_PRIVATE);
            return prefs.getInt(todayKey, 0);
        } else if ("ppt".equals(type)) {
            String todayKey = buildDailyKey("pdf_ppt");
            SharedPreferences prefs = getSharedPreferences("user_settings", MODE_PRIVATE);
            return prefs.getInt(todayKey, 0);
        }
        return 0;
    }



    /**
     * Not every layout has this view, so a null lookup is ignored, and any other error is logged
     * instead of crashing.
     */
    public void hideTipView() {
        try {
            TextView tvTipCustomerService = findViewById(R.id.a2j);
            if (tvTipCustomerService != null) {
                tvTipCustomerService.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            DebugLog.logError(e.getMessage());
        }
    }

    /**
     * Zips and shares on the calling thread. A file name with the current milliseconds keeps
     * successive zips apart, and a failed zip silently shares nothing.
     */
    public void zipAndShareImages(List<String> filePathList) {
        String zipPath = FileUtils2.getZipPath("zip_" + System.currentTimeMillis() + ".zip");
        boolean ok = CommonUtils.zipFiles(filePathList, zipPath,false);
        if (!ok) {
            zipPath = null;
        }

        if (zipPath == null) {
            return;
        }

        List<String> zipPathList = new ArrayList<>();
        String mime = getMimeTypeOf(zipPath);
        zipPathList.add(zipPath);
        new ShareTask(mActivity != null ? mActivity : this, FileUtils.getUriList(this, zipPathList))
                .execute(mime);
    }

    /**
     * Expands the documents into their current page images, then prints them as one PDF.
     */
    public void createPdfFromEdited(List<String> pdfPaths) {

        List<String> imgList = resolveEditedImages(pdfPaths);

        printImages(imgList);
    }

    /**
     * True only when CameraActivity started this activity for a result, as getCallingClassName
     * requires.
     */
    public boolean isFromCamera() {
        return getCallingClassName().equals(CameraActivity.class.getName());
    }

    public boolean isFromImageList() {
        return getCallingClassName().equals(ImageListActivity.class.getName());
    }

    /**
     * The filter list's special mapping (see ImageListActivity.isSpecialDoc) applies to pages just
     * taken with the camera.
     */
    public boolean isSpecialFilterEnabled() {
        return isFromCamera();
    }

    /**
     * Hiding the VIP button makes every user count as VIP, which matches the early true returns in
     * the check methods.
     */
    public boolean isVipUser() {

        if (!VipConfig.vipButtonVisible) {
            return true;
        }
        return UserResultData.isVip(this);
    }

    /**
     * PdfBuildThread writes the PDF off the UI thread, and PrintHandler hides the loading view and
     * prints the file on this thread.
     */
    public void printImages(List<String> paths) {
        showLoading();
        PrintHandler handler = new PrintHandler(this);
        PdfBuildThread thread = new PdfBuildThread(this, paths, handler);
        thread.start();
    }

    /**
     * Sends the file to the system print service with color mode as the only attribute. "test pdf
     * print" is the job name.
     */
    public void printPdf(String docPath) {
        PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        PdfPrintAdapter pdfPrintAdapter = new PdfPrintAdapter(this, docPath);
        printManager.print("test pdf print", pdfPrintAdapter, builder.build());
    }

    /**
     * An empty path puts a null entry in the URI list, and the MIME type comes from the file's
     * extension.
     */
    public void shareSingleFile(String docPath) {
        ArrayList<Uri> filePathList = new ArrayList<>();
        filePathList.add(!TextUtils.isEmpty(docPath) ? FileUtils.getFileUri(this, docPath) : null);

        String mime = getMimeTypeOf(docPath);
        new ShareTask(mActivity != null ? mActivity : this, filePathList).execute(mime);
    }

    /**
     * The documents last passed to showShareDialog, kept before any image expansion. The dialog's
     * "il" action uses them as the document list, and its "ip" action uses the first entry.
     */
    public List<String> selectedPaths;

    /**
     * The count used when no value is stored for today's key.
     */
    public static final int defaultValue = 0;

    /**
     * A null list only shows a toast. Otherwise it builds a share dialog over the documents'
     * images (when isImage) or the paths themselves. Each action then works on the user's
     * selection when there is one, or on all items.
     */
    public void showShareDialog(List<String> paths, boolean isImage, String pdfSavePath, String momoDocumentName) {

        if (paths == null) {
            ToastUtils.showShortToast(this, "请选中文档");
            return;
        } else {
            DebugLog.log("dealSelect:" + paths);
            selectedPaths = paths;
        }
        // The multiple-PDF zip option is offered only for more than one document given as
        // documents, measured before the expansion below.
        boolean isMultiple = paths.size() > 1 && isImage;
        DialogShare dialog = new DialogShare(mActivity);
        if (isImage) {
            paths = resolveEditedImages(paths);
        }
        dialog.items = new ArrayList<>();
        for (String path : paths) {
            dialog.items.add(new DialogShare.ShareItem(path));
        }
        dialog.pdfZipEnabled = isMultiple;
        // A final copy is needed because paths is reassigned above and the lambda can only capture
        // effectively final variables.
        List<String> finalPaths = paths;
        dialog.listener = (viewId) -> {

            List<String> finalPaths2 = finalPaths;
            boolean finalIsImage = isImage;
            // A selection holds file paths that are already resolved, so finalIsImage is set to
            // false and later actions do not expand them again.
            List<String> finalPaths1 = dialog.getSelectedPaths();
            if (finalPaths1 != null) {
                finalPaths2 = finalPaths1;
                finalIsImage = false;
            }
            // The view ids are distinct and at most one branch below matches.
            if (viewId == R.id.ik) {
                openPdfPreview(this, finalPaths2, false, pdfSavePath);
            }
            if (viewId == R.id.ii) {

                if (!checkVipAccess()) {
                    return;
                }

                // Documents are expanded only when no selection replaced them. More than nine
                // images are shared as a zip.
                shareImagesAsZipIfLarge(finalIsImage ? resolveEditedImages(finalPaths2) : finalPaths2);
            }
            if (viewId == R.id.ij) {
                openLongImages(finalPaths2, finalIsImage, pdfSavePath);
            }
            if (viewId == R.id.io) {
                startTextConvert(this, finalPaths2, pdfSavePath);
            }

            // This action checks UserResultData.isVip directly, so it stays blocked for non-VIP
            // users even when the VIP button is hidden.
            if (viewId == R.id.il) {
                if (!UserResultData.isVip(this)) {
                    showVipDialog(null);
                    return;
                }
                if (finalPaths1 == null) {
                    ToastUtils.showShortToast(this, "请选择图片");
                    return;
                }
                ArrayList<String> selectedNames = new ArrayList<>();
                for (String path : finalPaths1) {
                    selectedNames.add(FileUtils2.getBaseName(path));
                }
                List<String> docPaths = selectedPaths;
                if (docPaths.isEmpty()) {
                    ToastUtils.showLongToast(this, "空文件夹，导出失败");
                } else {
                    // Cleared first because convertImagesToPdfList uses the list's size as its
                    // document index.
                    pdfPathList.clear();
                    convertImagesToPdfList(docPaths, selectedNames);
                }
            }
            if (viewId == R.id.im) {
                if (!UserResultData.isVip(this)) {
                    showVipDialog(null);
                    return;
                }
                if (finalPaths1 == null) {
                    ToastUtils.showShortToast(this, "请选择图片");
                    return;
                }
                // Makes PDFs from the selected images only. createPdfPerImage clears pdfPathList
                // itself.
                createPdfPerImage(finalPaths1);
            }

            if (viewId == R.id.ip) {
                DebugLog.log("finalPaths:" + finalPaths1);
                if (finalPaths1 == null) {
                    ToastUtils.showShortToast(this, "请选择图片");
                    return;
                }
                // Passes the first document and the selected image names through MainActivity's
                // parameter map rather than through Intent extras. selectedPaths must not be empty
                // here.
                MainActivity.getParamMap(this).put("open_list_path", selectedPaths.get(0));
                ArrayList<String> imageNames = new ArrayList<>();
                for (String path : finalPaths1) {
                    imageNames.add(FileUtils2.getBaseName(path));
                }
                MainActivity.getParamMap(this).put("image_clip_list", imageNames);
                startActivity(new Intent(this, ImageWordOneActivity.class));
            }
            if (viewId == R.id.iq) {

                if (!checkVipAccess()) {
                    return;
                }

                // An empty selection shows a toast, and no zip is built.
                if (finalPaths2.size() == 0) {
                    ToastUtils.showShortToast(this, "请选择需要分享的图片");
                    return;
                }
                zipAndShareImages(finalPaths2);
            }
            if (viewId == R.id.ib) {

                if (!checkVipAccess()) {
                    return;
                }

                String folderPath = CommonUtils.getDocumentsDirectory();
                // Creates the documents folder when it is missing, and the merged PDF is written
                // there under a default name.
                if (!FileExistence.exists2(folderPath)) {
                    new File(folderPath).mkdirs();
                }
                String filePath = folderPath + File.separator + CommonUtils.defaultFileName() + ".pdf";
                startMergePdf(this, finalPaths2, filePath);
            }
            if (viewId == R.id.e3) {
                // saveImagesAsPdf does its own VIP check, so none is made here.
                saveImagesAsPdf(this, finalPaths2);
            }
            if (viewId == R.id.i6) {
                openVipPage();
            }
        };
        dialog.show();
    }

    /**
     * The MIME type of the first path is used for all files.
     */
    public void shareImages(List<String> imgPaths) {
        String mime = getMimeTypeOfFirst(imgPaths);
        new ShareTask(mActivity != null ? mActivity : this, FileUtils.getUriList(this, imgPaths))
                .execute(mime);
    }

    // More than nine images are shared as a single zip file.
    public void shareImagesAsZipIfLarge(List<String> imgPaths) {
        String compressedImageFolderPath = null;
        // For example, 10 images are zipped and shared as one file, while 9 are shared one by one.
        // If zipping fails, the large batch also falls back to sharing individually.
        if (imgPaths.size() > 9) {
            String zipPath = FileUtils2.getZipPath("zip_" + System.currentTimeMillis() + ".zip");
            boolean ok = CommonUtils.zipFiles(imgPaths, zipPath, true);
            if (!ok) {
                zipPath = null;
            }
            compressedImageFolderPath = zipPath;
        }


        if (imgPaths.size() > 9 && compressedImageFolderPath != null) {
            List<String> zipPathList = new ArrayList<>();
            String mime = getMimeTypeOf(compressedImageFolderPath);
            zipPathList.add(compressedImageFolderPath);
            new ShareTask(mActivity != null ? mActivity : this, FileUtils.getUriList(this, zipPathList))
                    .execute(mime);
        } else {
            new ShareTask(mActivity != null ? mActivity : this, FileUtils.getCacheUris(this, imgPaths))
                    .execute("image/*");
        }
    }

    /**
     * Copies the folder into the temp dir under a default-named parent. For example, "/a/b/Docs"
     * becomes "<default name>/Docs". When the copy is done, every non-PDF file in it gets a PDF
     * written beside it, and the folder's PDFs are zipped and shared.
     */
    public void exportFolder(String folderPath) {

        String ph = CommonUtils.defaultFileName();
        String[] split = folderPath.split("/");
        String exportPath = FileUtils2.getTempDirPath(ph + "/" + split[split.length - 1]);
        final String filePath = exportPath;
        if (!FileExistence.exists2(exportPath)) {
            new File(exportPath).mkdirs();
        }
        showLoading();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // The loading view is hidden here, and mergeImagesToPdf shows it again if there
                // are files to convert.
                hiddenLoading();
                List<String> imgPathList = new ArrayList<>();
                // Runs only after copyFolder has returned on the worker, so the copied files are
                // complete.
                collectImageFiles(imgPathList, filePath);
                if (imgPathList.isEmpty()) {
                    ToastUtils.showLongToast(BaseActivity.this, "空文件夹，导出失败");
                } else {
                    sharePdfZip(imgPathList,filePath);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                FileUtils2.copyFolder(folderPath, filePath);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * A null fileName puts each document's PDF in the temp dir, and the batch ends by zipping
     * pdfPathList.
     */
    public void sharePdfList(List<String> pathList) {
        if (pathList.isEmpty()) {
            ToastUtils.showLongToast(BaseActivity.this, "空文件夹，导出失败");
        } else {
            pdfPathList.clear();
            mergeImagesToPdf(pathList, null);
        }
    }

    /**
     * PdfZipThread builds the PDFs, and SavedPathHandler receives the result. pdfPathList is
     * cleared before the batch starts.
     */
    public void createPdfPerImage(List<String> pathList) {
        if (pathList.isEmpty()) {
            ToastUtils.showLongToast(BaseActivity.this, "空文件夹，导出失败");
        } else {
            pdfPathList.clear();
            if (pathList.size() == 0) {
                return;
            }
            DebugLog.log("createPdfPer: " + pathList.toString());
            showLoading();
            SavedPathHandler handler = new SavedPathHandler(this);
            PdfZipThread task = new PdfZipThread(this, pathList, handler);
            task.start();
        }
    }

    /**
     * pdfNames is used as the folder path: each PDF is written beside its source inside it, and
     * the folder is zipped when the batch ends.
     */
    public void sharePdfZip(List<String> pathList, String pdfNames) {
        pdfPathList.clear();
        DebugLog.log("sharePdfZip11: " + pathList.toString());
        DebugLog.log("sharePdfZip22: " + pathList.size());
        mergeImagesToPdf(pathList, pdfNames);
    }

    /**
     * Shares plain text, not files, so it needs no URIs.
     */
    public void shareText(String subject, String text) {
        new ShareTask(mActivity != null ? mActivity : this, subject, text)
                .execute("text/plain");
    }

    /**
     * Shows a tip dialog with the given message, image and button text. The confirm button closes
     * the dialog and then runs the listener, and cancel only closes it.
     */
    public void showConvertTipDialog(Activity activity, String btnTxt, int msgResId, int imgResId, View.OnClickListener listener) {
        View dialogView = SkinUtils.inflateSkinView(this, com.yalantis.ucrop.R.layout.dialog_pdf_convert_tip, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(dialogView)
                .setCancelable(false)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        // This overrides the builder's setCancelable(false): the back key closes the dialog, but
        // touching outside does not.
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own background and shape show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        Button btn = dialogView.findViewById(com.yalantis.ucrop.R.id.btn_sure);
        TextView textView = dialogView.findViewById(com.yalantis.ucrop.R.id.textview_msg);
        textView.setText(msgResId);
        btn.setText(btnTxt);
        ImageView iv = dialogView.findViewById(com.yalantis.ucrop.R.id.tip_imageview);
        iv.setImageResource(imgResId);
        dialogView.findViewById(com.yalantis.ucrop.R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        dialogView.findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Called after show so the 300 by 400 dp size is applied to the shown window.
        window.setLayout(CommonUtils.dpToPx(this, 300.0F), CommonUtils.dpToPx(this, 400.0F));
    }

    /**
     * When login is forced and no one is logged in, login starts instead of the VIP page.
     * vipPageType 2 selects VipActivity2, and any other value selects VipActivity.
     */
    public void openVipPage() {

        if (VipConfig.forceLogin && !UserResultData.isLogin(this)) {
            login();
            return;
        }

        if (VipConfig.vipPageType == 2) {

            startActivity(new Intent(this, VipActivity2.class));

        } else {
            startActivity(new Intent(this, VipActivity.class));
        }
    }

    /**
     * Makes the status bar transparent with light-mode icons and lets content draw behind the
     * system bars. It then colors the status and navigation bars with the skin's
     * "color_toolbar_top".
     */
    @Override
    public void initBar() {
        StatusBarUtils.setLightMode(getWindow(), true);
        StatusBarUtils.setTransparent(getWindow());

        Window window = getWindow();
        WindowHelper.WindowInsetsHelper.setDecorFitsSystemWindows(window, false);
        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this,"color_toolbar_top"));
        getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this,"color_toolbar_top"));

    }

    /**
     * Shows the saved file's path in a bottom popup. The open button launches the system document
     * picker, starting at the "smw" folder on primary storage when the picker supports that hint.
     */
    public void showSavedFilePopup(String filePath) {
        SavedFilePopup popup = new SavedFilePopup(this);
        TextView tvDocPath = (TextView) popup.findViewById(R.id.abv);
        ImageButton btnClose = (ImageButton) popup.findViewById(R.id.ex);
        Button btnOpen = (Button) popup.findViewById(R.id.f6);
        tvDocPath.setText(filePath);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss(true);
            }
        });
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:smw");
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShortToast(BaseActivity.this, "打开失败");
                }

            }
        });
        popup.setPopupGravity(Gravity.BOTTOM);
        popup.showPopupWindow();
    }

    /**
     * Called on every resume, so a skin changed on another screen shows when the user returns.
     */
    @Override
    public void setSkin() {
        SkinUtils.applySkin(this, this.getWindow().getDecorView());
    }

    /**
     * Returns false and starts login when UserResultData.shouldShowLogin says so. True means the
     * caller may go on.
     */
    @Override
    public boolean openLogin() {

        if (UserResultData.shouldShowLogin()) {
            login();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved theme color is applied before the status bar is set up in initBar.
        themeColor = AppPreferences.getInstance(this).getThemeColor();

        CommonUtils.applyTheme(themeColor,this);
        // Later share tasks and dialogs pass mActivity when it is set, and it points to this
        // activity from here on.
        mActivity = this;
        initBar();

        FileOpenUtils prefsHelper = FileOpenUtils.getInstance(this);
        // OCR_URL is static, so each activity created overwrites it. With no points stored (read
        // as 0) or 0 points, the general_basic endpoint is used, and any positive count selects
        // accurate_basic.
        if (prefsHelper.prefs.getInt("memberPoints", 0) <= 0) {
            ApiEndpoints.OCR_URL = com.obmeren.publicklib.model.PubApi.HOST + "/rest/2.0/ocr/v1/general_basic?detect_direction=true&paragraph=true&access_token=";
        } else {
            ApiEndpoints.OCR_URL = com.obmeren.publicklib.model.PubApi.HOST + "/rest/2.0/ocr/v1/accurate_basic?detect_direction=true&paragraph=true&access_token=";
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isActive tracks whether this activity is in the foreground, set true in onResume and
        // false here.
        isActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        setSkin();
    }

    /**
     * Does nothing here, and subclasses can override it to refresh after login.
     */
    @Override
    public void loginSuccessRefreshView() {

    }

    /**
     * Confirming starts login, and cancelling does nothing.
     */
    @Override
    public void showLoginDialog(Context context) {
        DialogCheck dialog = new DialogCheck(context);
        dialog.setTitle(getString(com.yalantis.ucrop.R.string.please_login));
        dialog.setContent(getString(com.yalantis.ucrop.R.string.please_login_msg));
        dialog.setOkText(getString(com.yalantis.ucrop.R.string.my_login));
        dialog.listener = new DialogCheck.CheckListener() {
            @Override
            public void onDone() {
                login();
            }

            @Override
            public void onCancle() {

            }
        };
        dialog.show();
    }

    /**
     * Logs eventId, then shows a VIP dialog stored in dialogVipCheck. Confirming starts login when
     * login is forced and no one is logged in, or otherwise logs a second event and opens the VIP
     * page. Cancelling is forwarded to the listener when one is given.
     */
    @Override
    public void showSavePdfDialog(String eventId, VipDialog.DialogCheckDoneListner listener) {
        AnalyticsEvents.onEvent(eventId);
        dialogVipCheck = new VipDialog(mActivity!=null?mActivity:this, R.layout.du,true);
        dialogVipCheck.setTitle(getString(com.yalantis.ucrop.R.string.a_v_title));
        dialogVipCheck.setContent(getString(com.yalantis.ucrop.R.string.a_v_content2));
        dialogVipCheck.setDoneListner(new VipDialog.DialogCheckDoneListner() {
            @Override
            public void onDone() {

                if (VipConfig.forceLogin && !UserResultData.isLogin()) {
                    login();
                } else {
                    AnalyticsEvents.onEvent("VIP_FROM_PDF_REMOVE_WATER", true);
                    openVipPage();
                }
            }

            @Override
            public void onCancle() {
                if (listener != null) {
                    listener.onCancle();
                }
            }

        });
        dialogVipCheck.show();
        // The cancel button is enabled after the dialog is shown.
        dialogVipCheck.showCancel(true);
    }
}
