/*
 * Holds the DocListActivity for a DialogSelectWxType.WxTypeListener and declares no methods of its
 * own.
 */
package app.doclist;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogSelectWxType;

public class WxTypeSelectListener implements DialogSelectWxType.WxTypeListener {
    public final DocListActivity activity;

    public WxTypeSelectListener(DocListActivity activity) {
        this.activity = activity;
    }
}
