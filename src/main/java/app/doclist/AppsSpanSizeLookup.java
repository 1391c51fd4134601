/*
 * Tells the apps grid how many columns each position takes, reading the item type from the
 * activity's adapter.
 */
package app.doclist;

import androidx.recyclerview.widget.GridLayoutManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV2Activity;

public class AppsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final AppsV2Activity activity;

    public AppsSpanSizeLookup(AppsV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // Header items span the full row of four columns
        int itemType = activity.adapter.getData().get(position).itemType;
        // Example: an item with itemType 0 returns 4, and any other type returns 1, so four tools
        // sit side by side under each header.
        return itemType == 0 ? 4 : 1;
    }
}
