/*
 * Builds an authorization request whose JSON holds a fixed version of "1.0", data, userCapa and
 * funcType, which defaults to "authz".
 */
package app.request;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthzRequest extends ApiRequest {
    public final String sign;
    public final String data;
    public String userCapa;
    public String funcType = "authz";

    public AuthzRequest(String appId, String signId, String data) {
        super(0);
        // The sign field takes appId; signId is not stored anywhere.
        sign = appId;
        this.data = data;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("ver", "1.0");
            json.put("data", data);
            // userCapa is sent under "userCapaid"; org.json drops the key when the value is null,
            // so an unset userCapa leaves it out.
            json.put("userCapaid", userCapa);
            json.put("funcType", funcType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String encrypt(String data) {
        return null;
    }
}
