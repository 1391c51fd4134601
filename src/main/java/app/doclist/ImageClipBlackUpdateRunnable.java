package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

/**
 * Sets imageChanged before handing imageBitmap to the scanner layout, so the flag is already true
 * when setImage runs.
 */
public class ImageClipBlackUpdateRunnable implements Runnable {
    private final ImageClipBlackActivity activity;

    public ImageClipBlackUpdateRunnable(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.imageLayout.imageChanged = true;
        activity.imageLayout.setImage(activity.imageBitmap);
    }
}
