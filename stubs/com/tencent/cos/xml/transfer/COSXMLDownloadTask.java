// Stands in for Tencent COS's COSXMLDownloadTask (an object copied out of the bucket folder).
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.model.CosXmlResult;

public class COSXMLDownloadTask extends COSXMLTask {
    public static class COSXMLDownloadTaskResult extends CosXmlResult {
    }

    COSXMLDownloadTask(CosXmlService service, String bucket, CosXmlService.Work work) {
        super(service, bucket, work);
    }
}
