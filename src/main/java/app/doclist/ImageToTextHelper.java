package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToTextActivity;

import ads.InterstitialAdCallback;

/**
 * Bound to ImageToTextActivity; declares nothing beyond InterstitialAdCallback.
 */
public class ImageToTextHelper extends InterstitialAdCallback {

    public ImageToTextHelper(ImageToTextActivity activity) {
    }
}
