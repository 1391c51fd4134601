// Stands in for Tencent COS's CosXmlResult (base of every result).
package com.tencent.cos.xml.model;

public class CosXmlResult {
}
