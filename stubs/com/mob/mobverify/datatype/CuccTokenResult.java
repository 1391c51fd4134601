// Stands in for MobVerify's CuccTokenResult (China Unicom's answer).
package com.mob.mobverify.datatype;

public class CuccTokenResult extends OperatorToken {
    private final int code;
    private final String msg;

    public CuccTokenResult(int code, String msg, int status, Object data, String seq) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String getErrorMessage() {
        return "cucc " + code + ": " + msg;
    }
}
