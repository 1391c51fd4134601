/*
 * Lists error entries by name. The row whose adapter position equals selectedPosition gets one
 * background and every other row gets another.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.WorkCheckErrorBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jiujin.shijuan.cuoti.R;

import java.util.List;

public class WorkCheckErrorAdapter extends BaseQuickAdapter<WorkCheckErrorBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted until this is changed. A plain assignment
     * redraws nothing, so a new value shows only on rows bound afterwards.
     */
    public int selectedPosition;

    public WorkCheckErrorAdapter(@Nullable List<WorkCheckErrorBean> data) {
        super(R.layout.fg, data);
    }

    @Override
    public void convert(BaseViewHolder helper, WorkCheckErrorBean item) {
        helper.setText(cn.smssdk.gui.R.id.tv_name, item.name);

        int id = cn.smssdk.gui.R.id.tv_name;
        int position = helper.getAdapterPosition();
        helper.setBackgroundResource(id, selectedPosition == position ? R.drawable.bp : R.drawable.bo);
    }
}
