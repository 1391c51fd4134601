/*
 * Subclasses the interstitial ad callback with a constructor that accepts the group paper detail
 * activity but stores nothing.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity;

import ads.InterstitialAdCallback;

public class GroupPaperDetailBase extends InterstitialAdCallback {
    public GroupPaperDetailBase(GroupPaperDetailActivity activity) {
    }
}
