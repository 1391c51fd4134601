/*
 * Supplies a device identifier and turns text into upper-case hex AES-CBC ciphertext and back.
 * getDeviceId asks getCloudUUIDInOldWay, which tries two system properties via getSystemProperty
 * and then a reflective static call. When nothing comes back, it packs four ints into 16 bytes
 * with intToBytes and Base64-encodes them. aesEncryptHex and aesDecryptHex take the same key from
 * Rc4Cipher.rc4Process and the same IV from getIv, so each reverses the other only while both stay
 * unchanged.
 */
package app.crypto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.lang.reflect.Method;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DeviceIdHelper {

    public static String getDeviceId(Context context) {
        String deviceId = null;

        if (StringUtil.isNullOrEmpty(deviceId)) {

            deviceId = getCloudUUIDInOldWay();
        }

        // no cloud UUID: build 16 bytes from time, nano time and two random ints
        if (StringUtil.isNullOrEmpty(deviceId)) {

            // The casts keep only the low 32 bits of each clock value. The four ints then fill the
            // array big-endian, four bytes each, in this order.
            int epochseconds = (int) (System.currentTimeMillis() / 1000);
            int nanoTime = (int) (System.nanoTime());
            int rand1 = new Random().nextInt();
            int rand2 = new Random().nextInt();

            byte[] bytes1 = intToBytes(epochseconds);
            byte[] bytes2 = intToBytes(nanoTime);
            byte[] bytes3 = intToBytes(rand1);
            byte[] bytes4 = intToBytes(rand2);
            byte[] uuidInBytes = new byte[16];
            System.arraycopy(bytes1, 0, uuidInBytes, 0, 4);
            System.arraycopy(bytes2, 0, uuidInBytes, 4, 4);
            System.arraycopy(bytes3, 0, uuidInBytes, 8, 4);
            System.arraycopy(bytes4, 0, uuidInBytes, 12, 4);

            // Flag 2 is NO_WRAP, so no line break is added and 16 bytes give exactly 24
            // characters.
            String realUUID2 = Base64.encodeToString(uuidInBytes, 2);
            deviceId = realUUID2;
        }

        return deviceId;
    }

    /**
     * Each later source is tried only while the result is null or empty. A failed reflective call
     * is swallowed and leaves the earlier empty value.
     */
    private static String getCloudUUIDInOldWay() {
        String result = null;
        result = getSystemProperty("ro.aliyun.clouduuid", "");
        if (TextUtils.isEmpty(result)) {
            result = getSystemProperty("ro.sys.aliyun.clouduuid", "");
        }
        if (TextUtils.isEmpty(result)) {
            try {
                Class cloudUUIDClass = Class.forName("com.yunos.baseservice.clouduuid.CloudUUID");
                Method method = cloudUUIDClass.getMethod("getCloudUUID");
                result = (String) method.invoke(null);
            } catch (Exception e) {

            }
        }
        return result;
    }

    // AES/CBC encryption, returned as an upper-case hex string
    public static String aesEncryptHex(String content) {

        // Any exception during setup or doFinal is swallowed and leaves this null, so the method
        // returns null.
        byte[] encryptedbyte = null;
        try {
            byte[] raw = Rc4Cipher.rc4Process(new byte[] {});
            byte[] byteContent = content.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(getIv());
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            encryptedbyte = cipher.doFinal(byteContent);
        } catch (Exception e) {

        }

        String encryptedstr = null;
        if (encryptedbyte != null) {
            final String hexStr = "0123456789ABCDEF";
            StringBuffer hexString = new StringBuffer(2 * encryptedbyte.length);

            for (int i = 0; i < encryptedbyte.length; i++) {
                byte b = encryptedbyte[i];
                // Masking with 0x0f discards sign extension: byte -1 (0xFF) gives digits 15 and
                // 15, "FF", and 0x3A gives "3A".
                hexString.append(hexStr.charAt((b >> 4) & 0x0f)).append(hexStr.charAt(b & 0x0f));
            }
            encryptedstr = hexString.toString();
        }

        return encryptedstr;
    }


    /**
     * Reaches android.os.SystemProperties.get by reflection; if the lookup or the invocation
     * throws, defaultValue is returned.
     */
    public static String getSystemProperty(String propName, String defaultValue) {
        String property = defaultValue;
        try {
            Class sp = Class.forName("android.os.SystemProperties");
            Method method = sp.getMethod("get", String.class, String.class);
            property = (String) method.invoke(sp, propName, defaultValue);
        } catch (Exception e) {
        }
        return property;
    }


    /**
     * Writes the value big-endian. For a negative value, % 256 leaves a negative remainder, but
     * that remainder has the same low eight bits, so the byte cast matches: 258 gives {0,0,1,2}
     * and -1 gives four 0xFF bytes.
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[3] = (byte) (value % 256);
        src[2] = (byte) ((value >> 8) % 256);
        src[1] = (byte) ((value >> 16) % 256);
        src[0] = (byte) ((value >> 24) % 256);
        return src;
    }

    /**
     * If decoding or rc4Process throws, a fresh 16-byte array is returned instead, which is the
     * AES block size a CBC IV needs.
     */
    public static byte[] getIv() {
        byte[] iv = null;
        try {
            String key = "";
            byte[] bytes = Base64.decode(key.getBytes("UTF-8"), 2);
            iv = Rc4Cipher.rc4Process(bytes);
        } catch (Exception e) {
            return iv = new byte[16];
        }
        return iv;
    }

    // reverses aesEncryptHex: hex string in, decrypted text out
    public static String aesDecryptHex(String content) {
        try {
            byte[] raw = Rc4Cipher.rc4Process(new byte[] {});
            // Two hex digits make one byte, so an odd last character is ignored: "3AFF" gives 0x3A
            // and 0xFF (255 narrowed to -1).
            int length = content.length() / 2;
            byte[] encryptedbyte = new byte[length];
            for (int i = 0; i < length; i++) {
                int offset = i * 2;
                encryptedbyte[i] = Integer.valueOf(content.substring(offset, offset + 2), 16).byteValue();
            }
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(getIv()));
            byte[] decryptedbyte = cipher.doFinal(encryptedbyte);
            return new String(decryptedbyte);
        } catch (Exception e) {
            // Bad hex, a wrong key or IV, and a failed padding check all return null.
            return null;
        }
    }




}
