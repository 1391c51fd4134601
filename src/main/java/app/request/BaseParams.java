/*
 * Abstract parameter set shared by requests. Every field starts as an empty string except
 * errorCode, "0", and version, "1.0".
 */
package app.request;

/**
 * API请求参数
 */
public abstract class BaseParams extends ApiRequest {
    public String appId = "";
    public String nonce = "";
    public String sign = "";
    public String timestamp = "";
    public String token = "";
    public String userId = "";

    public String deviceId = "";
    public String channel = "";
    public String errorCode = "0";
    public String version = "1.0";
    public String platform = "";
    public String model = "";
    public String osVersion = "";
    public String language = "";
    public String country = "";
    public String region = "";
    public String extra = "";
    public String ext = "";
    public String locale = "";
    public String remark = "";

    /**
     * Subclasses must still provide toJson and encrypt.
     */
    public BaseParams() {
        super(0);
    }

    @Override
    public String getSign() {
        return sign;
    }
}
