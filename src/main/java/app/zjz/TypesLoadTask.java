/*
 * Fills the activity's pages through ZjzTypesActivity.populatePages, then hides its loading
 * indicator, in that order.
 */
package app.zjz;

import com.module.zjz.ZjzTypesActivity;

public class TypesLoadTask implements Runnable {
    public final ZjzTypesActivity activity;

    public TypesLoadTask(ZjzTypesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ZjzTypesActivity.populatePages(activity);
        activity.hiddenLoading();
    }
}
