/*
 * Binds CameraFuncBean items to rows of one fixed layout through BaseQuickAdapter, with each row
 * showing the bean's title and an icon loaded from its res value.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.camera.ImageUtils;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.CameraFuncBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jiujin.shijuan.cuoti.R;

import java.util.List;

public class CameraAllFuncFuncAdapter extends BaseQuickAdapter<CameraFuncBean, BaseViewHolder> {
    public CameraAllFuncFuncAdapter(@Nullable List<CameraFuncBean> data) {
        super(R.layout.ed, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CameraFuncBean item) {
        // The title id comes from the cn.smssdk.gui R class, while the icon id comes from this
        // app's R.
        helper.setText(cn.smssdk.gui.R.id.tv_title, item.title);
        ImageView icon = helper.getView(R.id.v6);
        ImageUtils.loadResourceImage(item.res, icon);
    }
}
