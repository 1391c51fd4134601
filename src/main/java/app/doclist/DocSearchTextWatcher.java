/*
 * Filters the PDF list as the search text changes. Only afterTextChanged acts: it swaps
 * pdfListView.items between the full selectedDocs list and a new list of matches, then refreshes
 * the adapter.
 */
package app.doclist;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DocSearchTextWatcher implements TextWatcher {
    public final DocListV4Activity activity;

    public DocSearchTextWatcher(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        String key = s.toString();
        if (TextUtils.isEmpty(key)) {
            // An empty query puts back the selectedDocs list itself, not a copy.
            activity.pdfListView.items = activity.selectedDocs;
            activity.pdfListView.adapter.notifyDataSetChanged();
        } else {
            ArrayList<JSONObject> list = new ArrayList<>();
            for (JSONObject item : activity.selectedDocs) {
                try {
                    String name = item.getString("name");
                    // The match is a case-sensitive substring test, so key "inv" matches "invoice"
                    // but not "Invoice".
                    if (name.contains(key)) {
                        list.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            activity.pdfListView.items = list;
            activity.pdfListView.adapter.notifyDataSetChanged();
        }
    }
}
