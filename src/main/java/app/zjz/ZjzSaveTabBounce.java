/*
 * Runnable that moves the activity's pager to page 1 with animation, then posts a second task on
 * the same handler that returns it to page 0 after 600 ms.
 */
package app.zjz;

import android.os.Handler;

import com.module.zjz.ZjzSaveActivity;

public class ZjzSaveTabBounce implements Runnable {
    public final ZjzSaveActivity activity;
    public final Handler handler;

    public ZjzSaveTabBounce(ZjzSaveActivity activity, Handler handler){
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        activity.viewPager.setCurrentItem(1, true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.viewPager.setCurrentItem(0, true);
            }
        }, 600);
    }
}
