// Stands in for QCloud XML's ChildElementBinder (fills one child element into an object).
package com.tencent.qcloud.qcloudxml.core;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public interface ChildElementBinder<T> {
    void fromXml(XmlPullParser parser, T value) throws IOException, XmlPullParserException;
}
