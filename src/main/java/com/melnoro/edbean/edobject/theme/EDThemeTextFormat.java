/*
 * Holds one text style of a theme: font name, size, a flag word, and foreground and background
 * colors. loadFrom takes these from an EDTextFormat's default character, and parseXml reads them
 * from a FontScheme element. writeXml writes them back in the form parseXml reads. equals compares
 * all five values, so EDThemeText can match identical themes.
 */
package com.melnoro.edbean.edobject.theme;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.text.Typefaces;

import java.io.IOException;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDThemeTextFormat {
    String mFontName;

    int mFontSize;

    /**
     * Bits are 1 bold, 2 italic and 4 underline as set by loadFrom; EDThemeText.applyToFormat also
     * reads bits 8 and 16, which only parseXml can set.
     */
    int mFlag = 0;
    EDColor mBackClr;

    EDColor mFontClr;

    /**
     * Defaults are size 10 in sans-serif, so a slot that was never parsed still writes and applies
     * complete values.
     */
    public EDThemeTextFormat() {
        mFontSize = 10;
        mFontName = Typefaces.SANS_SERIF;
        mFontClr = new EDColor(0);
        mBackClr = new EDColor(255, 255, 255, 0);
    }

    /**
     * The cast truncates the size, so 10.7 becomes 10, while parseXml would round it to 11. mFlag
     * is reset first, so bits 8 and 16 never survive a load.
     */
    public void loadFrom(EDTextFormat f) {
        mFontSize = (int) f.getDefaultChar().getFontSize();
        mFontName = f.getDefaultChar().getFontFamily();
        mFlag = 0;
        if (f.getDefaultChar().isBold()) {
            mFlag |= 1;
        }
        if (f.getDefaultChar().isItalic()) {
            mFlag |= 2;
        }
        if (f.getDefaultChar().isUnderline()) {
            mFlag |= 4;
        }

        mFontClr = new EDColor(f.getDefaultChar().getForeColor());
        mBackClr = new EDColor(f.getDefaultChar().getBkColor());
    }

    /**
     * Reads the FontScheme start tag's attributes and its ForeColor and BackgndColor children. It
     * stops on the FontScheme end tag and leaves it current, which EDThemeText.parseXml depends
     * on. Returns false only for parser or I/O errors; a non-numeric Flag or FontSize throws an
     * uncaught NumberFormatException.
     */
    public boolean parseXml(XmlPullParser parser) {
        boolean b = true;
        try {
            while (true) {
                if (parser.getEventType() == XmlPullParser.END_TAG && "FontScheme".equals(parser.getName())) {
                    break;
                }
                if (XmlPullParser.START_TAG == parser.getEventType()) {
                    if ("FontScheme".equals(parser.getName())) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if ("FontSize".equals(parser.getAttributeName(i))) {
                                // The size may be fractional in XML; Math.round gives the nearest
                                // int, so 10.5 becomes 11.
                                mFontSize = (int) Math.round(Double.parseDouble(parser.getAttributeValue(i)));
                            } else if ("Flag".equals(parser.getAttributeName(i))) {
                                this.mFlag = Integer.parseInt(parser.getAttributeValue(i));
                            } else if ("FontName".equals(parser.getAttributeName(i))) {
                                mFontName = parser.getAttributeValue(i);
                            }
                        }
                    } else if ("ForeColor".equals(parser.getName())) {
                        mFontClr.readFromXml(parser, parser.getName());
                    } else if ("BackgndColor".equals(parser.getName())) {
                        mBackClr.readFromXml(parser, parser.getName());
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

    public void writeXml(XmlNode xmlNode) {
        // The caller creates the FontScheme node; name, size and flag are set on it, and the two
        // colors go in the ForeColor and BackgndColor children that parseXml reads.
        xmlNode.setStringAttribute("FontName", mFontName);
        // The size is written as an integer, which parseXml's parse and round read back unchanged.
        xmlNode.setStringAttribute("FontSize", String.valueOf(mFontSize));
        xmlNode.setStringAttribute("Flag", String.valueOf(mFlag));
        mFontClr.writeToXml(xmlNode, "ForeColor");
        mBackClr.writeToXml(xmlNode, "BackgndColor");
    }

    /**
     * Field-by-field equality used by EDThemeText.matchesFormats; colors compare with EDColor's
     * own equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EDThemeTextFormat)) return false;
        EDThemeTextFormat that = (EDThemeTextFormat) obj;
        return mFlag == that.mFlag &&
            mFontSize == that.mFontSize &&
            Objects.equals(mFontName, that.mFontName) &&
            Objects.equals(mFontClr, that.mFontClr) &&
            Objects.equals(mBackClr, that.mBackClr);
    }
}
