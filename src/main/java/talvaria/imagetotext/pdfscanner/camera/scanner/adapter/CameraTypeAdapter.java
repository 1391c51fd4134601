/*
 * Binds plain strings as row labels, gives the first position a different text color from the
 * rest, and makes each row's root wrap its content width.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.smssdk.gui.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CameraTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
        // Only the row at adapter position 0 gets color ae; every other row gets gray.
        helper.setTextColor(R.id.tv_name, getContext().getResources().getColor(helper.getAdapterPosition() == 0 ? com.jiujin.shijuan.cuoti.R.color.ae : com.yalantis.ucrop.R.color.gray));


        LinearLayout ll_root = helper.getView(com.yalantis.ucrop.R.id.ll_root);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ll_root.getLayoutParams();
        // The root's width is set to wrap its content on every bind, overriding the inflated layout.
        layoutParams.width= RecyclerView.LayoutParams.WRAP_CONTENT;
        ll_root.setLayoutParams(layoutParams);
    }

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected CameraTypeAdapter() {
        super(0, null);
    }
}
