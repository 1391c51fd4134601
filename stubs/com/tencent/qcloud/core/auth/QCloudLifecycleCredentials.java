// Stands in for QCloud's QCloudLifecycleCredentials (credentials that expire).
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials extends QCloudCredentials {
    boolean isValid();
}
