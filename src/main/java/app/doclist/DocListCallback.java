/*
 * An InterstitialAdCallback subclass that adds nothing; its constructor ignores the activity it
 * receives.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

import ads.InterstitialAdCallback;

public class DocListCallback extends InterstitialAdCallback {

    public DocListCallback(DocListActivity activity) {
    }
}
