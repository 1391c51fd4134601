/*
 * Builds a log upload request: a header object with sign, msgid, systemtime, appid and version,
 * and a body object that holds the log JSON. The nested Header forms the signing text from its
 * version, appId, systemTime and msgId plus a fixed string.
 */
package app.request;

import android.support.v4.media.StringBuilderEnd;

import org.json.JSONException;
import org.json.JSONObject;

public class LogRequest extends ApiRequest {
    public Header header;
    public LogBody body;

    public LogRequest() {
        super(0);
    }

    @Override
    public String getSign() {
        // Reads header.appId, so header must be set before this is called.
        return header.appId;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JSONObject heaer = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            // A null header or body throws NullPointerException, which the JSONException handler
            // does not catch.
            heaer.put("sign", this.header.sign);
            heaer.put("msgid", this.header.msgId);
            heaer.put("systemtime", this.header.systemTime);
            heaer.put("appid", this.header.appId);
            heaer.put("version", this.header.version);
            json.put("header", heaer);

            body.put("log", this.body.log);
            json.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String encrypt(String data) {
        return null;
    }

    public static class LogBody {
        /**
         * The JSONObject placed under "log" in the body.
         */
        public JSONObject log;
    }

    /**
     * Header's toJson returns null; LogRequest.toJson writes the header fields itself, while
     * Header's encrypt supplies the text that hashSign digests.
     */
    public static class Header extends ApiRequest {
        public String sign;
        public String msgId;
        public String systemTime;
        public String appId;
        public String version;

        public Header() {
            super(0);
        }

        @Override
        public String getSign() {
            return this.appId;
        }

        @Override
        public JSONObject toJson() {
            return null;
        }

        @Override
        public String encrypt(String data) {
            // Appends version, appId and systemTime, and passes that builder, msgId and a fixed
            // string to appendTwo; the data argument is unused.
            return StringBuilderEnd.appendTwo(new StringBuilder().append(this.version).append(this.appId)
                    .append(this.systemTime), this.msgId, "YOUR_LOG_SIGN_SECRET");
        }
    }
}
