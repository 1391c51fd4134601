/*
 * Turns every page of the PDF at the given path into a JPEG in the temp image directory on a
 * background thread, then gives the paths to the preview activity. All pages are loaded as bitmaps
 * first, with a progress listener that does nothing. Each saved page posts a UI-thread update that
 * assigns the list, hides loading and rebuilds the adapter. When the PDF yields no pages, one
 * update sets an empty list instead.
 */
package app.doclist;

import android.graphics.Bitmap;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PdfPageExportThread extends Thread {
    public final String path;
    public final PDFPreviewRecycleActivity activity;

    public PdfPageExportThread(PDFPreviewRecycleActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        ArrayList<String> imageList = new ArrayList<>();
        // Every page is decoded into memory before any of them is written to disk.
        List<Bitmap> bitmaps = PdfImageUtils.loadPdfPages(path, new PdfImageUtils.PageProgressListener() {
            @Override
            public void onProgress(int cur, int sum) {
            }
        });
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            // File names come from a generated random id, not from the page number.
            String filePath = FileUtils2.getTempImagePath(FileUtils2.generateRandomId());
            FileUtils2.saveBitmapJpeg(bitmap, filePath, 100);
            imageList.add(filePath);
            // A copy of the list is assigned after every page. The adapter is rebuilt per page, so the
            // preview grows as pages are saved.
            final ArrayList<String> snapshot = new ArrayList<>(imageList);
            // With zero pages this never runs; loading is hidden after the loop in that case.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The list and adapter are touched only on the UI thread. Each posted update
                    // holds its own snapshot, so pages the worker adds later do not reach an
                    // update that was already posted.
                    activity.imageList = snapshot;
                    activity.hiddenLoading();
                    activity.setupAdapter();
                }
            });
        }
        if (bitmaps.isEmpty()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.imageList = new ArrayList<>();
                    activity.hiddenLoading();
                    activity.setupAdapter();
                }
            });
        }
    }
}
