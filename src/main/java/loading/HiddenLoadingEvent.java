package loading;

import android.content.Context;

/**
 * The context and key a report sink was first asked for.
 */
public class HiddenLoadingEvent {
    public static HiddenLoadingEvent instance;
    public final Context context;
    public final String key;

    public HiddenLoadingEvent(Context context, String key) {
        this.context = context;
        this.key = key;
    }
}
