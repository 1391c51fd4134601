/*
 * Searches every document and folder under the data root, by title or by tag, and keeps a history
 * of queries. onCreate scans the whole tree once into allItems, and every later search filters
 * that list in memory. search matches titles and moves each query that finds something to the
 * front of the "search_history" preference. Tag and history chips are laid out by hand in
 * layoutTags, which is posted so that it runs after the chips have been measured. Opening a result
 * first passes its path through verifyPathsFrom, which asks for any folder password and then
 * signals the handler.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.doclist.DocSearchResultHandler;
import app.doclist.DocSearchResultUpdater;

import app.camera.SkinUtils;

import statusbar.StatusBarUtils;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.camera.PreferenceUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.FileUtils2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;

import com.jiujin.shijuan.cuoti.R;
import com.obmeren.publicklib.model.PubDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocSearchActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout resultsPanel;

    // 所有标签
    public RelativeLayout tagListPanel;
    // 搜索历史
    public RelativeLayout historyContainer;
    public RelativeLayout tagFlowPanel;
    // 搜索结果列表控件
    public DocListReloadListView resultsList;

    public EditText searchInput;

    public TextView headerView;

    /**
     * This is filled once in onCreate; documents added later are not seen until the activity is
     * created again.
     */
    public List<JSONObject> allItems;
    public String rootPath;

    /**
     * This holds the paths that verifyPathsFrom checks in order; the result click puts exactly one
     * path in it.
     */
    public List<String> pathList;

    /**
     * Panel q4 and resultsList take turns: search hides q4 while results are shown, and
     * onBackPressed or an empty query brings q4 back.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n);

        resultsPanel = (RelativeLayout)findViewById(R.id.q7);
        historyContainer = (RelativeLayout)findViewById(R.id.q6);
        tagFlowPanel = (RelativeLayout)findViewById(R.id.a7x);
        tagListPanel = (RelativeLayout)findViewById(R.id.a7u);

        searchInput = (EditText)findViewById(R.id.ti);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int imeOptions, KeyEvent event) {
                // Only the keyboard's search action runs a search. Returning false leaves the
                // event to the default editor handling.
                if (imeOptions == EditorInfo.IME_ACTION_SEARCH) {
                    String code = searchInput.getText().toString();
                    search(code);
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String code = searchInput.getText().toString();
                // The clear button ev is visible only while the box holds text.
                findViewById(R.id.ev).setVisibility(code.equals("") ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        resultsList = (DocListReloadListView)findViewById(R.id.x5);
        resultsList.setIsSearch(true);
        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> currentAdapterView, View currentView, int currentPosition, long id) {
                // Taps are ignored while no results are shown.
                if (resultsList.items == null || resultsList.items.size() == 0) {
                    return;
                }

                try {
                    // The row id, cast to int, indexes items.
                    JSONObject item = resultsList.items.get((int)id);
                    String path = item.getString("path");

                    ArrayList<String> pathList = new ArrayList<>();
                    DocSearchActivity.this.pathList = pathList;

                    pathList.add(path);

                    // The handler gets message 1 only after every path in pathList has passed its
                    // password check.
                    verifyPathsFrom(0, new DocSearchResultHandler(DocSearchActivity.this, path));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // One header view is built here and reused for every tag filter; it is attached to the
        // list only while a tag filter is shown.
        headerView = new TextView(this);
        headerView.setTextSize(10);
        headerView.setTextColor(0xFF8D8D8D);
        headerView.setBackgroundColor(0xFFF7F7F7);
        int padding = PubDevice.dip2px(this, 20);
        headerView.setPadding(padding, padding / 2, padding, padding / 2);

        rootPath = FileUtils2.getDataJsonPath("");
        // collectItems must run after rootPath is set, because it walks the tree from there.
        allItems = this.collectItems(rootPath);

        // 初始化视图
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.i4).setOnClickListener(this);
        findViewById(R.id.ev).setOnClickListener(this);

        List<String> tags = FileUtils2.collectTags(rootPath);

        // Each tag becomes a chip in the unselected style, mode 0. All of them share
        // tagClickListener, which reads the tag back from the view.
        tagListPanel.removeAllViews();
        tagListPanel.setVisibility(View.VISIBLE);
        for (String tag: tags) {
            View item = this.createTagView(tag, false);
            item.setOnClickListener(tagClickListener);
            this.styleTag(item, 0);
            tagListPanel.addView(item);
        }

        // Posted so that it runs on the UI thread after the panel has been laid out.
        tagFlowPanel.post(new DocSearchResultUpdater(this, tags));

        this.loadHistory();
    }

    /**
     * Mode 0 gives the neutral chip background with the skin's third text color; any other mode
     * gives the button background with white text.
     */
    public final void styleTag(View item, int mode) {
        if (mode == 0) {
            item.setBackgroundResource(com.yalantis.ucrop.R.drawable.bg_sixth_font_color_corner);
        } else {
            item.setBackgroundResource(com.yalantis.ucrop.R.drawable.shape_btn_func);
        }

        TextView labelView = item.findViewById(R.id.u6);
        labelView.setTextColor(mode == 0 ? SkinUtils.getSkinColor(this, "color_third_text") : 0xFFFFFFFF);
    }

    /**
     * The chips are rebuilt from the stored JSON each time, so any change to history is shown by
     * calling this again.
     */
    public final void loadHistory() {
        historyContainer.removeAllViews();
        historyContainer.setVisibility(View.VISIBLE);

        // 加载历史记录
        String code = PreferenceUtils.getString2(this, "search_history");
        // An empty preference is read as an empty JSON array.
        boolean isEmp = code.equals("");
        try {
            JSONArray historyList = new JSONArray(isEmp ? "[]" : code);
            for (int i = 0; i < historyList.length(); i ++) {
                String item = historyList.getString(i);
                View view = this.createTagView(item, false);
                view.setOnClickListener(historyClickListener);
                this.styleTag(view, 0);
                historyContainer.addView(view);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This is posted because layoutTags needs the chips' measured widths, and those are zero
        // until layout has run. resultsPanel is shown only when there is at least one history
        // chip.
        resultsPanel.post(new Runnable() {
            @Override
            public void run() {
                layoutTags(DocSearchActivity.this, historyContainer);
                resultsPanel.setVisibility(historyContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Child tq is shown only when isDel is true. The text is also stored as the tag of both the
     * chip and tq, which is how the click listeners get it back.
     */
    public final View createTagView(String code, boolean isDel) {
        View item = View.inflate(this, R.layout.gm, null);
        item.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        item.findViewById(R.id.tq).setVisibility(isDel ? View.VISIBLE : View.GONE);
        TextView labelView = item.findViewById(R.id.u6);
        labelView.setText(code);
        item.setTag(code);
        item.findViewById(R.id.tq).setTag(code);
        return item;
    }

    /**
     * Shows every item whose "tag" array contains the clicked text exactly. The text is also
     * placed in the list header.
     */
    public View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String code = (String)view.getTag();

            // 把ListView的头移除
            resultsList.removeHeaderView(headerView);

            // The header is removed before it is added back, so repeated tag clicks leave only one
            // header.
            headerView.setText(code);
            resultsList.addHeaderView(headerView);

            resultsList.items.clear();

            // Items with no tag array are skipped, and the filter goes on with the rest.
            try {
                for (JSONObject item: allItems) {
                    JSONArray tags = item.optJSONArray("tag");
                    if (tags == null) {
                        continue;
                    }
                    // An item is added at most once, even if its tag array holds the same tag
                    // twice.
                    boolean isYes = false;
                    for (int i = 0; i < tags.length(); i ++) {
                        if (tags.getString(i).equals(code)) {
                            isYes = true;
                        }
                    }
                    if (isYes) {
                        resultsList.items.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            resultsList.adapter.notifyDataSetChanged();

            // Hiding q4 shows the results instead of the tag and history panels. After this,
            // onBackPressed resets the view instead of closing the activity.
            findViewById(R.id.q4).setVisibility(View.GONE);
        }
    };

    /**
     * Tag searches are not saved to history, but a history chip runs the full text search again,
     * which puts its query back at the front of the history.
     */
    public View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final String code = (String)view.getTag();

            searchInput.setText(code);

            DocSearchActivity.this.search(code);
        }
    };

    /**
     * The status bar and navigation bar take the skin's toolbar color.
     */
    @Override
    public void initBar() {
        super.initBar();
        StatusBarUtils.setStatusBarColor(this, SkinUtils.getSkinColor(this, "color_toolbar_top"));
        this.getWindow().setNavigationBarColor(SkinUtils.getSkinColor(this, "color_toolbar_top"));
    }

    /**
     * If results are showing (q4 hidden), back only resets to the panels, and a second press
     * closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (this.findViewById(R.id.q4).getVisibility() == View.GONE) {
            this.findViewById(R.id.q4).setVisibility(View.VISIBLE);
            searchInput.setText("");
            this.search("");
            // 清除列表数据
            if (resultsList.items != null) {
                resultsList.items.clear();
                resultsList.adapter.notifyDataSetChanged();
            }
            return;
        }
        super.onBackPressed();
    }

    /**
     * Clearing history writes "[]" rather than an empty string; loadHistory treats both the same
     * way.
     */
    public void onClick(View view) {
        // 返回按钮
        if (view.getId() == com.yalantis.ucrop.R.id.btn_back) {
            this.onBackPressed();
        }

        // 清除搜索历史
        if (view.getId() == R.id.i4) {
            PreferenceUtils.putString2(this, "search_history", "[]");
            this.loadHistory();
        }
        // 清除搜索框
        if (view.getId() == R.id.ev) {
            searchInput.setText("");
            this.search("");
        }
    }

    /**
     * pathList must hold an entry at from. Each path with a password asks for it in a dialog;
     * paths without one go on straight away.
     */
    public final void verifyPathsFrom(int from, Handler callback) {

        final int index = from;

        // The password is looked up by the item's path; an empty result means no password is set.
        String path = pathList.get(index);
        final String password = PreferenceUtils.getPassword(this, path);

        if (!password.equals("")) {
            // 需要输入密码才能进入

            final DialogInputMore dialog = new DialogInputMore(mActivity);
            dialog.title = this.getString(com.yalantis.ucrop.R.string.input_title_password_confirm);
            dialog.message = this.getString(com.yalantis.ucrop.R.string.input_content_password_confirm).replace("%t", FileUtils2.getLastPathSegment(path));
            dialog.addItem(this.getString(com.yalantis.ucrop.R.string.input_hint_password_confirm), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            dialog.listener = new DialogInputMore.OnInputConfirmListener() {
                @Override
                public void onConfirm(List<String> list) {
                    String code = list.get(0);
                    if (code.equals(password)) {
                        // A correct password on the last path sends message 1; on any earlier path
                        // the check moves on to the next one. The dialog is dismissed in both
                        // cases.
                        if (index == pathList.size() - 1) {
                            callback.sendEmptyMessage(1);
                        } else {
                            verifyPathsFrom(index + 1, callback);
                        }
                        dialog.dismiss();
                    } else {
                        // A wrong password keeps the dialog open so the user can try again, and
                        // the chain does not go on.
                        Toast.makeText(mActivity, com.yalantis.ucrop.R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
                    }
                }
            };
            dialog.show();

        } else {

            // 直接进去
            if (index == pathList.size() - 1) {
                callback.sendEmptyMessage(1);
            } else {
                verifyPathsFrom(index + 1, callback);
            }
        }
    }

    /**
     * This is a left-to-right flow layout set through RelativeLayout margins. Example: with a
     * usable width of 300, margin m = 10 and chips 100 wide, the first two chips sit at left 0 and
     * 110. For the third, 220 + 10 + 100 = 330 exceeds 300, so it wraps to left 0.
     */
    public static void layoutTags(DocSearchActivity activity, RelativeLayout tags) {
        int maxWidth = tags.getWidth() - tags.getPaddingLeft() - tags.getPaddingRight();
        int margin = PubDevice.dip2px(activity, 10);

        int startLeft = 0;
        int startTop = 0;

        for (int i = 0; i < tags.getChildCount(); i ++) {
            View child = tags.getChildAt(i);
            // On a wrap, the row drop is the margin plus the height of the chip that wraps, not
            // the tallest chip on the row.
            if (startLeft + margin + child.getWidth() > maxWidth) {
                startLeft = 0;
                startTop += margin + child.getHeight();
            }

            RelativeLayout.LayoutParams childLayout = (RelativeLayout.LayoutParams)child.getLayoutParams();
            childLayout.leftMargin = startLeft;
            childLayout.topMargin = startTop;
            child.setLayoutParams(childLayout);

            // The next chip's left edge moves past this chip plus one margin.
            startLeft += margin + child.getWidth();
        }
    }

    /**
     * Walks the tree depth first and returns one flat list: all folders first, then all documents,
     * each group in the order found. Example: root holds folder A, which contains x, and document
     * y. That collects [x, A, y] and returns [A, x, y].
     */
    public final List<JSONObject> collectItems(String rootPath) {
        List<JSONObject> allItems = new ArrayList<>();
        List<JSONObject> nextAllItems = new ArrayList<>();

        // 递归查找所有的目录（包含子目录的）
        try {
            JSONArray items = FileUtils2.loadDocumentList(this, rootPath);
            for (int i = 0; i < items.length(); i ++) {
                JSONObject item = items.getJSONObject(i);
                // A folder's contents are added before the folder itself, but the sort into two
                // groups below changes that order.
                if (item.getInt("is_folder") == 1) {
                    for (JSONObject item2: this.collectItems(item.getString("path"))) {
                        allItems.add(item2);
                    }
                }
                allItems.add(item);
            }

            for (JSONObject item: allItems) {
                if (item.getInt("is_folder") == 1) {
                    nextAllItems.add(item);
                }
            }
            for (JSONObject item: allItems) {
                if (item.getInt("is_folder") == 0) {
                    nextAllItems.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException during the first loop returns an empty list, because nextAllItems is
        // filled only after that loop ends.
        return nextAllItems;
    }

    /**
     * An empty query resets to the q4 panels and reloads history. Any other query lists every item
     * whose title contains it as a case-sensitive substring.
     */
    public final void search(String code) {
        if (code.equals("")) {
            this.findViewById(R.id.q4).setVisibility(View.VISIBLE);
            // 清除列表数据
            if (resultsList.items != null) {
                resultsList.items.clear();
                resultsList.adapter.notifyDataSetChanged();
            }
            // 显示搜索历史
            this.loadHistory();
        } else {
            // 把ListView的头移除
            resultsList.removeHeaderView(headerView);
            resultsList.items.clear();

            try {
                for (JSONObject item: allItems) {
                    String title = item.getString("title");
                    if (title.indexOf(code) >= 0) {
                        resultsList.items.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            resultsList.adapter.notifyDataSetChanged();

            // 隐藏面板
            findViewById(R.id.q4).setVisibility(View.GONE);

            // History changes only when the query found at least one item.
            if (resultsList.items.size() > 0) {

                // 搜索时，纪录历史记录
                String code2 = PreferenceUtils.getString2(this, "search_history");
                boolean isEmp = code2.equals("");
                try {

                    String jsonText = code2;
                    if (isEmp) {
                        jsonText = "[]";
                    }

                    JSONArray newHistoryList = new JSONArray();

                    JSONArray existsHistoryList = new JSONArray(jsonText);

                    // The new query goes first, and any earlier copy of it is dropped. Example:
                    // history ["b","a"] plus query "a" becomes ["a","b"].
                    newHistoryList.put(code);
                    for (int i = 0; i < existsHistoryList.length(); i ++) {
                        if (!code.equals(existsHistoryList.getString(i))) {
                            newHistoryList.put(existsHistoryList.getString(i));
                        }
                    }

                    // The whole list is written back unchanged in length apart from adding the
                    // query.
                    PreferenceUtils.putString2(this, "search_history", newHistoryList.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
