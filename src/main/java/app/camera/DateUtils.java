/*
 * Formats epoch millisecond times as text with a caller-supplied SimpleDateFormat pattern, taking
 * the time either as a long or as a decimal string. Both methods build a fresh formatter on each
 * call, using the device's default locale and time zone. Both return an empty string for a zero
 * time or an empty pattern.
 */
package app.camera;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 日期时间工具类
 */
public class DateUtils {

    public static final int NONE = 0;

    static {
        // 典型的邮箱表达式
        Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

        // 标准计时格式
        new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            }
        };

        // 标准文件命名日期格式
        new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM-dd");
            }
        };

        // 年月格式
        new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM");
            }
        };

        new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM-dd");
            }
        };
    }

    /**
     * 按指定格式格式化毫秒时间，时间为 0 或格式为空时返回空字符串
     */
    public static String formatMillis(long millis, String format) {
        // Zero is treated as no time, not as the epoch. An invalid pattern is not caught here and
        // throws from the SimpleDateFormat constructor.
        if (millis == 0 || TextUtils.isEmpty(format)) {
            return "";
        } else {
            return new SimpleDateFormat(format).format(new Date(millis));
        }
    }

    /**
     * Gives the same output as formatMillis, but every failure, such as "abc" failing to parse or
     * an invalid pattern, yields an empty string instead of throwing.
     */
    public static String formatMillisString(String millis, String format) {
        try {
            long timeInMillis = Long.parseLong(millis);
            if (timeInMillis == 0 || TextUtils.isEmpty(format)) {
                return "";
            } else {
                return new SimpleDateFormat(format).format(new Date(timeInMillis));
            }
        } catch (Throwable th) {
            return "";
        }
    }

}
