// Stands in for MobVerify's WoTokenResult (a China Unicom Wo access code).
package com.mob.mobverify.datatype;

public class WoTokenResult extends OperatorToken {
    private final String accessCode;

    public WoTokenResult(String accessCode, long expires, String operator) {
        this.accessCode = accessCode;
    }

    @Override
    public boolean isSuccess() {
        return accessCode != null && !accessCode.isEmpty();
    }

    @Override
    public String getErrorMessage() {
        return isSuccess() ? null : "wo: no access code";
    }
}
