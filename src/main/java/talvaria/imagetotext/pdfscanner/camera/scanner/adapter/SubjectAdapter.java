/*
 * Binds each string item as the text of the tv_title view in a BaseQuickAdapter row. The
 * constructor passes layout 0 and no data to the base class.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import cn.smssdk.gui.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SubjectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    protected SubjectAdapter() {
        super(0,null);
    }
    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);
    }
}
