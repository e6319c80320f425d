/*
 * Keeps a document's list of text themes and reads them from a ThemeTexts element, either in full
 * or filtered by ID. A new entry is added only when no stored entry has equal formats. IDs come
 * from a static counter shared by all instances, and nextId steps past IDs already in this list.
 */
package com.melnoro.edbean.edobject.theme;

import android.util.SparseIntArray;

import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDThemeTexts {
    Vector<EDThemeText> mThemeTexts = new Vector<>();

    /**
     * Shared by every instance; entries loaded from XML do not raise it.
     */
    static int sTextThemeMaxID = 0;

    /**
     * Returns the matching entry's ID for a duplicate, -1 for null and 0 when added; in that last
     * case the new ID is read from text.getId().
     */
    public int addText(EDThemeText text, boolean custom) {
        if (text == null) return -1;

        for (int i = 0; i < mThemeTexts.size(); i++) {
            if (mThemeTexts.get(i).matchesFormats(text)) {
                return mThemeTexts.get(i).getId();
            }
        }

        text.setId(nextId(custom));

        mThemeTexts.add(text);
        return 0;
    }

    public void readFromXml(XmlPullParser parser) {
        try {
            while (true) {
                boolean flag = true;
                if (parser.getEventType() == XmlPullParser.END_TAG && "ThemeTexts".equals(parser.getName())) {
                    break;
                }
                if (XmlPullParser.START_TAG == parser.getEventType() && "ThemeText".equals(parser.getName())) {
                    // parseXml leaves the parser on the ThemeText end tag, so this pass skips
                    // next() and the following pass advances past it.
                    EDThemeText themetext = new EDThemeText();
                    themetext.parseXml(parser);
                    mThemeTexts.add(themetext);
                    flag = false;
                }
                if (flag)
                    parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    public void readFiltered(XmlPullParser parser, SparseIntArray sia) {
        try {
            while (true) {
                if (parser.getEventType() == XmlPullParser.END_TAG && "ThemeTexts".equals(parser.getName())) {
                    break;
                }
                // SparseIntArray.get returns 0 for absent keys, so only IDs mapped to a nonzero
                // value are read. Other entries are walked token by token, and their children are
                // ignored.
                if (XmlPullParser.START_TAG == parser.getEventType() && "ThemeText".equals(parser.getName())
                    && sia.get(StringUtils.parseIntSafe(parser.getAttributeValue("", "ID"))) != 0) {
                    EDThemeText themetext = new EDThemeText();
                    themetext.parseXml(parser);
                    mThemeTexts.add(themetext);
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    public EDThemeText findById(int id) {
        for (EDThemeText themetext : mThemeTexts) {
            if (themetext.mId == id)
                return themetext;
        }
        return null;
    }

    /**
     * Custom IDs are offset by CustomThemeID_Max while the counter is below it. With counter 5 and
     * not custom, counter and temp become 6. If 6 is taken, the loop checks 6 again and then 7,
     * returning 7 with the counter at 8.
     */
    public final int nextId(boolean custom) {
        int temp = sTextThemeMaxID;
        if (temp < EDThemeEffects.CustomThemeID_Max)
            temp += custom ? EDThemeEffects.CustomThemeID_Max : 0;

        sTextThemeMaxID = ++temp;
        while (null != findById(temp))
            temp = sTextThemeMaxID++;

        return temp;
    }
}
