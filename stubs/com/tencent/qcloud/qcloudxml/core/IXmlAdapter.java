// Stands in for QCloud XML's IXmlAdapter (reads and writes one type as XML).
package com.tencent.qcloud.qcloudxml.core;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public interface IXmlAdapter<T> {
    T fromXml(XmlPullParser parser) throws IOException, XmlPullParserException;

    void toXml(XmlSerializer serializer, T value) throws IOException, XmlPullParserException;
}
