/*
 * Binds HomeV3Bean entries into top cards, each with a title, a description and a resource image.
 * The adapter is raw, so every item is cast to HomeV3Bean, and any other element type fails at
 * bind time.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.camera.ImageUtils;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV3Bean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jiujin.shijuan.cuoti.R;

import java.util.List;

public class HomeV3TopAdapter extends BaseQuickAdapter {

    public HomeV3TopAdapter(@Nullable List<HomeV3Bean> data) {
        super(R.layout.er,data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // A list holding anything but HomeV3Bean throws ClassCastException here.
        HomeV3Bean homeV4Bean = (HomeV3Bean) item;
        helper.setText(cn.smssdk.gui.R.id.tv_title, homeV4Bean.title);
        helper.setText(R.id.aas, homeV4Bean.des);
        ImageUtils.loadResourceImage(homeV4Bean.res, (ImageView) helper.getView(R.id.v6));
    }
}
