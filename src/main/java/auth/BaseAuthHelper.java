package auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.ParamUtils;
import app.config2.DataStore;

/**
 * Carrier login requests: each gets a DataStore with its own traceId, and its result goes once to
 * the GetTokenCallback registered for that traceId, on the main thread.
 */
public class BaseAuthHelper {
    public static BaseAuthHelper instance;
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ConcurrentHashMap<String, GetTokenCallback> callbacks = new ConcurrentHashMap<>();

    public BaseAuthHelper(Context context) {
        this.context = context;
    }

    public DataStore getDataStore(GetTokenCallback callback) {
        DataStore dataStore = new DataStore(64);
        String traceId = ParamUtils.generateUuid();
        dataStore.putString("traceId", traceId);
        callbacks.put(traceId, callback);
        return dataStore;
    }

    public void handleResult(String resultCode, String resultDesc, DataStore dataStore, JSONObject json) {
        notifyResult(resultCode, resultDesc, dataStore, json);
    }

    /**
     * The JSON given (or a new one) gets resultCode and desc; a code that is not a number is
     * passed on as -1. A second result for the same traceId is dropped.
     */
    public void notifyResult(String resultCode, String resultDesc, DataStore dataStore, JSONObject json) {
        final GetTokenCallback callback = callbacks.remove(dataStore.getString("traceId", ""));
        if (callback == null) {
            return;
        }
        final JSONObject result = json == null ? new JSONObject() : json;
        try {
            result.put("resultCode", resultCode);
            result.put("desc", resultDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int code;
        try {
            code = Integer.parseInt(resultCode);
        } catch (NumberFormatException e) {
            code = -1;
        }
        final int resultInt = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetTokenComplete(resultInt, result);
            }
        });
    }

    /**
     * Ends a request that got no answer in time.
     */
    public class TimeoutTask implements Runnable {
        public final DataStore dataStore;

        public TimeoutTask(DataStore dataStore) {
            this.dataStore = dataStore;
        }

        @Override
        public void run() {
            notifyResult("102507", "请求超时", dataStore, null);
        }
    }
}
