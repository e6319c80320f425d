/*
 * Contract for format records that read their fields from an element's attributes, compare
 * themselves with another record, and write themselves back.
 */
package com.melnoro.edbean.format;

import com.melnoro.edbean.edobject.XmlNode;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface BaseFormat {
    int parseAttributes(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException;

    boolean matchesFormat(BaseFormat oldFormat);

    void writeAttributes(XmlNode xmlNode, int index);
}
