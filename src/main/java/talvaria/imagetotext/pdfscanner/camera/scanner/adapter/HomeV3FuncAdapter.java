/*
 * Binds HomeV3Bean entries into function tiles, each with a title text and a resource image. The
 * title id comes from the cn.smssdk.gui R class, and res is loaded into the v6 image view through
 * ImageUtils.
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

public class HomeV3FuncAdapter extends BaseQuickAdapter<HomeV3Bean, BaseViewHolder> {

    public HomeV3FuncAdapter(@Nullable List<HomeV3Bean> data) {
        super(R.layout.eq,data);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeV3Bean item) {
        HomeV3Bean homeV4Bean = (HomeV3Bean) item;
        helper.setText(cn.smssdk.gui.R.id.tv_title, homeV4Bean.title);
        // res is passed to loadResourceImage as a resource reference, not as a file path.
        ImageUtils.loadResourceImage(homeV4Bean.res, (ImageView) helper.getView(R.id.v6));
    }
}
