/*
 * Binds ReviewDescBean entries to item_vip_comment rows: name, time, message and type as text, and
 * the avatar loaded from headUrl by Glide. The adapter is a raw BaseQuickAdapter, so convert
 * receives Object and casts it.
 */
package com.me.maccount;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class VipCommentAdapter extends BaseQuickAdapter {


    public VipCommentAdapter(@Nullable List<SettingsBean.ReviewDescBean> data) {
        super(R.layout.item_vip_comment, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object data) {

        // Any element that is not a ReviewDescBean throws ClassCastException here.
        SettingsBean.ReviewDescBean item = (SettingsBean.ReviewDescBean) data;

        ImageView image_user_face = helper.getView(R.id.image_user_face);

        helper.setText(R.id.text_user_name, item.name);
        helper.setText(R.id.text_time, item.time);
        helper.setText(R.id.text_text, item.msg);
        helper.setText(R.id.text_user_type, item.type);
        Glide.with(getContext()).load(item.headUrl).into(image_user_face);
    }
}
