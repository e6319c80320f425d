/*
 * List format record holding a bullet type, an indent and an ix value. It is read from element
 * attributes, written back, and converted to and from EDBullet. Unlike the other records,
 * parseAttributes stores the parsed IX into the ix field, so the index takes part in isSameList
 * and toBullet.
 */
package com.melnoro.edbean.format;

import android.text.TextUtils;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.text.EDBullet;
import com.melnoro.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class EDListFormat implements BaseFormat {
    int bullet;
    int indent;
    int ix;

    public EDListFormat() {
    }

    public EDListFormat(int bullet, int indent, int ix) {
        this.bullet = bullet;
        this.indent = indent;
        this.ix = ix;
    }

    public EDListFormat(EDBullet bullet) {
        this.bullet = bullet.getBullet();
        this.indent = bullet.getIndent();
        this.ix = bullet.getIx();
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public int parseAttributes(XmlPullParser parser) {
        String ix = "";
        int i = 0;
        while (parser.getAttributeCount() > i) {
            String key = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("IX".equals(key)) {
                ix = value;
            } else if ("Bullet".equals(key)) {
                this.bullet = StringUtils.parseIntSafe(value);
            } else if ("Indent".equals(key)) {
                this.indent = StringUtils.parseIntSafe(value);
            }
            i++;
        }
        if (TextUtils.isEmpty(ix)) {
            return -1;
        }
        this.ix = StringUtils.parseIntSafe(ix);
        return this.ix;
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public boolean matchesFormat(BaseFormat format) {
        return (format instanceof EDListFormat) && isSameList((EDListFormat) format);
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public void writeAttributes(XmlNode itemNode, int itemIndex) {
        itemNode.setAttribute("IX", itemIndex);
        int bullet = this.bullet;
        if (bullet != 0) {
            itemNode.setStringAttribute("Bullet", String.valueOf(bullet));
        }
        int indent = this.indent;
        if (indent != 0) {
            itemNode.setStringAttribute("Indent", String.valueOf(indent));
        }
        if (itemIndex != 0) {
            itemNode.setStringAttribute("IX", String.valueOf(itemIndex));
        }
    }

    public boolean isSameList(EDListFormat format) {
        if (format == null) {
            return false;
        }
        // ix is compared too, so two lists with equal bullet and indent but different indices do
        // not match.
        return this.bullet == format.bullet && this.indent == format.indent && this.ix == format.ix;
    }

    public EDBullet toBullet() {
        // Zero fields are not set on the new EDBullet, so it keeps its own defaults for them.
        EDBullet bullet = new EDBullet();
        int bulletType = this.bullet;
        if (bulletType != 0) {
            bullet.setBullet(bulletType);
        }
        int indent = this.indent;
        if (indent != 0) {
            bullet.setIndent(indent);
        }
        int ix = this.ix;
        if (ix != 0) {
            bullet.setIx(ix);
        }
        return bullet;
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
