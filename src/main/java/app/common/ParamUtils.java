/*
 * Static helpers: a random UUID without dashes, semicolon-joined accumulation of two DataStore
 * keys, and uppercase hex encoding of bytes.
 */
package app.common;

import android.text.TextUtils;

import java.util.UUID;

import app.config2.DataStore;

public class ParamUtils {

    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    public static String generateUuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * An empty or missing value stores the type alone; otherwise it is appended after ';' with no
     * duplicate check, so "a" then "a" gives "a;a".
     */
    public static void appendInterfaceType(DataStore dataStore, String interfaceType) {
        if (TextUtils.isEmpty(dataStore.getString("interfaceType", ""))) {
            dataStore.putString("interfaceType", interfaceType);
        } else {
            dataStore.putString("interfaceType", dataStore.getString("interfaceType", "") + ";" + interfaceType);
        }
    }

    public static void appendInterfaceCode(DataStore dataStore, String interfaceCode) {
        if (TextUtils.isEmpty(dataStore.getString("interfaceCode", ""))) {
            dataStore.putString("interfaceCode", interfaceCode);
        } else {
            dataStore.putString("interfaceCode", dataStore.getString("interfaceCode", "") + ";" + interfaceCode);
        }
    }

    public static String bytesToHex(byte[] bytes) {
        // Null gives an empty string, and each byte always yields two characters.
        if (bytes == null) {
            return "";
        }
        char[] buf = new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) {
            // The 0xf mask drops the sign bits that promotion to int adds, so byte -1 becomes
            // "FF".
            buf[index++] = HEX_DIGITS[b >>> 4 & 0xf];
            buf[index++] = HEX_DIGITS[b & 0xf];
        }
        return new String(buf);
    }

}
