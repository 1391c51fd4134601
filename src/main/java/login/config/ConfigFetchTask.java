/*
 * Fetches the remote login configuration, one fetch at a time. runTask does nothing while the
 * manager's loading flag is set. Otherwise it sets the flag, builds a signed app-info request from
 * stored and passed values, and posts it to the configHost of the current config.
 * ConfigResultHandler receives the reply and clears the flag.
 */
package login.config;

import app.common.AppLogger;
import app.common.AsyncTaskRunner;
import app.common.CryptoUtil;
import app.common.SsoPreferences;
import app.config2.DataStore;
import app.http.HttpClient;
import app.http.HttpRequest;
import app.request.AppInfoRequest;

public class ConfigFetchTask extends AsyncTaskRunner.ExceptionSafeTask  {
    public final ConfigManager owner;
    public final DataStore callback;

    public ConfigFetchTask(ConfigManager owner, DataStore callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void runTask() {
        AppLogger.debug("UmcConfigHandle", "开始拉取配置..");
        ConfigManager manager = owner;
        DataStore params = callback;

        // When a fetch is already in flight, this call only logs and returns.
        if (manager.loading) {
            AppLogger.info("UmcConfigHandle", "正在获取配置中...");
        } else {
            manager.loading = true;
            HttpClient client = HttpClient.getInstance();
            ConfigResultHandler handler = new ConfigResultHandler(manager);

            AppInfoRequest request = new AppInfoRequest();
            request.version = "1.0";
            request.appType = "Android";
            request.phoneId = SsoPreferences.getString3("AID", "");
            request.certFlag = "0";
            request.sdkVersion =  "quick_login_android_5.9.6";
            request.appId = params.getString("appid", "");
            // The sign is the lowercase digest of request.encrypt with a fixed key; every other
            // request field is set before it.
            request.sign = CryptoUtil.digest(request.encrypt("SIGN_KEY_PLACEHOLDER")).toLowerCase();
            LoginConfig config = params.getCurrentConfig();
            String url = "https://" + config.configHost + "/client/uniConfig";
            client.execute(new HttpRequest(url, request, "POST", params.getString("traceId", "")), handler, params);
        }
    }
}
