// Stands in for Tencent COS's QRCodeLocation (corner points of a QR code found in a picture).
package com.tencent.cos.xml.model.tag.pic;

import java.util.List;

public class QRCodeLocation {
    public List<QRCodePoint> points;
}
