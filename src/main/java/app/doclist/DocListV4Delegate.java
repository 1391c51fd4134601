/*
 * Interstitial ad callback for the V4 list; the activity argument is not stored, so all behavior
 * is inherited.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

import ads.InterstitialAdCallback;

public class DocListV4Delegate extends InterstitialAdCallback {
    public DocListV4Delegate(DocListV4Activity activity) {
    }
}
