package report;

import com.obmeren.publicklib.model.PubApi;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import loading.HiddenLoadingEvent;

/**
 * The one report sink, with the event it was created for.
 */
public class ReportSender implements ReportSink {
    public static ReportSender instance;
    public static HiddenLoadingEvent loadingEvent;

    /**
     * Posts one log report to the app's report endpoint; false when it did not arrive.
     */
    public boolean send(String text) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(PubApi.HOST + "/scan/api/report").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(text.getBytes("UTF-8"));
            }
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
