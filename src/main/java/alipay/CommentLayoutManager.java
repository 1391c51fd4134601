/*
 * A vertical LinearLayoutManager whose canScrollVertically returns false, so the RecyclerView
 * using it never scrolls vertically by itself.
 */
package alipay;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.me.maccount.VipCommentFragment;

public class CommentLayoutManager extends LinearLayoutManager {
    public CommentLayoutManager(VipCommentFragment vipCommentFragment, Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
