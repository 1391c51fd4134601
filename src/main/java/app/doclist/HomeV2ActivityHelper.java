/*
 * An interstitial-ad callback with no overrides; the constructor does not keep the activity it is
 * given.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

import ads.InterstitialAdCallback;

public class HomeV2ActivityHelper extends InterstitialAdCallback {

    public HomeV2ActivityHelper(HomeV2Activity activity) {}
}
