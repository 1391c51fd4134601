/*
 * Binds HomeFunctionBean entries into the layout. bg is loaded as a resource image, title is
 * written to the tv_title view and des to the aas text view. The title id comes from the
 * cn.smssdk.gui R class rather than the app's own R.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.camera.ImageUtils;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeFunctionBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jiujin.shijuan.cuoti.R;

import java.util.List;

public class HomeFunctionAdapter extends BaseQuickAdapter<HomeFunctionBean, BaseViewHolder> {

    public HomeFunctionAdapter(@Nullable List<HomeFunctionBean> data) {
        super(R.layout.ep,data);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeFunctionBean item) {
        HomeFunctionBean bean = (HomeFunctionBean) item;
        ImageView image = (ImageView) helper.getView(R.id.ui);
        ImageUtils.loadResourceImage(bean.bg, image);
        // This id resolves through cn.smssdk.gui.R, so the layout must contain a view using that
        // id.
        helper.setText(cn.smssdk.gui.R.id.tv_title, bean.title);
        helper.setText(R.id.aas, bean.des);
    }
}
