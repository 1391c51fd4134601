/*
 * A LinearLayoutManager that reports it cannot scroll vertically, so a RecyclerView laid out with
 * it does not scroll vertically on its own.
 */
package alipay;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.me.maccount.VipDetailFragment;

public class DetailLayoutManager extends LinearLayoutManager {
    public DetailLayoutManager(VipDetailFragment vipDetailFragment, Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
