package app.callback;

import java.util.List;
import java.util.Map;

/**
 * An HTTP answer: status code, headers by name, and the body text.
 */
public class ApiResponse {
    public int code;
    public Map<String, List<String>> headers;
    public String body;

    public ApiResponse(int code, Map<String, List<String>> headers, String body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }
}
