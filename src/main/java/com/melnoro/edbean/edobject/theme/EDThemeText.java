/*
 * Maps a theme's eight text formats onto topic text and moves them to and from XML. Each
 * EDThemeText holds one EDThemeTextFormat per topic kind. applyToFormat picks a slot from the
 * topic kind and level, then writes that slot's size, family and style bits into an EDTextFormat,
 * leaving alone any property whose mask bit is set in that format. parseXml fills the slots from a
 * ThemeText element, and writeXml emits the same shape, so a written entry reads back into the
 * same slots. matchesFormats compares the two objects slot by slot, which is how EDThemeTexts
 * finds duplicates.
 */
package com.melnoro.edbean.edobject.theme;

import android.text.TextUtils;

import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.text.Typefaces;

import java.io.IOException;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDThemeText {
    /**
     * Number of format slots; applyToFormat uses indices 0 to 7, and writeXml and matchesFormats
     * walk all of them.
     */
    public static final int TEXT_NUM = 8;

    /**
     * Null after the no-arg constructor until parseXml meets FontSchemeLst; hasFormats tests for
     * that state.
     */
    public EDThemeTextFormat[] textFmts;

    int mId;

    String mName;

    public EDThemeText() {
    }

    /**
     * Fills every slot with a default EDThemeTextFormat, so writeXml, matchesFormats and
     * applyToFormat can run without parsing first.
     */
    public EDThemeText(boolean withFormats) {
        textFmts = new EDThemeTextFormat[TEXT_NUM];
        for (int i = 0; i < TEXT_NUM; i++) {
            textFmts[i] = new EDThemeTextFormat();
        }
    }

    /**
     * Always returns true, including when EDThemeEffect.onlyColor skips every change. textFmts
     * must already hold slot t, so an object built with the no-arg constructor has to be parsed
     * first.
     */
    public boolean applyToFormat(EDTextFormat f, ID_Schema4 id_schema4, int type, boolean clear) {
        // pick the text format slot for the topic kind; plain levels are capped at slot 3
        int t = type;
        if (id_schema4 == ID_Schema4.ID4_Floating) {
            t = 4;
        } else if (id_schema4 == ID_Schema4.ID4_Callout) {
            t = 5;
        } else if (id_schema4 == ID_Schema4.ID4_SummaryTopic) {
            t = 6;
        } else if (id_schema4 == ID_Schema4.ID4_RelatConnector) {
            t = 7;
        } else if (id_schema4 == ID_Schema4.ID4_MainIdea) {
            t = 0;
        } else if (id_schema4 == ID_Schema4.ID4_MainTopic) {
            t = 1;
        } else if (t > 3) {
            t = 3;
        } else if (id_schema4 == ID_Schema4.ID4_SubTopic) {
            t = 2;
        } else if (id_schema4 == ID_Schema4.ID4_MainTopic) {
            t = 1;
        }
        // With clear set, the mask bits are reset before the checks below, so the properties they
        // covered take the theme's values.
        if (clear) f.clearMask(3063);
        if (!EDThemeEffect.onlyColor) {
            // 应用 字体大小
            if (!f.hasMask(16))
                f.getDefaultChar().setFontSize(textFmts[t].mFontSize);
            // 应用 字体名称
            if (!f.hasMask(32))
                if (EDDocument.getConfig().isAppFlag(256))
                    f.getDefaultChar().setFontFamily(Typefaces.SANS_SERIF);
                else
                    f.getDefaultChar().setFontFamily(textFmts[t].mFontName);

            // A style bit whose flag is set in f keeps the format's own value and the theme sets
            // the others, as setStyle replaces the whole set.
            int effect = f.getDefaultChar().getStyle() & ((f.hasMask(64) ? 2 : 0) | (f.hasMask(128) ? 1 : 0)
                    | (f.hasMask(256) ? 4 : 0) | (f.hasMask(512) ? 8 : 0) | (f.hasMask(2048) ? 16 : 0));
            // Theme flag bits map to style bits as 1 to 2, 2 to 1, 4 to 4, 8 to 8 and 16 to 16.
            // For example, mFlag 5 with no masks set gives style 6.
            if (!f.hasMask(64))
                effect |= (textFmts[t].mFlag & 1) != 0 ? 2 : 0;
            if (!f.hasMask(128))
                effect |= (textFmts[t].mFlag & 2) != 0 ? 1 : 0;
            if (!f.hasMask(256))
                effect |= (textFmts[t].mFlag & 4) != 0 ? 4 : 0;
            if (!f.hasMask(512))
                effect |= (textFmts[t].mFlag & 8) != 0 ? 8 : 0;
            if (!f.hasMask(2048))
                effect |= (textFmts[t].mFlag & 16) != 0 ? 16 : 0;
            f.getDefaultChar().setStyle(effect);
        }
        return true;
    }

    public int getId() {
        return mId;
    }

    /**
     * False for a null or empty array or a null first slot; only slot 0 is inspected.
     */
    public boolean hasFormats() {
        return textFmts != null && textFmts.length > 0 && textFmts[0] != null;
    }

    /**
     * Both objects need all TEXT_NUM slots present, or the array access throws. Slots compare with
     * EDThemeTextFormat.equals, so ID and name play no part.
     */
    public boolean matchesFormats(EDThemeText other) {
        for (int i = 0; i < TEXT_NUM; i++) {
            if (!Objects.equals(textFmts[i], other.textFmts[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Expects the parser on the ThemeText start tag and returns true once it stands on the
     * matching end tag, which it leaves current. A non-integer ID throws a NumberFormatException,
     * which the catch does not cover.
     */
    public boolean parseXml(XmlPullParser parser) {
        try {
            for (int fntno = 0; ; ) {
                boolean next = true;
                if (parser.getEventType() == XmlPullParser.END_TAG && "ThemeText".equals(parser.getName())) {
                    return true;
                }
                if (XmlPullParser.START_TAG == parser.getEventType()) {
                    if ("ThemeText".equals(parser.getName())) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if ("ID".equals(parser.getAttributeName(i))) {
                                mId = Integer.parseInt(parser.getAttributeValue(i));
                            } else if ("Name".equals(parser.getAttributeName(i))) {
                                mName = parser.getAttributeValue(i);
                            }
                        }
                    } else if (parser.getName().equals("FontSchemeLst")) {
                        // Allocates empty slots; each FontScheme that follows fills the next one
                        // in document order.
                        textFmts = new EDThemeTextFormat[TEXT_NUM];
                    } else if (parser.getName().equals("FontScheme")) {
                        // A ninth FontScheme stops parsing at once with true, leaving the parser
                        // on that start tag.
                        if (fntno >= TEXT_NUM) {
                            return true;
                        }
                        textFmts[fntno] = new EDThemeTextFormat();
                        textFmts[fntno].parseXml(parser);
                        // the nested parser already stands on the FontScheme end tag
                        next = false;
                        fntno++;
                    }
                }
                if (next) {
                    parser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Parser and I/O errors print a trace and return false; slots filled so far are kept.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes ID always and Name only when non-empty, then one FontScheme child per slot; every
     * slot must be non-null.
     */
    public void writeXml(XmlNode xmlNode) {
        XmlNode node = XmlNode.createNode("ThemeText");
        xmlNode.addChild(node);
        node.setStringAttribute("ID", String.valueOf(mId));
        if (!TextUtils.isEmpty(mName))
            node.setStringAttribute("Name", mName);

        XmlNode n = XmlNode.createNode("FontSchemeLst");
        node.addChild(n);
        for (int i = 0; i < TEXT_NUM; i++) {
            XmlNode temp = XmlNode.createNode("FontScheme");
            n.addChild(temp);
            textFmts[i].writeXml(temp);
        }
    }

    public void setId(int i) {
        mId = i;
    }
}
