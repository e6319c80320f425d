/*
 * Gathers int bit flags and numeric ids that select text, shape, line and branch format fields,
 * plus a few numeric limits and small Paint and angle helpers. The flag groups are single-bit
 * values that combine with |, and each *Mask constant is a union of bits that is applied with &.
 * The eSF_ ids are plain sequential ints laid out in numeric ranges. The annotation types have
 * SOURCE retention and no members, so they add no runtime check. The helpers keep no state, and
 * the EDDL_, EDFL_ and Em statics are not final, so any code can reassign them.
 */
package com.melnoro.edbean.edobject.geometry;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GeometryConst {
    //  text format mask 1048560 = 0xFFFF0
    public static final int TFM_TextFmtMask = 0xFFFF0;
    /**
     * These low bits, 0x1 to 0x4, lie outside all three TFM masks.
     */
    public static final int TFM_TextPreview = 0x1;
    public static final int TFM_IgnoreTfm = 0x2;
    public static final int TFM_IgnoreZoom = 0x4;

    //  char format mask  987120 = 0xF0FF0
    public static final int TFM_CharFmtMask = 0xF0FF0;
    public static final int TFM_FontSize = 0x10;
    public static final int TFM_FontName = 0x20;
    public static final int TFM_Bold = 0x40;
    public static final int TFM_Italic = 0x80;
    public static final int TFM_Underline = 0x100;
    public static final int TFM_StrikeOut = 0x200;
    public static final int TFM_Color = 0x400;
    public static final int TFM_BackColor = 0x800;

    //  block format mask 61440
    public static final int TFM_BlockFmtMask = 0xF000;
    public static final int TFM_HAlign = 0x2000;
    public static final int TFM_VerticalAlign = 0x10000;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TextFormatMask {
    }

    /**
     * CEdObject Set Format Flag
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShapeFormatMask {
    }

    //////////// Shape Format Mask ////////////
    public static final int SFM_FormatMask = 0xFFF;
    /**
     * SFM_FormatMask (0xFFF) spans these three style bits and every line bit from 0x10 to 0x200,
     * but none of the branch bits, which start at 0x1000.
     */
    public static final int SFM_Fill = 0x1;
    public static final int SFM_Shadow = 0x2;
    public static final int SFM_HandDrawn = 0x4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShapeStyleMask {
    }

    //////////// Line Format Mask ////////////
    public static final int SFM_LineWidth = 0x20;
    public static final int SFM_LineFill = 0x10;
    public static final int SFM_LineDash = 0x40;
    public static final int SFM_LineArrow = 0x80;
    public static final int SFM_LineCap = 0x100;

    /**
     * CEdObject Set Format Flag
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FormatSetFlag {
    }

    //////////// Line Mask ////////////
    public static final int SFM_LineMask = 0xFF0;
    /**
     * SFM_LineMask (0xFF0) keeps all six line bits, this one included, and clears the style bits;
     * e.g. (SFM_Fill | SFM_LineCap) & SFM_LineMask = 0x100.
     */
    public static final int SFM_LineRound = 0x200;

    //////////// Branch Format Mask ////////////
    public static final int SFM_BranchWidth = 0x1000;
    public static final int SFM_BranchColor = 0x2000;
    public static final int SFM_BranchFill = 0x4000;
    public static final int SFM_BranchThickness = 0x8000;
    public static final int SFM_BranchArrow = 0x10000;
    public static final int SFM_BranchDash = 0x20000;
    /**
     * Adding the flags equals OR-ing them because each is a distinct single bit: 0x1000 + 0x2000 +
     * 0x4000 + 0x8000 + 0x10000 + 0x20000 = 0x3F000. A new branch flag is masked only if it is
     * added to this sum.
     */
    public static final int SFM_BranchMask = SFM_BranchWidth + SFM_BranchColor + SFM_BranchFill + SFM_BranchThickness + SFM_BranchArrow + SFM_BranchDash;

    /**
     * SSM values use their own bit layout: same-named flags differ from the SFM ones, e.g.
     * SSM_BranchWidth is 0x10 while SFM_BranchWidth is 0x1000, so the two families cannot share
     * one mask.
     */
    public static final int SSM_None = 0x0;
    public static final int SSM_ConnectStyle = 0x1;
    public static final int SSM_ShapeStyle = 0x2;

    public static final int SSM_BranchWidth = 0x10;
    public static final int SSM_BranchColor = 0x20;
    public static final int SSM_BranchFill = 0x40;
    public static final int SSM_BranchArrow = 0x8;
    public static final int SSM_BranchDash = 0x80;
    public static final int SSM_BranchThickness = 0x4;
    /**
     * 0xFD sets every bit from 0x1 to 0x80 except 0x2. It keeps SSM_ConnectStyle and all six
     * SSM_Branch bits, but clears SSM_ShapeStyle, SSM_LayoutSpace and SSM_BranchRatio; e.g.
     * (SSM_ShapeStyle | SSM_BranchColor) & SSM_BranchMask = 0x20.
     */
    public static final int SSM_BranchMask = 0xFD;

    public static final int SSM_LayoutSpace = 0x100;
    public static final int SSM_BranchRatio = 0x200;

    @Retention(RetentionPolicy.SOURCE)
    public @interface eLineSide {
    }

    /**
     * eSideInter (3) equals eSideCW | eSideACW numerically, so a bit test such as (side & eSideCW)
     * != 0 is true for eSideInter as well; eSideOuter (4) is a separate bit.
     */
    public static final int eSideNone = 0;
    public static final int eSideCW = 0x1;
    public static final int eSideACW = 0x2;
    public static final int eSideInter = 0x3;
    public static final int eSideOuter = 0x4;

    /**
     * eSF_ ids are values, not bits: shape ids sit below eSF_EffectEnd (99), line ids run from
     * eSF_LineFmt (100) to eSF_LineEnd (499), and fill ids from eSF_FillFmt (500) to eSF_FillEnd
     * (899).
     */
    public static final int eSF_None = 0;
    public static final int eSF_ShapeFmt = 8;

    public static final int eSF_Thickness = 9;
    public static final int eSF_AlongPath = 10;
    public static final int eSF_EffectEnd = 99;

    /**
     * These hex ids are 490–495, inside the 100–499 line range that ends at eSF_LineEnd;
     * eSF_BranchColor is 490, one below eSF_BranchWidth.
     */
    public static final int eSF_BranchWidth 	= 0x1eb;
    public static final int eSF_BranchColor		= 0x1ea;
    public static final int eSF_BranchThickness = 0x1ec;
    public static final int eSF_BranchArrow 	= 0x1ed;
    public static final int eSF_BranchDash  	= 0x1ee;
    public static final int eSF_BranchFill  	= 0x1ef;

    public static final int eSF_LineFmt = 100;
    public static final int eSF_LineWidth = 101;
    public static final int eSF_LineDash = 102;
    public static final int eSF_LineCap = 103;
    public static final int eSF_LineRound = 104;
    public static final int eSF_LineEffect = 105;
    public static final int eSF_LineBASize = 106;
    public static final int eSF_LineBAType = 107;
    public static final int eSF_LineEASize = 108;
    public static final int eSF_LineEAType = 109;
    public static final int eSF_LineArrows = 110;
    public static final int eSF_LineFill = 120;
    public static final int eSF_LineColors = 127;
    public static final int eSF_LineEnd = 499;

    /**
     * Each band holds 100 ids, and the bands touch end to end: colours 131–230, stops 231–330 and
     * transparencies 331–430; a value v is a colour id when eSF_LineColorMin <= v <=
     * eSF_LineColorMax.
     */
    public static final int eSF_LineColorMin = 131;
    public static final int eSF_LineColorMax = 230;
    public static final int eSF_LineStopMin = 231;
    public static final int eSF_LineStopMax = 330;
    public static final int eSF_LineTransMin = 331;
    public static final int eSF_LineTransMax = 430;

    public static final int eSF_FillFmt = 500;
    public static final int eSF_FillSolid = 501;
    public static final int eSF_FillTexture = 502;
    public static final int eSF_FillTextureAlp = 503;
    public static final int eSF_FillTextureFit = 504;
    public static final int eSF_FillHatchType = 505;
    public static final int eSF_FillForeClr = 506;
    public static final int eSF_FillBackClr = 507;
    public static final int eSF_FillForeTrans = 508;
    public static final int eSF_FillBackTrans = 509;
    public static final int eSF_FillDirection = 510;
    public static final int eSF_FillGradType = 511;
    public static final int eSF_FillColors = 512;
    /**
     * The fill colour, stop and transparency bands follow the line layout at 521–620, 621–720 and
     * 721–820, each again 100 ids wide.
     */
    public static final int eSF_FillColorMin = 521;
    public static final int eSF_FillColorMax = 620;
    public static final int eSF_FillStopMin = 621;
    public static final int eSF_FillStopMax = 720;
    public static final int eSF_FillTransMin = 721;
    public static final int eSF_FillTransMax = 820;
    public static final int eSF_FillSolidForce = 821;
    public static final int eSF_FillEnd = 899;
    /**
     * At 900 this lies just past eSF_FillEnd (899), so a range test against the fill bounds leaves
     * it out.
     */
    public static final int eSF_FillHandDrawn = 900;

    /**
     * These ids, 121–126, fill the gap between eSF_LineFill (120) and eSF_LineColors (127).
     */
    public static final int eSF_LineFillFmtSolid = 121;
    public static final int eSF_LineFillTex = 122;
    public static final int eSF_LineFillTexAlp = 123;
    public static final int eSF_LineFillHatType = 124;
    public static final int eSF_LineFillDir = 125;
    public static final int eSF_LineFillGraType = 126;

    /**
     * Shadow ids 20–28 sit in the shape range below eSF_EffectEnd.
     */
    public static final int eSF_ShadowFmt = 20;
    public static final int eSF_ShadowMode = 21;
    public static final int eSF_ShadowColor = 22;
    public static final int eSF_ShadowTransp = 23;
    public static final int eSF_ShadowSize = 24;
    public static final int eSF_ShadowAngle = 25;
    public static final int eSF_ShadowBlur = 26;
    public static final int eSF_ShadowOffsetX = 27;
    public static final int eSF_ShadowOffsetY = 28;

    /**
     * EDDL_MAX and EDDL_MIN stay just inside Double.MAX_VALUE (about 1.797e308) in magnitude, and
     * EDFL_MAX stays below Float.MAX_VALUE (about 3.4e38).
     */
    public static double EDDL_MAX = 1.7e308;
    public static double EDDL_MIN = -1.7e308;
    public static double EDFL_MAX = 1.7e38;
    public static double EDFL_MIN = -1.7e-38;
    public static int EmMaxImageSize = 14000;
    public static float EmMinSize = 1.0F;

    /**
     * setPathEffect replaces any effect already on the Paint, and phase 0 starts each path with a
     * drawn dash; DashPathEffect needs an even-length array of at least two entries, which {4, 4}
     * meets.
     */
    public static void applyDashedStroke(Paint dr) {
        // Apply a dashed path effect (4 units on, 4 units off)
        float[] dashPattern = {4, 4};
        dr.setPathEffect(new DashPathEffect(dashPattern, 0));
    }

    /**
     * The angle is turned into float radians first, so results carry float error: cosDegrees(90)
     * gives about -4.4e-8, not 0, because the float 1.5707964 is slightly above π/2.
     */
    public static float cosDegrees(float angle) {
        return (float) Math.cos(toRadians(angle));
    }

    /**
     * For the same reason, sinDegrees(180) gives about -8.7e-8 rather than 0.
     */
    public static float sinDegrees(float angle) {
        return (float) Math.sin(toRadians(angle));
    }

    /**
     * Multiplies in double and narrows to float once at the end; e.g. 180 gives Math.PI, which is
     * stored as 3.1415927f.
     */
    public static float toRadians(float angle) {
        // Convert the angle from degrees to radians
        double angleRadians = (Math.PI * angle) / 180;

        return (float) angleRadians;
    }
}
