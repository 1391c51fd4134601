// Stands in for QCloud's QCloudCredentials (a secret id and key).
package com.tencent.qcloud.core.auth;

public interface QCloudCredentials {
    String getSecretId();
}
