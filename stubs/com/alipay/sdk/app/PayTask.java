// Stands in for the Alipay SDK's PayTask: no payment is made here, every payment answers unpaid
// (6001), except after a test's approveNextPaymentForTest: then, as Alipay does, it first tells the
// seller's backend (the order's notify_url) that the order (out_trade_no) is paid, and answers 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.m.j.c;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean approveNext;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payV2 call pays the order and answers paid (9000). */
    public static void approveNextPaymentForTest() {
        approveNext = true;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        c status = approveNext ? c.SUCCEEDED : c.CANCELED;
        approveNext = false;
        if (status == c.SUCCEEDED) {
            notifyPaid(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", Integer.toString(status.b()));
        result.put("memo", status.a());
        result.put("result", "");
        return result;
    }

    private static void notifyPaid(String orderInfo) {
        try {
            Map<String, String> order = new HashMap<>();
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                order.put(pair.substring(0, Math.max(eq, 0)), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(("out_trade_no=" + order.get("out_trade_no")).getBytes(StandardCharsets.UTF_8));
            }
            http.getResponseCode();
            http.disconnect();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
