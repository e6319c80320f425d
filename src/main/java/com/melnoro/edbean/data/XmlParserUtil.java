/*
 * Defines only a public no-argument constructor and no other members.
 */
package com.melnoro.edbean.data;

public class XmlParserUtil {
    public XmlParserUtil() {
    }
}
