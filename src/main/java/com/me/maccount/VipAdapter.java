/*
 * Renders VipTypesBean plans as item_vip cards showing name, price and memo. One card, at
 * selectedPosition, gets the highlighted drawable and colours; the rest use skin colours. Card
 * width comes from the screen width read once in the constructor, so three cards fit across. Only
 * the first card shows the tv_zui badge.
 */
package com.me.maccount;

import app.camera.SkinUtils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter<SettingsBean.VipTypesBean, BaseViewHolder> {
    /**
     * Width of the default display in pixels, read once at construction.
     */
    public final int screenWidth;
    public Context context;
    /**
     * Read on every bind, so a new value only shows after the affected rows are rebound.
     */
    public int selectedPosition = 0;

    public VipAdapter(Context context, @Nullable List<SettingsBean.VipTypesBean> data) {
        super(R.layout.item_vip, data);//传入布局 传入数据源
        this.context = context;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
    }

    //override 重写 Convert ，布置数据的设置
    //返回对象为父类对象 需要进行强制转换  -- 转换为具体的展示对象信息
    @Override
    public void convert(BaseViewHolder baseViewHolder, SettingsBean.VipTypesBean o) {
        SettingsBean.VipTypesBean bean = (SettingsBean.VipTypesBean) o;
        baseViewHolder.setText(R.id.name_1, bean.name);
        baseViewHolder.setText(R.id.price_1, bean.price);
        baseViewHolder.setText(R.id.subtitle_1, bean.memo);
        View btn_type = baseViewHolder.getView(R.id.btn_type_1);
        TextView subtitle_1 = (TextView) baseViewHolder.getView(R.id.subtitle_1);
        // setGone(true) hides the view, so tv_zui is visible only at adapter position 0.
        baseViewHolder.setGone(R.id.tv_zui, baseViewHolder.getAdapterPosition() == 0 ? false : true);
        //调整宽度
        int w = screenWidth / 3 - (int) ((20 * context.getResources().getDisplayMetrics().density) + 0.5f);
        btn_type.getLayoutParams().width = w;

        btn_type.setBackgroundResource(
                selectedPosition == baseViewHolder.getAdapterPosition() ?
                        R.drawable.shap_vip_type2 :
                        R.drawable.shape_vip_type
        );

        TextView name_1 = (TextView) baseViewHolder.getView(R.id.name_1);
        // The selected card gets white memo text on bg_memo; the others get a translucent memo
        // background and skin text colours, so a recycled view loses its old highlight.
        if (selectedPosition == baseViewHolder.getAdapterPosition()) {
            subtitle_1.setBackgroundResource(R.drawable.bg_memo);
            subtitle_1.setTextColor(getContext().getResources().getColor(R.color.white));
            name_1.setTextColor(getContext().getResources().getColor(R.color.main_font_color));
        } else {
            subtitle_1.setBackgroundColor(context.getResources().getColor(R.color.translucent));
            subtitle_1.setTextColor(SkinUtils.getSkinColor(getContext(), "color_second_text"));
            name_1.setTextColor(SkinUtils.getSkinColor(getContext(), "color_main_text"));
        }
    }
}
