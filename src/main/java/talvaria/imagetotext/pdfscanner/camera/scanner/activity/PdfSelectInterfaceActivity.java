/*
 * Shows a list of source rows and files, lets the user select files, and converts them according
 * to the "app_type" extra. Types 3 to 8 pass a per-day quota or VIP check and then upload each
 * file to a conversion endpoint. Results come back through
 * PdfSelectInterfaceActivity$UploadCallback and the result runnable, which share finishedCount
 * with this class. Other types render PDF pages to bitmaps on a worker thread and pass them to the
 * next screen through a saved JSON file, or return them as a result. currentSource, currentItems
 * and selectedItems drive the adapter and must be changed together on the UI thread.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.camera.ApiEndpoints;
import app.camera.PreferenceUtils;
import app.camera.SkinUtils;
import app.camera.ToastUtils;
import app.doclist.ExportNavListener;
import app.doclist.MediaScanThread;
import app.doclist.PdfSelectHandler;
import app.util.MiniProgramLauncher;
import app.vip.VipConfig;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ProgressDialogHelper;

import com.prilaria.cam.scanner.WxBean;
import com.itextpdf.text.pdf.PdfReader;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the back button and the go button in onCreate.
 */
public class PdfSelectInterfaceActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_REQUEST = 0;
    public ListView listView;

    /**
     * The top-level list, filled in onCreate with the source rows. Those rows use the sentinel
     * paths "wechat", "qq" and "file system".
     */
    public ArrayList<JSONObject> systemItems;
    public ArrayList<JSONObject> wechatItems;
    public ArrayList<JSONObject> qqItems;

    /**
     * The adapter reads only this field. Assigning one of the other lists to it, without copying,
     * and then notifying the adapter switches what is shown. Flag edits made through it therefore
     * change that list's objects.
     */
    public ArrayList<JSONObject> currentItems;
    public List<WxBean.WxFile> wxFiles;
    /**
     * Holds the same JSONObject instances as the shown rows, so a row's "selected" flag and its
     * membership here are toggled together.
     */
    public ArrayList<JSONObject> selectedItems;
    public FileListAdapter adapter;
    /**
     * Read from the "app_type" extra, defaulting to 0. It picks the convertFiles branch, the
     * picker MIME type and the output naming in the result runnable.
     */
    public int appType;
    public boolean fromWechat = false;
    /**
     * Passed to MiniProgramLauncher. Types 6 to 8 replace the default, and a non-null "ext" extra
     * overrides both.
     */
    public String fileFilter = "pdf";

    /**
     * Reset to 0 in uploadFiles and raised by each upload callback on the UI thread. The loading
     * view ends when it equals the batch size.
     */
    public int finishedCount;

    @Override
    public void onClick(View view) {
        // This is not an else-if, so both id checks run. They cannot both match.
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (view.getId() == com.jiujin.shijuan.cuoti.R.id.go) {
            // With nothing selected the go button does nothing. updateGoButton only dims it.
            if (selectedItems.size() == 0) {
                return;
            }
            ArrayList<String> paths = new ArrayList<>();
            // The try wraps the whole loop, so a row without "path" stops collecting. Paths
            // gathered before it are still converted; for example, with three rows where the
            // second lacks a path, only the first is converted.
            try {
                for (JSONObject obj : selectedItems) {
                    paths.add(obj.getString("path"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            convertFiles(paths);
        }
    }

    public final void updateGoButton() {
        float alpha = 1.0f;
        // This is only visual: 1.0 with a selection, 0.3 without one.
        if (selectedItems.size() == 0) {
            alpha = 0.3f;
        }
        findViewById(com.jiujin.shijuan.cuoti.R.id.go).setAlpha(alpha);
    }

    /**
     * Maps currentSource onto one of the three lists. Any other value leaves currentItems as it
     * was.
     */
    public final void switchSource() {
        if (currentSource.equals("system")) {
            currentItems = systemItems;
        } else if (currentSource.equals("qq")) {
            currentItems = qqItems;
        } else if (currentSource.equals("wechat")) {
            currentItems = wechatItems;
        }
        // Clears the flags on the list now shown and empties selectedItems, so no selection
        // survives a switch.
        try {
            for (JSONObject obj : currentItems) {
                obj.put("selected", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        selectedItems.clear();

        updateGoButton();
    }

    /**
     * Branches on appType. Types 3 to 8 each set vipType, check the daily quota and either upload
     * right away or after a tip dialog. Every other type converts locally.
     */
    public final void convertFiles(final List<String> paths) {
        if (appType == 3) {
            vipType = 3;
            boolean can = true;
            // The quota is checked only when VipConfig.vipButtonVisible is set. Here count is a 0
            // or 1 flag that allows the upload, not a tally. Example: with pdfWordLimit 2 and
            // today's stored count 2, the flag stays 0 and the VIP dialog is shown instead.
            if (VipConfig.vipButtonVisible) {
                int count = 0;
                if (!UserResultData.isVip(PdfSelectInterfaceActivity.this)) {
                    String key = buildDailyKey("pdf_word");
                    int day_count = getSharedPreferences("user_settings", 0).getInt(key, 0);
                    if (day_count < VipConfig.pdfWordLimit) {
                        count = 1;
                    }
                } else {
                    count = 1;
                }
                if (count == 0) {
                    can = false;
                    showVipDialog("VIP_FROM_PDF_TO_WORD");
                }
            }
            if (!can) {
                return;
            }
            // A VIP uploads at once. Others see a tip dialog whose text shows pdfWordLimit minus
            // getUsageCount("doc"), for example 3 - 1 = 2, and the upload starts only from the
            // dialog's click.
            if (UserResultData.isVip()) {
                uploadFiles(ApiEndpoints.PDF_TO_WORD_URL, paths, "doc");
            } else {
                showConvertTipDialog(mActivity, String.format(getString(R.string.btn_try_now), VipConfig.pdfWordLimit - getUsageCount("doc")),
                        R.string.pdf_convert_tip_word, R.drawable.tip_pdf_to_word, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                uploadFiles(ApiEndpoints.PDF_TO_WORD_URL, paths, "doc");
                            }
                        });
            }
        } else if (appType == 4) {
            vipType = 4;
            boolean can = true;
            if (VipConfig.vipButtonVisible) {
                int count = 0;
                if (!UserResultData.isVip(PdfSelectInterfaceActivity.this)) {
                    String key = buildDailyKey("pdf_excel");
                    int day_count = getSharedPreferences("user_settings", 0).getInt(key, 0);
                    // Both branches of the conditional give 1, so a non-VIP gets one PDF-to-Excel
                    // check a day. This branch only reads the counter and does not write it.
                    if (day_count < (VipConfig.showVipPayment ? 1 : 1)) {
                        count = 1;
                    }
                } else {
                    count = 1;
                }
                if (count == 0) {
                    can = false;
                    showVipDialog("VIP_FROM_PDF_TO_WORD");
                }
            }
            if (!can) {
                return;
            }
            if (UserResultData.isVip()) {
                uploadFiles(ApiEndpoints.PDF_TO_EXCEL_UPLOAD_URL, paths, "xls");
            } else {
                // The remaining count shown is 1 - getUsageCount("xls"), so it reads 0 after one
                // recorded use.
                showConvertTipDialog(mActivity, String.format(getString(R.string.btn_try_now), (VipConfig.showVipPayment ? 1 : 1) - getUsageCount("xls")),
                        R.string.pdf_convert_tip_excel, R.drawable.tip_pdf_to_excel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                uploadFiles(ApiEndpoints.PDF_TO_EXCEL_UPLOAD_URL, paths, "xls");
                            }
                        });
            }
        } else if (appType == 5) {
            vipType = 5;
            boolean can = true;
            if (VipConfig.vipButtonVisible) {
                int count = 0;

                if (!UserResultData.isVip(PdfSelectInterfaceActivity.this)) {
                    String key=buildDailyKey("pdf_ppt");
                    int day_count = getSharedPreferences("user_settings", 0).getInt(key, 0);
                    // This uses the same one-a-day rule as the Excel branch, keyed by "pdf_ppt".
                    if (day_count < (VipConfig.showVipPayment ? 1 : 1)) {
                        count = 1;
                    }
                } else {
                    count = 1;
                }
                if (count == 0) {
                    can = false;
                    showVipDialog("VIP_FROM_PDF_TO_WORD");
                }
            }

            if (!can) {
                return;
            }
            if (UserResultData.isVip()) {
                uploadFiles(ApiEndpoints.PDF_TO_PPT_UPLOAD_URL, paths, "ppt");
            } else {
                showConvertTipDialog(mActivity, String.format(getString(R.string.btn_try_now), (VipConfig.showVipPayment ? 1 : 1) - getUsageCount("ppt")),
                        R.string.pdf_convert_tip_ppt, R.drawable.tip_pdf_to_ppt,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                uploadFiles(ApiEndpoints.PDF_TO_PPT_UPLOAD_URL, paths, "ppt");
                            }
                        });
            }

        } else if (appType == 6) {
            vipType = 6;
            boolean can = true;
            if (VipConfig.vipButtonVisible) {
                int count = 0;

                // Unlike types 3 to 5, this branch writes day_count + 1 back on every check,
                // whether or not an upload follows. Example: a stored 0 passes and stores 1, and
                // the next call reads 1, fails 1 < 1 and opens the VIP dialog.
                if (!UserResultData.isVip(PdfSelectInterfaceActivity.this)) {
                    String key=buildDailyKey("word_pdf");
                    int day_count = getSharedPreferences("user_settings", 0).getInt(key, 0);
                    if (day_count < (VipConfig.showVipPayment ? 1 : 1)) {
                        count = 1;
                    }
                    PreferenceUtils.putInt2(PubBaseApplication.instance, key, day_count + 1);
                } else {
                    count = 1;
                }

                if (count == 0) {
                    can = false;
                    showVipDialog("VIP_FROM_WORD_TO_PDF");
                }
            }
            if (!can) {
                return;
            }

            if (UserResultData.isVip()) {
                uploadFiles(ApiEndpoints.WORD_TO_PDF_UPLOAD_URL, paths, "pdf");
            } else {
                // The tip shows a fixed 1, not reduced by any usage count.
                showConvertTipDialog(mActivity, String.format(getString(R.string.btn_try_now), (VipConfig.showVipPayment ? 1 : 1)),
                        R.string.pdf_convert_tip_ppt, R.drawable.tip_pdf_to_ppt,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                uploadFiles(ApiEndpoints.WORD_TO_PDF_UPLOAD_URL, paths, "pdf");
                            }
                        });
            }

        } else if (appType == 7) {
            vipType = 7;
            boolean can = true;
            if (VipConfig.vipButtonVisible) {
                int count = 0;

                // This uses the same read, check and increment as the Word-to-PDF branch, keyed by
                // "excel_pdf".
                if (!UserResultData.isVip(PdfSelectInterfaceActivity.this)) {
                    String key=buildDailyKey("excel_pdf");
                    int day_count = getSharedPreferences("user_settings", 0).getInt(key, 0);
                    if (day_count < (VipConfig.showVipPayment ? 1 : 1)) {
                        count = 1;
                    }
                    PreferenceUtils.putInt2(PubBaseApplication.instance, key, day_count + 1);
                } else {
                    count = 1;
                }

                if (count == 0) {
                    can = false;
                    showVipDialog("VIP_FROM_EXCEL_TO_PDF");
                }
            }

            if (!can) {
                return;
            }

            if (UserResultData.isVip()) {
                uploadFiles(ApiEndpoints.EXCEL_TO_PDF_UPLOAD_URL, paths, "pdf");
            } else {
                showConvertTipDialog(mActivity, String.format(getString(R.string.btn_try_now), (VipConfig.showVipPayment ? 1 : 1)),
                        R.string.pdf_convert_tip_ppt, R.drawable.tip_pdf_to_ppt,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                uploadFiles(ApiEndpoints.EXCEL_TO_PDF_UPLOAD_URL, paths, "pdf");
                            }
                        });
            }

        } else if (appType == 8) {
            vipType = 8;
            boolean can = true;
            if (VipConfig.vipButtonVisible) {
                int count = 0;

                // This uses the same read, check and increment, keyed by "ppt_pdf".
                if (!UserResultData.isVip(PdfSelectInterfaceActivity.this)) {
                    String key=buildDailyKey("ppt_pdf");
                    int day_count = getSharedPreferences("user_settings", 0).getInt(key, 0);
                    if (day_count < (VipConfig.showVipPayment ? 1 : 1)) {
                        count = 1;
                    }
                    PreferenceUtils.putInt2(PubBaseApplication.instance, key, day_count + 1);
                } else {
                    count = 1;
                }

                if (count == 0) {
                    can = false;
                    showVipDialog("VIP_FROM_PPT_TO_PDF");
                }
            }

            if (!can) {
                return;
            }

            if (UserResultData.isVip()) {
                uploadFiles(ApiEndpoints.PPT_TO_PDF_UPLOAD_URL, paths, "pdf");
            } else {
                showConvertTipDialog(mActivity, String.format(getString(R.string.btn_try_now), (VipConfig.showVipPayment ? 1 : 1)),
                        R.string.pdf_convert_tip_ppt, R.drawable.tip_pdf_to_ppt,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                uploadFiles(ApiEndpoints.PPT_TO_PDF_UPLOAD_URL, paths, "pdf");
                            }
                        });
            }
        } else {
            // Local path: the progress dialog stays up until the worker thread's single message
            // reaches the handler below.
            final ProgressDialogHelper progressDialog = new ProgressDialogHelper();
            progressDialog.show2(PdfSelectInterfaceActivity.this);

            // The no-argument Handler binds to the calling thread's Looper. convertFiles is called
            // from click handling and onActivityResult, so handleMessage runs on the main thread,
            // where it dismisses the dialog and starts activities.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    progressDialog.dismiss();

                    // fromWechat is tested first, so a WeChat launch goes to ImageListOne whatever
                    // its appType. Types matched by no branch here only dismiss the dialog and
                    // stay on this screen.
                    if (appType == 0 || fromWechat || appType == 11 || appType == 10) {
                        // The next screen finds the saved JSON file through the shared param map
                        // under "open_list_path". Finishing this screen keeps it out of the back
                        // stack.
                        String path = saveBitmapsToJsonFile(PdfSelectInterfaceActivity.this, (List<Bitmap>) msg.obj);
                        MainActivity.getParamMap(PdfSelectInterfaceActivity.this).put("open_list_path", path);
                        if (appType == 11) {
                            MainActivity.getParamMap(PdfSelectInterfaceActivity.this).put("show_select", Boolean.TRUE);
                        }
                        startActivity(new Intent(PdfSelectInterfaceActivity.this, ImageListOne.class));
                        PdfSelectInterfaceActivity.this.finish();

                    } else if (appType == 1) {
                        String path = saveBitmapsToJsonFile(PdfSelectInterfaceActivity.this, (List<Bitmap>) msg.obj);
                        MainActivity.getParamMap(PdfSelectInterfaceActivity.this).put("open_list_path", path);

                        startActivity(new Intent(PdfSelectInterfaceActivity.this, ImageToTextActivity.class));
                        PdfSelectInterfaceActivity.this.finish();
                    } else if (appType == 2) {
                        String path = saveBitmapsToJsonFile(PdfSelectInterfaceActivity.this, (List<Bitmap>) msg.obj);
                        MainActivity.getParamMap(PdfSelectInterfaceActivity.this).put("open_list_path", path);
                        startActivity(new Intent(PdfSelectInterfaceActivity.this, PDFPreviewRecycleActivity.class));
                        PdfSelectInterfaceActivity.this.finish();
                    } else if (appType == 100) {
                        // Each page is written as a quality-100 JPEG to a temp path, and the path
                        // list goes back to the caller under "select_result".
                        Intent resultIntent = new Intent();
                        List<Bitmap> bitmaps = (List<Bitmap>) msg.obj;
                        ArrayList<String> retList = new ArrayList<>();
                        for (Bitmap bm : bitmaps) {
                            String imgPath = FileUtils2.getTempImagePath(FileUtils2.generateRandomId());
                            FileUtils2.saveBitmapJpeg(bm, imgPath, 100);
                            retList.add(imgPath);
                        }
                        resultIntent.putStringArrayListExtra("select_result", retList);
                        PdfSelectInterfaceActivity.this.setResult(RESULT_CANCELED, resultIntent);
                        PdfSelectInterfaceActivity.this.finish();
                    }
                }
            };

            new Thread() {
                @Override
                public void run() {
                    // Pages of every path are appended in order, so the receiver gets one combined
                    // page list. All bitmaps stay in memory until the handler saves them.
                    ArrayList<Bitmap> allBitList = new ArrayList<>();
                    for (String p : paths) {
                        List<Bitmap> pages = PdfImageUtils.loadPdfPages(p, new PdfImageUtils.PageProgressListener() {
                            @Override
                            public void onProgress(final int current, final int total) {
                                // The listener is called from the loading work on this worker
                                // thread, so each progress update is posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.updateProgress(current, total);
                                    }
                                });
                            }
                        });

                        for (Bitmap b : pages) {
                            allBitList.add(b);
                        }
                    }
                    Message message = new Message();
                    message.obj = allBitList;
                    handler.sendMessage(message);
                }
            }.start();
        }
    }

    /**
     * Called from the upload result runnable when the last counted upload succeeds.
     * ExportNavListener handles the OK button.
     */
    public static void showConvertDoneDialog(PdfSelectInterfaceActivity activity) {
        DialogCheck dialog = new DialogCheck(activity);
        dialog.setTitle(activity.getString(R.string.pdf_convert_start));
        dialog.setContent(activity.getString(R.string.pdf_save_success_msg));
        dialog.setOkText(activity.getString(R.string.view));
        dialog.listener = new ExportNavListener(activity);
        dialog.show();
    }

    @SuppressLint("StringFormatInvalid")
    public final void uploadFiles(String url, List<String> paths, String fileType) {
        for (String filePath : paths) {
            File file = new File(filePath);
            int pageCount = 0;
            try {
                PdfReader reader_new = new PdfReader(filePath);
                // Any file iText cannot open as a PDF, for example a Word file in types 6 to 8,
                // keeps pageCount 0. Only the size check then applies to it.
                pageCount = reader_new.getNumberOfPages();
                reader_new.close();
            } catch (Throwable t) {
            }
            if (pageCount > VipConfig.pdfMaxPages) {
                ToastUtils.showLongToast(PdfSelectInterfaceActivity.this, String.format(getString(R.string.pdf_page_toobig), VipConfig.pdfMaxPages));
                return;
            }
            if (file.length() > VipConfig.pdfMaxBytes) {
                Toast.makeText(PdfSelectInterfaceActivity.this, String.format(getString(R.string.str_size_out), FileUtils2.formatFileSize(VipConfig.pdfMaxBytes)), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Reset before the first enqueue, because each callback compares it with paths.size().
        // showLoading is ended by the callback that brings the count to that size.
        finishedCount = 0;
        showLoading();
        // One formatter is shared by all callbacks. It is used only in the result runnable, which
        // runs on the UI thread.
        final SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        for (String filePath : paths) {
            // A new client is built for each file, with a 60-second connect timeout.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
            OkHttpClient client = clientBuilder.build();

            // header names and values, in pairs. add checks each pair, then stores the value
            // trimmed, while the check ran on the untrimmed token.
            Headers.Builder headersBuilder = new Headers.Builder();
            String token = UserResultData.getToken();
            headersBuilder.add("token", token);
            headersBuilder.add("isforceIdentify", "1");

            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);
            File file = new File(filePath);
            MediaType mediaType = MediaType.parse("application/pdf");
            RequestBody fileBody = RequestBody.create(mediaType, file);
            try {
                // The part's file name is URL-encoded, for example "my file.pdf" becomes
                // "my+file.pdf". If encoding throws, the part is left out and the request is still
                // sent.
                bodyBuilder.addFormDataPart("file", URLEncoder.encode(file.getName(), "UTF-8"), fileBody);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            MultipartBody body = bodyBuilder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.headers(headersBuilder.build());
            requestBuilder.url(url);
            requestBuilder.method("POST", body);
            Call call = client.newCall(requestBuilder.build());
            // Each callback gets the full path list, used only for its size, and its own filePath
            // for naming the result.
            call.enqueue(new PdfSelectInterfaceActivity$UploadCallback(this, paths, filePath, fileType, df));
        }
        // Called once per batch, right after queuing and before any response arrives, with the
        // same fileType string the tip dialogs pass to getUsageCount.
        BaseActivity.recordConvertUsage(fileType);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads currentItems on every call, so reassigning that field and notifying is enough to
     * change the list shown.
     */
    public class FileListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return currentItems.size();
        }

        @Override
        public Object getItem(int i) {
            return currentItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Returns the position, which onItemClick relies on when it indexes currentItems with
            // the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a row only when no recycled view is offered. A recycled view keeps its old
            // icons until they are set again below.
            if (view == null) {
                view = SkinUtils.inflateSkinView(PdfSelectInterfaceActivity.this, com.jiujin.shijuan.cuoti.R.layout.d3, null);
            }
            JSONObject obj = currentItems.get(i);
            try {
                int iconRes = R.drawable.ic_format_pdf;
                // The sentinel paths mark source rows, not files. They get a source icon, and
                // their radio icon is replaced by an arrow.
                if (obj.getString("path").equals("wechat")) {
                    iconRes = R.drawable.ic_format_we;
                } else if (obj.getString("path").equals("qq")) {
                    iconRes = R.drawable.ic_format_qq;
                } else if (obj.getString("path").equals("file system")) {
                    iconRes = R.drawable.ic_format_folder;
                }

                ((ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.a2g)).setImageResource(iconRes);
                ((TextView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.l9)).setText(obj.getString("name"));
                ((TextView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.l6)).setText(obj.getString("path"));
                ((ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.s3)).setImageResource(obj.getInt("selected") == 0 ? R.drawable.draw_check_radio_func_unselected
                        : R.drawable.draw_check_radio_func_selected);

                if (obj.getString("path").equals("wechat") || obj.getString("path").equals("qq") || obj.getString("path").equals("file system")) {
                    ((ImageView) view.findViewById(com.jiujin.shijuan.cuoti.R.id.s3)).setImageResource(R.drawable.ic_right_black);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return view;
        }
    }

    /**
     * requestCode is not checked, so any OK result converts the one file behind the returned Uri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri ouri = data.getData();
            File file = FileUtils2.uriToFile(ouri, this);
            String path = file.getPath();
            ArrayList<String> gicong = new ArrayList<>();
            gicong.add(path);
            convertFiles(gicong);

        }
    }

    @Override
    public void onCreate(Bundle onCreate) {
        super.onCreate(onCreate);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.az);
        listView = (ListView) findViewById(com.jiujin.shijuan.cuoti.R.id.x5);
        systemItems = new ArrayList<>();
        // Read for every launch but used only when "is_wx" is true.
        wxFiles = (List<WxBean.WxFile>) getIntent().getSerializableExtra("showList");
        qqItems = new ArrayList<>();
        wechatItems = new ArrayList<>();
        currentItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
        adapter = new FileListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The id equals the position because getItemId returns it unchanged.
                JSONObject item = currentItems.get((int) l);
                try {

                    // The qq row switches the list through switchSource. Back returns to "system".
                    if (item.getString("path").equals("qq")) {
                        selectedItems.clear();
                        currentSource = item.getString("path");
                        switchSource();
                        return;
                    } else if (item.getString("path").equals("wechat")) {
                        selectedItems.clear();
                        MiniProgramLauncher.launchMiniProgram(PubBaseApplication.instance.getApplicationContext(), fileFilter);
                        finish();
                        return;
                    } else if (item.getString("path").equals("file system")) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType(appType >= 6 && appType <= 8 ? "*/*" : "application/pdf");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, 1);
                        return;
                    }

                    // Toggles the flag between 0 and 1 and keeps selectedItems in step with it.
                    int selected = 0;
                    if (item.getInt("selected") == 0) {
                        selected = 1;
                    }
                    item.put("selected", selected);

                    adapter.notifyDataSetChanged();

                    if (selected == 1) {
                        selectedItems.add(item);
                    } else {
                        selectedItems.remove(item);
                    }

                    updateGoButton();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.go).setOnClickListener(this);
        appType = getIntent().getIntExtra("app_type", 0);
        fromWechat = getIntent().getBooleanExtra("is_wx", false);
        String extString = getIntent().getStringExtra("ext");

        ((TextView) findViewById(R.id.text_title)).setText(getIntent().getStringExtra("title"));

        // Sets the filter for types 6 to 8 first. A non-null "ext" extra then replaces it for
        // every type.
        if (appType == 6) {
            fileFilter = "doc,docx";
        } else if (appType == 7) {
            fileFilter = "xls,xlsx";
        } else if (appType == 8) {
            fileFilter = "ppt,pptx";
        }
        if (extString != null) {
            fileFilter = extString;
        }

        // Outside the WeChat flow the wechat and qq source rows are added only when
        // VipConfig.isGooglePlay() is false. The file-system row is always added, and the media
        // scan thread starts afterwards.
        if (!fromWechat) {
            showLoading();
            PdfSelectHandler pdfSelectHandler = new PdfSelectHandler(this);
            systemItems.clear();
            qqItems.clear();
            wechatItems.clear();
            currentItems.clear();
            try {
                if (!VipConfig.isGooglePlay()) {
                    JSONObject item = new JSONObject();
                    item.put("path", "wechat");
                    item.put("name", getString(R.string.str_tencent_wechat));
                    item.put("selected", 0);
                    systemItems.add(item);

                    item = new JSONObject();
                    item.put("path", "qq");
                    item.put("name", getString(R.string.str_tencent_qq));
                    item.put("selected", 0);
                    systemItems.add(item);
                }

                JSONObject item = new JSONObject();
                item.put("path", "file system");
                item.put("name", getString(R.string.str_tencent_system));
                item.put("selected", 0);
                systemItems.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            MediaScanThread mediaScanThread = new MediaScanThread(this, pdfSelectHandler);
            mediaScanThread.start();
        } else {
            // Files passed in from WeChat start selected and already in selectedItems, so go
            // converts all of them without any tapping.
            if (wxFiles != null) {
                final ArrayList<JSONObject> temp = new ArrayList<>();
                for (WxBean.WxFile wxFile : wxFiles) {
                    JSONObject wxFileItem = new JSONObject();
                    try {
                        wxFileItem.put("path", wxFile.savePath);
                        wxFileItem.put("name", wxFile.name);
                        wxFileItem.put("selected", 1);
                        selectedItems.add(wxFileItem);
                        temp.add(wxFileItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                currentItems = temp;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Names the list being shown. onItemClick, switchSource and onBackPressed read or set it.
     */
    public String currentSource = "system";

    @Override
    public void onBackPressed() {
        // Back from the qq list returns to the top-level list instead of closing the screen.
        if (!currentSource.equals("system")) {
            currentSource = "system";
            switchSource();
            return;
        }
        super.onBackPressed();

    }

    /**
     * Saves each bitmap twice as a quality-100 JPEG, under a random id at the image path and at
     * its crop path. It then writes {"type":2,"img":[ids],"text":{}} to a date-named data file.
     * The path is returned even if building the JSON failed and nothing was written.
     */
    public static String saveBitmapsToJsonFile(PdfSelectInterfaceActivity activity, List<Bitmap> bitmaps) {
        String formatFileName = CommonUtils.formatDateFileName();
        final String jsonPath = FileUtils2.getDataJsonPath(formatFileName);
        JSONObject object = new JSONObject();
        try {
            object.put("type", 2);
            JSONArray arr = new JSONArray();

            for (Bitmap bm : bitmaps) {
                String fileName = FileUtils2.generateRandomId();
                String imgPath = FileUtils2.getImagePath(fileName);
                String cropPath = FileUtils2.getCropPath(imgPath);
                FileUtils2.saveBitmapJpeg(bm, imgPath, 100);
                FileUtils2.saveBitmapJpeg(bm, cropPath, 100);
                arr.put(fileName);
            }

            object.put("img", arr);
            object.put("text", new JSONObject());

            String content = object.toString();
            FileUtils2.writeTextFile(jsonPath, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonPath;
    }
}
