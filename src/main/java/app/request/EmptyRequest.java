/*
 * Request with no body: toJson returns an empty object, encrypt returns null, and getSign returns
 * the string given to the constructor.
 */
package app.request;

import org.json.JSONObject;

public class EmptyRequest extends ApiRequest {
    public final String sign;

    public EmptyRequest(String sign) {
        super(0);
        this.sign = sign;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

    @Override
    public String encrypt(String data) {
        return null;
    }
}
