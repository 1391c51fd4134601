// Stands in for Tencent COS's GetBucketRequest (list a bucket's objects by key prefix).
package com.tencent.cos.xml.model.bucket;

import com.tencent.cos.xml.model.CosXmlRequest;

public class GetBucketRequest extends CosXmlRequest {
    public String prefix;
    public long maxKeys = 1000;
    public String marker;

    public GetBucketRequest(String bucket) {
        super(bucket);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setMaxKeys(long maxKeys) {
        this.maxKeys = maxKeys;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }
}
