// Stands in for MobVerify's VerifyException (why an operator token was not obtained).
package com.mob.mobverify.exception;

public class VerifyException extends Exception {
    private final int code;

    public VerifyException(VerifyErrorCode error, Throwable cause) {
        super(error.message, cause);
        code = error.code;
    }

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public VerifyException(Throwable cause) {
        super(cause);
        code = -1;
    }

    public int getCode() {
        return code;
    }
}
