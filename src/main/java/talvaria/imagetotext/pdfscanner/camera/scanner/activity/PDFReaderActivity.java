/*
 * Shows a zoomable, scrollable preview of page images and turns them into a PDF that can be shared
 * or saved. The image list comes from one of three sources. It can come from the "image_list"
 * extra. It can come from a PDF at "pdf_path" that PdfToImageThread works on in the background.
 * Otherwise it is read from a JSON list file whose path sits in MainActivity's param map.
 * refreshPreview binds that list to a PdfPreviewAdapter. The page-size buttons store a static
 * pageSize and highlight their icon. generatePdf later builds the PDF with that size on a worker
 * thread and reports back through a Handler.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.ExportDoneListener;
import app.doclist.PdfReaderScrollListener;
import app.doclist.PdfRenameListener2;
import app.doclist.PdfSaveCallback;
import app.doclist.PdfToImageThread;

import app.ui.popup.PositionedListDialog;

import config2.ScanQualityConfig;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.PdfPreviewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.PdfCreator;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SpacesItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ZoomRecyclerView;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.RectangleReadOnly;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PDFReaderActivity extends BaseActivity implements View.OnClickListener {

    public TextView titleView;
    public ZoomRecyclerView recyclerView;
    public TextView pageCountView;
    public PdfPreviewAdapter adapter;
    public List<String> imagePaths;
    public int currentIndex = 0;
    public String pdfName;
    public String pdfPath;
    public boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.b2);

        // A missing or empty "pdf_name" extra falls back to a date-based file name, so the title
        // and any generated file name are never empty.
        pdfName = getIntent().getStringExtra("pdf_name");
        if (TextUtils.isEmpty(pdfName)) {
            pdfName = CommonUtils.getDateFileName();
        }

        titleView = findViewById(R.id.text_title);
        titleView.setText(pdfName);
        pageCountView = findViewById(com.jiujin.shijuan.cuoti.R.id.a8y);
        recyclerView = findViewById(com.jiujin.shijuan.cuoti.R.id.afl);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setEnableScale(true);
        recyclerView.addItemDecoration(new SpacesItemDecoration(PubDevice.dip2px(this, 12.0F)));
        recyclerView.addOnScrollListener(new PdfReaderScrollListener(this));
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.jk).setOnClickListener(this);
        findViewById(com.jiujin.shijuan.cuoti.R.id.ih).setOnClickListener(this);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("image_list");
        String pdfPath = getIntent().getStringExtra("pdf_path");
        // The image list is loaded from a source only when the intent carries no non-empty
        // "image_list". A PDF path takes priority over the JSON list file.
        if (paths == null || paths.size() == 0) {
            if (!TextUtils.isEmpty(pdfPath)) {
                this.pdfPath = pdfPath;
                showLoading();
                new PdfToImageThread(this, pdfPath).start();
                // In this branch imagePaths stays null, so the refreshPreview call at the end of
                // onCreate is skipped and no adapter is built here.
                paths = null;
            } else {
                // The list file is compared with the camera temp path to decide whether image
                // names resolve in the temp image directory or the saved image directory.
                String cameraPath = FileUtils2.getTempImagePath("camera_file");
                String listJsonPath = (String) MainActivity.getParamMap(this).get("open_list_path");
                String json = FileUtils2.readFileText(listJsonPath);
                paths = new ArrayList<>();
                try {
                    JSONObject listObject = new JSONObject(json);
                    JSONArray jsonArray = listObject.getJSONArray("img");
                    // A selection in the param map replaces the file's "img" array entirely. It is
                    // read only after the file has parsed and has an "img" array.
                    if (MainActivity.getParamMap(this).get("image_selected_item") != null) {
                        List<String> selectedItem = (List<String>) MainActivity.getParamMap(this).get("image_selected_item");
                        jsonArray = new JSONArray();
                        for (int i = 0; i < selectedItem.size(); i++) {
                            jsonArray.put(selectedItem.get(i));
                        }
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String imgName = jsonArray.getString(i);
                        String imgPath;
                        if (listJsonPath.equals(cameraPath)) {
                            imgPath = FileUtils2.getTempImagePath(imgName);
                        } else {
                            imgPath = FileUtils2.getImagePath(imgName);
                        }

                        // An edited copy wins over the original. For example, with name "p1"
                        // resolved to path X, the list gets X_edit if that file exists, otherwise
                        // X.
                        String editPath = imgPath + "_edit";
                        if (new File(editPath).exists()) {
                            imgPath = editPath;
                        }
                        paths.add(imgPath);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    // any other failure keeps the paths collected so far
                }
            }
        }
        imagePaths = paths;
        if (imagePaths != null) {
            refreshPreview();
        }
    }

    /**
     * Builds a fresh adapter on each call with the watermark turned off. With five paths the
     * counter reads "1/5"; with no paths the counter text is left unchanged.
     */
    public final void refreshPreview() {
        if (imagePaths != null) {
            adapter = new PdfPreviewAdapter(this);
            adapter.showWaterMark = false;
            adapter.paths = imagePaths;
            recyclerView.setAdapter(adapter);
            if (adapter.getItemCount() > 0) {
                pageCountView.setText("1/" + adapter.getItemCount());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws existing rows when coming back to this screen, for example after the annotation
        // or signing screens started from onClick.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each if tests the clicked view's id on its own. A click matches only the branch for that id,
     * so the order of the tests does not change the outcome.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.jk) {
            DialogInputMore inputMore = new DialogInputMore(this);
            inputMore.title = getString(R.string.image_new_file_hint);
            inputMore.addItemWithFocus(getString(R.string.input_hint_file_name), pdfName, 0, true);
            inputMore.listener = new PdfRenameListener2(this, inputMore);
            inputMore.show();
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ih) {
            // When the screen was opened from a PDF, that file is shared as is. Otherwise a temp
            // file named after pdfName plus ".pdf" is generated, and option 0 shares it.
            if (!TextUtils.isEmpty(pdfPath)) {
                shareSingleFile(pdfPath);
            } else {
                generatePdf(FileUtils2.getTempDirPath(pdfName + ".pdf"), 0);
            }
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.gp) {
            throw new NullPointerException();
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.e7) {
            Intent intent = new Intent(this, ImageAnnotActivity2.class);
            // imagePaths is cast to ArrayList for the extra. The current page index goes along so
            // the next screen can open on that page.
            intent.putStringArrayListExtra("image_list", (ArrayList<String>) imagePaths);
            intent.putExtra("current", currentIndex);
            startActivity(intent);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ei) {
            ArrayList<String> menus = new ArrayList<>();
            menus.add(getString(R.string.text_print));
            Point point = FileUtils2.getViewCenter(findViewById(com.jiujin.shijuan.cuoti.R.id.ei));
            PositionedListDialog dialog = new PositionedListDialog(this, menus, -1, point.x, point.y);
            dialog.listener = new PdfSaveCallback(this);
            dialog.show();
        } else if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ir) {
            // The current page path goes through the shared param map rather than an intent extra,
            // so currentIndex must be a valid index into imagePaths.
            MainActivity.getParamMap(this).put("sign_image", imagePaths.get(currentIndex));
            Intent intent = new Intent(this, SignActivity.class);
            startActivity(intent);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ec) {
            highlightPageSize(com.jiujin.shijuan.cuoti.R.id.s1);
            // The 1x1 rectangle goes with the page_auto icon. Its width of 1 is what makes
            // setPageSize rebuild the adapter instead of only redrawing it.
            setPageSize(new Rectangle(0, 0, 1, 1));
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.dt) {
            highlightPageSize(com.jiujin.shijuan.cuoti.R.id.rx);
            setPageSize(PageSize.A4);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ds) {
            highlightPageSize(com.jiujin.shijuan.cuoti.R.id.rw);
            // Swapping height and width gives the landscape variant. For example, iText's A4 of
            // 595x842 points becomes 842x595.
            setPageSize(new RectangleReadOnly(PageSize.A4.getHeight(), PageSize.A4.getWidth()));
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.dr) {
            highlightPageSize(com.jiujin.shijuan.cuoti.R.id.ru);
            setPageSize(PageSize.A3);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.dq) {
            highlightPageSize(com.jiujin.shijuan.cuoti.R.id.rt);
            setPageSize(new RectangleReadOnly(PageSize.A3.getHeight(), PageSize.A3.getWidth()));
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.dv) {
            highlightPageSize(com.jiujin.shijuan.cuoti.R.id.rz);
            setPageSize(PageSize.A5);
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.du) {
            highlightPageSize(com.jiujin.shijuan.cuoti.R.id.ry);
            setPageSize(new RectangleReadOnly(PageSize.A5.getHeight(), PageSize.A5.getWidth()));
        }
    }

    /**
     * pageSize is static, so the choice outlives this screen, and generatePdf hands it to
     * PdfCreator. When getWidth() returns 1 the adapter is rebuilt. Any other size only redraws the
     * existing adapter, so adapter must already be set.
     */
    public final void setPageSize(Rectangle newPageSize) {
        pageSize = newPageSize;
        if (pageSize.getWidth() == 1) {
            adapter = new PdfPreviewAdapter(this);
            adapter.paths = imagePaths;
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks one page-size option as selected and resets the other six. The three arrays are
     * parallel, so entry i of each belongs to the same option. An id of 0 selects the first (auto)
     * entry, and an id not in the list leaves every option unselected.
     */
    public final void highlightPageSize(int id) {
        if (id == 0) {
            id = com.jiujin.shijuan.cuoti.R.id.s1;
        }
        // page-size icons, their drawables and their labels, in the same order
        int[] ids = {com.jiujin.shijuan.cuoti.R.id.s1, com.jiujin.shijuan.cuoti.R.id.rx, com.jiujin.shijuan.cuoti.R.id.rw,
                com.jiujin.shijuan.cuoti.R.id.ru, com.jiujin.shijuan.cuoti.R.id.rt, com.jiujin.shijuan.cuoti.R.id.rz,
                com.jiujin.shijuan.cuoti.R.id.ry};
        int[] images = {R.drawable.page_auto, R.drawable.page_a4_v, R.drawable.page_a4_h, R.drawable.page_a3_v, R.drawable.page_a3_h, R.drawable.page_a5_v, R.drawable.page_a5_h};
        int[] texts = {com.jiujin.shijuan.cuoti.R.id.adb, com.jiujin.shijuan.cuoti.R.id.ad8, com.jiujin.shijuan.cuoti.R.id.ad7,
                com.jiujin.shijuan.cuoti.R.id.ad6, com.jiujin.shijuan.cuoti.R.id.ad5, com.jiujin.shijuan.cuoti.R.id.ad_,
                com.jiujin.shijuan.cuoti.R.id.ad9};
        for (int i = 0; i < ids.length; i++) {
            if (id == ids[i]) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), images[i]);
                // The selected icon is decoded from its resource, and its pixels of colour value 0
                // are repainted with colorPrimary. The other icons get their plain resource back.
                bitmap = PdfImageUtils.replaceColorWith(bitmap, 0, getResources().getColor(R.color.colorPrimary));
                ((ImageView) findViewById(ids[i])).setImageBitmap(bitmap);
                ((TextView) findViewById(texts[i])).setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                ((ImageView) findViewById(ids[i])).setImageResource(images[i]);
                ((TextView) findViewById(texts[i])).setTextColor(-10790053);
            }
        }
    }

    /**
     * Builds the PDF at path from imagePaths and then acts on opt. Options 0 and anything other
     * than 1 share the file, and 1 shows a save-done dialog. While loading is true a second call
     * returns at once, so repeated taps start only one worker.
     */
    public final void generatePdf(final String path, final int opt) {
        if (loading) {
            return;
        }
        loading = true;
        showLoading();
        // The Handler is created on the thread that calls generatePdf, here the UI thread from
        // onClick, so handleMessage can touch views and dialogs.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                loading = false;
                hiddenLoading();
                if (msg.what != 0) {
                    return;
                }
                if (opt == 0) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(path);
                    shareImages(paths);
                } else if (opt == 1) {
                    DialogCheck check = new DialogCheck(PDFReaderActivity.this);
                    check.setTitle(getString(R.string.save_success));
                    check.setContent(getString(R.string.pdf_save_done));
                    check.setOkText(getString(R.string.view));
                    check.listener = new ExportDoneListener(PDFReaderActivity.this);
                    check.show();
                } else {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(path);
                    shareImages(paths);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                int result = 0;
                try {
                    // Runs off the UI thread and reads the static pageSize and the imagePaths list
                    // as they are at this moment. One argument is true when the user is not VIP.
                    PdfCreator.createPdf(PDFReaderActivity.this, path, PDFReaderActivity.pageSize, imagePaths, null, !UserResultData.isVip(), 15.0F, 1, "", ScanQualityConfig.previewQuality);
                } catch (IOException e) {
                    e.printStackTrace();
                    result = 1;
                } catch (BadElementException e) {
                    e.printStackTrace();
                    result = 1;
                }
                // Sent whether or not creation threw IOException or BadElementException. The
                // handler always clears loading, and only shares the file or shows the dialog
                // when creation succeeded.
                handler.sendEmptyMessage(result);
            }
        }.start();
    }

    /**
     * Shared by every instance and kept across visits to this screen. It starts as the 1x1 auto
     * size until a page-size button changes it.
     */
    public static Rectangle pageSize = new Rectangle(0, 0, 1, 1);
}
