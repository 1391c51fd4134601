/*
 * Forwards the index picked in a PositionedListDialog to sortDocs on the HomeV2Activity given at
 * construction, not on the static HomeV2Activity.instance.
 */
package app.doclist;

import app.ui.popup.PositionedListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;

public class HomeV2IndexCallback implements PositionedListDialog.OnItemSelectedListener {
    public final HomeV2Activity activity;

    public HomeV2IndexCallback(HomeV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int selectedIndex) {
        HomeV2Activity activity2 = activity;
        HomeV2Activity activity3 = HomeV2Activity.instance;
        activity2.sortDocs(selectedIndex);
    }
}
