/*
 * Collects the layout and drawing constants shared by the rest of the model: integer codes and bit
 * flags for outline drawing, style details, cloning, connector styles, cursors, hover targets,
 * draw options, find results, shape states and view events, plus float and int metrics for
 * spacing, fishbone and timeline placement. Static predicates sort a LayoutMode into overlapping
 * families by plain == tests, so each returns false for null and one mode can pass several of
 * them. A few normalizers pull stored integers back into the ranges these constants span. The two
 * spacing adjusters read Min_VSpacing and Min_HSpacing on every call. No state is held per object,
 * but the non-final static fields are shared by every caller and can be reassigned at run time.
 */
package com.melnoro.edbean.edobject;

import com.melnoro.edbean.edobject.Enum.LayoutMode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EDConst {

    //mime drawing
    public static String mdtDrawing = "application/edraw-mind-xml";

    /**
     * Like the other non-final statics here, any code can reassign this key, and every later
     * reader then sees the new value.
     */
    public static String EDDateFormat = "EDDATEFORMAT";

    /**
     * Accepts the five map variants. isMapOrTreeLayout accepts only Map, MapACW and MapDown of
     * these, not LeftMap or RightMap.
     */
    public static boolean isMapLayout(LayoutMode nLayout) {
        return (nLayout == LayoutMode.OLyt_Map) || (nLayout == LayoutMode.OLyt_MapACW) || (nLayout == LayoutMode.OLyt_MapDown) || (nLayout == LayoutMode.OLyt_RightMap) || (nLayout == LayoutMode.OLyt_LeftMap);
    }

    public static boolean isAutoLayout(LayoutMode nLayout) {
        return nLayout == LayoutMode.OLyt_Auto;
    }

    public static boolean isCircleLayout(LayoutMode nLayout) {
        return (nLayout == LayoutMode.OLyt_Circle);
    }

    public static boolean isBubbleLayout(LayoutMode nLayout) {
        return (nLayout == LayoutMode.OLyt_Bubble);
    }

    public static boolean isSectorLayout(LayoutMode nLayout) {
        return (nLayout == LayoutMode.OLyt_Sector);
    }

    /**
     * Equals isSectorLayout || isCircleLayout || isBubbleLayout, so a change to any of those
     * single-mode tests has to be repeated here.
     */
    public static boolean isRadialLayout(LayoutMode nLayout) {
        return (nLayout == LayoutMode.OLyt_Sector) || (nLayout == LayoutMode.OLyt_Circle) || (nLayout == LayoutMode.OLyt_Bubble);
    }

    /**
     * Accepts ten modes, including the four side trees of isSideTreeLayout and the two time trees,
     * which also pass isTimeLayout. The two table trees of isTreeTableLayout are not among them.
     */
    public static boolean isTreeLayout(LayoutMode nLayout) {
        return (nLayout == LayoutMode.OLyt_Tree) || (nLayout == LayoutMode.OLyt_TreeAlt) || (nLayout == LayoutMode.OLyt_TreeAltUp) || (nLayout == LayoutMode.OLyt_TreeUp)
                || (nLayout == LayoutMode.OLyt_LeftTree) || (nLayout == LayoutMode.OLyt_RightTree) || (nLayout == LayoutMode.OLyt_LeftTreeUp) ||
        (nLayout == LayoutMode.OLyt_RightTreeUp) || (nLayout == LayoutMode.OLyt_TimeTreeDown) || (nLayout == LayoutMode.OLyt_TimeTreeUp);
    }

    public static boolean isTreeTableLayout(LayoutMode nLayout) {
        return (nLayout == LayoutMode.OLyt_TreeTableTop) || (nLayout == LayoutMode.OLyt_TreeTableLeft);
    }

    /**
     * Each mode accepted here also passes isTreeLayout, and passes exactly one of isLeftLayout or
     * isRightLayout.
     */
    public static boolean isSideTreeLayout(LayoutMode nLayout) {
        return (nLayout == LayoutMode.OLyt_LeftTree) || (nLayout == LayoutMode.OLyt_RightTree) ||
                (nLayout == LayoutMode.OLyt_LeftTreeUp) || (nLayout == LayoutMode.OLyt_RightTreeUp);
    }

    /**
     * Accepts six fishbone modes. isVerticalFishLayout takes the four Up/Down ones, and
     * isLeftFishLayout and isRightFishLayout split all six into two groups of three.
     */
    public static boolean isFishLayout(LayoutMode nLayout) {
        return (nLayout == LayoutMode.OLyt_FishLeft) || (nLayout == LayoutMode.OLyt_FishRight) || (nLayout == LayoutMode.OLyt_FishLeftUp) ||
                (nLayout == LayoutMode.OLyt_FishRightUp) || (nLayout == LayoutMode.OLyt_FishLeftDown) || (nLayout == LayoutMode.OLyt_FishRightDown);
    }

    /**
     * Accepts OLyt_Bottom, OLyt_TimeBottom and the Tree, LeftTree, RightTree and TimeTreeDown
     * modes. It is not the negation of isUpwardLayout: map modes pass neither test, and so does
     * OLyt_TreeAlt, even though it passes isTreeLayout.
     */
    public static boolean isBottomLayout(LayoutMode nLayout) {
        return (nLayout == LayoutMode.OLyt_Bottom) || (nLayout == LayoutMode.OLyt_Tree) || (nLayout == LayoutMode.OLyt_RightTree) ||
                (nLayout == LayoutMode.OLyt_LeftTree) || (nLayout == LayoutMode.OLyt_TimeTreeDown) || (nLayout == LayoutMode.OLyt_TimeBottom);
    }

    /**
     * Accepts five modes. OLyt_TreeAltUp and OLyt_TimeTop are not among them, though the first
     * passes isTreeLayout and the second passes isTimeLayout.
     */
    public static boolean isUpwardLayout(LayoutMode nLayout) {
        return (nLayout == LayoutMode.OLyt_Top) || (nLayout == LayoutMode.OLyt_TreeUp) || (nLayout == LayoutMode.OLyt_RightTreeUp) ||
                (nLayout == LayoutMode.OLyt_LeftTreeUp) || (nLayout == LayoutMode.OLyt_TimeTreeUp);
    }

    /**
     * Accepts eleven modes. OLyt_TimeRight, OLyt_TimeRightTurn and the two time trees have no
     * counterpart in isLeftLayout, and modes such as OLyt_Map pass neither side test.
     */
    public static boolean isRightLayout(LayoutMode nLayout) {
        return nLayout == LayoutMode.OLyt_RightMap || nLayout == LayoutMode.OLyt_BracketRight
                || nLayout == LayoutMode.OLyt_RightTree || nLayout == LayoutMode.OLyt_RightTreeUp
                || nLayout == LayoutMode.OLyt_FishRight || nLayout == LayoutMode.OLyt_FishRightUp || nLayout == LayoutMode.OLyt_FishRightDown
                || nLayout == LayoutMode.OLyt_TimeRight || nLayout == LayoutMode.OLyt_TimeRightTurn
                || nLayout == LayoutMode.OLyt_TimeTreeUp || nLayout == LayoutMode.OLyt_TimeTreeDown;
    }

    /**
     * Accepts seven modes, each the left-hand mirror of one in isRightLayout. None of the time
     * modes is included.
     */
    public static boolean isLeftLayout(LayoutMode nLayout) {
        return nLayout == LayoutMode.OLyt_LeftMap || nLayout == LayoutMode.OLyt_BracketLeft
                || nLayout == LayoutMode.OLyt_LeftTree || nLayout == LayoutMode.OLyt_LeftTreeUp ||
                nLayout == LayoutMode.OLyt_FishLeft || nLayout == LayoutMode.OLyt_FishLeftUp ||
                nLayout == LayoutMode.OLyt_FishLeftDown;
    }

    /**
     * Accepts the four fish modes with an Up or Down suffix. OLyt_FishLeft and OLyt_FishRight fail
     * it, and those two are the only fish modes that isFreeLayout accepts.
     */
    public static boolean isVerticalFishLayout(LayoutMode nLayout) {
        return nLayout == LayoutMode.OLyt_FishLeftUp ||
                nLayout == LayoutMode.OLyt_FishRightUp ||
                nLayout == LayoutMode.OLyt_FishLeftDown ||
                nLayout == LayoutMode.OLyt_FishRightDown;
    }

    public static boolean isUpFishLayout(LayoutMode nLayout) {
        return nLayout == LayoutMode.OLyt_FishLeftUp || nLayout == LayoutMode.OLyt_FishRightUp;
    }

    /**
     * Together with isLeftFishLayout, this splits the six modes of isFishLayout by side, so every
     * fish mode passes exactly one of the two.
     */
    public static boolean isRightFishLayout(LayoutMode nLayout) {
        return nLayout == LayoutMode.OLyt_FishRight || nLayout == LayoutMode.OLyt_FishRightUp
                || nLayout == LayoutMode.OLyt_FishRightDown;
    }

    public static boolean isLeftFishLayout(LayoutMode nLayout) {
        return nLayout == LayoutMode.OLyt_FishLeft || nLayout == LayoutMode.OLyt_FishLeftUp
                || nLayout == LayoutMode.OLyt_FishLeftDown;
    }

    /**
     * Accepts fifteen modes: the two plain fish modes, five time modes, Bottom and Top, both table
     * trees, both brackets and both matrix modes. The time trees and all map, tree and radial
     * modes fail it, while every mode passing isBackgroundless passes here.
     */
    public static boolean isFreeLayout(LayoutMode nLayout) {
        return nLayout == LayoutMode.OLyt_FishLeft || nLayout == LayoutMode.OLyt_FishRight ||
                nLayout == LayoutMode.OLyt_TimeRight || nLayout == LayoutMode.OLyt_TimeRightTurn ||
                nLayout == LayoutMode.OLyt_TimeBottom || nLayout == LayoutMode.OLyt_TimeTop || nLayout == LayoutMode.OLyt_TimeLeft ||
                nLayout == LayoutMode.OLyt_Bottom || nLayout == LayoutMode.OLyt_Top || nLayout == LayoutMode.OLyt_TreeTableTop ||
                nLayout == LayoutMode.OLyt_TreeTableLeft
                || nLayout == LayoutMode.OLyt_BracketLeft
                || nLayout == LayoutMode.OLyt_BracketRight
                || nLayout == LayoutMode.OLyt_MatrixRow || nLayout == LayoutMode.OLyt_MatrixColumn;
    }

    /**
     * A subset of isTimeLayout: the four time modes that also pass isRightLayout, leaving out
     * TimeBottom, TimeLeft and TimeTop.
     */
    public static boolean isHorizontalTimeLayout(LayoutMode nLayout) {
        return nLayout == LayoutMode.OLyt_TimeRight || nLayout == LayoutMode.OLyt_TimeRightTurn
                || nLayout == LayoutMode.OLyt_TimeTreeUp || nLayout == LayoutMode.OLyt_TimeTreeDown;
    }

    /**
     * Accepts seven time modes. The two time trees among them also pass isTreeLayout and
     * isHorizontalTimeLayout.
     */
    public static boolean isTimeLayout(LayoutMode layoutMode) {
        return layoutMode == LayoutMode.OLyt_TimeRight || layoutMode == LayoutMode.OLyt_TimeRightTurn
                || layoutMode == LayoutMode.OLyt_TimeBottom || layoutMode == LayoutMode.OLyt_TimeTreeUp
                || layoutMode == LayoutMode.OLyt_TimeTreeDown || layoutMode == LayoutMode.OLyt_TimeLeft
                || layoutMode == LayoutMode.OLyt_TimeTop;
    }

    /**
     * Accepts only Map, MapACW, MapDown and the Tree, TreeUp, TreeAlt and TreeAltUp modes.
     * LeftMap, RightMap and the side trees fail, even though isMapLayout or isTreeLayout accepts
     * them.
     */
    public static boolean isMapOrTreeLayout(LayoutMode layoutMode) {
        return layoutMode == LayoutMode.OLyt_Map || layoutMode == LayoutMode.OLyt_MapACW
                || layoutMode == LayoutMode.OLyt_MapDown || layoutMode == LayoutMode.OLyt_Tree
                || layoutMode == LayoutMode.OLyt_TreeUp || layoutMode == LayoutMode.OLyt_TreeAlt
                || layoutMode == LayoutMode.OLyt_TreeAltUp;
    }

    public static boolean isMatrixLayout(LayoutMode layoutMode) {
        return layoutMode == LayoutMode.OLyt_MatrixRow || layoutMode == LayoutMode.OLyt_MatrixColumn;
    }

    /** Table-like layouts, whose topics are cells and take no page shape background. */
    public static boolean isBackgroundless(LayoutMode layoutMode) {
        // The result follows isTreeTableLayout and isMatrixLayout, so editing either of them
        // changes it too.
        return isTreeTableLayout(layoutMode) || isMatrixLayout(layoutMode);
    }

    public static boolean isBracketLayout(LayoutMode layoutMode) {
        return layoutMode == LayoutMode.OLyt_BracketLeft || layoutMode == LayoutMode.OLyt_BracketRight;
    }

    /**
     * OLyt_TopBottom is accepted here and by no other test in this class. Top and Bottom also pass
     * isUpwardLayout and isBottomLayout respectively.
     */
    public static boolean isVerticalLayout(LayoutMode layoutMode) {
        return layoutMode == LayoutMode.OLyt_TopBottom || layoutMode == LayoutMode.OLyt_Top
                || layoutMode == LayoutMode.OLyt_Bottom;
    }

    // Relative comparison: the difference is at most 1/100000 of the smaller magnitude
    public static boolean isNearlyEqual(float a, float b) {
        // Worked case: a = 100 and b = 100.0005 differ by about 0.0005, and times 100000 that is
        // about 50, which is at most 100, so the result is true. If either value is 0 the limit is
        // 0, so only an exact match passes. A NaN input, or two equal infinities whose difference
        // is NaN, gives false.
        return Math.abs(a - b) * 100000.0f <= Math.min(Math.abs(a), Math.abs(b));
    }

    public static float adjustVerticalSpacing(float value) {
        // Keeps 30 percent of the value's excess over Min_VSpacing and adds Min_VSpacing - 4.4.
        // With Min_VSpacing = 12, value 12 gives 7.6 and value 22 gives 7.6 + 3 = 10.6. A value
        // below the minimum still lowers the result: value 2 gives 4.6.
        return Min_VSpacing - 4.4f + (value - Min_VSpacing) * 0.3f;
    }

    public static float adjustHorizontalSpacing(float value) {
        // Has the same 0.3 slope as the vertical version but adds 4 + Min_HSpacing instead. With
        // Min_HSpacing = 12, value 12 gives 16, value 22 gives 19 and value 2 gives 13.
        return 4.0f + Min_HSpacing + (value - Min_HSpacing) * 0.3f;
    }

    /**
     * These metrics are non-final, so a write from anywhere changes them for every later reader.
     * BoudaryRound evaluates to 8 and Comment_MaxHeight to 290.
     */
    public static float ShapeRound = 4f;
    public static float BoudaryRound = 6 + 2f;
    public static int Comment_MaxHeight = 250 + 40;
    public static int BoundMargin_Normal = 7;
    public static int BoundMargin_Wave = 9;
    public static int Summary_Offset = 7;
    public static int SummaryMargin_Normal = 12;
    public static int SummaryMargin_Thick = 16;
    public static int Callout_Offset = 15;
    public static int Boundary_Offset = 12;
    public static int Note_MaxWidth = 400;
    public static int MAX_LEVEL = 10000;

    public static int Sector_SubPly = 80;
    public static int Sector_MainPly = 100;
    public static int Sector_HorLevel = 2;

    /**
     * Values 0 through 3 pass unchanged, although only Horizontal (1) and Vertical (2) are named
     * in this class. Anything outside that range, such as 5 or -1, becomes Horizontal, which is 1.
     */
    public static int normalizeSpacingMode(int nType) {
        if (nType > 3 || nType < 0)
            return Horizontal;
        return nType;
    }

    /**
     * Clamps to the whole connector style range, eFLS_Line (0) to eFLS_Bracket6 (17), plain and
     * bracket styles alike, so 18 or -1 becomes eFLS_Line. Unlike normalizeShapeRelation, it
     * ignores the layout.
     */
    public static int normalizeCptType(int nType) {
        if (nType > eFLS_Bracket6 || nType < eFLS_Line)
            return eFLS_Line;
        return nType;
    }

    // Bracket layouts only accept bracket line styles, the others only the plain ones
    public static int normalizeShapeRelation(EDMMShape pMain, int nRelation) {
        // pMain must not be null, because its layout mode is read first. In a bracket layout only
        // 12 to 17 pass, and anything else, even eFLS_Curve (2), becomes eFLS_Bracket2 (13). In
        // other layouts 0 to 11 pass, and a bracket style such as 15 becomes eFLS_Line (0).
        if (isBracketLayout(pMain.getLayoutMode())) {
            if (nRelation < eFLS_Bracket1 || nRelation > eFLS_Bracket6)
                return eFLS_Bracket2;
        } else if (nRelation < eFLS_Line || nRelation > eFLS_SlashRound)
            return eFLS_Line;
        return nRelation;
    }

    /**
     * Returns false whenever either input is NaN or infinite. Otherwise it tests a - b < 0.001,
     * which holds for any a below b and also when a exceeds b by less than 0.001. So a = 1.0005
     * with b = 1 gives true, while a = 1.002 with b = 1 gives false.
     */
    public static boolean isLessThan(float a, float b) {
        return (!Float.isNaN(a) && !Float.isNaN(b) && !Float.isInfinite(a) &&
                !Float.isInfinite(b) && (a - b) < 0.001f);
    }

    /**
     * Keeps a value only when it equals one SO_ constant exactly, and the cases cover every SO_
     * constant declared below. Combined bits fail the match, so SO_Selected | SO_Editing (0x09)
     * comes back as SO_None, as does any unknown value. Case labels must be distinct compile-time
     * constants, so the SO_ fields have to stay static final with unique values.
     */
    public static int sanitizeFlag(int flag) {
        switch (flag) {
            case SO_None:
            case SO_Selected:
            case SO_MulSel:
            case SO_MulRef:
            case SO_Editing:
            case SO_IgnSubLv:
            case SO_StylePreview:
            case SO_TextPreview:
            case SO_ToClipboard:
            case SO_Hide:
            case SO_BoundaryArea:
            case SO_MarkA:
            case SO_MarkB:
            case SO_MarkBL:
            case SO_MarkClicked:
            case SO_FloatBtnMark:
            case SO_MatrixItem_Fill:
            case SO_MatrixItem_Drag:
            case SO_MatrixItem_Hover:
            case SO_MatrixItem_Select:
            case SO_MatrixItem_Edit:
            case SO_MatrixItem_Insert:
            case SO_MatrixItem_Draw:
                return flag;
            default:
                break;
        }
        return SO_None;
    }

    //OutLine flags
    public @Retention(RetentionPolicy.SOURCE) @interface OutlineFlag {
    }

    public static final int eOut_Text = 0x0001; //Outline Text
    public static final int eOut_LineFmt = 0x0002; //Outline Color Par
    public static final int eOut_EffectFmt = 0x0004; //Fill,Effect
    /**
     * 0x000F sets bits 0x1 through 0x8, so it holds the three named flags above plus 0x0008.
     * eOut_IgnClip lies outside it and must be OR-ed in separately.
     */
    public static final int eOut_All = 0x000F;
    public static final int eOut_IgnClip = 0x0010; //Ignore Clip Region
    /**
     * Equals eOut_All | 0x0040, and eOut_CtrlPt below equals eOut_All | 0x0020. Neither added bit
     * has its own named constant here.
     */
    public static final int eOut_NoteTip = 0x004f;

    public static final int eOut_CtrlPt = 0x002f;
    public static final int eOut_IgnFloat = 0x0080;

    public @Retention(RetentionPolicy.SOURCE) @interface FloatType {
    }

    /*
     * Style detail type
     */
    public static final int eSDT_ConntStyle = 0x200000;
    /**
     * Most of these are single bits. eSDT_Format, eSDT_Rainbow, eSDT_MainLayout, eSDT_SubLayout,
     * eSDT_Move and eSDT_All each combine several.
     */
    public static final int eSDT_LevelData = 0x0001;
    public static final int eSDT_Geometry = 0x0004;
    public static final int eSDT_StyleMask = 0x0008;
    public static final int eSDT_Text = 0x0010;
    public static final int eSDT_TextColor = 0x0020;
    public static final int eSDT_Fill = 0x0080;
    public static final int eSDT_LineFill = 0x0100;
    public static final int eSDT_Line = 0x0200;
    public static final int eSDT_Shadow = 0x0400;
    public static final int eSDT_TextFormat = 0x0800;
    /**
     * Works out to 0x0780.
     */
    public static final int eSDT_Format = eSDT_Fill |
            eSDT_Line |
            eSDT_Shadow |
            eSDT_LineFill;
    public static final int eSDT_Thickness = 0x1000;
    public static final int eSDT_Number = 0x8000;
    public static final int eSDT_Mark = 0x10000;
    /**
     * 0x88002 is eSDT_Order | eSDT_Number | eSDT_Position. eSDT_SubLayout (0x8002) is the same
     * value without eSDT_Order.
     */
    public static final int eSDT_MainLayout = 0x88002;
    public static final int eSDT_SubLayout = 0x8002;
    public static final int eSDT_OnPathMode = 0x20000;
    public static final int eSDT_Order = 0x80000;
    public static final int eSDT_Relation = 0x40000;
    public static final int eSDT_ReCalc = 0x2000;
    public static final int eSDT_HandDrawnStyle = 0x400000;
    public static final int eSDT_BranchFmt = 0x100000;
    public static final int eSDT_itemCovers = 0x4000000;
    public static final int eSDT_itemLockState = 0x2000000;
    public static final int eSDT_HyperlinkSubAddress = 0x1000000;
    public static final int eSDT_TaskInfo = 0x4000;
    public static final int eSDT_Position = 0x2;
    /**
     * 0x1a0 equals eSDT_LineFill | eSDT_Fill | eSDT_TextColor.
     */
    public static final int eSDT_Rainbow = 0x1a0;
    public static final int eSDT_TaskCardColor = 0x800000;
    /**
     * eSDT_Move and eSDT_All share 0xFFFF, which covers only bits below 0x10000. Flags from
     * eSDT_Mark (0x10000) up to eSDT_itemCovers, including eSDT_ConntStyle, are part of neither.
     */
    public static final int eSDT_Move = 0xFFFF;
    public static final int eSDT_All = 0xFFFF;

    /*
     * CloneTo Type
     * */
    public @Retention(RetentionPolicy.SOURCE) @interface CloneType {
    }

    /**
     * eClone_Normal (0x06) is Children | TempData. eDump_Page (0x23) is PageFlag | Children | ID,
     * and eClone_Page (0x27) adds TempData to that. eClone_ObjIDMap is in none of them.
     */
    public static final int eClone_None = 0;
    public static final int eClone_ID = 0x01;
    public static final int eClone_Children = 0x02;
    public static final int eClone_TempData = 0x04;
    public static final int eClone_Normal = 0x06;
    public static final int eClone_ObjIDMap = 0x10;
    public static final int eDump_Page = 0x23;
    public static final int eClone_PageFlag = 0x20;
    public static final int eClone_Page = 0x27;
    /**
     * Connector styles are codes 0 to 17: 0 to 11 are plain styles and 12 to 17 are bracket
     * styles. normalizeCptType and normalizeShapeRelation test these bounds by name, so a new
     * style outside them would be clamped away.
     */
    public static final int eFLS_Line = 0;
    public static final int eFLS_Arc = 1;
    public static final int eFLS_Curve = 2;
    public static final int eFLS_Elbow = 3;
    public static final int eFLS_RoundElbow = 4;
    public static final int eFLS_SideArc = 5;
    public static final int eFLS_Slash = 6;
    public static final int eFLS_CenterLine = 7;
    public static final int eFLS_Arrow = 8;
    public static final int eFLS_ArrowArc = 9;
    public static final int eFLS_CurveConvex = 10;
    public static final int eFLS_SlashRound = 11;
    public static final int eFLS_Bracket1 = 12;
    public static final int eFLS_Bracket2 = 13;
    public static final int eFLS_Bracket3 = 14;
    public static final int eFLS_Bracket4 = 15;
    public static final int eFLS_Bracket5 = 16;
    public static final int eFLS_Bracket6 = 17;
    public @Retention(RetentionPolicy.SOURCE) @interface EDConnStyle {
    }

    public static final int eBST_Add = 0x00;
    public static final int eBST_Delete = 0x01;
    public static final int eBST_Modify = 0x02;
    public static final int eBST_Switch = 0x03;

    /**
     * Cursor codes here and in the later CS_ block take every value from 0 to 26 exactly once. The
     * values are out of source order, so check for a collision before adding one.
     */
    public static final int CS_None = 0x00;
    public static final int CS_Hand_No = 0x06;
    public static final int CS_Arrow = 0x01;

    /*
     *  Cursor Style
     */
    public static final int CS_Hand = 0x02;
    public static final int CS_Hand_Click = 0x04;
    public static final int CS_Hand_Move = 0x05; //Large Left+Right
    public static final int CS_Hand_Down = 0x03; // Hand Drop
    public static final int CS_SizeAll = 0x07;
    public static final int CS_SizeTLBR = 0x08;
    public static final int CS_SizeTRBL = 0x0a;
    public static final int CS_SizeTB = 0x09;
    public static final int CS_SizeLR = 0x0b;
    // Object Move
    public static final int CS_Move_Obj = 0x0c;
    /**
     * These decimal codes interleave with hex codes declared later, such as CS_HighLighter at 21
     * and CS_Erase_Trace at 26.
     */
    public static final int CS_Draw_Line = 20;
    public static final int CS_Draw_Arrow = 24;
    public static final int CS_Draw_Rect = 22;
    public static final int CS_Draw_Ellipse = 23;
    public static final int CS_EDIT_TEXT = 25;

    /*
     *  Mouse Hover
     */
    public static final int eHover_None = -1;
    /**
     * Hover codes are spread far apart: 0 to 3, then 50 for the menu, then 1000, 11000, and 20000
     * to 50000 in steps of 10000.
     */
    public static final int eHover_Director = 0;
    public static final int eHover_NotePanel = 1;
    public static final int eHover_NotePin = 2;
    public static final int eHover_NoteMove = 3;
    public static final int eHover_NoteTip = 20000;
    public static final int eHover_dyButton = 1000;
    public static final int eHover_stButton = 11000;
    public static final int eHover_Menu = 50;
    public static final int eHover_NoteTipMove = 30000;
    public static final int eHover_NoteTipSize = 40000;
    public static final int eHover_NoteTipUnlock = 50000;

    /*
     *  Mouse Pick Flag
     */
    public static final int Pick_Cpt = 0;
    public static final int Pick_Line = 1;
    public static final int Pick_HideCpt = 2;
    public static final int Pick_MSensitive = 3;

    public @Retention(RetentionPolicy.SOURCE) @interface PickFlag {
    }

    public static final int Dir_Left = 0;
    public static final int Dir_Right = 1;
    public static final int Dir_Top = 2;
    public static final int Dir_Bottom = 3;

    public @Retention(RetentionPolicy.SOURCE) @interface eLayoutDir {
    }

    public static final int eSum_Ignore = 0;
    public static final int eSum_All = 1;
    public static final int eSum_OnlyMine = 2;
    public static final int eSum_Last = 3;

    public @Retention(RetentionPolicy.SOURCE) @interface eSumTopic {
    }

    /*
     *  Draw Flag
     */
    public static final int DF_None = 0x00;
    public static final int DF_Print = 0x0400;
    public static final int DF_ToggleFloat = 0x2000;
    public static final int DF_HideBkground = 0x08;
    public static final int DF_IgnoreZoom = 0x10;
    public static final int DF_DrawingScale = 0x20;
    public static final int DF_IgnoreDpi = 0x40;
    public static final int DF_ShadeFill = 0x80;
    public static final int DF_ShadeInner = 0x0100;
    public static final int DF_ShadeGroup = 0x0200;
    public static final int DF_IgnRedrawRect = 0x0800;
    public static final int DF_Branch = 0x1000;
    public static final int DF_SlideShow = 0x4000;
    /**
     * Not a single bit: 0x50 is DF_IgnoreZoom | DF_IgnoreDpi. Bit 0x01 is not used by any DF_
     * flag.
     */
    public static final int DF_ToBitmap = 0x50;
    public static final int DF_ImageBack = 0x8000;
    public static final int DF_Export_Image = 0x10000;
    public static final int DF_Traverse = 0x40000;
    public static final int DF_Not_Fresh_Hand = 0x20000;
    public static final int DF_HideShade = 0x02;
    public static final int DF_HideContent = 0x04;

    public @Retention(RetentionPolicy.SOURCE) @interface DrawFlag {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface eCursorStyle {
    }

    public static final int Find_NoResult = 0; //No result
    public static final int Find_Finished = 1; //Finished
    public static final int Find_Failed = 2; //The operation failed
    public static final int Find_Hidden = 3; //Text is hidden
    public static final int Find_ReplaceOne = 4; //The text is not exactly the same as the replace content, and needs to be replaced once
    public static final int Find_Successed = 5; //Find success

    public @Retention(RetentionPolicy.SOURCE) @interface FindResult {
    }

    /**
     * normalizeSpacingMode falls back to Horizontal for any value outside 0 to 3.
     */
    public static final int Horizontal = 1;
    public static final int Vertical = 2;

    public @Retention(RetentionPolicy.SOURCE) @interface Orientation {
    }

    /**
     * Each option is a distinct bit, so any set of them OR-s into a unique value. For example,
     * eRFF_Whole | eRFF_Case is 0x03.
     */
    public static final int eRFF_Whole = 0x01;
    public static final int eRFF_Case = 0x02;
    public static final int eRFF_Note = 0x04;
    public static final int eRFF_Tag = 0x08;
    public static final int eRFF_Hidden = 0x10;

    public @Retention(RetentionPolicy.SOURCE) @interface eFindFlag {
    }

    public static float MainIdea_VRate = 1.1f;
    public static float MainIdea_HRate = 2.1f;
    public static float Sub_Rate = 0.5f;
    public static float Sub_Bottom_Rate = 1.5f;
    public static float TimeTree_Offset = 27.0f;
    public static float TimeTree_SubOffset = 12.0f;
    public static float TimeLine_Offset = 46.0f;
    public static float TimeLine_Rate = 1.3f;

    /**
     * adjustHorizontalSpacing and adjustVerticalSpacing read Min_HSpacing and Min_VSpacing on
     * every call, so reassigning either changes later spacing results.
     */
    public static float Max_Spacing = 100;
    public static float Min_HSpacing = 12;
    public static float Min_ViewHSpacing = 1; //Minimum Horizontal View Spacing, Prevent Dense Planar Indicators
    public static float Min_VSpacing = 12;
    public static float Min_ViewVSpacing = 1;
    public static int Mini_Margin = -5; //Minimum interval to prevent shape dense

    public static float SupWidthVer_Rate = 0.32f;//Vertical shape width ratio
    public static float Fishbone_Rate = 1.7f;
    /**
     * Computed once at class load from the literal 20, about 0.349 rad, not from Fishbone_Angle.
     * Reassigning Fishbone_Angle later leaves this value unchanged, so the two must be kept in
     * step by hand.
     */
    public static float Fishbone_Radion = 20 * (float) Math.PI / 180;
    public static float Fishbone_Angle = 20;
    public static float Fishbone_ExtDist = 7f;
    public static float FishFirst_Offset = 50f;
    public static float FishStart_Offset = 20.5f;

    public static final int CS_Style_Brush = 0x10;// style brush
    public static final int CS_Add_Relationship = 0x11;
    public static final int CS_Add_Floating = 0x12;
    public static final int CS_LaserPen = 0x13;
    public static final int CS_HighLighter = 0x15;
    public static final int CS_Erase_Trace = 0x1a;

    /**
     * Derived as CS_Move_Obj + 1 to 3, giving 13, 14 and 15, just below CS_Style_Brush at 16.
     * Changing CS_Move_Obj shifts all three.
     */
    public static final int CS_Move_And_Add = CS_Move_Obj + 1;
    public static final int CS_Pre_Rotate = CS_Move_Obj + 2;
    public static final int CS_Rotating = CS_Move_Obj + 3;
    public static int Overlap_Dist = 1;
    public static int MultiSelID = 11;

    /**
     * Apart from SO_None, each SO_ value is its own bit, and bits 0x80, 0x10000, 0x20000 and
     * 0x40000 are still free. A new SO_ flag also needs a case in sanitizeFlag, or that method
     * turns it into SO_None.
     */
    public static final int SO_None = 0x00;
    public static final int SO_Selected = 0x01;
    public static final int SO_MulSel = 0x02; //Connection and border multi-selection judgment
    public static final int SO_MulRef = 0x04; //For shape, multiple reference
    public static final int SO_Editing = 0x08;
    public static final int SO_IgnSubLv = 0x10; //Ignore sub-node layer limits
    public static final int SO_StylePreview = 0x20; //style preview
    public static final int SO_TextPreview = 0x40; //Text preview
    public static final int SO_ToClipboard = 0x200;
    public static final int SO_Hide = 0x100;
    public static final int SO_MarkA = 0x1000;
    public static final int SO_MarkBL = 0x8000;    //Brush style preview
    public static final int SO_MarkB = 0x2000;
    public static final int SO_MarkClicked = 0x4000; // Clicked Mark
    public static final int SO_FloatBtnMark = 0x400; //Float the mark for the current hover

    public static final int SO_MatrixItem_Fill = 0x80000; //Selection position of matrix
    public static final int SO_MatrixItem_Drag = 0x100000;//Matrix item draggable
    public static final int SO_MatrixItem_Hover = 0x200000; //Selected col /row to be hovered
    public static final int SO_MatrixItem_Select = 0x400000; //Matrix col / row selected
    public static final int SO_MatrixItem_Edit = 0x800000; //Matrix cell in edit mode
    public static final int SO_MatrixItem_Insert = 0x1000000; //New columns / rows are in the insertion mode
    public static final int SO_MatrixItem_Draw = 0x2000000; //The selected shape is surrounded by a frame

    public static final int SO_BoundaryArea = 0x800; //Delimited area for editing

    public @Retention(RetentionPolicy.SOURCE) @interface ShapeOpeFlag {
    }

    //mark event id type
    public static final int eET_ActShape_Changed = 0x0;
    /**
     * Event ids run from 0x00 to 0x1f with no gaps, each value used once.
     */
    public static final int eET_ActShape_Modify = 0x01;
    public static final int eET_Add_Shape = 0x2;
    public static final int eET_Del_Shape = 0x3;
    public static final int eET_AddDel_Shapes = 0x4;
    public static final int eET_Mark_Clicked = 0x5;
    public static final int eET_Mark_Modify = 0x6;
    public static final int eET_Mark_ToolTip = 0x07;
    public static final int eET_Doc_Modified = 0x08;
    public static final int eET_Doc_Changed = 0x09;
    public static final int eET_Page_Changed = 0x0A;
    public static final int eET_Page_Zoom = 0x0B;
    public static final int eET_PageData_Changed = 0x0C;
    public static final int eET_PageSize_Changed = 0x0D;
    public static final int eET_PageScroll_Changed = 0x0E;
    public static final int eET_ToggleDrill_Changed = 0x0F;
    public static final int eET_Update_TaskPanel = 0x10;
    public static final int eET_Update_MarkPanel = 0x11;
    public static final int eET_Update_MarkTagUI = 0x12;
    public static final int eET_Update_Comments = 0x13;
    public static final int eET_Update_SlidePreview = 0x14;
    public static final int eET_Format_Changed = 0x15;
    public static final int eET_TextFormat_Changed = 0x16;
    public static final int eET_Picture_Changed = 0x17;

    public static final int eET_Theme_Changed = 0x18;
    public static final int eET_ThemeEffect_Changed = 0x19;
    public static final int eET_ThemeColor_Changed = 0x1a;
    public static final int eET_ThemeShape_Changed = 0x1b;
    public static final int eET_TextStartEdit = 0x1c;
    public static final int eET_TextEndEdit = 0x1d;
    public static final int eET_Undo_Redo = 0x1e;
    public static final int eET_Ope_NoteTip = 0x1f;

    /*
     * View Event Type
     */
    public @Retention(RetentionPolicy.SOURCE) @interface eViewEventType {
    }

    /*
     * Type of shape
     */
    public @Retention(RetentionPolicy.SOURCE) @interface eBpShapeType {
    }

}
