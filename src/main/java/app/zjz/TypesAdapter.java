/*
 * Binds string titles into a tab flow and turns a tab click into a page change on the activity's
 * viewPager, so tab positions must match page indexes.
 */
package app.zjz;

import android.view.View;
import android.widget.TextView;

import com.module.zjz.R;
import com.module.zjz.ZjzTypesActivity;

import java.util.List;

import com.zhengsr.tablib.view.adapter.TabFlowAdapter;

public class TypesAdapter extends TabFlowAdapter {

    public final ZjzTypesActivity activity;

    public TypesAdapter(ZjzTypesActivity activity,int layoutId, List dataList) {
        super(layoutId, dataList);
        this.activity = activity;
    }

    @Override
    public void bindView(View view, Object itemModel, int position) {
        // Items must be Strings; any other type throws ClassCastException.
        String title = (String) itemModel;
        TextView textView = (TextView)view.findViewById(R.id.item_text);
        // A layout without item_text leaves the view unfilled instead of failing.
        if (textView != null){
            textView.setText(title);
        }
    }

    @Override
    public void onItemClick(View view, Object itemModel,int position) {
        String title = (String) itemModel;
        ZjzTypesActivity activity  = this.activity;
        activity.viewPager.setCurrentItem(position);
    }
}
