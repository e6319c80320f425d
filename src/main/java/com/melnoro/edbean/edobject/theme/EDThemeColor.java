/*
 * Holds one color theme as a 12-row palette and recolors shape and text formats from it in place.
 * Rows 0 and 1 get white and black in the constructor, and rows 2 to 11 get the ten accents from
 * parseThemeColor, which on success calls computeTints to fill columns 1 to 6 of every row with
 * lighter or darker variants. The apply methods turn a theme index into a palette row and tint the
 * shadow, fill and stroke colors of an EDShapeFormat, or the color of an EDTextFormat, toward that
 * row. applyRainbowColors can first reshape the index with an EDThemeRainbow. Colors that are not
 * tinted but carry a number from 1 to 12 take their row's base color through applyThemeColor.
 * writeXml emits the same ThemeColor/ColorScheme layout that parseThemeColor reads.
 */
package com.melnoro.edbean.edobject.theme;

import android.graphics.Color;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.EDShapeFormat;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.text.EDTextFormat;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDThemeColor {
    public static final int ThemeID_Null = 0;
    public static final int PreThemeID_Max = 1000; //以下预定义的主题编号的范围为：0～1000

    public static final int Custom_ThemeID = 1001; //以上皆为自定义的主题编号的范围：1001～

    /**
     * Palette rows: row 0 white, row 1 black, rows 2 to 11 the accents Accent1 to Accent10.
     */
    public static final int ColorNum = 12;  //调色板下共有12类颜色

    public static final int TpColorNum = 5;
    /**
     * Columns per palette row: column 0 is the base color and columns 1 to 6 are the variants
     * computeTints derives, so 5 + 2 = 7.
     */
    public static final int ColorRow = TpColorNum + 2;
    public static final int TotalColorNum = 17; //总共17种颜色

    int mId;   //此主题的编号
    String mName;    //主题名称

    /**
     * Palette indexed [row][column]. Column 0 is set only by the constructor (rows 0 and 1) and by
     * parsing (rows 2 to 11); the other columns stay 0 until computeTints runs.
     */
    int[][] themeColorArrays = new int[ColorNum][ColorRow];
    int[] tpColors;
    /**
     * Ten fixed opaque colors set in the constructor, independent of any parsed theme.
     */
    int[] standardClrs;
    /**
     * Signed percentage that computeTints records beside each variant: positive for a lightening
     * amount, negative for a darkening amount, 0 in column 0.
     */
    int[][] tints = new int[ColorNum][ColorRow];

    public EDThemeColor() {
        tpColors = new int[TpColorNum];
        standardClrs = new int[]{Color.argb(255, 192, 0, 0), Color.argb(255, 255, 0, 0), Color.argb(255, 255, 192, 0),
                Color.argb(255, 255, 255, 0), Color.argb(255, 146, 208, 80), Color.argb(255, 0, 176, 80),
                Color.argb(255, 0, 176, 240), Color.argb(255, 0, 112, 192), Color.argb(255, 0, 32, 96),
                Color.argb(255, 112, 48, 160)};

        mId = ThemeID_Null;

        int r, c;
        for (r = 0; r < ColorNum; r++) {
            for (c = 0; c < ColorRow; c++) {
                tints[r][c] = 0;
            }
        }

        themeColorArrays[0][0] = Color.WHITE;
        themeColorArrays[1][0] = Color.BLACK;
    }

    /**
     * Recolors the shadow, every fill color and every stroke color and always returns true. An
     * indexTheme of -1 only resolves theme-numbered colors to their base row; any other value
     * picks an accent row trIndex and tints eligible colors toward it.
     */
    public boolean applyShapeColors(EDShapeFormat sf, int indexTheme, boolean auto) {
        int quickFmtMask = sf.getQuickMask();
        int i;

        if (indexTheme == -1) {  // default: without theme color
            EDColor clr = sf.getShadow().getColor();
            if (applyThemeColor(clr)) {
                sf.getShadow().setColor(clr);
            }

            for (i = 0; i < sf.getFill().getColors().size(); i++) {
                EDColor clr2 = sf.getFill().getColors().get(i).getSecond();
                if (applyThemeColor(clr2)) {
                    sf.getFill().getColors().get(i).setSecond(clr2);
                }
            }

            for (i = 0; i < sf.getLine().getStroke().getColors().size(); i++) {
                EDColor clr2 = sf.getLine().getStroke().getColors().get(i).getSecond();
                if (applyThemeColor(clr2)) {
                    sf.getLine().getStroke().getColors().get(i).setSecond(clr2);
                }
            }
        } else {
            int trIndex;

            // Values below -10 map directly to rows: -13 gives 13 - 11 = 2, the first accent.
            // Others cycle through the ten accent rows: 7 gives 7 % 10 + 2 = 9, and 13 gives 3 + 2
            // = 5.
            if (indexTheme < -10) {
                trIndex = -1 * indexTheme - 11;
            } else {
                trIndex = indexTheme % 10 + 2;
            }

            // A part is tinted only when its own quick-format bit is clear (2 for shadow, 0x4001
            // for fill, 0x2010 for stroke) and its color is not numbered 1 or 2, the white and
            // black rows. Otherwise it falls back to the plain lookup in applyThemeColor.
            boolean isFill = ((quickFmtMask & 2) == 0);
            EDColor clr = sf.getShadow().getColor();

            if (isFill && (clr.getClrIndex() > 2
                    || clr.getClrIndex() == 0)) {
                // trIndex + 1 is passed in the same one-based row numbering that applyThemeColor
                // reads from getClrIndex.
                clr.applyTint(themeColorArrays[trIndex][0], trIndex + 1);
                sf.getShadow().setColor(clr);
            } else {
                if (applyThemeColor(clr)) {
                    sf.getShadow().setColor(clr);
                }
            }

            isFill = ((quickFmtMask & 0x4001) == 0);
            for (i = 0; i < sf.getFill().getColors().size(); i++) {
                EDColor clr2 = sf.getFill().getColors().get(i).getSecond();

                if (isFill && (clr2.getClrIndex() > 2
                        || clr2.getClrIndex() == 0)) {
                    clr2.applyTint(themeColorArrays[trIndex][0], trIndex + 1);
                    sf.getFill().getColors().get(i).setSecond(clr2);
                } else {
                    if (applyThemeColor(clr2)) {
                            sf.getFill().getColors().get(i).setSecond(clr2);
                    }
                }
            }

            isFill = ((quickFmtMask & 0x2010) == 0);
            for (i = 0; i < sf.getLine().getStroke().getColors().size(); i++) {
                EDColor clr2 = sf.getLine().getStroke().getColors().get(i).getSecond();

                if (isFill && (clr2.getClrIndex() > 2
                        || clr2.getClrIndex() == 0)) {
                    clr2.applyTint(themeColorArrays[trIndex][0], trIndex + 1);
                    sf.getLine().getStroke().getColors().get(i).setSecond(clr2);
                } else {
                    if (applyThemeColor(clr2)) {
                        sf.getLine().getStroke().getColors().get(i).setSecond(clr2);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Works like applyShapeColors, but the row can be chosen by an EDThemeRainbow, and custom
     * rainbow modes tint from the rainbow's own mCustomColor list instead of the palette. Always
     * returns true.
     */
    public boolean applyRainbowColors(EDShapeFormat sf, EDThemeRainbow colorRainbow, int indexTheme, boolean auto) {
        int trIndex;
        int i;
        boolean customRainbow = false;

        if (indexTheme == -1) {  // default: without theme color
            EDColor clr = sf.getShadow().getColor();
            if (applyThemeColor(clr)) {
                sf.getShadow().setColor(clr);
            }

            for (i = 0; i < sf.getFill().getColors().size(); i++) {
                EDColor clr2 = sf.getFill().getColors().get(i).getSecond();
                if (applyThemeColor(clr2)) {
                    sf.getFill().getColors().get(i).setSecond(clr2);
                }
            }

            for (i = 0; i < sf.getLine().getStroke().getColors().size(); i++) {
                EDColor clr2 = sf.getLine().getStroke().getColors().get(i).getSecond();
                if (applyThemeColor(clr2)) {
                    sf.getLine().getStroke().getColors().get(i).setSecond(clr2);
                }
            }

            return true;
        }

        // modes that do not remap the index use it as given
        trIndex = indexTheme;

        // mRainbow 3, 1 and 2 remap indexTheme. When mMainIdeaWithin is 1, indexTheme itself is
        // cycled. Otherwise index 0 gets a fixed slot (row 2, or entry 0 of the custom list) and
        // the other indices are counted from indexTheme - 1.
        if (colorRainbow != null && colorRainbow.mRainbow != 0) {
            boolean mainIdeaWithinRnbIndex = (colorRainbow.mMainIdeaWithin == 1);
            boolean lightColor;
            int args1, args2;

            switch (colorRainbow.mRainbow) {
                case 3:
                    // Alternates between two neighbouring rows starting at mBeginIndex + 1: begin
                    // 4 and index 3 give 3 % 2 + 4 + 1 = 6.
                    if (colorRainbow.mRainbowMode == 1) {
                        lightColor = (colorRainbow.mMainIdeaWithin == 1);
                        args1 = colorRainbow.mBeginIndex;

                        if (lightColor) {
                            args1 = Math.min(Math.max(args1, 1), 9);

                            if (indexTheme < -10) {
                                trIndex = -1 * indexTheme - 11;
                            } else {
                                trIndex = indexTheme;
                            }

                            trIndex %= 2;
                            trIndex += args1 + 1;
                        } else {
                            // With index 0 kept out of the cycle, the start is clamped to 2..9:
                            // begin 1 becomes 2, and index 2 gives (2 - 1) % 2 + 3 = 4.
                            args1 = Math.min(Math.max(args1, 2), 9);

                            if (indexTheme == 0) {
                                trIndex = 2;
                            } else {
                                if (indexTheme < -10) {
                                    trIndex = -1 * indexTheme - 11;
                                } else {
                                    trIndex = indexTheme - 1;
                                }

                                trIndex %= 2;
                                trIndex += args1 + 1;
                            }
                        }
                    } else if (colorRainbow.mRainbowMode == 2) {
                        lightColor = (colorRainbow.mMainIdeaWithin == 1);
                        // In custom mode trIndex becomes an index into mCustomColor that
                        // alternates between 0 and 1, and the tinting below passes -1 instead of a
                        // row number.
                        customRainbow = true;

                        if (lightColor) {
                            if (indexTheme < -10) {
                                trIndex = -1 * indexTheme - 11;
                            } else {
                                trIndex = indexTheme;
                            }

                            trIndex %= 2;
                        } else {
                            if (indexTheme != 0) {
                                if (indexTheme < -10) {
                                    trIndex = -1 * indexTheme - 11;
                                } else {
                                    trIndex = indexTheme - 1;
                                }

                                trIndex %= 2;
                            }
                        }
                    }
                    break;
                case 1:
                case 2:
                    // Cycles through mCycleNumber rows starting at row 2: cycle 3 and index 4 give
                    // 4 % 3 + 2 = 3.
                    if (colorRainbow.mRainbowMode == 0) {
                        args1 = colorRainbow.mCycleNumber;
                        lightColor = (colorRainbow.mMainIdeaWithin == 1);

                        if (lightColor) {
                            args1 = Math.min(Math.max(args1, 1), 10);

                            if (indexTheme < -10) {
                                trIndex = -1 * indexTheme - 11;
                            } else {
                                trIndex = indexTheme;
                            }

                            trIndex = trIndex % args1 + 2;
                        } else {
                            // Here index 0 stays on row 2 and the cycle starts one row later:
                            // cycle 3 and index 4 give (4 - 1) % 3 + 3 = 3.
                            args1 = Math.min(Math.max(args1, 1), 9);

                            if (indexTheme != 0) {
                                if (indexTheme < -10) {
                                    trIndex = -1 * indexTheme - 11;
                                } else {
                                    trIndex = indexTheme - 1;
                                }

                                trIndex = trIndex % args1 + 3;
                            } else {
                                trIndex = 2;
                            }
                        }

                    } else if (colorRainbow.mRainbowMode == 1) {
                        // Cycles over the range from mBeginIndex to mEndIndex, with the end raised
                        // to at least the begin: begin 2, end 5 and index 6 give 6 % 4 + 2 + 1 =
                        // 5.
                        args1 = colorRainbow.mBeginIndex;
                        args2 = colorRainbow.mEndIndex;

                        if (mainIdeaWithinRnbIndex) {
                            args1 = Math.min(Math.max(args1, 1), 10);
                            args2 = Math.max(args1, Math.min(args2, 10));

                            if (indexTheme < -10) {
                                trIndex = -1 * indexTheme - 11;
                            } else {
                                trIndex = indexTheme;
                            }

                            trIndex = trIndex % (args2 - args1 + 1) + args1 + 1;

                        } else {
                            args1 = Math.min(Math.max(args1, 2), 10);
                            args2 = Math.max(args1, Math.min(args2, 10));

                            if (indexTheme != 0) {
                                if (indexTheme < -10) {
                                    trIndex = -1 * indexTheme - 11;
                                } else {
                                    trIndex = indexTheme - 1;
                                }

                                trIndex = trIndex % (args2 - args1 + 1) + args1 + 1;
                            } else {
                                trIndex = 2;
                            }
                        }

                    } else if (colorRainbow.mRainbowMode == 2) {
                        customRainbow = true;
                        args1 = colorRainbow.mCustomCount;
                        lightColor = (colorRainbow.mMainIdeaWithin == 1);

                        // A count of 1 must take this branch, because the other branch takes the
                        // remainder by args1 - 1.
                        if (lightColor || args1 == 1) {
                            if (indexTheme < -10) {
                                trIndex = -1 * indexTheme - 11;
                            } else {
                                trIndex = indexTheme;
                            }

                            trIndex %= args1;
                        } else {
                            if (indexTheme != 0) {
                                if (indexTheme < -10) {
                                    trIndex = -1 * indexTheme - 11;
                                } else {
                                    trIndex = indexTheme - 1;
                                }

                                // Index 0 keeps entry 0 of the custom list, and the other indices
                                // cycle over entries 1 to count - 1: count 4 and index 5 give 4 %
                                // 3 + 1 = 2.
                                trIndex = trIndex % (args1 - 1) + 1;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // Palette results outside rows 0 to 11 fall back to the plain mapping, so 15, left
            // unchanged by an unmatched mode, becomes 15 % 10 + 2 = 7. Custom indices are checked
            // against the list size below instead.
            if (!customRainbow && (trIndex < 0 || trIndex >= ColorNum)) {
                trIndex = indexTheme < -10 ? -1 * indexTheme - 11 : indexTheme % 10 + 2;
            }
        } else {
            // With no rainbow, or mRainbow 0, the row mapping is the same as in applyShapeColors.
            if (indexTheme < -10) {
                trIndex = -1 * indexTheme - 11;
            } else {
                trIndex = indexTheme % 10 + 2;
            }
        }

        int quickFmtMask = sf.getQuickMask();
        // The mask test here is the reverse of the one in applyShapeColors. With auto false, a
        // part is still tinted only when its bit is clear; with auto true it is tinted whatever
        // the mask says.
        boolean isFill = ((quickFmtMask & 2) != 0);
        EDColor clr = sf.getShadow().getColor();

        if ((!isFill || auto) && (clr.getClrIndex() > 2 || clr.getClrIndex() == 0)) {

            // A custom index past the end of mCustomColor falls back to the palette row with the
            // same number.
            if (customRainbow && colorRainbow != null && trIndex < colorRainbow.mCustomColor.size()) {
                clr.applyTint(colorRainbow.mCustomColor.get(trIndex), -1);
            } else {
                clr.applyTint(themeColorArrays[trIndex][0], trIndex + 1);
            }

            sf.getShadow().setColor(clr);
        } else {
            if (applyThemeColor(clr)) {
                sf.getShadow().setColor(clr);
            }
        }

        isFill = ((quickFmtMask & 0x4001) != 0);
        for (i = 0; i < sf.getFill().getColors().size(); i++) {
            EDColor clr2 = sf.getFill().getColors().get(i).getSecond();

            if ((!isFill || auto) && (clr2.getClrIndex() > 2 || clr2.getClrIndex() == 0)) {

                if (customRainbow && colorRainbow != null && trIndex < colorRainbow.mCustomColor.size()) {
                    clr2.applyTint(colorRainbow.mCustomColor.get(trIndex), -1);
                } else {
                    clr2.applyTint(themeColorArrays[trIndex][0], trIndex + 1);
                }

                sf.getFill().getColors().get(i).setSecond(clr2);
            } else {
                if (applyThemeColor(clr2)) {
                    sf.getFill().getColors().get(i).setSecond(clr2);
                }
            }
        }

        isFill = ((quickFmtMask & 0x2010) != 0);
        for (i = 0; i < sf.getLine().getStroke().getColors().size(); i++) {
            EDColor clr2 = sf.getLine().getStroke().getColors().get(i).getSecond();

            if ((!isFill || auto) && (clr2.getClrIndex() > 2 || clr2.getClrIndex() == 0)) {
                if (customRainbow && colorRainbow != null && trIndex < colorRainbow.mCustomColor.size()) {
                    clr2.applyTint(colorRainbow.mCustomColor.get(trIndex), -1);
                } else {
                    clr2.applyTint(themeColorArrays[trIndex][0], trIndex + 1);
                }

                sf.getLine().getStroke().getColors().get(i).setSecond(clr2);
            } else {
                if (applyThemeColor(clr2)) {
                    sf.getLine().getStroke().getColors().get(i).setSecond(clr2);
                }
            }
        }

        return true;
    }

    /**
     * Tints the text color toward accent row indexTheme % 10 + 2 only when indexTheme is
     * non-negative, mask 1024 is off and the color number is above 2, which also excludes 0.
     * Otherwise it resolves a theme-numbered color to its base row. Always returns true.
     */
    public boolean applyTextColor(EDTextFormat tf, int indexTheme, boolean auto) {
        int trIndex;

        if (indexTheme >= 0 && !tf.hasMask(1024)
                && tf.getColor().getClrIndex() > 2) {
            trIndex = indexTheme % 10 + 2;
            tf.getColor().applyTint(themeColorArrays[trIndex][0], trIndex + 1);
        } else {
            applyThemeColor(tf.getColor());
        }

        // The default character's fore color is overwritten with the resulting color unless mask
        // 1024 is set and a fore color is already present.
        if (!tf.hasMask(1024) || TextUtils.isEmpty(tf.getDefaultChar().getForeColor())) {
            tf.getDefaultChar().setForeColor(tf.getColor().toString());
        }

        return true;
    }

    /**
     * Ten slots (TpColorNum * 2) holding column 0 of rows 2 to 11, in Accent1 to Accent10 order.
     */
    public int[] getAccentColors() {
        int[] accentColors = new int[TpColorNum * 2];

        for (int i = 2; i < ColorNum; i++) {
            accentColors[i - 2] = themeColorArrays[i][0];
        }

        return accentColors;
    }

    /**
     * Formats a packed ARGB int as # followed by eight lowercase hex digits, left-padded with
     * zeros. Opaque black 0xFF000000 gives #ff000000, and 0x0000FF00 gives #0000ff00.
     * Color.parseColor accepts this form, so writeXml output parses back.
     */
    public final String toHexColor(int clrRef) {
        String hexColor = Integer.toHexString(clrRef);
        while (hexColor.length() < 8) {
            hexColor = "0" + hexColor;
        }
        return "#" + hexColor;
    }

    /**
     * Returns the palette array itself, not a copy. Writes through it change this theme, and the
     * variant columns only follow after computeTints runs again.
     */
    public int[][] getColorArrays() {
        return themeColorArrays;
    }


    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /**
     * Derives columns 1 to 6 of every row from column 0, choosing a branch by the HSV value scaled
     * to 0..255. Dark bases get six slight lightenings, mid bases four lightenings and two
     * darkenings, and bright bases six growing darkenings. It must run again whenever a base color
     * changes.
     */
    public final void computeTints() {
        float[] hsv = new float[3];

        for (int i = 0; i < ColorNum; i++) {
            Color.colorToHSV(themeColorArrays[i][0], hsv);

            // The cast truncates. White has value 1.0, giving 255 and the darkening branch; black
            // gives 0 and the lightening branch.
            int bright = (int) (255 * hsv[2]);
            if (bright < 50) {
                themeColorArrays[i][1] = ColorUtil.lighten(themeColorArrays[i][0], 0.21F);
                themeColorArrays[i][2] = ColorUtil.lighten(themeColorArrays[i][0], 0.14F);
                themeColorArrays[i][3] = ColorUtil.lighten(themeColorArrays[i][0], 0.1F);
                themeColorArrays[i][4] = ColorUtil.lighten(themeColorArrays[i][0], 0.06F);

                themeColorArrays[i][5] = ColorUtil.lighten(themeColorArrays[i][0], 0.03F);
                themeColorArrays[i][6] = ColorUtil.lighten(themeColorArrays[i][0], 0.01F);

                tints[i][1] = 21;
                tints[i][2] = 14;
                tints[i][3] = 10;
                tints[i][4] = 6;
                tints[i][5] = 3;
                tints[i][6] = 1;
            } else if (bright >= 50 && bright <= 200) {
                themeColorArrays[i][1] = ColorUtil.lighten(themeColorArrays[i][0], 0.8F);
                themeColorArrays[i][2] = ColorUtil.lighten(themeColorArrays[i][0], 0.6F);
                themeColorArrays[i][3] = ColorUtil.lighten(themeColorArrays[i][0], 0.4F);
                themeColorArrays[i][4] = ColorUtil.lighten(themeColorArrays[i][0], 0.2F);

                themeColorArrays[i][5] = ColorUtil.darken(themeColorArrays[i][0], 0.25F);
                themeColorArrays[i][6] = ColorUtil.darken(themeColorArrays[i][0], 0.5F);

                tints[i][1] = 80;
                tints[i][2] = 60;
                tints[i][3] = 40;
                tints[i][4] = 20;
                tints[i][5] = -25;
                tints[i][6] = -50;
            } else {
                themeColorArrays[i][1] = ColorUtil.darken(themeColorArrays[i][0], 0.17F);
                themeColorArrays[i][2] = ColorUtil.darken(themeColorArrays[i][0], 0.32F);
                themeColorArrays[i][3] = ColorUtil.darken(themeColorArrays[i][0], 0.46F);
                themeColorArrays[i][4] = ColorUtil.darken(themeColorArrays[i][0], 0.57F);
                themeColorArrays[i][5] = ColorUtil.darken(themeColorArrays[i][0], 0.67F);
                themeColorArrays[i][6] = ColorUtil.darken(themeColorArrays[i][0], 0.76F);

                tints[i][1] = -17;
                tints[i][2] = -32;
                tints[i][3] = -46;
                tints[i][4] = -57;
                tints[i][5] = -67;
                tints[i][6] = -76;
            }
        }
    }

    /**
     * Reads from the current event up to the ThemeColor end tag and leaves the parser on it. The
     * ThemeColor start tag supplies ID and Name, and the ColorScheme attributes Accent1 to
     * Accent10 fill column 0 of rows 2 to 11. On a parser or I/O error the stack trace is printed
     * and computeTints is skipped.
     */
    public void parseThemeColor(XmlPullParser parser) {

        try {
            for (; !(parser.getEventType() == XmlPullParser.END_TAG && "ThemeColor".equals(parser.getName())); parser.next()) {
                int evType = parser.getEventType();

                if (XmlPullParser.START_TAG == evType) {
                    String tagName = parser.getName();
                    switch (tagName) {
                        case "ThemeColor":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("ID".equals(parser.getAttributeName(i))) {
                                    mId = Integer.parseInt(parser.getAttributeValue(i));
                                    if (mId == 45) {
                                        mId = 45;
                                    }
                                } else if ("Name".equals(parser.getAttributeName(i))) {
                                    mName = parser.getAttributeValue(i);
                                }
                            }
                            break;
                        case "ColorScheme":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "Accent1":
                                        themeColorArrays[2][0] = Color.parseColor(parser.getAttributeValue(i));
                                        break;
                                    case "Accent2":
                                        themeColorArrays[3][0] = Color.parseColor(parser.getAttributeValue(i));
                                        break;
                                    case "Accent3":
                                        themeColorArrays[4][0] = Color.parseColor(parser.getAttributeValue(i));
                                        break;
                                    case "Accent4":
                                        themeColorArrays[5][0] = Color.parseColor(parser.getAttributeValue(i));
                                        break;
                                    case "Accent5":
                                        themeColorArrays[6][0] = Color.parseColor(parser.getAttributeValue(i));
                                        break;
                                    case "Accent6":
                                        themeColorArrays[7][0] = Color.parseColor(parser.getAttributeValue(i));
                                        break;
                                    case "Accent7":
                                        themeColorArrays[8][0] = Color.parseColor(parser.getAttributeValue(i));
                                        break;
                                    case "Accent8":
                                        themeColorArrays[9][0] = Color.parseColor(parser.getAttributeValue(i));
                                        break;
                                    case "Accent9":
                                        themeColorArrays[10][0] = Color.parseColor(parser.getAttributeValue(i));
                                        break;
                                    case "Accent10":
                                        themeColorArrays[11][0] = Color.parseColor(parser.getAttributeValue(i));
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

            }

            // Runs only after all accents are read, since every variant column is derived from
            // them.
            this.computeTints();

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a one-based color number 1..12 to row number - 1 and applies that row's base color,
     * passing -1 instead of a row number; for example, number 3 uses row 2, Accent1. Any other
     * number leaves the color untouched and returns false.
     */
    public boolean applyThemeColor(EDColor tc) {
        int index = tc.getClrIndex() - 1;

        if (index >= 0 && index < ColorNum) {
            tc.applyTint(themeColorArrays[index][0], -1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends a ThemeColor child holding ID, Name when non-empty, and a ColorScheme child with the
     * ten accents in toHexColor form. Rows 0 and 1 and the variant columns are not written; the
     * constructor and computeTints rebuild them on reading.
     */
    public void writeXml(XmlNode thNode) {
        XmlNode xmlThemeColor = XmlNode.createNode("ThemeColor");
        thNode.addChild(xmlThemeColor);

        xmlThemeColor.setStringAttribute("ID", String.valueOf(mId));
        if (mName != null && mName.length() != 0) {
            xmlThemeColor.setStringAttribute("Name", mName);
        }

        XmlNode xmlColorScheme = XmlNode.createNode("ColorScheme");
        xmlThemeColor.addChild(xmlColorScheme);

        xmlColorScheme.setStringAttribute("Accent1", toHexColor(themeColorArrays[2][0]));
        xmlColorScheme.setStringAttribute("Accent2", toHexColor(themeColorArrays[3][0]));
        xmlColorScheme.setStringAttribute("Accent3", toHexColor(themeColorArrays[4][0]));
        xmlColorScheme.setStringAttribute("Accent4", toHexColor(themeColorArrays[5][0]));
        xmlColorScheme.setStringAttribute("Accent5", toHexColor(themeColorArrays[6][0]));
        xmlColorScheme.setStringAttribute("Accent6", toHexColor(themeColorArrays[7][0]));
        xmlColorScheme.setStringAttribute("Accent7", toHexColor(themeColorArrays[8][0]));
        xmlColorScheme.setStringAttribute("Accent8", toHexColor(themeColorArrays[9][0]));
        xmlColorScheme.setStringAttribute("Accent9", toHexColor(themeColorArrays[10][0]));
        xmlColorScheme.setStringAttribute("Accent10", toHexColor(themeColorArrays[11][0]));
    }

    /**
     * Linear search of column 0 by exact ARGB value. Returns the first matching row, or -1;
     * variant columns are never compared.
     */
    public int indexOfColor(EDColor color) {
        if (themeColorArrays == null) {
            return -1;
        }
        for (int i = 0; i < ColorNum; i++) {
            if (themeColorArrays[i][0] == color.getColorValue()) {
                return i;
            }
        }
        return -1;
    }
}
