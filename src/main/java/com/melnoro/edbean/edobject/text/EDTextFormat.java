/*
 * Bundles a text format mask, a color, a default character and a default paragraph, and converts
 * them to and from the document's shared format tables, undo records and XML. writeToKw registers
 * the color, character and paragraph with the document's format manager and stores the returned
 * indices in a KWTextFormat; loadFromKw does the reverse, resolving indices back into these
 * members. saveToUndo pushes values onto UndoItemData lists in a fixed order that restoreFromUndo
 * reads back through caller-owned cursors. The three members are final and their getters return
 * them directly, so edits made through a getter change this format.
 */
package com.melnoro.edbean.edobject.text;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.table.EDTable;
import com.melnoro.edbean.format.EDBlockFormat;
import com.melnoro.edbean.format.EDCharFormat;
import com.melnoro.edbean.format.EDImageFormat;
import com.melnoro.edbean.format.EDListFormat;
import com.melnoro.edbean.kiwi.KWTextFormat;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EDTextFormat implements Cloneable {
    // def flag for kw format mask.
    public static final int Bold = 0x00000001;
    public static final int Italic = 0x00000002;
    public static final int Underline = 0x00000004;
    public static final int Strikeout = 0x00000008;
    /**
     * Inside the undo code word this bit marks that a background color value follows the code.
     */
    public static final int BkColor = 0x00000010;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FontFlag {

    }

    /*
      def data
     */
    int mMask;
    /**
     * In this code only reset and clone touch this field; copyFrom does not copy it.
     */
    int mPrevFlags;

    //颜色
    private final EDColor mColor = new EDColor();

    //字符
    private final EDCharacter defaultChar = new EDCharacter();

    //段落
    private final EDParagraph defaultParagraph = new EDParagraph();

    /**
     * @param edContext edContext
     */
    public void writeToKw(EDDocument edContext, KWTextFormat kwFmt) {
        // A zero mask is not written, so kwFmt keeps whatever mask it already had.
        if (mMask != 0) {
            kwFmt.setMask(mMask);
        }
        // The color is looked up or added in the document's color table, and that index is stored.
        kwFmt.setColorIdx(edContext.getFormatManager().findOrAddColor(mColor));

        registerCharacter(edContext, defaultChar, kwFmt);

        registerParagraphFormat(edContext, defaultParagraph, kwFmt);
    }


    /**
     * Wraps the character in an EDCharFormat, adds it to the char format map through
     * addFormatIfAbsent and returns that call's index; kwFmt may be null when only the index is
     * needed.
     */
    public static int registerCharacter(EDDocument edContext, EDCharacter character, KWTextFormat kwFmt) {
        EDCharFormat charFmt = new EDCharFormat(character);
        SparseArray<EDCharFormat> charFormatMap = edContext.getFormatManager().getCharFormatMap();
        int charIdx = edContext.getFormatManager().addFormatIfAbsent(charFormatMap, charFmt);
        if (kwFmt != null) {
            kwFmt.setCharIdx(charIdx);
        }
        return charIdx;
    }

    /**
     * Same steps as registerCharacter but built from a table section's text format, so both kinds
     * share one char format map and index space.
     */
    public static int registerSectionCharFormat(EDDocument edContext, EDTable.TextSectionFormat character, KWTextFormat kwFmt) {
        EDCharFormat charFmt = new EDCharFormat(character);
        SparseArray<EDCharFormat> charFormatMap = edContext.getFormatManager().getCharFormatMap();
        int charIdx = edContext.getFormatManager().addFormatIfAbsent(charFormatMap, charFmt);
        if (kwFmt != null) {
            kwFmt.setCharIdx(charIdx);
        }
        return charIdx;
    }


    /**
     * Passes color to mColor.copyFrom; the final field itself is never replaced.
     */
    public void setColor(EDColor color) {
        this.mColor.copyFrom(color);
    }

    public void setDefaultChar(EDCharacter character) {
        this.defaultChar.copyFrom(character);
    }

    public void setDefaultParagraph(EDParagraph defaultParagraph) {
        this.defaultParagraph.copyFrom(defaultParagraph);
    }

    public void setMask(int mask) {
        this.mMask = mask;
    }


    /**
     * Appends the font family to the string list and the font size to the float list, then adds to
     * the int list: alignment, the color's own values, the foreground ARGB, the style code word
     * and, only for a visible background, the background ARGB; restoreFromUndo must read in
     * exactly this order.
     */
    public void saveToUndo(UndoItemData itemData) {
        itemData.mStringData.add(new SpannableString(defaultChar.getFontFamily()));
        itemData.mFloatData.add(defaultChar.getFontSize());

        // Style flags are packed into one code word; restoreFromUndo decodes each flag with the
        // same constant used here, so the two mappings must change together.
        int code = 0;
        code |= (defaultChar.isBold() ? Italic : 0);
        code |= (defaultChar.isItalic() ? Bold : 0);
        code |= (defaultChar.isUnderline() ? Underline : 0);
        code |= (defaultChar.isStrikeOut() ? Strikeout : 0);

        itemData.mIntData.add(defaultParagraph.getTextAlign());

        // EDColor decides how many ints it writes, and readFromVector must consume the same count.
        mColor.writeToVector(itemData.mIntData);

        int foreColor = ColorUtil.parseColorString(defaultChar.getForeColor());
        // Repacks the channels as A<<24, R<<16, G<<8, B; e.g. alpha 0xFF, red 0x12, green 0x34,
        // blue 0x56 gives 0xFF123456, which is negative as a signed int.
        int foreColor32 = (Color.alpha(foreColor) << 24) + (Color.red(foreColor) << 16) +
                ((Color.green(foreColor)) << 8) + (Color.blue(foreColor));
        itemData.mIntData.add(foreColor32);

        // The background flag is set only when a background exists and its alpha is nonzero; a
        // fully transparent background is saved as if absent.
        if (defaultChar.hasBkColor()) {
            int bkColor = ColorUtil.parseColorString(defaultChar.getBkColor());
            if (Color.alpha(bkColor) != 0) {
                code = code | BkColor;
                // The code word goes before the background value so that restore can test the flag
                // before deciding whether to read one more int.
                itemData.mIntData.add(code);

                //赋值背景色
                int bkColor32 = (Color.alpha(bkColor) << 24) + (Color.red(bkColor) << 16) +
                        ((Color.green(bkColor)) << 8) + (Color.blue(bkColor));
                itemData.mIntData.add(bkColor32);
            } else {
                itemData.mIntData.add(code);
            }
        } else {
            itemData.mIntData.add(code);
        }

    }

    public void addMask(int mask) {
        mMask |= mask;
    }

    /**
     * Copies mask, color, character and paragraph but not mPrevFlags, unlike clone; rhs must not
     * be null.
     */
    public void copyFrom(EDTextFormat rhs) {
        this.mMask = rhs.mMask;
        this.mColor.copyFrom(rhs.mColor);

        this.defaultChar.copyFrom(rhs.defaultChar);
        this.defaultParagraph.copyFrom(rhs.defaultParagraph);
    }

    @Override
    public EDTextFormat clone() {
        EDTextFormat result = new EDTextFormat();
        result.mPrevFlags = mPrevFlags;
        result.mMask = mMask;
        result.mColor.copyFrom(this.mColor);
        result.defaultChar.copyFrom(this.defaultChar);
        result.defaultParagraph.copyFrom(this.defaultParagraph);
        return result;
    }

    /**
     * Each cursor is a one-element array advanced in place, so on return it points past this
     * format's data and the next object can read on from the same lists.
     */
    public void restoreFromUndo(UndoItemData itemData, int[] int_idx, int[] float_idx, int[] string_idx) {

        defaultChar.setFontFamily(itemData.mStringData.get(string_idx[0]++).toString());

        defaultChar.setFontSize(itemData.mFloatData.get(float_idx[0]++));

        defaultParagraph.setTextAlign(itemData.mIntData.get(int_idx[0]++));

        mColor.readFromVector(itemData.mIntData, int_idx);

        // Unpacks the four bytes and rebuilds the int with Color.argb before storing it as a hex
        // string.
        int foreColorInt = itemData.mIntData.get(int_idx[0]++);
        //从arg读取颜色值
        foreColorInt = Color.argb((foreColorInt >> 24) & 0x000000ff,
                (foreColorInt >> 16) & 0x000000ff, (foreColorInt >> 8) & 0x000000ff, (foreColorInt) & 0x000000ff);
        defaultChar.setForeColor(ColorUtil.toHexArgbRaw(foreColorInt));

        int code = itemData.mIntData.get(int_idx[0]++);
        defaultChar.setBold((code & Italic) != 0);
        defaultChar.setItalic((code & Bold) != 0);
        defaultChar.setUnderline((code & Underline) != 0);
        defaultChar.setStrikeOut((code & Strikeout) != 0);

        // Only a set BkColor bit means a background int follows; otherwise nothing more is read
        // and the background becomes fully transparent.
        if ((code & BkColor) != 0) {
            int bkColor32 = itemData.mIntData.get(int_idx[0]++);

            //从arg读取颜色值
            bkColor32 = Color.argb((bkColor32 >> 24) & 0x000000ff,
                    (bkColor32 >> 16) & 0x000000ff, (bkColor32 >> 8) & 0x000000ff, (bkColor32) & 0x000000ff);
            defaultChar.setBkColor(ColorUtil.toHexArgbRaw(bkColor32));
        } else {
            defaultChar.setBkColor("#00000000");
        }

    }


    public EDColor getColor() {
        return mColor;
    }

    public EDCharacter getDefaultChar() {
        return defaultChar;
    }

    public EDParagraph getDefaultParagraph() {
        return defaultParagraph;
    }

    public boolean isAnyMaskSet(int mask) {
        return (mask & mMask) > 0;
    }

    /**
     * True when any bit of mask is set in mMask, e.g. mMask 0x5 with mask 0x3 gives true.
     */
    public boolean hasMask(int mask) {
        return (mask & mMask) != 0;
    }

    public int getMask() {
        return mMask;
    }


    /**
     * Each part is loaded only when its KW value is present; color, char and paragraph indices of
     * 0 count as unset and keep the current value, while a present mask of 0 still clears mMask.
     */
    public void loadFromKw(EDDocument edContext, KWTextFormat kwFmt) {
        if (kwFmt._getMask() != null) {
            mMask = (int) kwFmt.getMask();
        }
        if (kwFmt._getColorIdx() != null && (kwFmt.getColorIdx() != 0)) {
            mColor.copyFrom(edContext.getFormatManager().getColor((int) kwFmt.getColorIdx()));
        }
        if (kwFmt._getCharIdx() != null && (kwFmt.getCharIdx() != 0)) {
            defaultChar.copyFrom(getCharacterFormat(edContext, (int) kwFmt.getCharIdx()));
        }
        if (kwFmt._getParaIdx() != null && (kwFmt.getParaIdx() != 0)) {
            defaultParagraph.copyFrom(getParagraphFormat(edContext, (int) kwFmt.getParaIdx()));
        }
    }

    /**
     * An unknown index yields a default paragraph whose index stays 0; a found one is converted
     * and tagged with paraIdx.
     */
    public EDParagraph getParagraphFormat(EDDocument edContext, int paraIdx) {
        EDParagraph paraFormat;
        if (edContext.getFormatManager().getBlockFormatMap().indexOfKey(paraIdx) < 0) {
            paraFormat = new EDParagraph();
        } else {
            paraFormat = ((EDBlockFormat) edContext.getFormatManager().getBlockFormatMap().get(paraIdx)).toParagraph();
            paraFormat.setIndex(paraIdx);
        }
        return paraFormat;
    }

    public EDCharacter getCharacterFormat(EDDocument edContext, int charIdx) {
        EDCharacter characterFormat;
        // When the index is missing, a default character is created and also stored in the char
        // map at charIdx, so this lookup adds entries as a side effect.
        if (edContext.getFormatManager().getCharFormatMap().indexOfKey(charIdx) < 0) {
            characterFormat = new EDCharacter();
            EDCharFormat charFmt = new EDCharFormat(characterFormat);
            edContext.getFormatManager().putFormat(edContext.getFormatManager().getCharFormatMap(), charFmt, charIdx);
        } else {
            characterFormat = ((EDCharFormat) edContext.getFormatManager().getCharFormatMap().get(charIdx)).toCharacter();
        }
        // Both paths tag the result with the requested index.
        characterFormat.setIndex(charIdx);
        return characterFormat;
    }

    public EDImageData getImageData(EDDocument edContext, int imageIdx) {
        EDImageData imageFormat;
        // A missing image index yields a default EDImageData; a found one takes its path from the
        // relate map, keyed by the format's image id.
        if (edContext.getFormatManager().getImageFormatMap().indexOfKey(imageIdx) < 0) {
            imageFormat = new EDImageData();
        } else {
            EDImageFormat imgFmt = (EDImageFormat) edContext.getFormatManager().getImageFormatMap().get(imageIdx);
            imageFormat = imgFmt.toImageData();
            imageFormat.setPath(edContext.getFormatManager().getRelateMap().get(imgFmt.getImageId()));
            imageFormat.setIndex(imageIdx);
        }
        return imageFormat;
    }

    public EDBullet getBullet(EDDocument edContext, int bulletIdx) {
        EDBullet bullet;
        // An unknown bullet index gives a default EDBullet; otherwise the list format is converted
        // and tagged with bulletIdx.
        if (edContext.getFormatManager().getListFormatMap().indexOfKey(bulletIdx) < 0) {
            bullet = new EDBullet();
        } else {
            bullet = ((EDListFormat) edContext.getFormatManager().getListFormatMap().get(bulletIdx)).toBullet();
            bullet.setIx(bulletIdx);
        }
        return bullet;
    }

    /**
     * Clears only the given bits, e.g. mMask 0x7 with Bold (0x1) leaves 0x6.
     */
    public void clearMask(int emTextFormatMask) {
        mMask &= ~emTextFormatMask;
    }

    /**
     * Returns mask, previous flags, color, character and paragraph to their defaults; the
     * paragraph ends with left alignment and a line height of 100.
     */
    public void reset() {

        mMask = 0;
        mPrevFlags = 0;

        mColor.reset();

        defaultChar.resetToDefaults();

        defaultParagraph.reset();
        defaultParagraph.setTextAlign(EDParagraph.AlignLeft);
        defaultParagraph.setLineHeight(100);
    }

    /**
     * Wraps the paragraph in an EDBlockFormat and adds it to the block format map;
     * getParagraphFormat later resolves the returned index.
     */
    public int registerParagraphFormat(EDDocument edContext, EDParagraph paragraph, KWTextFormat kwFmt) {
        EDBlockFormat paraFmt = new EDBlockFormat(paragraph);
        SparseArray<EDBlockFormat> edBlockFmtMap = edContext.getFormatManager().getBlockFormatMap();
        int paraId = edContext.getFormatManager().addFormatIfAbsent(edBlockFmtMap, paraFmt);
        if (kwFmt != null) {
            kwFmt.setParaIdx(paraId);
        }
        return paraId;
    }

    /**
     * Writes the default paragraph as a Paragraph child with IX fixed at 0; unlike
     * EDParagraph.appendToXml, SpLine is left out when line spacing is 0 or below or exactly 1, so
     * the default 100 is still written.
     */
    public void writeParagraphXml(XmlNode lastRootNode) {
        XmlNode paraNode = XmlNode.createNode("Paragraph");
        lastRootNode.addChild(paraNode);
        paraNode.attrMap.put("IX", "0");


        if (defaultParagraph.getLineSpacing() > 0 && defaultParagraph.getLineSpacing() != 1) {
            paraNode.attrMap.put("SpLine", String.valueOf(defaultParagraph.getLineSpacing()));
        }
        paraNode.attrMap.put("Align", String.valueOf(defaultParagraph.getTextAlign()));
        // IndFirst and the four margins appear only when positive.
        if (defaultParagraph.getIndFirst() > 0) {
            paraNode.attrMap.put("IndFirst", String.valueOf(defaultParagraph.getIndFirst()));
        }

        if (defaultParagraph.getLeftMargin() > 0) {
            paraNode.attrMap.put("IndLeft", String.valueOf(defaultParagraph.getLeftMargin()));
        }
        if (defaultParagraph.getRightMargin() > 0) {
            paraNode.attrMap.put("IndRight", String.valueOf(defaultParagraph.getRightMargin()));
        }

        if (defaultParagraph.getTopMargin() > 0) {
            paraNode.attrMap.put("SpaceBefore", String.valueOf(defaultParagraph.getTopMargin()));
        }

        if (defaultParagraph.getBottomMargin() > 0) {
            paraNode.attrMap.put("SpaceAfter", String.valueOf(defaultParagraph.getBottomMargin()));
        }
    }

    /**
     * Writes the default character as a Character child with IX fixed at 0; family and size always
     * appear, Style only when nonzero, StrikeOut as 1 only when set, and each color only when
     * present.
     */
    public void writeCharacterXml(XmlNode lastRootNode) {
        XmlNode charNode = XmlNode.createNode("Character");
        lastRootNode.addChild(charNode);

        charNode.attrMap.put("IX", "0");
        charNode.attrMap.put("Family", defaultChar.getFontFamily());
        charNode.attrMap.put("Size", String.valueOf(defaultChar.getFontSize()));

        if (defaultChar.getStyle() != 0) {
            charNode.attrMap.put("Style", String.valueOf(defaultChar.getStyle()));
        }

        if (defaultChar.isStrikeOut()) {
            charNode.attrMap.put("StrikeOut", "1");
        }
        if (!TextUtils.isEmpty(defaultChar.getForeColor())) {
            charNode.attrMap.put("Color", ColorUtil.normalizeHexColor(defaultChar.getForeColor()));
        }

        if (defaultChar.hasBkColor()) {
            charNode.attrMap.put("BkColor", ColorUtil.normalizeHexColor(defaultChar.getBkColor()));
        }
    }

    /**
     * Reuses the existing image format when the image's index is in the map; otherwise wraps the
     * image in a new one.
     */
    public int registerImageFormat(EDDocument edContext, EDImageData image, KWTextFormat kwFmt) {
        SparseArray<EDImageFormat> imageFmtMap = edContext.getFormatManager().getImageFormatMap();
        int imageIdx = imageFmtMap.indexOfKey(image.getIndex());

        EDImageFormat imageFormat;
        if (imageIdx >= 0) {
            imageFormat = imageFmtMap.valueAt(imageIdx);
        } else {
            imageFormat = new EDImageFormat(image);
        }

        //process image.
        String path;
        // If the format's image id has no relate entry, the path is resolved from the image name;
        // otherwise image.syncPath supplies it. The image id is replaced only when that path names
        // an existing file.
        if (edContext.getFormatManager().getRelateMap().indexOfKey(imageFormat.getImageId()) < 0) {
            path = edContext.resolveRelTarget(image.getName());
        } else {
            path = image.syncPath(edContext);
        }
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                imageFormat.setImageId(edContext.addMediaResource(file.getName()));
            }
        }

        // The possibly updated format is then added through addFormatIfAbsent, and that call's
        // index is returned.
        int newId = edContext.getFormatManager().addFormatIfAbsent(imageFmtMap, imageFormat);
        if (kwFmt != null) {
            kwFmt.setCharIdx(newId);
        }
        return newId;
    }

    /**
     * Wraps the bullet in an EDListFormat, adds it to the list format map and returns that index.
     */
    public int registerBulletFormat(EDDocument edContext, EDBullet bullet, KWTextFormat kwFmt) {
        EDListFormat listFmt = new EDListFormat(bullet);
        SparseArray<EDListFormat> listFmtMap = edContext.getFormatManager().getListFormatMap();
        int bulletIdx = edContext.getFormatManager().addFormatIfAbsent(listFmtMap, listFmt);
        if (kwFmt != null) {
            kwFmt.setCharIdx(bulletIdx);
        }
        return bulletIdx;
    }


    /**
     * Puts the mask on the given node as TextFormatMask, then writes the color, a Character child
     * and a Paragraph child, in that order.
     */
    public void writeXml(XmlNode lastRootNode) {
        lastRootNode.attrMap.put("TextFormatMask", String.valueOf(getMask()));

        mColor.writeToXml(lastRootNode, "");
        writeCharacterXml(lastRootNode);
        writeParagraphXml(lastRootNode);


    }
}
