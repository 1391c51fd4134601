/*
 * Lists saved HTML notes, each stored as one JSON file in the folder given by
 * FileUtils2.getHtmlDataPath, and lets the user search, open, add or delete them. onResume reads
 * every file into allItems through loadFiles, and filterItems then copies the matches into
 * filteredItems, which is the only list the adapter shows. Opening an entry or adding one starts
 * HtmlEditorActivity, passing the file path under "html_path" in the map from
 * MainActivity.getParamMap, or removing that key for a new note. The search box sits in a list
 * header, so list positions are offset by one from indexes in filteredItems.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.HtmlListLayoutTask;

import app.camera.SkinUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;

import cn.smssdk.gui.R;

import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlListActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Created on first use by the adapter and kept, so the placeholder row is inflated only once
     * per activity.
     */
    public View emptyView = null;

    /**
     * allItems holds everything on disk and filteredItems the current search result; both are
     * created in onCreate and must exist before onResume loads them.
     */
    public List<JSONObject> allItems;
    public List<JSONObject> filteredItems;

    public ListView listView;
    public HtmlEntryAdapter adapter;
    public EditText searchEdit;
    public View headerView;

    /**
     * Rebuilds allItems from every file in the HTML data folder, each parsed as a JSON object.
     * "path" and "date" are added only in memory, not written back. A file that cannot be read or
     * parsed is skipped and the loop continues. If listFiles() returns null, the list stays empty.
     */
    public final void loadFiles() {
        // Cleared first because onResume and the delete dialog call this again, and the old
        // entries would otherwise be duplicated.
        allItems.clear();

        File dir = new File(FileUtils2.getHtmlDataPath(""));
        try {
            // Files' modified times are shown as year/month/day and 24-hour hours:minutes.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            for (File file: dir.listFiles()) {
                try {
                    String json = FileUtils2.readFileText(file.getPath());
                    JSONObject item = new JSONObject(json);
                    item.put("path", file.getPath());
                    item.put("date", sdf.format(new Date(file.lastModified())));
                    allItems.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps each item whose "title" or "content" contains the search text exactly, so the match is
     * case-sensitive: "Note" finds "My Note" but not "my note". An empty search keeps all items.
     * It must run after loadFiles, because it reads only allItems.
     */
    public final void filterItems() {
        filteredItems.clear();

        String search = searchEdit.getText().toString();
        try {
            for (JSONObject item: allItems) {
                // text filter
                if (search.equals("") || item.getString("title").indexOf(search) >=0 ||
                        item.getString("content").indexOf(search) >=0
                ) {
                    filteredItems.add(item);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            // Removing "html_path" stops a path left by an earlier item click from being passed to
            // the editor when the user adds a note.
            MainActivity.getParamMap(this).remove("html_path");
            startActivity(new Intent(this, HtmlEditorActivity.class));
        }
        if (v.getId() == com.jiujin.shijuan.cuoti.R.id.ev) {
            // Clearing the text fires onTextChanged, which hides this clear button; filterItems
            // then shows all items again.
            searchEdit.setText("");
            filterItems();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jiujin.shijuan.cuoti.R.layout.a4);

        reInit(PubBaseMainActivity.activity);

        allItems = new ArrayList<>();
        filteredItems = new ArrayList<>();

        listView = (ListView) findViewById(com.jiujin.shijuan.cuoti.R.id.x5);
        adapter = new HtmlEntryAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (filteredItems != null && filteredItems.size() > 0) {
                    try {
                        // Uses id, not position, because with the header added ListView reports
                        // the header as position 0. The wrapped adapter's getItemId gives the
                        // index into filteredItems, so the first entry has position 1 but id 0.
                        JSONObject item = filteredItems.get((int)id);
                        MainActivity.getParamMap(HtmlListActivity.this).put("html_path", item.getString("path"));
                        startActivity(new Intent(HtmlListActivity.this, HtmlEditorActivity.class));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true at the end consumes the long press, so no normal click follows it
                // even when the list is empty.
                if (filteredItems != null && filteredItems.size() != 0) {
                    try {
                        JSONObject item = filteredItems.get((int) id);
                        final String path = item.getString("path");
                        DialogCheck dialog = new DialogCheck(mActivity);
                        dialog.setTitle(getString(com.yalantis.ucrop.R.string.pop_doc_remove_title));
                        dialog.setContent(getString(com.yalantis.ucrop.R.string.pop_doc_remove_content));
                        dialog.listener = new DialogCheck.CheckListener() {
                            @Override
                            public void onDone() {
                                // After the file is deleted, both lists are rebuilt from disk so
                                // that the removed entry disappears from the view.
                                FileUtils2.deleteFile(path);
                                loadFiles();
                                filterItems();
                            }

                            @Override
                            public void onCancle() {

                            }
                        };
                        dialog.show();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        // The search box lives in the list header, so it scrolls with the entries and is found
        // through headerView, not the activity layout.
        headerView = SkinUtils.inflateSkinView(this, com.jiujin.shijuan.cuoti.R.layout.g4, null);
        searchEdit = (EditText)headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.ti);
        listView.addHeaderView(headerView);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action filters the list; typing alone just shows or
                // hides the clear button. Returning false leaves the default handling of the
                // action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterItems();
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = searchEdit.getText().toString();
                View closeView = headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.ev);
                if(text.equals("")) {
                    closeView.setVisibility(View.GONE);
                } else {
                    closeView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.btn_add).setOnClickListener(this);
        headerView.findViewById(com.jiujin.shijuan.cuoti.R.id.ev).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so notes saved or changed in HtmlEditorActivity show up on
        // return.
        loadFiles();
        filterItems();
    }

    public class HtmlEntryAdapter extends BaseAdapter {

        // an empty list still shows one row: the placeholder view
        @Override
        public int getCount() {
            return filteredItems.size() == 0 ? 1: filteredItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // A type of -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so the placeholder view is never
            // recycled into an entry row. Entry rows all use type 1, which is below
            // getViewTypeCount.
            return filteredItems.size() == 0?-1:1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (filteredItems.size() == 0) {
                // When the placeholder is first inflated, an HtmlListLayoutTask is posted to the
                // view's message queue. A later empty list reuses the cached view and posts no new
                // task.
                if (emptyView == null) {
                    emptyView = SkinUtils.inflateSkinView(HtmlListActivity.this, com.jiujin.shijuan.cuoti.R.layout.d1, null);
                    emptyView.setBackgroundColor(0x0);
                    emptyView.post(new HtmlListLayoutTask(HtmlListActivity.this));
                }
                return emptyView;
            }

            // Entry rows are recycled; the three labels are set again on every call, so a reused
            // row shows no old text.
            if (convertView == null) {
                convertView = SkinUtils.inflateSkinView(HtmlListActivity.this, com.jiujin.shijuan.cuoti.R.layout.cz, null);
            }
            JSONObject entry = filteredItems.get(position);
            try {
                TextView label = (TextView) convertView.findViewById(com.jiujin.shijuan.cuoti.R.id.a8n);
                label.setText(entry.getString("date"));

                label = (TextView) convertView.findViewById(com.yalantis.ucrop.R.id.text_title);
                label.setText(entry.getString("title"));

                // strip HTML tags and &nbsp; entities for the preview text
                String body = entry.getString("content");
                Matcher matcher = Pattern.compile("<[^>]+>|\\&nbsp;").matcher(body);
                // "<p>Hi&nbsp;there</p>" becomes "Hithere". The entity is removed, not turned into
                // a space.
                body = matcher.replaceAll("");
                label = (TextView) convertView.findViewById(com.jiujin.shijuan.cuoti.R.id.a8l);
                label.setText(body);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }
}
