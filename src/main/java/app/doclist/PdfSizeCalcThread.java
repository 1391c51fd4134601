/*
 * Estimates output sizes for the PDF on a worker thread. It adds up the byte lengths of the
 * activity's image files and derives 60% and 30% of that total. The three formatted sizes go into
 * slot 0 of the shared array, and an empty message then tells the handler the result is ready. The
 * one-element array is how the result travels from this thread to the handler's code.
 */
package app.doclist;

import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;

public class PdfSizeCalcThread extends Thread {
    public final PDFPreviewRecycleActivity activity;
    public final List[] sizeLists;
    public final Handler handler;

    public PdfSizeCalcThread(PDFPreviewRecycleActivity activity, List[] sizeLists, Handler handler) {
        this.activity = activity;
        this.sizeLists = sizeLists;
        this.handler = handler;
    }

    @Override
    public void run() {
        List[] sizes = sizeLists;
        DebugLog.log("getSizeList: " + activity.imageList);

        long originalSize = 0;
        for (String filePath : activity.imageList) {
            File file = new File(filePath);
            // A missing file counts as zero bytes instead of stopping the sum.
            long fileSize = file.exists() ? file.length() : 0;
            originalSize += fileSize;
        }

        // Multiplying before dividing keeps integer precision: a total of 1,000,001 bytes gives
        // 600,000 and 300,000.
        long mediumSize = 60 * originalSize / 100;
        long smallSize = 30 * originalSize / 100;

        List<String> sizeInfoList = new ArrayList<>();
        sizeInfoList.add(FileUtils2.formatFileSize(originalSize));
        sizeInfoList.add(FileUtils2.formatFileSize(mediumSize));
        sizeInfoList.add(FileUtils2.formatFileSize(smallSize));

        DebugLog.log("COMPRESS_QUALITY_CREATE_PDF:" + sizeInfoList);
        // The list is stored before the message is sent, so the handler finds it in slot 0.
        sizes[0] = sizeInfoList;

        handler.sendEmptyMessage(0);
    }
}
