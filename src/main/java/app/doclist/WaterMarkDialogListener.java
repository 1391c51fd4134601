/*
 * Applies the watermark chosen in the ink dialog to the PDF preview. A null or empty text clears
 * it; otherwise text, color, alpha and interval are stored as a new WaterMarkInfo. The same
 * reference is given to the adapter, and the data-changed notice makes the visible pages rebind
 * with it.
 */
package app.doclist;

import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInk;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WaterMarkInfo;

// 水印对话框监听
public class WaterMarkDialogListener implements DialogInk.OnInkConfirmListener {

    public final PDFPreviewRecycleActivity activity;

    public WaterMarkDialogListener(PDFPreviewRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String inputText, int color, float alpha, float waterInterval) {
        if (TextUtils.isEmpty(inputText)) {
            activity.waterMarkInfo = null;
        } else {
            activity.waterMarkInfo = new WaterMarkInfo(inputText, color, alpha, waterInterval);
        }
        activity.adapter.waterMarkInfo = activity.waterMarkInfo;
        activity.adapter.notifyDataSetChanged();
    }
}
