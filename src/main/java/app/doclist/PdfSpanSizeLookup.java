/*
 * Grid span lookup for PdfV2Activity's tool list. An item whose itemType is 0 takes span size 4;
 * every other item takes 1.
 */
package app.doclist;

import androidx.recyclerview.widget.GridLayoutManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfV2Activity;

public class PdfSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final PdfV2Activity activity;

    public PdfSpanSizeLookup(PdfV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        return this.activity.mToolAdapter.getData().get(position).itemType == 0 ? 4 : 1;
    }
}
