/*
 * Lists items by name in a RecyclerView; tapping a row opens ZjzItemDetailActivity with that item
 * passed as the itembean extra.
 */
package com.module.zjz;

import app.camera.SkinUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.module.zjz.bean.ZjzItemBean;

import java.util.ArrayList;
import java.util.List;

public class ZjzHotHistoryAdapter extends RecyclerView.Adapter {

    /**
     * The list starts empty, so no rows show until entries are added.
     */
    public List<ZjzItemBean> items = new ArrayList<>();
    public Activity activity;

    public ZjzHotHistoryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so holders are not shared
        // between positions and onCreateViewHolder runs for each position.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HotHistoryViewHolder vh = (HotHistoryViewHolder) holder;
        ZjzItemBean item = items.get(position);
        vh.titleView.setText(item.p_name);
        // The listener captures this row's bean, so the detail screen gets the item bound at this
        // position.
        vh.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, ZjzItemDetailActivity.class);
                i.putExtra("itembean",item);
                activity.startActivity(i);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zjz_hot_hold_layout,parent,false);
        // Skin colours are applied once when the row view is inflated, not on each bind.
        SkinUtils.applySkin(parent.getContext(),view);
        return new HotHistoryViewHolder(view);
    }

    public class HotHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View itemRoot;

        public HotHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            itemRoot = itemView.findViewById(R.id.item_root);
        }
    }
}
