/*
 * Binds VipDescBean entries to item_vip_detail comparison rows: a title, then a VIP column and a
 * general column. Each column shows an icon for "0" or "1" and the raw string otherwise. Rows
 * alternate between white and vip_detail_bg. The raw BaseQuickAdapter passes Object to convert,
 * which casts it.
 */
package com.me.maccount;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class VipDetailAdapter extends BaseQuickAdapter {

    public VipDetailAdapter(@Nullable List<SettingsBean.VipDescBean> data) {
        super(R.layout.item_vip_detail, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object data) {
        SettingsBean.VipDescBean item = (SettingsBean.VipDescBean) data;

        helper.setText(R.id.tv_title, item.name);
        String vip_desc = item.vip_desc;
        String not_vip_Desc = item.not_vip_Desc;

        // Even positions are white and odd ones vip_detail_bg: position 0 is white, position 1
        // tinted.
        helper.setBackgroundColor(R.id.ll_item, getContext().getResources().getColor(
                helper.getAdapterPosition() % 2 == 0 ? R.color.white : R.color.vip_detail_bg));

        // Both VIP views are reset to icon mode on every bind, so a recycled row that showed text
        // earlier does not keep it.
        helper.setGone(R.id.tv_vip, true);
        helper.setGone(R.id.ll_vip, false);
        // "0" shows ic_vip_detail_2 and "1" shows ic_vip_detail_1. Any other value, such as "10
        // per day", becomes tv_vip text with ll_vip hidden. A null value throws
        // NullPointerException here.
        if (vip_desc.equals("0")) {
            helper.setImageDrawable(R.id.iv_vip, getContext().getDrawable(R.drawable.ic_vip_detail_2));
        } else if (vip_desc.equals("1")) {
            helper.setImageDrawable(R.id.iv_vip, getContext().getDrawable(R.drawable.ic_vip_detail_1));
        } else {
            helper.setText(R.id.tv_vip, vip_desc);
            helper.setGone(R.id.tv_vip, false);
            helper.setGone(R.id.ll_vip, true);
        }


        // Same reset for the general column before not_vip_Desc chooses icon or text.
        helper.setGone(R.id.tv_general, true);
        helper.setGone(R.id.ll_general, false);

        // Same rule as the VIP column, read from not_vip_Desc.
        if (not_vip_Desc.equals("0")) {
            helper.setImageDrawable(R.id.iv_general, getContext().getDrawable(R.drawable.ic_vip_detail_2));
        } else if (not_vip_Desc.equals("1")) {
            helper.setImageDrawable(R.id.iv_general, getContext().getDrawable(R.drawable.ic_vip_detail_1));
        } else {
            helper.setText(R.id.tv_general, not_vip_Desc);
            helper.setGone(R.id.tv_general, false);
            helper.setGone(R.id.ll_general, true);

        }

    }
}
