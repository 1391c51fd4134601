/*
 * Lists image file paths and labels each row with a question number built from its 1-based adapter
 * position. The label is hidden while showIndex is false.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.camera.ImageUtils;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jiujin.shijuan.cuoti.R;

import java.util.List;

public class GroupPaperAdapter extends BaseQuickAdapter {

    public boolean showIndex = true;

    public GroupPaperAdapter(@Nullable List<String> data) {
        super(R.layout.eo, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        String path = (String) item;
        ImageView imageIV = (ImageView) helper.getView(R.id.ul);
        ImageUtils.loadImageWithFileHash(getContext(), path, imageIV);
        // showIndex is read at bind time, so changing it affects only rows that are bound
        // afterwards.
        helper.setGone(R.id.abn, !showIndex);
        int position = helper.getAdapterPosition();
        // Position 0 yields the number 1 in the label, position 4 yields 5.
        helper.setText(R.id.abn, "第" + (position + 1) + "题");
    }
}
