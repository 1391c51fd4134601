package auth;

import android.content.Context;

import org.json.JSONObject;

import app.common.AsyncTaskRunner;
import app.config2.DataStore;
import app.http.HttpClient;
import app.http.HttpRequest;
import app.http.JsonCallback;
import app.request.AuthzRequest;
import login.config.LoginConfig;

/**
 * Asks the carrier for a login token with the app's client id and secret; the answer, or the
 * failure, goes to the helper under the request's traceId.
 */
public class ImageFileReader extends AsyncTaskRunner.ExceptionSafeTask {
    public final BaseAuthHelper helper;
    public final DataStore params;
    public final String clientId;
    public final String clientSecret;

    public ImageFileReader(BaseAuthHelper helper, Context context, DataStore dataStore, DataStore params, String clientId, String clientSecret, GetTokenCallback callback) {
        super(context, dataStore);
        this.helper = helper;
        this.params = params;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    @Override
    public void runTask() {
        params.putString("appid", clientId);
        params.putString("appkey", clientSecret);
        AuthzRequest request = new AuthzRequest(clientId, "1.0", "");
        String url = "https://" + new LoginConfig().rcsHost + "/rs/token";
        HttpClient.getInstance().execute(new HttpRequest(url, request, "POST", params.getString("traceId", "")), new JsonCallback() {
            @Override
            public void onResponse(String resultCode, String traceId, JSONObject jsonResults) {
                helper.handleResult(resultCode, jsonResults == null ? "网络异常" : jsonResults.optString("desc"), params, jsonResults);
            }
        }, params);
    }
}
