/*
 * Applies a source-language choice in TextTransActivity. It reads the "value" of the selected
 * entry in languages, stores it as fromLang, saves it under "_key_trans_lang_from" and reloads the
 * language list.
 */
package app.doclist;

import app.camera.FileOpenUtils;
import app.ui.popup.PopupListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextTransActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TransLangSelectListener implements PopupListDialog.OnItemSelectListener {
    public final TextTransActivity activity;

    public TransLangSelectListener(TextTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        try {
            // A missing entry or a missing "value" key throws JSONException before fromLang is
            // assigned. The exception is only logged, so the previous language stays selected.
            JSONObject obj = activity.languages.getJSONObject(position);
            activity.fromLang = obj.getString("value");
            FileOpenUtils.getInstance(activity).prefs.edit().putString("_key_trans_lang_from", activity.fromLang).apply();
            activity.loadLanguages();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
