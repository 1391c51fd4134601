/*
 * Bridges RequestCallback results into BaseAuthHelper.handleResult, sharing the helper's handler
 * with the TimeoutTask this callback was created with.
 */
package auth;

import app.config2.DataStore;

import org.json.JSONObject;

/**
 * cancels the pending timeout task and forwards the result to the helper
 */
public class DelayedRequestCallback implements RequestCallback {
    public final BaseAuthHelper helper;
    public final BaseAuthHelper.TimeoutTask timeoutTask;

    public DelayedRequestCallback(BaseAuthHelper helper, BaseAuthHelper.TimeoutTask timeoutTask) {
        this.helper = helper;
        this.timeoutTask = timeoutTask;
    }


    @Override
    public void execute(String resultCode, String resultDesc, DataStore dataStore, JSONObject jObject) {
        // Unscheduling comes before handling so the TimeoutTask cannot still run after this result
        // has been handled.
        helper.handler.removeCallbacks(timeoutTask);
        helper.handleResult(resultCode, resultDesc, dataStore, jObject);
    }
}
