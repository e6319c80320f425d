/*
 * Holds the IX, Bullet and Indent values of a list entry, reads them from XML attributes and
 * writes them back as a List node.
 */
package com.melnoro.edbean.edobject.text;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class EDBullet implements Cloneable {
    int ix;
    /**
     * Stays 1 when no Bullet attribute is read.
     */
    int bullet = 1;
    int indent;

    @Override
    public EDBullet clone() {
        EDBullet bullet = new EDBullet();
        bullet.ix = this.ix;
        bullet.bullet = this.bullet;
        bullet.indent = this.indent;
        return bullet;
    }

    public int getBullet() {
        return bullet;
    }

    public int getIndent() {
        return indent;
    }

    public int getIx() {
        return ix;
    }

    /**
     * Reads the parser's current start-tag attributes. Unknown names are skipped and missing ones
     * leave fields unchanged. Values are converted through StringUtils.parseIntSafe.
     */
    public void parseAttributes(XmlPullParser pr) {
        int nAttrCount = pr.getAttributeCount();
        for (int i = 0; i < nAttrCount; i++) {
            String key = pr.getAttributeName(i), val = null;
            switch (key) {
                case "IX":
                    val = pr.getAttributeValue(i);
                    ix =  StringUtils.parseIntSafe(val);
                    break;
                case "Bullet":
                    val = pr.getAttributeValue(i);
                    bullet =  StringUtils.parseIntSafe(val);
                    break;
                case "Indent":
                    val = pr.getAttributeValue(i);
                    indent =  StringUtils.parseIntSafe(val);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds a new List child to parent and puts all three values straight into its attribute map as
     * decimal strings, under the same names parseAttributes reads.
     */
    public void writeXml(XmlNode parent) {
        XmlNode listNode = XmlNode.createNode("List");
        parent.addChild(listNode);
        listNode.attrMap.put("IX", String.valueOf(this.ix));
        listNode.attrMap.put("Bullet", String.valueOf(this.bullet));
        listNode.attrMap.put("Indent", String.valueOf(indent));
    }

    public void setBullet(int bullet) {
        this.bullet = bullet;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public void setIx(int ix) {
        this.ix = ix;
    }
}
