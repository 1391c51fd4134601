/*
 * Applies a target language picked from the popup list. The entry's "value" becomes transLangTo
 * and is saved to preferences under "_key_trans_lang_to". The language list is then reloaded, and
 * translation is started again with the new target.
 */
package app.doclist;

import app.camera.FileOpenUtils;
import app.ui.popup.PopupListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TransLanguageSelectListener implements PopupListDialog.OnItemSelectListener {
    public final ImageTransPreviewActivity activity;

    public TransLanguageSelectListener(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        try {
            // Popup position 0 maps to array index 1, so the first array entry is never selected
            // here; for example, position 2 reads index 3.
            JSONObject jsonObject = activity.languageList.getJSONObject(position + 1);
            activity.transLangTo = jsonObject.getString("value");
            // apply() saves asynchronously, while transLangTo is already set in memory for the
            // calls below.
            FileOpenUtils.getInstance(activity).prefs.edit().putString("_key_trans_lang_to", activity.transLangTo).apply();
            activity.loadLanguages();
            ImageTransPreviewActivity.startTranslation(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
