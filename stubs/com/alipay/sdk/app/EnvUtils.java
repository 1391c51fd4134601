// Stands in for the Alipay SDK's EnvUtils: the environment is always ONLINE here.
package com.alipay.sdk.app;

public class EnvUtils {
    public enum EnvEnum { ONLINE, SANDBOX, PRE_SANDBOX }

    public static EnvEnum geEnv() {
        return EnvEnum.ONLINE;
    }
}
