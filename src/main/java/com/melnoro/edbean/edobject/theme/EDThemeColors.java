/*
 * Collects every theme in a ThemeColors block, plus a pool of loose colors. parseThemeColors walks
 * the block, handing each ThemeColor element to a fresh EDThemeColor and each ColorPool element to
 * parseColorPool. findById then looks themes up by their parsed ID.
 */
package com.melnoro.edbean.edobject.theme;

import android.graphics.Color;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDThemeColors {
    List<Integer> mColorPool = new ArrayList<>();
    List<EDThemeColor> mThemeColors = new ArrayList<>();

    /**
     * Returns the first theme added with this ID, so with duplicate IDs the later ones are never
     * found; returns null if none matches.
     */
    public EDThemeColor findById(int Id) {
        for (EDThemeColor tc : mThemeColors) {
            if (tc.mId == Id) {
                return tc;
            }
        }
        return null;
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List getThemeColors() {
        return mThemeColors;
    }

    public void parseThemeColors(XmlPullParser parser) {
        try {
            for (; !(parser.getEventType() == XmlPullParser.END_TAG && "ThemeColors".equals(parser.getName())); ) {
                // the nested parser stops on its own end tag, so no advance after it
                boolean moveNext = true;
                int evType = parser.getEventType();

                if (XmlPullParser.START_TAG == evType) {
                    String tagName = parser.getName();
                    switch (tagName) {
                        case "ThemeColor":
                            EDThemeColor themeColor = new EDThemeColor();
                            themeColor.parseThemeColor(parser);
                            mThemeColors.add(themeColor);

                            moveNext = false;
                            break;
                        case "ColorPool":
                            // Each ColorPool replaces the colors of any earlier one.
                            // parseColorPool stops on its end tag, and moveNext stays true, so the
                            // loop steps past it.
                            mColorPool.clear();
                            parseColorPool(parser);
                            break;
                        default:
                            break;
                    }
                }

                if (moveNext) {
                    parser.next();
                }
            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the V attribute of each Color element, parsed by Color.parseColor, until the ColorPool
     * end tag, where the parser is left.
     */
    public final void parseColorPool(XmlPullParser parser) {
        try {
            for (; !(parser.getEventType() == XmlPullParser.END_TAG && "ColorPool".equals(parser.getName())); parser.next()) {
                int evType = parser.getEventType();

                if (XmlPullParser.START_TAG == evType) {
                    String tagName = parser.getName();
                    switch (tagName) {

                        case "Color":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    mColorPool.add(Color.parseColor(parser.getAttributeValue(i)));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }
}
