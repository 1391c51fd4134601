/*
 * Binds each string item into its row's ImageView through Glide, which loads the string as an
 * image source.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jiujin.shijuan.cuoti.R;

import java.util.ArrayList;

public class PicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PicAdapter(@Nullable ArrayList<String> data) {
        super(R.layout.f0, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.vi);
        // Glide is bound to the image view's own context, so the request follows that context's
        // lifecycle.
        Glide.with(imageView.getContext()).load(item).into(imageView);
    }
}
