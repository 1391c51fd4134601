// Stands in for Tencent COS's CosXmlServiceException (an error answered by the store; the local stand-in raises none).
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
