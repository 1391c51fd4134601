/*
 * Shows short or long toasts from either a resource ID or a string. Each method does nothing
 * unless the context is an Activity. Otherwise it posts the toast through runOnUiThread, so the
 * methods can be called from background threads.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * textToast显示
 */

public class ToastUtils {

    /**
     * A resource ID that does not exist makes Toast.makeText throw on the UI thread, not in the
     * caller.
     */
    public static void showShortToast(final Context context, final int resId) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Null or empty messages are dropped before the context is checked; the long string overload
     * has no such check.
     */
    public static void showShortToast(final Context context, final String message) {
        if (TextUtils.isEmpty(message)){
            return;
        }

        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showLongToast(final Context context, final int resId) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void showLongToast(final Context context, final String message) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
