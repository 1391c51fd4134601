/*
 * Filters the document list as the search text changes. Only afterTextChanged does work. Empty
 * text restores the full docItems list. Any other text shows only the documents whose name
 * contains it.
 */
package app.doclist;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTextWatcher implements TextWatcher {

    public final DocListActivity activity;

    public SearchTextWatcher(DocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (TextUtils.isEmpty(text)) {
            // Restores the same list object rather than a copy.
            activity.pdfListView.items = activity.docItems;
            activity.pdfListView.adapter.notifyDataSetChanged();
        } else {
            // Each change rebuilds from docItems, so deleting characters widens the results again.
            ArrayList<JSONObject> items = new ArrayList<>();
            for(JSONObject item : activity.docItems) {
                try {
                    String name = item.getString("name");
                    // Matching is case-sensitive, so "Rep" finds "Report" but not "report".
                    if(name.contains(text)) {
                        items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            activity.pdfListView.items = items;
            activity.pdfListView.adapter.notifyDataSetChanged();
        }
    }
}
