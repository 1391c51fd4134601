/*
 * Binds ID photo spec search results, showing each spec's title and its print size with an "mm"
 * suffix. When the current keyword occurs in a title, that occurrence is drawn in red. Tapping a
 * row opens the spec's detail screen and records the spec in the search history. The history is
 * stored in shared preferences as Gson JSON, with duplicates removed by name.
 */
package com.module.zjz;

import app.camera.FileOpenUtils;
import app.camera.SkinUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.module.zjz.bean.ZjzItemBean;

import java.util.ArrayList;
import java.util.List;

import app.zjz.ZjzImageUtils;
import app.zjz.ZjzTextSpan;

public class ZjzSearchAdapter extends RecyclerView.Adapter {
    /**
     * Result rows; code outside this class fills them, together with keyword.
     */
    public List<ZjzItemBean> items = new ArrayList<>();
    public Activity activity;

    /**
     * Text to highlight in titles; when it is null or empty, titles are shown plain.
     */
    public String keyword; //搜索的文本内容

    public ZjzSearchAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position returns its own view type, so a holder is reused only for the same
        // position.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zjz_search_hold_layout, parent, false);
        // Applies the current skin to every newly inflated row.
        SkinUtils.applySkin(parent.getContext(), view);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SearchViewHolder viewHolder = (SearchViewHolder) holder;
        final ZjzItemBean item = items.get(position);
        viewHolder.descText.setText(item.p_print + "mm");

        ZjzTextSpan textSpan = new ZjzTextSpan(activity, item.p_name, keyword, R.color.red);
        SpannableStringBuilder span = null;
        //标题中包含搜索内容时高亮显示
        if (!TextUtils.isEmpty(item.p_name) && !TextUtils.isEmpty(textSpan.keyword) && textSpan.text.contains(textSpan.keyword)) {
            textSpan.start = textSpan.text.indexOf(textSpan.keyword);
            textSpan.end = textSpan.keyword.length() + textSpan.start;
            textSpan.builder = new SpannableStringBuilder(textSpan.text);
            // Replaces the colour resource id in the span with the resolved colour value before
            // the ForegroundColorSpan is built.
            textSpan.color = textSpan.context.getResources().getColor(textSpan.color);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(textSpan.color);
            textSpan.builder.setSpan(colorSpan, textSpan.start, textSpan.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span = textSpan.builder;
        }
        if (span != null) {
            viewHolder.titleText.setText(span);
        } else {
            viewHolder.titleText.setText(item.p_name);
        }

        viewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, ZjzItemDetailActivity.class);
                // Passes the item under the "itembean" extra, the same key ZjzSaveActivity reads.
                i.putExtra("itembean", item);
                activity.startActivity(i);
                // History is updated after the detail screen is started; this does not delay the
                // navigation.
                addSearchHistory(activity, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public TextView titleText, descText;

        public SearchViewHolder(View view) {
            super(view);
            itemRoot = view.findViewById(R.id.item_root);
            titleText = view.findViewById(R.id.tv_title);
            descText = view.findViewById(R.id.tv_des);
        }
    }

    /**
     * Loads the stored history, adds the item to the end unless an entry with an equal p_name
     * exists, and writes the whole list back. An existing entry with the same name keeps its place
     * and is not replaced.
     */
    private void addSearchHistory(Activity activity, ZjzItemBean item) {
        List<ZjzItemBean> searchHistory = ZjzImageUtils.loadSearchHistory(activity);
        if (searchHistory != null) {
            boolean hasSameData = false;
            for (ZjzItemBean bean : searchHistory) {
                if (bean.p_name.equals(item.p_name)) {
                    hasSameData = true;
                    break;
                }
            }
            if (!hasSameData) {
                searchHistory.add(item);
            }
        } else {
            // When no history exists yet, a new list is started with this item as its only entry.
            searchHistory = new ArrayList<>();
            searchHistory.add(item);
        }
        String json = new Gson().toJson(searchHistory);
        // apply() writes the JSON in the background under "_key_zjz_search".
        FileOpenUtils.getInstance(activity).prefs.edit().putString("_key_zjz_search", json).apply();
    }
}
