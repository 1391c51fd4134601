package app.doclist;

import android.graphics.Bitmap;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;

import java.util.ArrayList;

// 子线程将 PDF 逐页保存为图片文件，并在主线程刷新预览
public class PdfToImageThread extends Thread {
    public final PDFReaderActivity activity;
    public final String pdfPath;

    public PdfToImageThread(PDFReaderActivity activity, String pdfPath) {
        this.activity = activity;
        this.pdfPath = pdfPath;
    }

    @Override
    public void run() {
        ArrayList<String> result = new ArrayList<>();
        // The progress callback is empty, so no per-page progress is shown.
        for (Bitmap bmp : PdfImageUtils.loadPdfPages(pdfPath, new PdfImageUtils.PageProgressListener() {
            @Override
            public void onProgress(int loaded, int total) {
            }
        })) {
            String path = FileUtils2.getTempImagePath(FileUtils2.generateRandomId());
            // Each page is saved at JPEG quality 100 to a temp path built from a newly generated
            // id.
            FileUtils2.saveBitmapJpeg(bmp, path, 100);
            result.add(path);
            // A copy of the list is assigned after each page, and a UI refresh is posted per page.
            // Loading is hidden after the first page, and never if there are no pages.
            activity.imagePaths = new ArrayList<>(result);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hiddenLoading();
                    activity.refreshPreview();
                }
            });
        }
    }
}
