/*
 * Interstitial-ad callback whose constructor discards the given activity; it adds no fields or
 * overrides.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;

import ads.InterstitialAdCallback;

public class ImagePaperHelper extends InterstitialAdCallback {
    public ImagePaperHelper(final ImagePaperActivity activity) {

    }
}
