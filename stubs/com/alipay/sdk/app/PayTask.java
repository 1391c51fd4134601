// Stands in for the Alipay SDK's PayTask: no payment is made here, every payment answers unpaid (6001).
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.m.j.c;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean approveNext;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payV2 call answers paid (9000). */
    public static void approveNextPaymentForTest() {
        approveNext = true;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        c status = approveNext ? c.SUCCEEDED : c.CANCELED;
        approveNext = false;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", Integer.toString(status.b()));
        result.put("memo", status.a());
        result.put("result", "");
        return result;
    }
}
