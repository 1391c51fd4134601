/*
 * Binds HomeV4Bean entries into top cards with a title, a description and an image. A card can
 * also get its own background resource, and a card without one falls back to the background its
 * layout defined.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.camera.ImageUtils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV4Bean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jiujin.shijuan.cuoti.R;

import java.util.List;

public class HomeV4TopAdapter extends BaseQuickAdapter {

    public HomeV4TopAdapter(@Nullable List<HomeV4Bean> data) {
        super(R.layout.eu,data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        HomeV4Bean homeV4Bean = (HomeV4Bean) item;
        helper.setText(cn.smssdk.gui.R.id.tv_title, homeV4Bean.title);
        helper.setText(R.id.aas, homeV4Bean.des);
        ImageUtils.loadResourceImage(homeV4Bean.res, (ImageView) helper.getView(R.id.v6));
        View bg = helper.getView(R.id.xv);
        // The layout's original background is saved in a view tag on the first bind only. A
        // recycled view that once showed a custom background can then still get the original one
        // back.
        if (bg.getTag(R.id.xv) == null) {
            bg.setTag(R.id.xv, new Drawable[]{bg.getBackground()});
        }
        // 0 is never a valid Android resource id, so it means no background. In that case the view
        // shows the background from its layout.
        if (homeV4Bean.bg != 0) {
            bg.setBackground(bg.getResources().getDrawable(homeV4Bean.bg));
        } else {
            // This restores the drawable cached on first bind, not whatever the previous item left
            // behind.
            bg.setBackground(((Drawable[]) bg.getTag(R.id.xv))[0]);
        }
    }
}
