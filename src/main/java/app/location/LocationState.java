package app.location;

import app.http.HttpRequest;
import app.request.ApiRequest;

/**
 * The addresses a carrier redirect hands on: location for the next hop, ppLocation for the
 * token submit.
 */
public class LocationState {
    public String location;
    public String ppLocation;

    public HttpRequest buildRequest(String url, String traceId, String method, ApiRequest body) {
        return new HttpRequest(url, body, method, traceId);
    }
}
