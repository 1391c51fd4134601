package app.common;

import android.util.Base64;

import com.obmeren.publicklib.model.PubDevice;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Digests, AES for request bodies, and the local data folder that sync mirrors.
 */
public class CryptoUtil {

    /**
     * The data folder without a trailing "/" for "", else the folder + "/" + relative.
     */
    public static String getLocalPath(String relative) {
        String root = PubDevice.getPath("");
        if (root.endsWith("/")) {
            root = root.substring(0, root.length() - 1);
        }
        return relative.equals("") ? root : root + "/" + relative;
    }

    /**
     * The image names of a document record; throws when it has no "img" array.
     */
    public static JSONArray getImageArray(JSONObject doc) throws JSONException {
        return doc.getJSONArray("img");
    }

    /**
     * MD5 of the UTF-8 text as upper-case hex.
     */
    public static String digest(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * AES/CBC with PKCS5 padding, Base64 without line breaks; "" on failure.
     */
    public static String encrypt(byte[] key, String text, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
