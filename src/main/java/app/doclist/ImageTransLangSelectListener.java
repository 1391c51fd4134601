/*
 * Applies a language choice by copying the selected JSON entry's "value" into
 * ChannelKeys.channelCode and reloading the activity's languages. Unlike the source-language
 * listener, it neither saves the choice to preferences nor starts translation.
 */
package app.doclist;

import app.keys.ChannelKeys;
import app.ui.popup.PopupListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

import org.json.JSONException;
import org.json.JSONObject;

// 翻译语言点击
public class ImageTransLangSelectListener implements PopupListDialog.OnItemSelectListener {

    public final ImageTransPreviewActivity activity;

    public ImageTransLangSelectListener(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int selectedIndex) {
        try {
            JSONObject jsonObject = activity.languageList.getJSONObject(selectedIndex);
            // channelCode is static, so the chosen code is shared across the process rather than
            // held per activity.
            ChannelKeys.channelCode = jsonObject.getString("value");
            activity.loadLanguages();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
