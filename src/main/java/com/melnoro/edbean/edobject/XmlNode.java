/*
 * Models a generic XML element tree that is read from an XmlPullParser and written through an
 * XmlSerializer to a file. parseFrom builds nested nodes recursively from the parser, while
 * createNode, the attribute setters and addChild build trees in code. serialize writes attributes,
 * then sanitized text, then children depth first. It empties each node's child list once written,
 * so a tree's children can be written only once.
 */
package com.melnoro.edbean.edobject;

import android.text.TextUtils;
import android.util.Xml;

import com.melnoro.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class XmlNode implements Cloneable{
    public String nodeName;
    /**
     * Nesting level: addChild sets it to the parent's level plus one, while nodes read by
     * parseFrom keep 0.
     */
    public int tab = 0;

    public String text;

    /**
     * When true, serialize writes text as a CDATA section instead of escaped text.
     */
    public boolean isCdsect = false;

    private final char[] blockArray = {};

    public Map<String, String> attrMap = new HashMap<>();
    private Vector<XmlNode> childList = new Vector<>();

    private XmlNode() {
    }

    public static XmlNode newNode() {
        return new XmlNode();
    }

    @Override
    public XmlNode clone() {
        XmlNode node = new XmlNode();
        node.text = text;
        node.nodeName = nodeName;
        node.attrMap.putAll(attrMap);
        node.childList.addAll(childList);
        return node;
    }

    public boolean isLeaf() {
        return childList.isEmpty();
    }

    public static XmlNode createNode(String name) {
        XmlNode node = new XmlNode();
        node.nodeName = name;
        node.attrMap = new HashMap<>();
        node.childList = new Vector<>();
        return node;
    }

    public void setStringAttribute(String name, String value) {
        attrMap.put(name, value);
    }

    public void setAttribute(String name, Object value) {
        // Stores String.valueOf(value), so a null value is stored as the text null.
        attrMap.put(name, String.valueOf(value));
    }

    public void addChild(XmlNode node) {
        node.tab = this.tab + 1;
        childList.add(node);
    }

    /** The control characters XML 1.0 does not allow in text; sanitize turns each into a space. */
    private static final String XMLLockRegex = "[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]";

    /**
     * Replaces every forbidden control character with a space, e.g. a, U+0001, b becomes "a b".
     * Tab, line feed and carriage return are kept. xmlTxt must be non-null.
     */
    public static String sanitize(final String xmlTxt) {
        String result = "";

        Pattern p = Pattern.compile(XMLLockRegex);
        Matcher m = p.matcher(xmlTxt);

        String tempResutl = xmlTxt;

        while (m.find()) {
            String txtToRemplace = m.group();
            tempResutl = tempResutl.replace(txtToRemplace, " ");
        }

        result = tempResutl;
        return result;
    }

    /**
     * Expects the parser on this node's START_TAG. It reads events until the END_TAG with the same
     * name at that depth, and recurses on each nested START_TAG to add a child. Only a START_TAG
     * carries attributes. Text events are skipped, so text stays null. An exception is logged and
     * leaves the node partly filled.
     */
    public void parseFrom(XmlPullParser parser) {
        try {
            int depth = parser.getDepth();
            while (!(parser.getEventType() == XmlPullParser.END_TAG && Objects.equals(nodeName, parser.getName()) && parser.getDepth() == depth)) {
                String attrName, attrValue;
                int count = parser.getAttributeCount();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        attrName = parser.getAttributeName(i);
                        attrValue = parser.getAttributeValue(i);
                        if (attrName == null || attrValue == null) {
                            continue;
                        }
                        attrMap.put(attrName, attrValue);
                    }
                }
                parser.next();

                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name == null) {
                        continue;
                    }
                    XmlNode child = XmlNode.createNode(name);
                    if (child != null) {
                        child.parseFrom(parser);
                        childList.add(child);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug("XmlNode", "" + nodeName + ", error=" + e.getMessage());
        }
    }

    /**
     * Overwrites the file with a UTF-8 document holding this tree.
     */
    public void writeToFile(File filePath) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(filePath);
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(outputStream, "utf-8");
        serializer.startDocument("utf-8", null);

        serialize(serializer);

        serializer.endDocument();
        serializer.flush();
        outputStream.close();
    }

    /**
     * Creates the file if it is missing; an IOException is printed and not rethrown.
     */
    public void saveToFile(File xmlFile) {
        try {
            if (!xmlFile.exists()) {
                xmlFile.createNewFile();
            }
            writeToFile(xmlFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty attribute names are skipped, null values are written as empty strings, and text passes
     * through sanitize first.
     */
    public final void serialize(XmlSerializer serializer) throws IOException {
        XmlSerializerUtil.writeIndent(serializer, tab);
        serializer.startTag(null, nodeName);
        Set<String> attrKeys = attrMap.keySet();
        for (String key : attrKeys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value = attrMap.get(key);
            value = value == null ? "" : value;
            serializer.attribute(null, key, value);
        }

        if (!TextUtils.isEmpty(text)) {
            if (isCdsect) {
                serializer.cdsect(sanitize(text));
            } else {
                serializer.text(sanitize(text));
            }
        }

        for (XmlNode node : childList) {
            node.serialize(serializer);
        }

        if (childList.size() > 0) {
            XmlSerializerUtil.writeIndent(serializer, tab);
        }

        serializer.endTag(null, nodeName);
        // After writing, the child list is cleared, so a second serialize call writes this node
        // without its children.
        childList.clear();
    }
}
