// Stands in for Tencent COS's CosXmlRequest (base of every request: the bucket it goes to).
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    public final String bucket;

    public CosXmlRequest(String bucket) {
        this.bucket = bucket;
    }
}
