// Stands in for QCloud XML's QCloudXml: finds the adapter of a type (class <Type>$$XmlAdapter
// beside it) and reads or writes the type through it.
package com.tencent.qcloud.qcloudxml.core;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class QCloudXml {
    @SuppressWarnings("unchecked")
    private static <T> IXmlAdapter<T> adapter(Class<T> type) throws XmlPullParserException {
        try {
            return (IXmlAdapter<T>) Class.forName(type.getName() + "$$XmlAdapter").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new XmlPullParserException("no XML adapter for " + type.getName());
        }
    }

    public static <T> T fromXml(XmlPullParser parser, Class<T> type) throws IOException, XmlPullParserException {
        return adapter(type).fromXml(parser);
    }

    @SuppressWarnings("unchecked")
    public static <T> void toXml(XmlSerializer serializer, T value) throws IOException, XmlPullParserException {
        if (value != null) {
            adapter((Class<T>) value.getClass()).toXml(serializer, value);
        }
    }
}
