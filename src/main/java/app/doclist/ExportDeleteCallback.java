/*
 * Delete action for an export-list popup. When the first option is chosen, every record whose
 * convert_key matches is removed from the pdf_convert_list preference array, and the list is
 * reloaded.
 */
package app.doclist;

import app.ui.popup.PositionedListDialog;

import app.camera.PreferenceUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExportDeleteCallback implements PositionedListDialog.OnItemSelectedListener {

    public final ExportListActivity activity;
    public final String convertKey;

    public ExportDeleteCallback(ExportListActivity activity, String convertKey) {
        this.activity = activity;
        this.convertKey = convertKey;
    }

    @Override
    public void onItemSelected(int position) {
        // Only position 0 deletes; any other choice leaves the data alone.
        if (position != 0) {
            return;
        }
        final String filterKey = convertKey;
        try {
            JSONArray pdf_convert_list = PreferenceUtils.getJsonArray(activity, "pdf_convert_list");
            // Builds a filtered copy rather than editing in place, and drops every matching
            // record, duplicates included. Example: keys [a, b, a] with convertKey a leave [b].
            JSONArray newArr = new JSONArray();
            for (int i = 0; i < pdf_convert_list.length(); i += 1) {
                JSONObject jsonObject = pdf_convert_list.getJSONObject(i);
                if (!jsonObject.getString("convert_key").equals(filterKey)) {
                    newArr.put(jsonObject);
                }
            }
            // The filtered array is stored back as one string, then reloadData shows the result.
            PreferenceUtils.putString2(activity, "pdf_convert_list", newArr.toString());
            activity.reloadData();
        } catch (JSONException e) {
            // A record that cannot be read, or one missing convert_key, throws before the write,
            // so the stored list stays unchanged.
            e.printStackTrace();
        }
    }
}
