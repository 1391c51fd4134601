package app.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that passes its messages to a listener it holds weakly, so a pending message
 * does not keep a finished screen alive.
 */
public class WeakHandler extends Handler {

    public interface MessageListener {
        void handleMsg(@NonNull Message msg);
    }

    private final WeakReference<MessageListener> listener;

    public WeakHandler(MessageListener listener) {
        super(Looper.getMainLooper());
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        MessageListener l = listener.get();
        if (l != null) {
            l.handleMsg(msg);
        }
    }
}
