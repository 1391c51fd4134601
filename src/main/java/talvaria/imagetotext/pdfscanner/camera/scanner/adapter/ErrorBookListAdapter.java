/*
 * Lists WrongQuestionBean entries, each with a date header, a picture and a check icon. The header
 * is hidden when the previous item formats to the same day, so runs of same-day items share one
 * header. setSelectMode toggles the check icons and clears every flag when turned off.
 * getSelectedItems collects the flagged beans.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import app.camera.ImageUtils;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.WrongQuestionBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jiujin.shijuan.cuoti.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ErrorBookListAdapter extends BaseQuickAdapter<WrongQuestionBean, BaseViewHolder> {
    public boolean selectMode;

    public ErrorBookListAdapter(@Nullable List<WrongQuestionBean> data) {
        super(R.layout.ek, data);
    }

    @Override
    public void convert(BaseViewHolder helper, WrongQuestionBean item) {
        WrongQuestionBean bean = item;
        // The time is treated as epoch milliseconds and formatted as yyyy-MM-dd in the default
        // time zone.
        String format = new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(bean.time));
        helper.setText(R.id.aar, format);
        ImageView imageIv = (ImageView) helper.getView(R.id.ul);
        ImageView checkIv = (ImageView) helper.getView(R.id.vr);
        ImageUtils.loadImageWithFileHash(getContext(), bean.picPath, imageIv);
        boolean sameDay = false;
        // Position 0 always shows its header. For items on days d, d and d+1, headers show at 0
        // and 2 and are hidden at 1.
        if (helper.getAdapterPosition() != 0) {
            // Hide the date header when the previous item is from the same day
            if (new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(((WrongQuestionBean) getItem(helper.getAdapterPosition() - 1)).time)).equals(format)) {
                sameDay = true;
            }
            helper.setGone(R.id.xo, sameDay);
        } else {
            helper.setGone(R.id.xo, false);
        }
        checkIv.setVisibility(this.selectMode ? View.VISIBLE : View.GONE);
        checkIv.setImageResource(bean.select ? com.yalantis.ucrop.R.drawable.draw_check_radio_func_selected : com.yalantis.ucrop.R.drawable.draw_check_radio_func_unselected);
    }

    /**
     * Turning select mode off clears every select flag. Both cases rebind all rows so the check
     * icons update.
     */
    public void setSelectMode(boolean enabled) {
        this.selectMode = enabled;
        if (!enabled) {
            for (WrongQuestionBean bean : getData()) {
                bean.select = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of flagged items in data order, empty when none are flagged.
     */
    public List<WrongQuestionBean> getSelectedItems() {
        List<WrongQuestionBean> list = new ArrayList<>();
        for (WrongQuestionBean bean : getData()) {
            if (bean.select) {
                list.add(bean);
            }
        }
        return list;
    }
}
