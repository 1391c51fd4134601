/*
 * TextWatcher for the search box. After each edit it switches between the history view and the
 * results list and filters activity.dataList by name. For an empty query it also reloads the
 * stored history into historyAdapter.
 */
package app.zjz;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.module.zjz.ZjzSearchActivity;
import com.module.zjz.bean.ZjzItemBean;

import java.util.ArrayList;
import java.util.List;

//监听搜索框变化
public class ZjzSearchTextWatcher implements TextWatcher {
    public final ZjzSearchActivity activity;

    public ZjzSearchTextWatcher(ZjzSearchActivity activity){
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String word = s.toString();
        // An empty query shows the history and reloads it. A null history leaves the adapter's
        // current items in place.
        if(TextUtils.isEmpty(word)){
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.searchRecycler.setVisibility(View.GONE);

            List<ZjzItemBean> hots = ZjzImageUtils.loadSearchHistory(activity.mActivity);
            if(hots != null){
                activity.historyAdapter.items = hots;
                activity.historyAdapter.notifyDataSetChanged();
            }
        } else {
            activity.scrollView.setVisibility(View.GONE);
            activity.searchRecycler.setVisibility(View.VISIBLE);
        }
        ArrayList<ZjzItemBean> res = new ArrayList<>();
        if(activity.dataList != null){
            for (ZjzItemBean bean : activity.dataList){
                // This is a case-sensitive substring match. An empty word matches every item,
                // because contains("") is always true.
                if(bean.p_name.contains(word)){
                    res.add(bean);
                }
            }
        }
        // The keyword and the filtered list are handed to the adapter before it is refreshed.
        activity.searchAdapter.keyword = word;
        activity.searchAdapter.items = res;
        activity.searchAdapter.notifyDataSetChanged();
    }
}
