// Stands in for FilterAdapter of the app's EasyPhotos build (com.huantansheng.easyphotos): the filter list, one row per filter; the names are as the callers use them.
package com.huantansheng.easyphotos.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.FilterBean;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told the position of the filter tapped. */
    public interface OooO00o_2 {
        void OooO00o(int position);
    }

    public final Context context;
    /** The filters shown. */
    public List<FilterBean> OooO00o = new ArrayList<>();
    /** The listener. */
    public OooO00o_2 OooO0O0;
    /** The position shown as chosen. */
    public int OooO0OO;

    public FilterAdapter(Context context, int selected) {
        this.context = context;
        this.OooO0OO = selected;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() == null) recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setPadding(32, 24, 32, 24);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        text.setText(OooO00o.get(position).name);
        boolean chosen = position == OooO0OO;
        text.setTypeface(null, chosen ? Typeface.BOLD : Typeface.NORMAL);
        text.setTextColor(chosen ? Color.rgb(0x21, 0x96, 0xF3) : Color.DKGRAY);
        text.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            if (p != RecyclerView.NO_POSITION && OooO0O0 != null) OooO0O0.OooO00o(p);
        });
    }

    @Override
    public int getItemCount() {
        return OooO00o.size();
    }
}
