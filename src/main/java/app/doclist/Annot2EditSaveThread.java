/*
 * Composes every page of an ImageAnnotActivity2 into a bitmap and writes each non-null result as a
 * JPEG at quality 100, off the main thread. When every page has been handled, it signals the
 * Handler passed in with one empty message 0.
 */
package app.doclist;

import android.graphics.Bitmap;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;

public class Annot2EditSaveThread extends Thread {
    public final ImageAnnotActivity2 activity;
    public final Handler handler;

    public Annot2EditSaveThread(ImageAnnotActivity2 activity2, Handler handler2) {
        this.activity = activity2;
        this.handler = handler2;
    }

    @Override
    public void run() {
        for (int i = 0; i < activity.pageModels.size(); i++) {
            // Pages are looked up by tag, so each page view in the pager must be tagged with its
            // index in pageModels.
            AnnotPageView pageView = activity.viewPager.findViewWithTag(i);
            Bitmap bit = pageView.composeBitmap();
            if (bit != null) {
                String path = pageView.getModel().pagePath;
                // Append the edit suffix unless the path already ends with it
                if (!path.substring(path.length() - 5, path.length()).equals("_edit")) {
                    // Example: "scan1" becomes "scan1_edit", while "scan1_edit" is kept, so saving
                    // again overwrites the same file.
                    path = path + "_edit";
                }
                FileUtils2.saveBitmapJpeg(bit, path, 100);
            }
        }
        // Sent once, after the loop, so the receiver only runs when every page file is on disk.
        handler.sendEmptyMessage(0);
    }
}
