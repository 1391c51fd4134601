package oaid.vendor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.idprovider.IdentifierManager;

/**
 * Reads the OAID from the vivo identifier provider into the static oaid.
 */
public class IdProviderHelper {
    public static IdProviderHelper sharedInstance;
    public static Context appContext;
    public static boolean supported;
    public static volatile String oaid;
    public static OaidObserver oaidObserver;

    public static synchronized IdProviderHelper getInstance(Context context) {
        if (sharedInstance == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            supported = IdentifierManager.isSupported();
            sharedInstance = new IdProviderHelper();
        }
        return sharedInstance;
    }

    /**
     * Type 0 reads the OAID; the result (or null) replaces oaid.
     */
    public void requestId(int type, String appId) {
        if (type != 0) {
            return;
        }
        String id = null;
        try (Cursor cursor = appContext.getContentResolver().query(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), null, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Exception e) {
            id = null;
        }
        oaid = id;
    }
}
