/*
 * Converts a QRCodeLocation to and from XML through the XmlPull parser and serializer. Reading
 * begins in fromXml, which walks parser events and passes each start tag that has a registered
 * binder to that binder. The one binder, for CodeLocation, reads each child element into the
 * points list. Writing wraps the points in CodeLocation tags and hands each point to QCloudXml.
 * Both read loops stop at a CodeLocation end tag matched ignoring case, or at document end.
 */
package com.tencent.cos.xml.model.tag.pic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class QRCodeLocation$$XmlAdapter implements IXmlAdapter<QRCodeLocation> {
  /**
   * Lookups use the exact element name, since HashMap keys are case-sensitive, while end tags are
   * compared ignoring case.
   */
  private HashMap<String, ChildElementBinder<QRCodeLocation>> childElementBinders = new HashMap<>();

  public QRCodeLocation$$XmlAdapter() {
    childElementBinders.put("CodeLocation", new ChildElementBinder<QRCodeLocation>() {
      @Override
      public void fromXml(XmlPullParser parser, QRCodeLocation qRCodeLocation)
          throws IOException, XmlPullParserException {
        // The list is created only when missing, so a second CodeLocation element adds to the same
        // list instead of replacing it.
        if (qRCodeLocation.points == null) {
          qRCodeLocation.points = new ArrayList<QRCodePoint>();
        }
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
          switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
              break;
            case XmlPullParser.START_TAG:
              // Each start tag met here is handed to QCloudXml, which reads that element as
              // one QRCodePoint.
              qRCodeLocation.points.add(
                  QCloudXml.fromXml(parser, QRCodePoint.class));
              break;
            case XmlPullParser.END_TAG:
              if ("CodeLocation".equalsIgnoreCase(parser.getName())) {
                return;
              }
              break;
            default:
          }
          eventType = parser.next();
        }
      }
    });
  }

  @Override
  public QRCodeLocation fromXml(XmlPullParser parser) throws IOException, XmlPullParserException {
    QRCodeLocation qRCodeLocation = new QRCodeLocation();

    // The loop starts from the current event rather than calling next. If the parser sits on
    // <CodeLocation>, that start tag is itself sent to its binder.
    int eventType = parser.getEventType();
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_DOCUMENT:
          break;
        case XmlPullParser.START_TAG:
          String key = parser.getName();
          ChildElementBinder<QRCodeLocation> binder = childElementBinders.get(key);
          // Elements with no binder are not skipped as a whole. The loop keeps stepping through
          // their inner events.
          if (binder != null) {
            binder.fromXml(parser, qRCodeLocation);
          }
          break;
        case XmlPullParser.END_TAG:
          if ("CodeLocation".equalsIgnoreCase(parser.getName())) {
            return qRCodeLocation;
          }
          break;
        default:
      }
      eventType = parser.next();
    }
    // Reached only when the document ends before a closing CodeLocation tag, and returns whatever
    // was filled in so far.
    return qRCodeLocation;
  }

  @Override
  public void toXml(XmlSerializer serializer, QRCodeLocation qRCodeLocation)
      throws IOException, XmlPullParserException {
    if (qRCodeLocation == null) {
      return;
    }
    serializer.startTag("", "CodeLocation");
    serializer.startTag("", "CodeLocation");
    // A null points list writes no child elements.
    for (int i = 0; qRCodeLocation.points != null && i < qRCodeLocation.points.size(); i++) {
      QCloudXml.toXml(serializer, qRCodeLocation.points.get(i));
    }
    serializer.endTag("", "CodeLocation");
    serializer.endTag("", "CodeLocation");
  }
}
