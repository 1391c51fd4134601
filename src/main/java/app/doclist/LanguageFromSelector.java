/*
 * Stores the chosen source language for translation, persists it in preferences and reloads the
 * language lists. The chosen index maps straight to the same index in activity.langList.
 */
package app.doclist;

import app.camera.FileOpenUtils;
import app.ui.popup.PopupListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageFromSelector implements PopupListDialog.OnItemSelectListener {

    public final CameraActivity activity;

    public LanguageFromSelector(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        try {
            JSONObject lang = activity.langList.getJSONObject(index);
            // fromLang changes only after the entry and its "value" are read, so a JSONException
            // leaves it unchanged.
            activity.fromLang = lang.getString("value");
            FileOpenUtils.getInstance(activity).prefs.edit().putString("_key_trans_lang_from", activity.fromLang).apply();
            activity.loadLanguages();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
