package vendor;

import android.content.Context;
import android.provider.Settings;

import oaid.provider.OaidGetter;

/**
 * Huawei and Honor: the OAID that the system keeps in the global setting "pps_oaid".
 */
public class HttpHelper implements OaidGetter {
    @Override
    public String getOaid(Context context) {
        try {
            return Settings.Global.getString(context.getContentResolver(), "pps_oaid");
        } catch (Exception e) {
            return null;
        }
    }
}
