// Stands in for MobVerify's OperatorToken (a carrier's answer to a token request).
package com.mob.mobverify.datatype;

public abstract class OperatorToken {
    public abstract boolean isSuccess();

    public abstract String getErrorMessage();
}
