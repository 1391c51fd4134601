// Stands in for Tencent COS's QRCodePoint (one corner, as "x,y" text).
package com.tencent.cos.xml.model.tag.pic;

public class QRCodePoint {
    public String point;
}
