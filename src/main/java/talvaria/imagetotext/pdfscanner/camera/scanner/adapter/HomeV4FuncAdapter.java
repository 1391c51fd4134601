/*
 * Binds HomeV4Bean entries into function tiles, each showing a title and a resource image. The
 * title goes into the tv_title view from the cn.smssdk.gui R class, and res is loaded into v6
 * through ImageUtils.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.camera.ImageUtils;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV4Bean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jiujin.shijuan.cuoti.R;

import java.util.List;

public class HomeV4FuncAdapter extends BaseQuickAdapter<HomeV4Bean, BaseViewHolder> {

    public HomeV4FuncAdapter(@Nullable List<HomeV4Bean> data) {
        super(R.layout.es,data);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeV4Bean item) {
        HomeV4Bean homeV4Bean = (HomeV4Bean) item;
        helper.setText(cn.smssdk.gui.R.id.tv_title, homeV4Bean.title);
        // res is treated as a resource reference by loadResourceImage.
        ImageUtils.loadResourceImage(homeV4Bean.res, (ImageView) helper.getView(R.id.v6));
    }
}
