/*
 * Wraps a BaseParams in an encrypted envelope. When isEncrypted is set, toJson emits the encrypted
 * marker, the Base64 IV, the reqdata produced by CryptoUtil and the reinforcement field; otherwise
 * it returns an empty object.
 */
package app.request;

import android.util.Base64;

import app.common.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedRequest extends ApiRequest {

    public byte[] iv;
    public byte[] data;
    public BaseParams params;
    public String encrypted;
    public boolean isEncrypted = false;
    public String securityReinforce;

    public EncryptedRequest() {
        super(0);
    }

    @Override
    public String getSign() {
        // Reads sign from params, so params must be set before this is called.
        return params.sign;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        // isEncrypted defaults to false, and in that case no fields are written.
        if (isEncrypted) {
            try {
                json.put("encrypted", encrypted);
                // Base64.DEFAULT ends the encoded IV with a line break.
                json.put("encryptedIV", Base64.encodeToString(iv, Base64.DEFAULT));
                // Passes data, params.toString() and iv to CryptoUtil.encrypt; params.toJson() is
                // not used.
                json.put("reqdata", CryptoUtil.encrypt(data, params.toString(), iv));
                json.put("securityreinforce", securityReinforce);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    @Override
    public String encrypt(String data) {
        return null;
    }
}
