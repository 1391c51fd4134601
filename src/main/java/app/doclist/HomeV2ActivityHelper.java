package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

import app.base.ActivityHelperBase;

/**
 * The constructor ignores its activity argument and keeps no reference to it.
 */
public class HomeV2ActivityHelper extends ActivityHelperBase {

    public HomeV2ActivityHelper(HomeV2Activity activity) {}
}
