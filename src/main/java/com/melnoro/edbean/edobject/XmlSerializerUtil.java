/*
 * Helpers that add a child element carrying one value in its V attribute. For example,
 * addIntChild(parent, "W", 3) adds W with V="3" at the parent's tab plus one.
 */
package com.melnoro.edbean.edobject;

import org.xmlpull.v1.XmlSerializer;

public class XmlSerializerUtil {

    public static void addFloatChild(XmlNode parent, String name, float value) {
        XmlNode node = XmlNode.createNode(name);
        node.attrMap.put("V", String.valueOf(value));
        parent.addChild(node);
    }

    public static void addIntChild(XmlNode parent, String name, int value) {
        XmlNode node = XmlNode.createNode(name);
        node.attrMap.put("V", String.valueOf(value));
        parent.addChild(node);
    }


    public static void addStringChild(XmlNode parent, String name, String value) {
        XmlNode node = XmlNode.createNode(name);
        node.attrMap.put("V", value);
        parent.addChild(node);
    }


    /**
     * Writes nothing, so tab levels never reach the output.
     */
    public static void writeIndent(XmlSerializer serializer, int tab) {
    }
}
