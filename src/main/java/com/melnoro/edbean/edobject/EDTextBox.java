/*
 * Extends EDShape with text box layout settings: a hide-content flag, four margins, and a setting
 * width and height. These are read from and written to a Layout XML element, and the setting size
 * also travels through the KWObject path via onSchemaLoaded and writeChildrenToObject.
 * parseShapeElement hands the Layout element to parseLayout and every other element to the base
 * shape parser.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;

import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.util.StringUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * TextBox
 */
public class EDTextBox extends EDShape {

    /**
     * Zero means unset: writeXml skips the size unless either value is positive, and
     * writeChildrenToObject skips each value that is not positive.
     */
    private float mSettingWidth = 0f;
    private float mSettingHeight = 0f;
    private boolean mIsHideContent = false;

    /**
     * Margins travel only through XML and are written on every save, even when all four are zero.
     */
    private float mLeftMargin = 0f;
    private float mTopMargin = 0f;
    private float mRightMargin = 0f;
    private float mBottomMargin = 0f;

    @Override
    public void onSchemaLoaded(EDDocument document, KWObject kw, int nFlags, ID_Schema4 schema) {
        // The base shape loads first; each setting size is then replaced only when kw has it, so
        // absent ones keep their current values.
        super.onSchemaLoaded(document, kw, nFlags, schema);
        if (kw._getTextBoxSettingWidth() != null) {
            mSettingWidth = kw.getTextBoxSettingWidth();
        }
        if (kw._getTextBoxSettingHeight() != null) {
            mSettingHeight = kw.getTextBoxSettingHeight();
        }
    }

    public EDTextBox(Context context) {
        super(context);
        // Marks the shape as a text box after the base constructor has run.
        type = ID_Schema4.ID4_TextBox;
    }

    /**
     * Expects the parser on the Layout start tag, reads that element's children, and returns with
     * the parser on the matching end tag.
     */
    public final void parseLayout(XmlPullParser parser)
    {
        try {
            // Starts at 1 for Layout itself; each nested start adds one and each end subtracts
            // one, so 0 means Layout's own end tag. For Layout containing an empty Margins
            // element, the count is 2 on Margins, 1 on its end and 0 on Layout's end.
            int nestCount = 1;
            parser.next();
            while(true) {
                if (XmlPullParser.START_TAG == parser.getEventType()) {
                    nestCount++;

                    String name = parser.getName();

                    switch (name) {
                        // Only the value 1 hides content; other values show it, and a null result
                        // leaves the flag unchanged.
                        case "HideContent": {
                            String textValue = readVAttribute(parser);
                            if (textValue != null) {
                                int value = StringUtils.parseIntSafe(textValue);
                                mIsHideContent = (value == 1);
                            }
                        }
                        break;

                        // Unknown attribute names are ignored, and a missing margin attribute
                        // keeps its previous value.
                        case "Margins": {
                            int count = parser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String attrName = parser.getAttributeName(i);
                                if ("LeftMargin".equals(attrName)) {
                                    mLeftMargin = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                } else if ("RightMargin".equals(attrName)) {
                                    mRightMargin = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                } else if ("TopMargin".equals(attrName)) {
                                    mTopMargin = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                } else if ("BottomMargin".equals(attrName)) {
                                    mBottomMargin = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                }
                            }
                        }
                        break;

                        case "SettingSize": {
                            int count = parser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String attrName = parser.getAttributeName(i);
                                if ("SettingSize_width".equals(attrName)) {
                                    mSettingWidth = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                } else if ("SettingSize_height".equals(attrName)) {
                                    mSettingHeight = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                }
                            }
                        }
                        break;
                    }
                } else if (XmlPullParser.END_TAG == parser.getEventType()) {
                    nestCount--;

                    if (nestCount <= 0) {
                        break;
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // A read error ends the scan wherever the parser stands, and the values read so far
            // are kept.
            e.printStackTrace();
        }
    }

    /**
     * Walks parser events until the end tag named outerTag and returns true there; it returns
     * false only after a parser error.
     */
    @Override
    public boolean parseShapeElement(XmlPullParser parser, String outerTag, int version) {
        try {
            do {
                if (XmlPullParser.END_TAG == parser.getEventType() && outerTag.equals(parser.getName())) {
                    return true;
                }
                boolean shouldParseNext = true;
                if (XmlPullParser.START_TAG == parser.getEventType() && null != parser.getName()) {

                    String name = parser.getName();

                    switch (name) {
                        // parseLayout leaves the parser on Layout's end tag, so it is not advanced
                        // here, and the next pass sees that end tag and moves on; the case falls
                        // through into an empty default.
                        case "Layout":
                            parseLayout(parser);
                            shouldParseNext = false;
                        default:
                            break;
                    }
                    if (shouldParseNext) {
                        // Other start tags go to the base parser, with their own name as the end
                        // tag to stop at; when it returns true, the parser is not advanced here,
                        // and the next pass steps past the current event.
                        shouldParseNext = !super.parseShapeElement(parser, parser.getName(), version);
                    }
                }

                if (shouldParseNext) {
                    parser.next();
                }
            } while (true);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The base shape's XML is written first. The Layout child and its Margins are always added,
     * HideContent only when set, and SettingSize only when either size is positive, in which case
     * both values are written.
     */
    @Override
    public void writeXml(XmlNode node, int version) {
        super.writeXml(node, version);

        // <Layout>
        XmlNode layoutNode = XmlNode.createNode("Layout");
        node.addChild(layoutNode);

        // <HideContent>
        if (mIsHideContent) {
            XmlSerializerUtil.addIntChild(layoutNode, "HideContent", 1);
        }

        // <Margins>
        XmlNode marginsNode = XmlNode.createNode("Margins");
        layoutNode.addChild(marginsNode);
        marginsNode.setStringAttribute("LeftMargin", String.valueOf(mLeftMargin));
        marginsNode.setStringAttribute("TopMargin", String.valueOf(mTopMargin));
        marginsNode.setStringAttribute("RightMargin", String.valueOf(mRightMargin));
        marginsNode.setStringAttribute("BottomMargin", String.valueOf(mBottomMargin));

        // <SettingSize>
        if (mSettingWidth > 0f || mSettingHeight > 0f) {
            XmlNode sizeNode = XmlNode.createNode("SettingSize");
            layoutNode.addChild(sizeNode);
            sizeNode.setStringAttribute("SettingSize_width", String.valueOf(mSettingWidth));
            sizeNode.setStringAttribute("SettingSize_height", String.valueOf(mSettingHeight));
        }
    }

    @Override
    public void writeChildrenToObject(EDDocument document, KWObject kw, int flag) {
        // Base children are written first; each setting size is written only when positive,
        // matching onSchemaLoaded, which reads only the fields present.
        super.writeChildrenToObject(document, kw, flag);
        if (mSettingWidth > 0f) {
            kw.setTextBoxSettingWidth(mSettingWidth);
        }
        if (mSettingHeight > 0f) {
            kw.setTextBoxSettingHeight(mSettingHeight);
        }
    }

}
