/*
 * Shows each item's name, pixel size and print size in millimetres; tapping a row opens
 * ZjzItemDetailActivity with the bean under the itembean extra.
 */
package com.module.zjz;

import app.camera.SkinUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.module.zjz.bean.ZjzItemBean;

import java.util.List;

public class ZjzItemAdapter  extends RecyclerView.Adapter {

    /**
     * Has no initial value, so it must be assigned before the adapter is used, since getItemCount
     * reads its size.
     */
    public List<ZjzItemBean> items;
    public Activity activity;

    public ZjzItemAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, which keeps holders from being shared between
        // positions.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        ZjzItemBean item = items.get(position);
        vh.nameView.setText(item.p_name);
        // Each label is a string resource followed by a full-width colon and the bean's value as
        // stored; the print size also gets an mm suffix.
        vh.pxView.setText(activity.getString(R.string.zjz_px)+"："+item.p_pix);
        vh.sizeView.setText(activity.getString(R.string.zjz_print)+"："+item.p_print+"mm");
        vh.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity,ZjzItemDetailActivity.class);
                i.putExtra("itembean",item);
                activity.startActivity(i);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the v2 row layout and applies skin colours once for each created holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zjz_item_hold_layout_v2,parent,false);
        SkinUtils.applySkin(parent.getContext(),view);
        return new ItemViewHolder(view);
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView pxView;
        public TextView sizeView;
        public View itemRoot;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.item_root);
            nameView = itemView.findViewById(R.id.item_name);
            pxView = itemView.findViewById(R.id.item_px);
            sizeView = itemView.findViewById(R.id.item_size);
            ImageView cameraView = itemView.findViewById(R.id.item_camera);
        }
    }

}
