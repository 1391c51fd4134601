package app.values;

import android.content.Context;
import android.database.Cursor;

/**
 * Client of the Flyme OpenID provider. oaidValue caches the last OAID read, labelled with the id
 * type the provider is asked for.
 */
public class OpenIdClient {
    public static OpenIdClient instance;
    public final TimedValue oaidValue = new TimedValue(null, 0);
    public Boolean supported;

    public OpenIdClient() {
        oaidValue.label = "oaid";
    }

    public static synchronized OpenIdClient getInstance() {
        if (instance == null) {
            instance = new OpenIdClient();
        }
        return instance;
    }

    /**
     * Whether the provider is installed; the answer is kept until force or resetSupport.
     */
    public boolean isSupported(Context context, boolean force) {
        if (supported == null || force) {
            supported = context.getPackageManager().resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null;
        }
        return supported;
    }

    public void resetSupport(Context context) {
        supported = null;
    }

    /**
     * The first row's value, code and expiry; code 0 and no value for an empty cursor.
     */
    public static TouchThrottle parseResult(Cursor cursor) {
        TouchThrottle result = new TouchThrottle(null, 0, 1);
        if (cursor.moveToFirst()) {
            result.payload = cursor.getString(cursor.getColumnIndex("value"));
            result.code = cursor.getInt(cursor.getColumnIndex("code"));
            result.expiresAt = cursor.getLong(cursor.getColumnIndex("expired"));
        }
        return result;
    }
}
