/*
 * Converts a QRCodePoint, which holds a single text value, to and from XML. fromXml passes start
 * tags to the binder map. The Point binder moves one event forward and stores that event's text.
 * Reading ends at a Point end tag matched ignoring case, or at document end. toXml writes the text
 * inside Point tags.
 */
package com.tencent.cos.xml.model.tag.pic;

import java.io.IOException;
import java.util.HashMap;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class QRCodePoint$$XmlAdapter implements IXmlAdapter<QRCodePoint> {
  private HashMap<String, ChildElementBinder<QRCodePoint>> childElementBinders = new HashMap<>();

  public QRCodePoint$$XmlAdapter() {
    childElementBinders.put("Point", new ChildElementBinder<QRCodePoint>() {
      @Override
      public void fromXml(XmlPullParser parser, QRCodePoint qRCodePoint)
          throws IOException, XmlPullParserException {
        // Only the one event right after the start tag is read. For <Point>12,34</Point> the
        // stored value is "12,34".
        parser.next();
        qRCodePoint.point = parser.getText();
      }
    });
  }

  @Override
  public QRCodePoint fromXml(XmlPullParser parser) throws IOException, XmlPullParserException {
    QRCodePoint qRCodePoint = new QRCodePoint();

    // Starting from the current event lets a parser already positioned on <Point> dispatch that
    // tag straight to its binder.
    int eventType = parser.getEventType();
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_DOCUMENT:
          break;
        case XmlPullParser.START_TAG:
          String key = parser.getName();
          ChildElementBinder<QRCodePoint> binder = childElementBinders.get(key);
          // Unknown child tags are ignored, and the loop moves through their content one event at
          // a time.
          if (binder != null) {
            binder.fromXml(parser, qRCodePoint);
          }
          break;
        case XmlPullParser.END_TAG:
          if ("Point".equalsIgnoreCase(parser.getName())) {
            return qRCodePoint;
          }
          break;
        default:
      }
      eventType = parser.next();
    }
    // Reached only when the document ends with no Point end tag.
    return qRCodePoint;
  }

  @Override
  public void toXml(XmlSerializer serializer, QRCodePoint qRCodePoint)
      throws IOException, XmlPullParserException {
    // A null object produces no output at all, not even an empty element.
    if (qRCodePoint == null) {
      return;
    }
    serializer.startTag("", "Point");
    serializer.startTag("", "Point");
    // A null point is written as an empty element, which reads back as null.
    serializer.text(qRCodePoint.point != null ? qRCodePoint.point : "");
    serializer.endTag("", "Point");
    serializer.endTag("", "Point");
  }
}
