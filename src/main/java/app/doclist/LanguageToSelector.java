/*
 * Stores the chosen target language, persists it in preferences and reloads the language lists.
 * The target list is one entry behind langList, so index n reads entry n + 1.
 */
package app.doclist;

import app.camera.FileOpenUtils;
import app.ui.popup.PopupListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageToSelector implements PopupListDialog.OnItemSelectListener {

    public final CameraActivity activity;

    public LanguageToSelector(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        try {
            // For example, choosing the first target row (index 0) reads langList entry 1,
            // skipping langList's first entry.
            JSONObject lang = activity.langList.getJSONObject(index + 1);
            activity.toLang = lang.getString("value");
            FileOpenUtils.getInstance(activity).prefs.edit().putString("_key_trans_lang_to", activity.toLang).apply();
            activity.loadLanguages();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
