// Stands in for MobVerify's InternalCallback (outcome of an operator token request).
package com.mob.mobverify.core;

import com.mob.mobverify.exception.VerifyException;

public interface InternalCallback<T> {
    void onSuccess(T result);

    void onFailure(VerifyException e);
}
