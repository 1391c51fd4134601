package oaid.vendor;

import android.database.ContentObserver;

/**
 * Reads the id again whenever the provider reports a change.
 */
public class OaidObserver extends ContentObserver {
    public final IdProviderHelper helper;
    public final int type;
    public final String appId;

    public OaidObserver(IdProviderHelper helper, int type, String appId) {
        super(null);
        this.helper = helper;
        this.type = type;
        this.appId = appId;
    }

    @Override
    public void onChange(boolean selfChange) {
        helper.requestId(type, appId);
    }
}
