package app.idprovider;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs IdentifierManager's requests on its worker thread. Message 11 reads one id (type 0 OAID,
 * 1 VAID, 2 AAID) from the vendor provider and counts the result.
 */
public class WorkHandler extends Handler {

    public WorkHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 11) {
            return;
        }
        int type = msg.getData().getInt("type");
        String appId = msg.getData().getString("appid");
        String[] names = {"OAID", "VAID", "AAID"};
        if (type < 0 || type >= names.length) {
            return;
        }
        String path = "content://com.vivo.vms.IdProvider/IdentifierId/" + names[type] + (appId != null ? "_" + appId : "");
        String id = null;
        try (Cursor cursor = IdentifierManager.appContext.getContentResolver().query(Uri.parse(path), null, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Exception e) {
            id = null;
        }
        IdentifierManager.recordIdResult(type, id);
    }
}
