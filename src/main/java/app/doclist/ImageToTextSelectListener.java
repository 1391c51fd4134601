/*
 * When an entry is picked from a popup list, it reads the JSON object at that position in the
 * activity's language list. It stores that object's "value" string in the shared
 * ChannelKeys.channelCode and then asks the activity to reload its language list.
 */
package app.doclist;

import app.keys.ChannelKeys;
import app.ui.popup.PopupListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToTextActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageToTextSelectListener implements PopupListDialog.OnItemSelectListener {

    public final ImageToTextActivity activity;

    public ImageToTextSelectListener(ImageToTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        try {
            JSONObject json = activity.languageList.getJSONObject(position);
            ChannelKeys.channelCode = json.getString("value");
            activity.loadLanguageList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
