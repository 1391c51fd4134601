// Stands in for QCloud's QCloudAuthenticationException (no usable credentials).
package com.tencent.qcloud.core.common;

public class QCloudAuthenticationException extends QCloudClientException {
    public QCloudAuthenticationException(String message) {
        super(message);
    }
}
