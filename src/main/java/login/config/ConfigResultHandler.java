/*
 * Handles the configuration reply. On result code 103000 it loads the JSON into the manager,
 * records the SDK version string, rebuilds the manager's config and hands it to the listener. It
 * then always clears the manager's loading flag.
 */
package login.config;

import org.json.JSONObject;

import app.common.SsoPreferences;
import app.http.JsonCallback;

/**
 * 配置拉取结果回调处理器。
 * <p>
 * 解析远程返回的域名配置 JSON，更新活动配置实例、
 * 记录配置版本并通知监听器。
 */
public class ConfigResultHandler implements JsonCallback {
    public final ConfigManager owner;

    public ConfigResultHandler(ConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String resultCode, String traceId, JSONObject jsonResults) {
        try {
            // Any other result code leaves the current config unchanged but still reaches the flag
            // reset below.
            if ("103000".equals(resultCode)) {
                // 更新配置
                ConfigManager.loadFromJson(this.owner, jsonResults);
                SsoPreferences.putString3("sdk_config_version", "quick_login_android_5.9.6");
                ConfigManager manager = this.owner;
                manager.config = manager.buildConfig();
                // 通知监听器
                ConfigManager source = this.owner;
                ConfigManager.Listener listener = source.listener;
                // A set listener is cast to ConfigListenerImpl; any other type throws a
                // ClassCastException, which the catch below swallows.
                if (listener != null) {
                    LoginConfig config = source.config;
                    ((ConfigListenerImpl) listener).config = config;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 重置加载状态
        this.owner.loading = false;
    }
}
