/*
 * Loads one saved list entry, a JSON file whose path arrives through the shared parameter map, and
 * shows its images in a zoomable vertical list with a page counter. onCreate reads the entry once
 * and fills the fields that later actions use: list path, display name, PDF path, Word path and
 * image paths. Button clicks in onClick go to exportDocument, which first requires a VIP user and
 * a known Word path, then saves, shares, extracts PDF text or opens the Word file. Sharing may
 * rename the Word file on disk and write the new path back into the same list file.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.ImageRenameListener;
import app.doclist.ImageWordScrollListener;

import app.camera.FileOpenClickListener;
import app.camera.FileOpenUtils;
import app.camera.ShareClickListener;
import app.camera.ToastUtils;
import app.camera.WpsOpenClickListener;

import app.vip.VipConfig;

import logging.DebugLog;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ImagePreview2Adapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SpacesItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ZoomRecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.me.utils.R.string;
import com.me.utils.R.style;
import com.obmeren.publicklib.model.PubDevice;
import com.yalantis.ucrop.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the images of one saved list entry as a vertical, zoomable list and exports that entry's
 * Word file.
 */
public class ImageWordTwoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Display name taken from the list file's name; it is the title text, the rename dialog's
     * prefill, and the base name of exported and shared .docx copies.
     */
    public String fileName;
    /**
     * Path of the JSON list file; onCreate reads it, and the share action rewrites its word_path
     * key.
     */
    public String listPath;
    public String pdfPath;
    /**
     * Stays null when the entry has no word_path key or parsing failed early, and then every
     * export type ends in the load-error toast.
     */
    public String wordPath;
    public List<String> imagePaths;
    public TextView titleView;
    public ImagePreview2Adapter previewAdapter;
    public ZoomRecyclerView recyclerView;
    public TextView pageIndicator;
    /**
     * Starts at 1, matching the first indicator text set in onCreate.
     */
    public int currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.ao);
        titleView = findViewById(R.id.text_title);
        pageIndicator = findViewById(com.jiujin.shijuan.cuoti.R.id.a8y);
        recyclerView = findViewById(com.jiujin.shijuan.cuoti.R.id.afl);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEnableScale(true);
        // The 6 dp and 2 dp gaps are converted to pixels so they keep the same physical size
        // across screen densities.
        int spacing = PubDevice.dip2px(this, 6.0F);
        int edgeSpacing = PubDevice.dip2px(this, 2.0F);
        PubDevice.dip2px(this, 2.0F);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, spacing, edgeSpacing));
        recyclerView.addOnScrollListener(new ImageWordScrollListener(this));
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.jk).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ip).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.fp).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.f9).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.fo).setOnClickListener(this);
        // The entry's path is stored as a String in the shared parameter map; a missing key gives
        // null, which then flows into getFileName and readFileText.
        listPath = (String) MainActivity.getParamMap(this).get("open_list_path");
        fileName = CommonUtils.getFileName(listPath);
        titleView.setText(fileName);
        String listItem = FileUtils2.readFileText(listPath);
        List<String> paths = new ArrayList<>();
        try {
            // Parsing failures in this block are only logged, and paths keeps whatever was added
            // before the failure. For example, a file without a "word" array throws at once,
            // leaving an empty list, a null pdfPath and a null wordPath.
            JSONObject itemObj = new JSONObject(listItem);
            JSONArray imgArray = itemObj.getJSONArray("word");
            // When the shared map carries a selection, its paths replace the file's "word" array,
            // but pdf_path and word_path are still read from the file.
            if (MainActivity.getParamMap(this).get("image_selected_item") != null) {
                List<String> erList = (List<String>) MainActivity.getParamMap(this).get("image_selected_item");
                imgArray = new JSONArray();
                for (String path : erList) {
                    imgArray.put(path);
                }
            }
            // getString throws when pdf_path is absent, so in that case word_path and the image
            // paths are never read.
            pdfPath = itemObj.getString("pdf_path");
            if (itemObj.has("word_path")) {
                wordPath = itemObj.getString("word_path");
            }
            DebugLog.log("imgs: " + imgArray.toString());
            for (int i = 0; i < imgArray.length(); i++) {
                String src = imgArray.getString(i);
                // Each stored entry is resolved through getImagePath before it reaches the
                // adapter.
                paths.add(FileUtils2.getImagePath(src));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        imagePaths = paths;
        previewAdapter = new ImagePreview2Adapter(this);
        // The adapter is given the same list object as imagePaths, so both refer to one list.
        previewAdapter.paths = imagePaths;
        recyclerView.setAdapter(previewAdapter);
        // The counter is only initialised for a non-empty list; with no images it keeps the
        // layout's text.
        if (previewAdapter.getItemCount() > 0) {
            pageIndicator.setText("1/" + previewAdapter.getItemCount());
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in turn and only the first match runs; an id not listed here does
        // nothing.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == com.jiujin.shijuan.cuoti.R.id.jk) {
            // The rename dialog is prefilled with the current fileName and handed to
            // ImageRenameListener, which receives both this activity and the dialog.
            DialogInputMore dialog = new DialogInputMore(this);
            dialog.title = getString(R.string.image_new_file_hint);
            dialog.addItemWithFocus(getString(R.string.input_hint_file_name), fileName, 0, true);
            dialog.listener = new ImageRenameListener(this, dialog);
            dialog.show();
        } else if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ip) {
            exportDocument(2);
        } else if (v.getId() == com.jiujin.shijuan.cuoti.R.id.f9) {
            exportDocument(3);
        } else if (v.getId() == com.jiujin.shijuan.cuoti.R.id.fo) {
            exportDocument(1);
        } else if (v.getId() == com.jiujin.shijuan.cuoti.R.id.fp) {
            exportDocument(4);
        }
    }

    // 1: save a copy to the export folder, 2: share the Word file,
    // 3: share the text of the PDF, 4: open the Word file in an office app
    public final void exportDocument(int type) {
        // The VIP check comes before the Word-path check, so a non-VIP user sees the upgrade
        // prompt even for an entry that has no Word file.
        if (!isVipUser()) {
            showVipDialog("VIP_FROM_TO_WORD", getString(R.string.upgrade_vip_normal_msg));
            return;
        }
        if (wordPath != null) {
            if (type == 1) {
                // The copy is named after fileName, not the stored file's name; for fileName
                // "Scan" it becomes Scan.docx under the export path.
                String toPath = FileUtils2.getExportPath(fileName + ".docx");
                FileUtils2.copyFile(wordPath, toPath);
                // The scan is requested for the exported copy, once it exists.
                MediaScannerConnection.scanFile(this, new String[]{toPath}, null, null);
                ToastUtils.showShortToast(this, "\u5df2\u4fdd\u5b58\u5230\uff1a" + toPath);
                Intent exportIntent = new Intent(this, ExportListActivity.class);
                startActivity(exportIntent);
            } else if (type == 2) {
                String wordName = CommonUtils.getFileName(wordPath);
                // The shared file is meant to carry the entry's display name. Example: fileName
                // "Scan" with a stored "abc.docx" fails the prefix test, so the file is copied to
                // Scan.docx in the same folder, the old one is deleted and the list file is
                // updated; a stored "Scan_1.docx" passes and is shared as it is.
                String sharePath = FileUtils2.getParentDirPath(wordPath) + fileName + ".docx";
                if (!wordName.startsWith(fileName)) {
                    // Copy runs before delete so the contents exist at the new path before the old
                    // file is removed.
                    FileUtils2.copyFile(wordPath, sharePath);
                    FileUtils2.deleteFile(wordPath);
                    wordPath = sharePath;
                    // The list file is reread and only word_path is replaced, so its other keys
                    // are kept; a failure here is logged and sharing still uses the new in-memory
                    // path.
                    String listItem = FileUtils2.readFileText(listPath);
                    try {
                        JSONObject itemObj = new JSONObject(listItem);
                        itemObj.put("word_path", sharePath);
                        FileUtils2.writeTextFile(listPath, itemObj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                shareSingleFile(wordPath);
            } else if (type == 3) {
                try {
                    // Text extraction runs synchronously inside the click handler while the
                    // loading view is shown.
                    showLoading();
                    DebugLog.log("wordPath\uff1a " + wordPath);
                    // Extract the text of every PDF page
                    StringBuffer buffer = new StringBuffer();
                    // An IOException stops extraction, and the load error is shown instead of
                    // sharing.
                    PdfReader reader = null;
                    try {
                        // Although this action is gated on wordPath, the shared text comes from
                        // pdfPath.
                        reader = new PdfReader(pdfPath);
                        int n = reader.getNumberOfPages();
                        // Pages are numbered from 1 here, so the loop covers pages 1 through n
                        // inclusive, and each page's text is followed by a newline.
                        for (int i = 1; i <= n; i++) {
                            buffer.append(PdfTextExtractor.getTextFromPage(reader, i));
                            buffer.append("\n");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        hiddenLoading();
                        ToastUtils.showShortToast(this, R.string.load_error);
                        return;
                    } finally {
                        // reader stays null when the constructor itself fails, hence the check
                        // before closing.
                        if (reader != null) {
                            reader.close();
                        }
                    }
                    String pdfText = buffer.toString();
                    hiddenLoading();
                    shareText(getString(R.string.share_app_title), pdfText);
                } catch (Exception e) {
                    e.printStackTrace();
                    hiddenLoading();
                }
            } else if (type == 4) {
                // The path taken depends on the channel name and the store flag: a channel
                // containing the fixed marker checks for one installed package, a store build
                // opens the file directly with a system app, and any other build asks for
                // confirmation first.
                String channel = VipConfig.channelName;
                boolean isGooglePlay = VipConfig.isGooglePlay();
                Map<String, FileOpenUtils> instances = FileOpenUtils.instances;
                if (channel.contains("huawei")) {
                    // With the package installed, the dialog offers to open the file with it;
                    // without it, the positive button shares the file instead.
                    if (FileOpenUtils.isPackageInstalled(this, "cn.wps.moffice_eng")) {
                        new AlertDialog.Builder(this, style.CustomAlertDialog)
                                .setTitle(string.tips)
                                .setMessage("\u4e3a\u4e86\u9632\u6b62\u51fa\u73b0\u4e71\u7801\u60c5\u51b5\uff0c\u8bf7\u5206\u4eab\u5230\u7535\u8111\u6216\u4f7f\u7528\u624b\u673aOffice\u6253\u5f00")
                                .setPositiveButton(string.open, new WpsOpenClickListener(this, wordPath, "DOC"))
                                .setNegativeButton(string.btn_cancle, null)
                                .show();
                    } else {
                        new AlertDialog.Builder(this, style.CustomAlertDialog)
                                .setTitle(string.tips)
                                .setMessage("\u60a8\u7684\u624b\u673a\u672a\u5b89\u88c5WPS Office\uff0c\u8bf7\u5206\u4eab\u5230\u7535\u8111\u6253\u5f00\u8be5\u6587\u4ef6\n\n\u8bc6\u522b\u7ed3\u679c\u53ef\u80fd\u5206\u5e03\u5728\u4e0d\u540c\u7684Sheet\u54e6\uff01")
                                .setPositiveButton(string.image_list_share, new ShareClickListener(wordPath, this, channel, isGooglePlay))
                                .setNegativeButton(string.btn_cancle, null)
                                .show();
                    }
                } else {
                    if (isGooglePlay) {
                        try {
                            // Any Throwable raised while opening ends in a short toast rather than
                            // escaping the click handler.
                            FileOpenUtils.openWithSystemApp(this, wordPath, "DOC");
                        } catch (Throwable th) {
                            ToastUtils.showShortToast(this, string.file_not_open_msg);
                        }
                    } else {
                        new AlertDialog.Builder(this, style.CustomAlertDialog)
                                .setTitle(string.tips)
                                .setMessage("\u4e3a\u4e86\u9632\u6b62\u51fa\u73b0\u4e71\u7801\u60c5\u51b5\uff0c\u8bf7\u5206\u4eab\u5230\u7535\u8111\u6216\u4f7f\u7528\u624b\u673aOffice\u6253\u5f00")
                                .setPositiveButton(string.open, new FileOpenClickListener(this, wordPath, "DOC"))
                                .setNegativeButton(string.btn_cancle, null)
                                .show();
                    }
                }
            }
        } else {
            // Reached when wordPath was never set, for all four types alike.
            ToastUtils.showShortToast(this, R.string.load_error);
        }
    }

    @Override
    public void loginSuccessRefreshView() {
        // The null check covers calls that arrive before onCreate has built the adapter.
        if (previewAdapter != null) {
            // notifyDataSetChanged rebinds every visible item from the same paths list.
            previewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume rebinds the images after returning from another screen, such
        // as the export list opened by type 1.
        if (previewAdapter != null) {
            previewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates; the layout's back button also reaches here through onClick.
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // No extra cleanup is needed for the PDF reader, which exportDocument closes in its own
        // finally block.
        super.onDestroy();
    }
}
