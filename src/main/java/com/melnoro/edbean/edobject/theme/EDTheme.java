/*
 * Holds one document theme as a set of integer IDs (its own ID, rainbow mode, effect flag, and the
 * color, effect, text and shape sub-theme IDs) plus a name, and applies the sub-themes those IDs
 * select to shape and text formats. It reads and writes the same fields through a KWObject and
 * through XML in three forms: full sub-theme content from a given manager, sub-theme content
 * resolved through the active document's manager, or just the IDs. The apply methods look up each
 * sub-theme by ID in an EDThemeManager. A missing color theme makes the color methods return
 * false, while a missing effect, text or shape theme is skipped.
 */
package com.melnoro.edbean.edobject.theme;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDShapeFormat;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.XmlSerializerUtil;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDTheme implements Cloneable {
    public static final int RB_NORMAL = 0;
    public static final int RB_RAINBOW = 1;
    public static final int RB_MAP_RAINBOW = 2;
    public static final int RB_ALTERNATE = 3;
    /**
     * Only getThemeId and the XML and KWObject paths use this; isSameAs ignores it.
     */
    int mId;
    /**
     * ThemeName
     */
    String mName;
    /**
     * 1: rainbow
     * 0: false
     * 2: MapRainbow
     * 3: Alternate
     */
    int mRainbow;
    /**
     * Any non-zero value counts as on for hasLineEffect, and writeToObject only writes it when
     * non-zero.
     */
    int mEffect;
    int mClrThemeID;
    int mEffThemeID;
    int mTextThemeID;
    int mShpThemeID;

    /**
     * Used only by toString here; clone and copyFrom leave it at the empty string on the target.
     */
    String customSha1Str = "";

    /**
     * Held weakly so the theme does not keep the Context alive; getContext can therefore return
     * null.
     */
    WeakReference<Context> context;

    public EDTheme(Context context) {
        this.context = new WeakReference<>(context);
        mId = 0;
        mName = "Edraw";
        mRainbow = 0;
        mEffect = 0;
        mClrThemeID = 0;
        mEffThemeID = 0;
        mTextThemeID = 0;
        mShpThemeID = 0;
    }

    /**
     * Maps any value outside 0..3 to RB_NORMAL, e.g. 5 or -1 both become 0, while 2 is returned
     * unchanged.
     */
    public static int normalizeRainbow(int rainbow) {
        if (rainbow < RB_NORMAL || rainbow > RB_ALTERNATE) {
            return RB_NORMAL;
        }
        return rainbow;
    }

    /**
     * Only fields the object actually carries are overwritten, because the underscore getters
     * return null when absent; otherwise the current values, such as the constructor defaults,
     * stay. Rainbow is stored as given here, without normalizeRainbow.
     */
    public void readFromObject(KWObject object) {
        if (object._getThemeID() != null) {
            mId = object.getThemeID();
        }
        if (object._getRainbow() != null) {
            mRainbow = object.getRainbow();
        }
        if (object._getEffect() != null) {
            mEffect = object.getEffect();
        }
        if (object._getClrThemeID() != null) {
            mClrThemeID = object.getClrThemeID();
        }
        if (object._getEffThemeID() != null) {
            mEffThemeID = object.getEffThemeID();
        }
        if (object._getTextThemeID() != null) {
            mTextThemeID = object.getTextThemeID();
        }
        if (object._getShpThemeID() != null) {
            mShpThemeID = object.getShpThemeID();
        }
        // An empty or null name keeps the previous name rather than blanking it.
        if (!TextUtils.isEmpty(object.getThemeName())) {
            mName = object.getThemeName();
        }
    }

    public int getRainbow() {
        return mRainbow;
    }

    /**
     * Embeds the full content of each sub-theme found in pThemeMgr under the new Theme node; any
     * ID with no matching sub-theme is silently left out.
     */
    public void writeToXml(EDThemeManager pThemeMgr, XmlNode docEle) {
        XmlNode node = XmlNode.createNode("Theme");
        docEle.addChild(node);
        node.setAttribute("ID", String.valueOf(mId));
        node.setAttribute("Rainbow", String.valueOf(mRainbow));
        node.setAttribute("Effect", String.valueOf(mEffect));
        if (!TextUtils.isEmpty(mName)) {
            node.setAttribute("Name", mName);
        }

        EDThemeColor pColor = pThemeMgr.getColorTheme(mClrThemeID);
        if (pColor != null)
            pColor.writeXml(node);
        EDThemeEffect pEffect = pThemeMgr.getEffectTheme(mEffThemeID);
        if (pEffect != null)
            pEffect.writeToXml(node, false);
        EDThemeText pText = pThemeMgr.getTextTheme(mTextThemeID);
        if (pText != null)
            pText.writeXml(node);
        EDThemeShape pShape = pThemeMgr.getShapeTheme(mShpThemeID);
        if (pShape != null)
            pShape.writeTo(node);
    }

    /**
     * Writes only the sub-theme IDs as child elements, which is the form readFromXml reads back
     * through readValueAttribute.
     */
    public void writeIdsToXml(XmlNode docEle) {
        XmlNode node = XmlNode.createNode("Theme");
        docEle.addChild(node);
        node.setAttribute("ID", String.valueOf(mId));
        node.setAttribute("Rainbow", String.valueOf(getRainbow()));
        node.setAttribute("Effect", String.valueOf(mEffect));
        if (!TextUtils.isEmpty(mName)) {
            node.setAttribute("Name", mName);
        }

        XmlSerializerUtil.addIntChild(node, "ThemeColor", mClrThemeID);
        XmlSerializerUtil.addIntChild(node, "ThemeEffect", mEffThemeID);
        XmlSerializerUtil.addIntChild(node, "ThemeText", mTextThemeID);
        XmlSerializerUtil.addIntChild(node, "ThemeShape", mShpThemeID);
    }

    /**
     * The theme ID and the four sub-theme IDs are always set, but rainbow, effect and name are
     * only set when non-zero or non-empty. A reader that finds them absent keeps its defaults.
     */
    public void writeToObject(KWObject pKWObject) {
        pKWObject.setThemeID(getThemeId());
        if (hasRainbow()) pKWObject.setRainbow(getRainbow());
        if (mEffect != 0) pKWObject.setEffect(mEffect);
        if (!TextUtils.isEmpty(mName)) pKWObject.setThemeName(mName);
        pKWObject.setClrThemeID(mClrThemeID);
        pKWObject.setEffThemeID(mEffThemeID);
        pKWObject.setTextThemeID(mTextThemeID);
        pKWObject.setShpThemeID(mShpThemeID);
    }

    /**
     * Unlike writeToXml, this resolves sub-themes through the active document's manager using the
     * find methods.
     */
    public void writeResolvedToXml(XmlNode docEle) {
        XmlNode node = XmlNode.createNode("Theme");
        docEle.addChild(node);
        node.setAttribute("ID", String.valueOf(mId));
        node.setAttribute("Rainbow", String.valueOf(mRainbow));
        node.setAttribute("Effect", String.valueOf(mEffect));
        if (!TextUtils.isEmpty(mName)) {
            node.setAttribute("Name", mName);
        }

        EDDocument pDoc = DocManager.getActiveDocument();
        // With no active document, the Theme node keeps its attributes but gets no sub-theme
        // children.
        if (null == pDoc) return;

        EDThemeColor pColor = pDoc.getThemeManager().findColorTheme(mClrThemeID);
        if (pColor != null)
            pColor.writeXml(node);
        EDThemeEffect pEffect = pDoc.getThemeManager().findEffectTheme(mEffThemeID);
        if (pEffect != null)
            pEffect.writeToXml(node, false);
        EDThemeText pText = pDoc.getThemeManager().findTextTheme(mTextThemeID);
        if (pText != null)
            pText.writeXml(node);
        EDThemeShape pShape = pDoc.getThemeManager().findShapeTheme(mShpThemeID);
        if (pShape != null)
            pShape.writeTo(node);
    }

    public void setClrThemeID(int clrThemeID) {
        this.mClrThemeID = clrThemeID;
    }

    public void setEffThemeID(int effThemeID) {
        this.mEffThemeID = effThemeID;
    }

    public void setEffect(int effect) {
        this.mEffect = effect;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setRainbow(int rainbow) {
        this.mRainbow = normalizeRainbow(rainbow);
    }

    public void setShpThemeID(int shpThemeID) {
        this.mShpThemeID = shpThemeID;
    }

    public void setTextThemeID(int textThemeID) {
        this.mTextThemeID = textThemeID;
    }

    /**
     * Always returns true, even when no shape theme matches mShpThemeID.
     */
    public boolean applyShapeStyle(EDThemeManager pThemeMgr,
                                   ShapeStyle shapeStyle, ID_Schema4 schemaID, LayoutMode layoutMode, int level) {
        EDThemeShape shape = getShapeTheme(pThemeMgr);
        if (shape != null)
            shape.applyThemeStyle(shapeStyle, schemaID, layoutMode, level);
        return true;
    }

    public EDThemeShape getShapeTheme(EDThemeManager pThemeMgr) {
        return pThemeMgr.getShapeTheme(mShpThemeID);
    }

    public EDThemeText getTextTheme(EDThemeManager pThemeMgr) {
        return pThemeMgr.getTextTheme(mTextThemeID);
    }

    /**
     * Returns false without touching the format if either the color or the effect theme is
     * missing. Otherwise it returns whether the background or any color step changed the format.
     */
    public boolean applyColorAndEffect(EDDocument pDoc, EDShapeFormat pFormat, boolean isBorderColor, String expression) {
        EDThemeColor pColor = getColorTheme(pDoc.getThemeManager());
        EDThemeEffect pEffect = getEffectTheme(pDoc.getThemeManager());

        if (pEffect == null || pColor == null)
            return false;

        boolean hasChanged = pEffect.applyBackground(pDoc, pFormat, isBorderColor, expression);

        if (pEffect.mThemeRainbow != null) { //from pEffect to initial pColor
            // The call is placed before the || so it always runs; writing hasChanged first would
            // skip the color step once the background had already changed.
            hasChanged = pColor.applyRainbowColors(pFormat, pEffect.mThemeRainbow, -1, isBorderColor) || hasChanged;
        } else {
            hasChanged = pColor.applyShapeColors(pFormat, -1, isBorderColor) || hasChanged;
        }

        return hasChanged;
    }

    /**
     * Applies the effect theme's shape format first and then overrides colors from the color
     * theme. brandID reaches the color theme only when rainbow mode is on; otherwise -1 is passed.
     */
    public boolean applyShapeFormatColors(EDThemeManager pThemeMgr, EDShapeFormat pFormat,
                                          ID_Schema4 schemaID, LayoutMode layoutMode, int level, int brandID, boolean isBorderColorTheory) {
        EDThemeColor pColor = getColorTheme(pThemeMgr);
        if (pColor == null)
            return false;

        EDThemeEffect pEffect = getEffectTheme(pThemeMgr);
        if (pEffect != null)
            pEffect.applyShapeFormat(pFormat, schemaID, layoutMode, level, isBorderColorTheory);

        if (mRainbow != RB_NORMAL) {//from pEffect to initial pColor
            if (pEffect != null) {
                // A rainbow palette carried by the effect takes priority over the color theme's
                // plain shape colors.
                if (pEffect.mThemeRainbow != null) {
                    pColor.applyRainbowColors(pFormat, pEffect.mThemeRainbow, brandID, isBorderColorTheory);
                    return true;
                }
            }

            // The fallback passes true as the border flag, whatever isBorderColorTheory is.
            pColor.applyShapeColors(pFormat, brandID, true);

        } else {
            if (pEffect != null) {
                if (pEffect.mThemeRainbow != null) {
                    pColor.applyRainbowColors(pFormat, pEffect.mThemeRainbow, -1, isBorderColorTheory);
                    return true;
                }
            }

            pColor.applyShapeColors(pFormat, -1, true);

        }
        return true;
    }

    /**
     * Both branches apply the effect's text format and then the color theme's text color. They
     * differ only in passing brandID when rainbow is on and -1 when it is off.
     */
    public boolean applyTextFormatColors(EDThemeManager pThemeMgr, EDTextFormat pFormat, ID_Schema4 schemaID, int level,
                                         int brandID, boolean isBorderOrTextColorTheory) {
        EDThemeColor pColor = getColorTheme(pThemeMgr);
        if (pColor == null)
            return false;

        if (hasRainbow()) {
            EDThemeEffect pEffect = getEffectTheme(pThemeMgr);
            if (pEffect != null)
                pEffect.applyTextFormat(pFormat, schemaID, level, isBorderOrTextColorTheory);

            pColor.applyTextColor(pFormat, brandID, true);
        } else {
            EDThemeEffect pEffect = getEffectTheme(pThemeMgr);
            if (pEffect != null)
                pEffect.applyTextFormat(pFormat, schemaID, level, isBorderOrTextColorTheory);

            pColor.applyTextColor(pFormat, -1, true);

        }
        return true;
    }

    /**
     * Colors are applied before the text theme, so the text theme's settings win where they
     * overlap. The color step's false result is ignored, and this always returns true.
     */
    public boolean applyTextStyle(EDThemeManager pThemeMgr, EDTextFormat pFormat, ID_Schema4 schemaID, int level,
                                  int brandID, boolean isBorderOrTextColorTheory) {
        applyTextFormatColors(pThemeMgr, pFormat, schemaID, level, brandID, isBorderOrTextColorTheory);
        EDThemeText pText = getTextTheme(pThemeMgr);
        if (pText != null)
            pText.applyToFormat(pFormat, schemaID, level, isBorderOrTextColorTheory);
        return true;
    }

    /**
     * Copies every field except context and customSha1Str; the target keeps its own Context.
     */
    public void copyFrom(EDTheme theme) {
        this.mId = theme.mId;
        this.mName = theme.mName;
        this.mRainbow = theme.mRainbow;
        this.mEffect = theme.mEffect;
        this.mClrThemeID = theme.mClrThemeID;
        this.mEffThemeID = theme.mEffThemeID;
        this.mTextThemeID = theme.mTextThemeID;
        this.mShpThemeID = theme.mShpThemeID;
    }

    @Override
    public EDTheme clone() {
        // Uses the current Context, which may already be null if it was collected, so the clone's
        // weak reference then holds null.
        EDTheme ret = new EDTheme(getContext());
        ret.mId = this.mId;
        ret.mName = this.mName;
        ret.mRainbow = this.mRainbow;
        ret.mEffect = this.mEffect;
        ret.mClrThemeID = this.mClrThemeID;
        ret.mEffThemeID = this.mEffThemeID;
        ret.mTextThemeID = this.mTextThemeID;
        ret.mShpThemeID = this.mShpThemeID;
        return ret;
    }

    public int getClrThemeID() {
        return mClrThemeID;
    }

    /**
     * Looks the ID up in the system color themes rather than in a document's manager, so a
     * document-only color theme is not found here.
     */
    public EDThemeColor getClrTheme() {
        return EDThemeManager.getSystemColorThemes().findById(mClrThemeID);
    }

    public EDThemeColor getColorTheme(EDThemeManager pThemeMgr) {
        return pThemeMgr.getColorTheme(mClrThemeID);
    }

    public Context getContext() {
        return context.get();
    }

    public int getEffect() {
        return mEffect;
    }

    public EDThemeEffect getEffectTheme(EDThemeManager pThemeMgr) {
        return pThemeMgr.getEffectTheme(mEffThemeID);
    }

    /**
     * pos is the item's level, replaced by a fixed slot for special item types: floating 4,
     * callout 5, summary 6, relation connector 7, main idea 0. Levels above 3 clamp to 3, e.g.
     * level 5 on an ordinary topic reads slot 3. Returns 0 when the slot is empty or the item has
     * no text. pEffect must be non-null.
     */
    public int getTextBackColor(EDItem pItem, EDThemeEffect pEffect, int pos) {
        int nCol = 0;
        ID_Schema4 schemaID = pItem.getType();
        if (schemaID == ID_Schema4.ID4_Floating) {
            pos = 4;
        } else if (schemaID == ID_Schema4.ID4_Callout) {
            pos = 5;
        } else if (schemaID == ID_Schema4.ID4_SummaryTopic) {
            pos = 6;
        } else if (schemaID == ID_Schema4.ID4_RelatConnector) {
            pos = 7;
        } else if (schemaID == ID_Schema4.ID4_MainIdea) {
            pos = 0;
        } else if (pos > 3) {
            pos = 3;
        }

        if (pEffect.textBackColors[pos] != null) {
            if (pItem.getText() != null) {
                nCol = pEffect.textBackColors[pos].getColorValue();
            }
        }
        return nCol;
    }

    /**
     * Uses the same slot mapping as getTextBackColor, defaulting to #303030. This has a side
     * effect: it overwrites the item's text format color with a copy of the effect's color, lets
     * the color theme recolor it, and returns the result.
     */
    public int getTextColor(EDItem pItem, EDThemeColor pColor, EDThemeEffect pEffect, int pos) {
        int nCol = Color.parseColor("#303030");
        ID_Schema4 schemaID = pItem.getType();
        if (schemaID == ID_Schema4.ID4_Floating) {
            pos = 4;
        } else if (schemaID == ID_Schema4.ID4_Callout) {
            pos = 5;
        } else if (schemaID == ID_Schema4.ID4_SummaryTopic) {
            pos = 6;
        } else if (schemaID == ID_Schema4.ID4_RelatConnector) {
            pos = 7;
        } else if (schemaID == ID_Schema4.ID4_MainIdea) {
            pos = 0;
        } else if (pos > 3) {
            pos = 3;
        }

        if (pEffect.textColors[pos] != null) {
            if (pItem.getText() != null) {
                EDTextFormat pItemFormat = pItem.getText().getTextFormat();
                // Cloned so that later changes to the item's color do not alter the effect's
                // shared entry.
                pItemFormat.setColor(pEffect.textColors[pos].clone());
                pColor.applyTextColor(pItemFormat, -1, true);
                nCol = pItemFormat.getColor().getColorValue();
            }

        }
        return nCol;
    }

    public int getColorThemeId() {
        return mClrThemeID;
    }

    public int getEffThemeID() {
        return mEffThemeID;
    }

    public int getId() {
        return mId;
    }

    public int getShpThemeID() {
        return mShpThemeID;
    }

    @Override
    public String toString() {
        return "EDTheme{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mRainbow=" + mRainbow +
                ", mEffect=" + mEffect +
                ", mClrThemeID=" + mClrThemeID +
                ", mEffThemeID=" + mEffThemeID +
                ", mTextThemeID=" + mTextThemeID +
                ", mShpThemeID=" + mShpThemeID +
                ", customSha1Str='" + customSha1Str + '\'' +
                '}';
    }

    public int getTextThemeID() {
        return mTextThemeID;
    }

    public int getThemeId() {
        return mId;
    }

    /**
     * 判断是否开启了彩虹开关
     */
    public boolean hasRainbow() {
        // Any non-zero mode counts, including map rainbow (2) and alternate (3), not just
        // RB_RAINBOW.
        return mRainbow != 0;
    }

    public boolean hasLineEffect() {
        return mEffect != 0;
    }

    /**
     * Compares only the style fields; themes that differ in mId or mName still count as the same.
     */
    public boolean isSameAs(EDTheme theme) {
        return mRainbow == theme.mRainbow && mEffect == theme.mEffect
                && mClrThemeID == theme.mClrThemeID && mEffThemeID == theme.mEffThemeID
                && mTextThemeID == theme.mTextThemeID && mShpThemeID == theme.mShpThemeID;
    }

    /**
     * Reads events from the current position until the closing Theme tag. Attributes go into the
     * Theme fields, and the four child elements each give one sub-theme ID. Fields with no
     * matching tag or attribute keep their current values. On a parser or IO error the stack trace
     * is printed and any fields already read are kept.
     */
    public void readFromXml(XmlPullParser parser) {
        try {
            while (parser.getEventType() != XmlPullParser.END_TAG
                    || !"Theme".equals(parser.getName())) {
                String name = parser.getName();
                if (name != null) {
                    switch (name) {
                        case "Theme": {
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("ID".equals(parser.getAttributeName(i))) {
                                    this.mId = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                    // Remaps two legacy ID ranges: 201..203 become 25..27 (e.g.
                                    // 202 - 176 = 26) and 301..303 become 28..30. The first result
                                    // cannot fall in the second range, so an ID is never remapped
                                    // twice.
                                    if (this.mId >= 201 && this.mId <= 203) {
                                        this.mId -= 176;
                                    }
                                    if (this.mId >= 301 && this.mId <= 303) {
                                        this.mId -= 273;
                                    }
                                } else if ("Effect".equals(parser.getAttributeName(i))) {
                                    mEffect = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                } else if ("Name".equals(parser.getAttributeName(i))) {
                                    mName = parser.getAttributeValue(i);
                                } else if ("Rainbow".equals(parser.getAttributeName(i))) {
                                    // Unlike readFromObject, this path normalizes, so an unknown
                                    // value such as 9 is stored as RB_NORMAL.
                                    mRainbow = normalizeRainbow(StringUtils.parseIntSafe(parser.getAttributeValue(i)));
                                }
                            }
                            break;
                        }
                        case "ThemeColor": {
                            String id = readValueAttribute(parser);
                            if (id != null) {
                                mClrThemeID = StringUtils.parseIntSafe(id);
                            }
                            break;
                        }
                        case "ThemeEffect": {
                            String id = readValueAttribute(parser);
                            if (id != null) {
                                mEffThemeID = StringUtils.parseIntSafe(id);
                            }
                            break;
                        }
                        case "ThemeText": {
                            String id = readValueAttribute(parser);
                            if (id != null) {
                                mTextThemeID = StringUtils.parseIntSafe(id);
                            }
                            break;
                        }
                        case "ThemeShape": {
                            String id = readValueAttribute(parser);
                            if (id != null) {
                                mShpThemeID = StringUtils.parseIntSafe(id);
                            }
                            break;
                        }

                        default:
                            break;
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value of the first attribute named V on the current element, or null when it has
     * none, in which case the caller leaves the ID unchanged.
     */
    public final String readValueAttribute(XmlPullParser parser) {
        for (int i = 0, count = parser.getAttributeCount(); i < count; i++) {
            if ("V".equals(parser.getAttributeName(i))) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Source-retention annotation with no members or targets, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RainBowType {
    }

}
