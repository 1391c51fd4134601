/*
 * Handles a pick in the DPI options popup: the chosen row's toString text is copied into the
 * activity's dpiText field, and the popup is then dismissed with true.
 */
package app.doclist;

import android.view.View;
import android.widget.AdapterView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageDpiActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.OptionsPopup;

public class DpiItemClickListener implements AdapterView.OnItemClickListener {
    public final ImageDpiActivity activity;
    public final OptionsPopup popup;

    public DpiItemClickListener(ImageDpiActivity activity, OptionsPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Works for any adapter item type, since only the item's string form is used.
        String item = parent.getItemAtPosition(position).toString();
        activity.dpiText.setText(item);
        popup.dismiss(true);
    }
}
