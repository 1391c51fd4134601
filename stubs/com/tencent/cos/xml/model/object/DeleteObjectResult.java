// Stands in for Tencent COS's DeleteObjectResult.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlResult;

public class DeleteObjectResult extends CosXmlResult {
}
