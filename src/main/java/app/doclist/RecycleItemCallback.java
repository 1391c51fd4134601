/*
 * Pairs a recycle list activity with an item path as the selection listener of a bean popup
 * dialog; both are fixed at construction.
 */
package app.doclist;

import app.ui.popup.DialogBeanPopupDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.RecycleListActivity;

public class RecycleItemCallback implements DialogBeanPopupDialog.OnBeanSelectedListener {
    public final RecycleListActivity activity;
    public final String path;

    public RecycleItemCallback(RecycleListActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }
}
