/*
 * Produces a per-install device identifier and caches it in preferences under "uuid". The first
 * call combines ANDROID_ID, Build.SERIAL and a UUID built from build properties, hashes them with
 * CommonUtils.md5, and appends PubApi.API_SOURCE_APP. Later calls return the stored value. The
 * class also holds the static oaid field, which OaidReportListener fills in.
 */
package alipay;

import app.camera.PreferenceUtils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.CommonUtils;

import com.obmeren.publicklib.model.PubApi;

import java.util.UUID;

import logging.Logs;

public class DeviceUuid {

    /**
     * Written by OaidReportListener.onGetOaid; holds an empty string until that callback runs.
     */
    public static String oaid = "";

    public static String getDeviceUuid(Context context) {
        // Once a value is stored, it is returned unchanged, so the computation below runs only on
        // the first call or after the preference is cleared.
        String uuidStr = PreferenceUtils.getString2(context, "uuid");
        if (!TextUtils.isEmpty(uuidStr)) {
            return uuidStr;
        }

        StringBuilder sbUUID = new StringBuilder();
        Logs.debugObject("getDeviceUUID ====  ");

        String aID = "";
        StringBuilder uuidSB = new StringBuilder();
        try {
            Logs.debugObject("getAndroidId ====  ");
            // Failures are swallowed, and aID stays empty; it is then left out of the combined
            // string below.
            aID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sn = "";
        try {
            sn = Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }


        String uuid = "";
        try {
            // 由设备硬件信息生成伪唯一ID
            String m_szLongID = "010" +
                    Build.BOARD.length() % 10 +
                    Build.BRAND.length() % 10 +
                    Build.DEVICE.length() % 10 +
                    Build.HARDWARE.length() % 10 +
                    Build.ID.length() % 10 +
                    Build.MODEL.length() % 10 +
                    Build.PRODUCT.length() % 10 +
                    Build.SERIAL.length() % 10;
            // The UUID's high and low halves are the hash codes of that digit string and of
            // SERIAL; any Throwable leaves uuid empty.
            uuid = new UUID(m_szLongID.hashCode(), Build.SERIAL.hashCode()).toString();
        } catch (Throwable e) {
        }

        String aIDSnUuid = uuid.replace("-", ""); //降低uuid的长度
        if (!TextUtils.isEmpty(aID)) {
            // Parts are joined as aID|sn|uuidHex, and empty parts are skipped; with values a, s
            // and h, the result is "a|s|h".
            uuidSB.append(aID).append("|");
        }
        if (!TextUtils.isEmpty(sn)) {
            uuidSB.append(sn).append("|");
        }
        if (!TextUtils.isEmpty(aIDSnUuid)) {
            uuidSB.append(aIDSnUuid);
        }

        // A random UUID is used only when all three parts are empty, so that id is not
        // reproducible if the preference is lost.
        sbUUID.append(uuidSB.length() > 0 ? CommonUtils.md5(uuidSB.toString()) : UUID.randomUUID().toString())
                .append(PubApi.API_SOURCE_APP);

        uuidStr = sbUUID.toString();

        // Storing the value is what makes the result stable across later calls.
        PreferenceUtils.putString2(context, "uuid", uuidStr);

        return uuidStr;

    }
}
