package app.http;

import java.util.Map;

import app.request.ApiRequest;

/**
 * One request of the carrier login chain. retryCount counts the retries already made.
 */
public class HttpRequest {
    public final String url;
    public final ApiRequest body;
    public final String method;
    public final String traceId;
    public Map<String, String> extras;
    public int retryCount;

    public HttpRequest(String url, ApiRequest body, String method, String traceId) {
        this.url = url;
        this.body = body;
        this.method = method;
        this.traceId = traceId;
    }

    /**
     * A request needs an address and a body.
     */
    public boolean isValid() {
        return url != null && url.length() > 0 && body != null;
    }
}
