package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

/**
 * A bottom tab of MainActivity. It embeds its home screen through its own LocalActivityManager;
 * goHome brings that screen back to its start, and setSkin passes the skin on to it.
 */
public abstract class BaseNavigationActivity extends ActivityGroup {

    /** The screen this tab shows. */
    public abstract Class<?> homeClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHome();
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
