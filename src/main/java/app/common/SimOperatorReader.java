/*
 * Reads the SIM operator code (MCC plus MNC) from TelephonyManager, using the context given at
 * construction; callers set the static instance themselves.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class SimOperatorReader {

    @SuppressLint("StaticFieldLeak")
    public static SimOperatorReader instance;
    public final Context context;

    public SimOperatorReader(Context context) {
        this.context = context;

    }

    public String getSimOperator() {
        String chinaMobile;
        // "phone" is the value of Context.TELEPHONY_SERVICE. If no manager is returned, the method
        // gives an empty string rather than null.
        TelephonyManager manager = (TelephonyManager) context.getSystemService("phone");
        if (manager != null) {
            chinaMobile = manager.getSimOperator();
            AppLogger.d("SIMUtils", "SysOperator= " + chinaMobile);
        } else {
            chinaMobile = "";
        }
        return chinaMobile;
    }


}
