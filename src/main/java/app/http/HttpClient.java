package app.http;

import com.obmeren.publicklib.model.PubApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import app.config2.DataStore;

/**
 * Sends the carrier login requests on a worker thread. The request's path goes to PubApi.HOST, so
 * no carrier host is called. A failed or non-JSON answer gives result code "102102".
 */
public class HttpClient {
    public static HttpClient instance;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void execute(final HttpRequest request, final JsonCallback callback, final DataStore params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    URL url = new URL(PubApi.HOST + new URL(request.url).getFile());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod(request.method);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if ("POST".equals(request.method)) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json");
                        OutputStream out = conn.getOutputStream();
                        out.write(request.body.toJson().toString().getBytes("UTF-8"));
                        out.close();
                    }
                    if (conn.getResponseCode() == 200) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            bytes.write(buf, 0, n);
                        }
                        in.close();
                        json = new JSONObject(bytes.toString("UTF-8"));
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    json = null;
                }
                String code = json == null ? "102102" : json.optString("resultCode", "102102");
                callback.onResponse(code, request.traceId, json);
            }
        }).start();
    }
}
