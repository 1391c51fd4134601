// Stands in for the Alipay SDK's result-status enum (obfuscated in the SDK as com.alipay.sdk.m.j.c).
package com.alipay.sdk.m.j;

public enum c {
    SUCCEEDED(9000, "支付成功"),
    CANCELED(6001, "用户取消");

    private final int code;
    private final String memo;

    c(int code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    /** The status with this code; unknown codes count as cancelled. */
    public static c b(int code) {
        for (c status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return CANCELED;
    }

    public int b() {
        return code;
    }

    public String a() {
        return memo;
    }
}
