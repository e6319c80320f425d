/*
 * Holds a document's themes and reads them from a Themes element, either all of them or only those
 * whose ID is selected in a SparseIntArray. addTheme skips themes equal by isSameAs and keeps a
 * new theme's ID unless it is 0 or already taken. A static counter shared by all instances
 * supplies fresh IDs. getCurrentTheme resolves the configured default theme ID against the list.
 */
package com.melnoro.edbean.edobject.theme;

import android.content.Context;
import android.util.SparseIntArray;

import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDThemes {
    /**
     * Insertion order defines the index used by getThemeAt and setThemeAt, and getCurrentTheme's
     * fallback to index 0.
     */
    final Vector<EDTheme> mTheme;

    static int sThemeMaxID = 0;

    /**
     * Weak, so getContext can return null after the Context is collected; new EDTheme objects
     * receive that value.
     */
    WeakReference<Context> context;

    public EDThemes(Context c) {
        context = new WeakReference<>(c);
        mTheme = new Vector<>();
    }

    public int addTheme(EDTheme p) {
        return addTheme(p, false);
    }

    /**
     * Returns the existing theme's ID for a duplicate, -1 for null and 0 once added. The counter
     * is raised to at least the kept ID, so adding a theme with ID 40 makes the next fresh ID at
     * least 41.
     */
    public int addTheme(EDTheme p, boolean custom) {
        if (p == null) return -1;
        for (int i = 0; i < mTheme.size(); i++) {
            if (mTheme.get(i).isSameAs(p)) {
                return mTheme.get(i).getThemeId();
            }
        }

        if (p.getThemeId() == 0 || null != findById(p.getThemeId())) {
            p.setId(nextId(custom));
        }
        sThemeMaxID = Math.max(p.getThemeId(), sThemeMaxID);

        mTheme.add(p);
        return 0;
    }

    public Context getContext() {
        return context.get();
    }

    public int size() {
        return mTheme.size();
    }

    /**
     * Falls back to the first theme when the configured ID is absent, and returns null on an empty
     * list.
     */
    public EDTheme getCurrentTheme() {
        EDTheme current = findById(EDDocument.getConfig().getDefThemeID());
        if (current == null) {
            current = mTheme.size() > 0 ? mTheme.get(0) : null;
        }
        return current;
    }

    /**
     * Returns the internal vector itself, so changes made through it change this list.
     */
    public Vector getThemes() {
        return mTheme;
    }

    public boolean isEmpty() {
        return mTheme.isEmpty();
    }

    /**
     * Unlike addTheme, loaded themes are not checked for duplicates and do not raise sThemeMaxID.
     */
    public void readFromXml(XmlPullParser parser) {
        try {
            while (true) {
                if (parser.getEventType() == XmlPullParser.END_TAG && "Themes".equals(parser.getName())) {
                    return;
                }
                if (XmlPullParser.START_TAG == parser.getEventType() && "Theme".equals(parser.getName())) {
                    EDTheme v = new EDTheme(getContext());
                    v.readFromXml(parser);
                    mTheme.add(v);
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    public void readFiltered(XmlPullParser parser, SparseIntArray sia) {
        try {
            while (true) {
                if (parser.getEventType() == XmlPullParser.END_TAG && "Themes".equals(parser.getName())) {
                    return;
                }
                // Same filter as EDThemeTexts.readFiltered: absent IDs read as 0 and are skipped.
                if (XmlPullParser.START_TAG == parser.getEventType() && "Theme".equals(parser.getName())
                    && sia.get(StringUtils.parseIntSafe(parser.getAttributeValue("", "ID"))) != 0) {
                    EDTheme v = new EDTheme(getContext());
                    v.readFromXml(parser);
                    mTheme.add(v);
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    public EDTheme getThemeAt(int index) {
        if (index >= 0 && index < mTheme.size()) {
            return mTheme.get(index);
        }
        return null;
    }

    public EDTheme findById(int themeId) {
        for (EDTheme t : mTheme) {
            if (t.mId == themeId) return t;
        }
        return null;
    }

    /**
     * Null is ignored; an index outside the list makes Vector throw
     * ArrayIndexOutOfBoundsException.
     */
    public void setThemeAt(int index, EDTheme th) {
        if (th == null) return;
        mTheme.setElementAt(th, index);
    }

    /**
     * Same stepping as EDThemeTexts.nextId, applied to sThemeMaxID and this list; the counter ends
     * equal to or one above the returned ID.
     */
    public int nextId(boolean custom) {
        int temp = sThemeMaxID;
        if (temp < EDThemeEffects.CustomThemeID_Max)
            temp += custom ? EDThemeEffects.CustomThemeID_Max : 0;

        sThemeMaxID = ++temp;
        while (null != findById(temp))
            temp = sThemeMaxID++;

        return temp;
    }
}
