// Stands in for MobVerify's VerifyErrorCode.
package com.mob.mobverify.exception;

public enum VerifyErrorCode {
    C_CLOUD_OBTAIN_OPERATOR_TOKEN_ERR(6119152, "obtain operator token error");

    public final int code;
    public final String message;

    VerifyErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
