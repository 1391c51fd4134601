/*
 * Binds tool entries to two row layouts: view type 0 shows only a title, and view type 1 also
 * shows a rounded icon. For type 1, convert looks up the icon's mipmap id from its name by
 * reflection, loads it, and applies the corner radius and a parsed background color. Every row
 * then takes its title color from the current skin.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.camera.ImageUtils;
import app.camera.SkinUtils;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.widget.TextView;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jiujin.shijuan.cuoti.R;
import com.kproduce.roundcorners.RoundImageView;

import java.util.List;

public class ToolAdapter extends BaseMultiItemQuickAdapter<ToolBean, BaseViewHolder> {
    public ToolAdapter(List<ToolBean> list) {
        super(list);
        // Only item types 0 and 1 are mapped, so each ToolBean must report one of these two.
        addItemType(0, R.layout.fc);
        addItemType(1, R.layout.fb);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ToolBean item) {
        helper.setText(cn.smssdk.gui.R.id.tv_title, item.title);
        if (helper.getItemViewType() == 1) {
            RoundImageView iv = helper.getView(R.id.v6);
            iv.setRadius(item.iconRadius);
            String resName = item.iconRes;

            // Look up the icon's mipmap id by its field name
            int res_icon = 0;
            // If no field has that name, res_icon stays 0 and no image is loaded, but the radius
            // and background color are still applied. A null iconRes makes getField throw
            // NullPointerException, which these catches do not handle.
            try {
                Class icon = talvaria.imagetotext.pdfscanner.camera.scanner.R.mipmap.class;
                res_icon = Integer.parseInt(icon.getField(resName).get(null).toString());
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (res_icon != 0) {
                ImageUtils.loadResourceImage(res_icon, iv);
            }
            // Color.parseColor throws IllegalArgumentException for an unparseable string, and this
            // call is outside the try block.
            iv.setBackgroundColor(Color.parseColor(item.iconColor));
        }

        TextView tv = (TextView) helper.getView(cn.smssdk.gui.R.id.tv_title);
        // This runs on every bind, so a recycled row picks up the current skin color.
        tv.setTextColor(SkinUtils.getSkinColor(tv.getContext(),"color_main_text"));
    }
}
