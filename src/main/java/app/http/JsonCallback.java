package app.http;

import org.json.JSONObject;

/**
 * Receives a result code, the request's trace id and the answer's JSON (null when there is none).
 */
public interface JsonCallback {
    void onResponse(String resultCode, String traceId, JSONObject jsonResults);
}
