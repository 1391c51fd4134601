/*
 * Binds each ErrorBookBean to layout R.layout.ej through BaseQuickAdapter. It shows the title, the
 * question count followed by 题, and an image loaded from the bean's res value.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.camera.ImageUtils;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ErrorBookBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jiujin.shijuan.cuoti.R;

import java.util.List;

public class ErrorBookAdapter extends BaseQuickAdapter<ErrorBookBean, BaseViewHolder> {
    public ErrorBookAdapter(@Nullable List<ErrorBookBean> data) {
        super(R.layout.ej, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ErrorBookBean item) {
        ErrorBookBean bean = item;
        helper.setText(cn.smssdk.gui.R.id.tv_title, bean.title);
        // A null questions list counts as 0, so 3 questions show as "3题".
        helper.setText(R.id.aao, (bean.questions != null ? bean.questions.size() : 0) + "题");
        ImageUtils.loadResourceImage(bean.res, (ImageView) helper.getView(R.id.v6));
    }
}
