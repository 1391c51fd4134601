// Stands in for Tencent COS's COSXMLUploadTask (a file copied into the bucket folder).
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.CosXmlResult;

public class COSXMLUploadTask extends COSXMLTask {
    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }

    COSXMLUploadTask(CosXmlService service, String bucket, CosXmlService.Work work) {
        super(service, bucket, work);
    }
}
