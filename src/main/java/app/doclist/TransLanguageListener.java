/*
 * Saves the target language picked in a PopupListDialog on TextTransActivity, stores it under
 * _key_trans_lang_to in FileOpenUtils' preferences, and then reloads the language display.
 */
package app.doclist;

import app.camera.FileOpenUtils;
import app.ui.popup.PopupListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextTransActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 翻译页目标语言选择回调。
 * 保存所选语言到偏好设置后刷新语言显示。
 */
public class TransLanguageListener implements PopupListDialog.OnItemSelectListener {

    private final TextTransActivity activity;

    public TransLanguageListener(TextTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        try {
            // 列表第 0 项不对应语言，所以索引加一
            JSONObject obj = activity.languages.getJSONObject(index + 1);
            // Only the entry's value field is kept, both on the activity and in the preferences.
            activity.toLang = obj.getString("value");
            FileOpenUtils store = FileOpenUtils.getInstance(activity);
            // apply() commits the edit in the background without blocking this callback.
            store.prefs.edit().putString("_key_trans_lang_to", activity.toLang).apply();
            activity.loadLanguages();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
