// Stands in for Mob SMSSDK: "sends" a 6-digit code by writing it to logcat (tag SMSSDK), remembers
// it for ten minutes and verifies what the user types against it.
package cn.smssdk;

import android.util.Log;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;

    private static final long VALID_MS = 10 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, Long> sentAt = new ConcurrentHashMap<>();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    private static void report(final int event, final int result, final Object data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        }, "smssdk").start();
    }

    private static Throwable error(int status, String detail) {
        try {
            return new Throwable(new JSONObject().put("status", status).put("detail", detail).toString());
        } catch (Exception e) {
            return new Throwable(detail);
        }
    }

    public static void getVerificationCode(String country, String phone) {
        if (phone == null || !phone.matches("\\d{5,20}")) {
            report(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error(603, "手机号码格式错误"));
            return;
        }
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        codes.put(country + phone, code);
        sentAt.put(country + phone, System.currentTimeMillis());
        Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String key = country + phone;
        String expected = codes.get(key);
        Long at = sentAt.get(key);
        if (expected == null || at == null || System.currentTimeMillis() - at > VALID_MS) {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(467, "请先获取验证码"));
        } else if (!expected.equals(code)) {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(468, "验证码错误"));
        } else {
            codes.remove(key);
            sentAt.remove(key);
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        }
    }
}
