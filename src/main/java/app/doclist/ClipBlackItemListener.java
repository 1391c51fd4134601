/*
 * Handles a pick in the language popup. It copies the chosen entry's "value" from the activity's
 * languageArray into the static ChannelKeys.channelCode and then reloads the language list. A
 * malformed entry only logs the JSONException, and channelCode stays unchanged.
 */
package app.doclist;

import org.json.JSONException;

import app.keys.ChannelKeys;
import app.ui.popup.PopupListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

public class ClipBlackItemListener implements PopupListDialog.OnItemSelectListener {
    public final ImageClipBlackActivity activity;

    public ClipBlackItemListener(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        try {
            ChannelKeys.channelCode = activity.languageArray.getJSONObject(position).getString("value");
            activity.loadLanguageList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
