/*
 * Binds DocListHeadBean items to rows of one fixed layout through BaseQuickAdapter, with each row
 * showing the bean's title and an icon loaded from its res value.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.camera.ImageUtils;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.DocListHeadBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jiujin.shijuan.cuoti.R;

import java.util.List;

public class DocListHeadAdapter extends BaseQuickAdapter<DocListHeadBean, BaseViewHolder> {
    public DocListHeadAdapter(@Nullable List<DocListHeadBean> data) {
        super(R.layout.ei, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DocListHeadBean item) {
        // The title id comes from the cn.smssdk.gui R class, while the icon id and the layout come
        // from this app's R.
        helper.setText(cn.smssdk.gui.R.id.tv_title, item.title);
        ImageView icon = helper.getView(R.id.v6);
        ImageUtils.loadResourceImage(item.res, icon);
    }
}
