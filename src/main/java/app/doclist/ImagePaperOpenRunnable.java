/*
 * Runnable that hides the image paper screen's loading indicator, then switches its page source to
 * the path it was given.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;

public class ImagePaperOpenRunnable implements Runnable {

    private final ImagePaperActivity activity;
    private final String path;

    public ImagePaperOpenRunnable(ImagePaperActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        activity.hiddenLoading();
        activity.switchPageSource(path);
    }
}
