/*
 * Shows a short toast of the stored message, using the stored context, each time it runs. The
 * Toast API expects this to happen on a thread with a Looper, usually the main thread.
 */
package app.camera;

import android.content.Context;
import android.widget.Toast;

public class ToastRunnable implements Runnable {
    public final Context context;
    public final String message;

    public ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
    }
}
