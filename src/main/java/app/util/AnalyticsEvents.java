/*
 * Sends Umeng custom events through MobclickAgent, using the application instance as the context.
 */
package app.util;

import android.app.Application;
import android.text.TextUtils;

import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubEventUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * description：友盟埋点
 */
public class AnalyticsEvents extends PubEventUtils {

    /**
     * Skips null or empty ids and a missing application instance, and swallows any Throwable so
     * that reporting problems never reach the caller.
     */
    public static void onEvent(String eventId) {
        try {
            if (!TextUtils.isEmpty(eventId)) {
                Application instance = PubBaseApplication.instance;
                if (instance != null) {
                    MobclickAgent.onEvent(instance, eventId);
                }
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * 为 true 时额外上报 BUY_ 前缀事件
     */
    public static void onEvent(String eventId, boolean withBuy) {
        // For example, onEvent("PAY", true) reports "PAY" and then "BUY_PAY", and each goes
        // through the same checks.
        onEvent(eventId);
        if (withBuy) {
            onEvent("BUY_" + eventId);
        }
    }

}
