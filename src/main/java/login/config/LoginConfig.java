/*
 * Holds runtime login settings: host names for the RCS, configuration and log services, feature
 * switches that all start off, a retry count of 3 and a log level of 1.
 */
package login.config;

/**
 * 认证配置数据类。
 * <p>
 * 包含 RCS 地址、域名、调试开关、重试策略等运行时配置。
 * 支持 clone()。
 */
public class LoginConfig implements Cloneable  {
    public String rcsHost = "rcs.cmpassport.com";
    public String rcsHostSecondary = "rcs.cmpassport.com";
    public String configHost = "config2.cmpassport.com";
    public String logHost = "log2.cmpassport.com:9443";
    public boolean debugEnabled = false;
    public boolean cacheEnabled = false;
    public boolean httpsEnabled = false;
    public boolean logEnabled = false;
    public boolean retryEnabled = false;
    public boolean offlineEnabled = false;
    public int retryCount = 3;
    public int logLevel = 1;

    /**
     * copy and clone both use Object.clone's field-by-field copy; every field is a primitive or an
     * immutable String, so the copy shares no mutable state.
     */
    public LoginConfig copy() throws CloneNotSupportedException {
        return (LoginConfig) super.clone();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (LoginConfig) super.clone();
    }
}
