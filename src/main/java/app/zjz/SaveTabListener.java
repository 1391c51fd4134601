package app.zjz;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.module.zjz.ZjzSaveActivity;

/**
 * Names each tab after the save activity's tab title at the same position.
 */
public class SaveTabListener implements TabLayoutMediator.TabConfigurationStrategy {

    public final ZjzSaveActivity activity;

    public SaveTabListener(ZjzSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.setText(activity.tabTitles.get(position));
    }

}
