package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A bottom tab of MainActivity. It embeds its home screen through its own LocalActivityManager;
 * goHome brings that screen back to its start, and setSkin passes the skin on to it.
 */
public abstract class BaseNavigationActivity extends ActivityGroup {
    /** The tab shown for each tab class, while it lives. */
    private static final Map<Class<?>, BaseNavigationActivity> tabs = new HashMap<>();

    /** Brings the given tab's screen back to its start, if that tab lives. */
    public static void goHome(Class<? extends BaseNavigationActivity> tab) {
        BaseNavigationActivity instance = tabs.get(tab);
        if (instance != null) {
            instance.showHome();
        }
    }

    /** The screen this tab shows. */
    public abstract Class<?> homeClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tabs.put(getClass(), this);
        super.onCreate(savedInstanceState);
        showHome();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tabs.remove(getClass(), this);
    }

    public void showHome() {
        Intent intent = new Intent(this, homeClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setContentView(getLocalActivityManager().startActivity(homeClass().getName(), intent).getDecorView());
    }

    public void setSkin() {
        Activity current = getLocalActivityManager().getCurrentActivity();
        if (current instanceof BaseActivity) {
            ((BaseActivity) current).setSkin();
        }
    }
}
