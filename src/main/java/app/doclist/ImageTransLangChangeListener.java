/*
 * Applies a source-language choice from a popup list. It reads the JSON entry at the selected
 * index from the activity's language list and stores its "value" as the from-language on the
 * activity and in shared preferences. It then reloads the language display and restarts
 * translation.
 */
package app.doclist;

import app.camera.FileOpenUtils;
import app.ui.popup.PopupListDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

import org.json.JSONException;
import org.json.JSONObject;

// 翻译语言点击
public class ImageTransLangChangeListener implements PopupListDialog.OnItemSelectListener {

    public final ImageTransPreviewActivity activity;

    public ImageTransLangChangeListener(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int selectedIndex) {
        try {
            JSONObject jsonObject = activity.languageList.getJSONObject(selectedIndex);
            activity.transLangFrom = jsonObject.getString("value");
            FileOpenUtils fileOpenUtils = FileOpenUtils.getInstance(activity);
            // The preference is written asynchronously through apply under "_key_trans_lang_from".
            fileOpenUtils.prefs.edit().putString("_key_trans_lang_from", activity.transLangFrom).apply();
            activity.loadLanguages();
            ImageTransPreviewActivity.startTranslation(activity);
        } catch (JSONException e) {
            // A bad index or a missing "value" lands here, and the activity's language stays
            // unchanged.
            e.printStackTrace();
        }
    }
}
