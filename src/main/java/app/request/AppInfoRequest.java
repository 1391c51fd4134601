/*
 * Carries app identification fields and writes them under the API's lowercase JSON keys. The
 * signing text is built from version, SDK version, app id and a fixed key string.
 */
package app.request;

import android.support.v4.media.StringBuilderEnd;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoRequest extends ApiRequest {
    public String sign;
    public String sdkVersion;
    public String phoneId;
    public String certFlag;
    public String appType;
    public String version;
    public String appId;

    public AppInfoRequest() {
        super(0);
    }

    @Override
    public String getSign() {
        // Returns appId, not the sign field.
        return appId;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("version", version);
            json.put("apptype", appType);
            json.put("phone_ID", phoneId);
            json.put("certflag", certFlag);
            json.put("sdkversion", sdkVersion);
            json.put("appid", appId);
            // expandparams is always sent as an empty string.
            json.put("expandparams", "");
            // toJson never computes sign; it sends whatever value the field already holds.
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String encrypt(String data) {
        // Appends version and then sdkVersion, and passes that builder, appId and a fixed string
        // to appendTwo; the data argument is unused.
        return StringBuilderEnd.appendTwo(new StringBuilder().append(this.version).append(this.sdkVersion),
                this.appId, "YOUR_APP_SIGN_SECRET");
    }
}
