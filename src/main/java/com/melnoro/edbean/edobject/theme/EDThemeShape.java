/*
 * Holds one theme's shape settings for a diagram: per-level connector styles and thicknesses,
 * per-level topic shapes for ordinary, org-chart, time and fish layouts, and single styles for
 * relationships, boundaries, summaries, callouts, floating topics and summary topics.
 * applyThemeStyle reads these fields to fill a ShapeStyle for a given node type, layout and level,
 * and layout rules there can override the stored connector style. writeTo turns the fields into an
 * XmlNode tree. parseThemeShape reads the same layout back from a pull parser, passing the
 * ConntScheme and ShapeScheme elements to their own loops. The static helpers check that a shape
 * style lies in a known band and map it to a zero-based shape-name index.
 */
package com.melnoro.edbean.edobject.theme;

import android.text.TextUtils;

import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Instances are mutable and most style fields are public, so callers may read and write the arrays
 * directly; the per-level arrays are indexed by level, and applyThemeStyle clamps deeper levels to
 * the last slot.
 */
public class EDThemeShape {
    /**
     * Marker annotation with source retention and no members; the eSN_ values below are plain int
     * constants, so nothing checks that an int passed around is one of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface eStyleName{
    }
    /**
     * Shape-name numbers run from 1 (eSN_Rect) to 33 (eSN_RingPoint), with eSN_Max as a separate
     * 100; getShapeIndex returns these values minus one, e.g. SS_Ellipse gives 1, matching
     * eSN_Ellipse = 2.
     */
    public static final int eSN_Point = 31;
    public static final int eSN_Star = 30;
    public static final int eSN_HalfRound = 27;
    public static final int eSN_Diamond2 = 29;
    public static final int eSN_PeakRect = 26;
    public static final int eSN_Octagon2 = 25;
    public static final int eSN_Hexagon2 = 24;
    public static final int eSN_RoundBomb = 22;
    public static final int eSN_Cloud3 = 21;
    public static final int eSN_RoundParallel = 20;
    public static final int eSN_Head = 19;
    public static final int eSN_Apple = 18;
    public static final int eSN_Heart = 17;
    public static final int eSN_Ginkgo = 16;
    public static final int eSN_Flower = 15;
    public static final int eSN_Bomb2 = 14;
    public static final int eSN_Bomb = 13;
    public static final int eSN_Cloud2 = 12;
    public static final int eSN_Screen = 23;
    public static final int eSN_Cloud4 = 28;
    public static final int eSN_Cloud = 11;
    public static final int eSN_Octagon = 9;
    public static final int eSN_Hexagon = 8;
    public static final int eSN_Parallel = 7;
    public static final int eSN_Diamond = 6;
    public static final int eSN_NoLine = 5;
    public static final int eSN_Line = 4;
    public static final int eSN_Circle = 3;
    public static final int eSN_Ellipse = 2;
    public static final int eSN_RoundBar = 10;
    public static final int eSN_Ring = 32;
    public static final int eSN_RingPoint = 33;
    public static final int eSN_Rect = 1;
    public static final int eSN_Max = 100;

    @Retention(RetentionPolicy.SOURCE)
    public @interface eShapeStyle{

    }

    /**
     * Shape styles fall into bands accepted by validateShapeStyle: 0 to 30 for topic shapes with
     * 99 as that band's Max, 100 to 104 for relationship lines, 200 to 210 for boundaries, 250 to
     * 260 for summaries, 300 to 315 for callouts and 400 to 401 for fishbone, each band with its
     * own Max value.
     */
    public static final int SS_Normal = 0;
    public static final int SS_Max = 99;
    public static final int SS_RoundRect = 1;
    public static final int SS_Rectangle = 2;
    public static final int SS_Ellipse = 3;
    public static final int SS_Circle = 4;
    public static final int SS_Underline = 5;
    public static final int SS_NoLine = 6;
    public static final int SS_Diamond = 7;
    public static final int SS_Parallelogram = 8;
    public static final int SS_Hexagon = 9;
    public static final int SS_Octagon = 10;
    public static final int SS_RoundBar = 11;
    public static final int SS_Cloud = 12;
    public static final int SS_Cloud2 = 13;
    public static final int SS_Bomb = 14;
    public static final int SS_Bomb2 = 15;
    public static final int SS_Flower = 16;
    public static final int SS_Ginkgo = 17;
    public static final int SS_Heart = 18;
    public static final int SS_Apple = 19;
    public static final int SS_Head = 20;
    public static final int SS_Hexagon2 = 21;
    public static final int SS_Octagon2 = 22;
    public static final int SS_PeakRect = 23;
    public static final int SS_HalfRound = 24;
    public static final int SS_Cloud4 = 25;
    public static final int SS_Diamond2 = 26;
    public static final int SS_Star = 27;
    public static final int SS_Point = 28;
    public static final int SS_Ring = 29;
    public static final int SS_RingPoint = 30;

    public static final int SS_Relat = 100;
    public static final int SS_RelatCurve = 101;
    public static final int SS_RelatStraight = 102;
    public static final int SS_RelatCorner = 103;
    public static final int SS_RelatSpline = 104;
    public static final int SS_RelatMax = 199;

    public static final int SS_Boundary = 200;
    public static final int SS_Boundary1 = 201;
    public static final int SS_Boundary2 = 202;
    public static final int SS_Boundary3 = 203;
    public static final int SS_Boundary4 = 204;
    public static final int SS_Boundary5 = 205;
    public static final int SS_Boundary6 = 206;
    public static final int SS_Boundary7 = 207;
    public static final int SS_Boundary8 = 208;
    public static final int SS_Boundary9 = 209;
    public static final int SS_Boundary10 = 210;

    public static final int SS_Summary = 250;
    public static final int SS_Summary1 = 251;
    public static final int SS_Summary2 = 252;
    public static final int SS_Summary3 = 253;
    public static final int SS_Summary4 = 254;
    public static final int SS_Summary5 = 255;
    public static final int SS_Summary6 = 256;
    public static final int SS_Summary7 = 257;
    public static final int SS_Summary8 = 258;
    public static final int SS_Summary9 = 259;
    public static final int SS_Summary10 = 260;
    public static final int SS_SummaryMax = 261;

    /* Callout Shape Style */
    public static final int SS_Callout = 300;
    public static final int SS_CalloutRound = 301;
    public static final int SS_CalloutRect = 302;
    public static final int SS_CalloutEllipse = 303;
    public static final int SS_CalloutCircle = 304;
    public static final int SS_CalloutDiamond = 305;
    public static final int SS_CalloutHexagon = 306;
    public static final int SS_CalloutOctagon = 307;
    public static final int SS_CalloutRoundBar = 308;
    public static final int SS_CalloutCloud = 309;
    public static final int SS_CalloutCloud2 = 310;
    public static final int SS_CalloutBomb = 311;
    public static final int SS_CalloutFlower = 312;
    public static final int SS_CalloutRoundParal = 313;
    public static final int SS_CalloutRoundBomb = 314;
    public static final int SS_CalloutScreen = 315;
    public static final int SS_CalloutMax = 399;

    /**
     * The fishbone band holds only 400 and 401 plus SS_FishMax 413; the constructor uses
     * SS_FishBone1 as the default fish shape at every level.
     */
    public static final int SS_FishBone = 400;
    public static final int SS_FishBone1 = 401;
    public static final int SS_FishMax = 413;

    /**
     * 校正图形样式，如果指定的图形样式无效，则返回默认图形样式
     * @param style 图形样式
     * @return 如果输入无效，则返回SS_Normal。
     */
    public static int validateShapeStyle(int style){
        // Accepts each band's members plus its Max value, so 99, 199, 261, 399 and 413 pass
        // through; gaps such as 105, 211 or 402 and negatives such as -1 are rejected and become
        // SS_Normal.
        if((style >= 0 && style <= SS_RingPoint) || style == SS_Max ||
                (style >= SS_Relat && style <= SS_RelatSpline) || style == SS_RelatMax ||
                (style >= SS_Boundary && style <= SS_Boundary10) ||
                (style >= SS_Summary && style <= SS_Summary10) || style == SS_SummaryMax ||
                (style >= SS_Callout && style <= SS_CalloutScreen) || style == SS_CalloutMax ||
                (style >= SS_FishBone && style <= SS_FishBone1) || style == SS_FishMax)
            return style;
        return SS_Normal;
    }

    /**
     * Shapes used by top and bottom layouts, one per level; TopicNum is a compile-time constant,
     * so using it before its declaration is legal, and the array exists before the constructor
     * body runs.
     */
    public int mOrgShapeStyles[] = new int[TopicNum];

    /**
     * Builds the Classic defaults. The Org default SS_Rectangle and the Time default SS_NoLine are
     * the same values writeTo leaves out of the XML.
     */
    public EDThemeShape(){
        for(int i = 0; i < ConnetNum; ++i) {
            mCnntStyles[i] = 0;
            mThickness[i] = 0.0f;
        }
        for(int i = 0; i < TopicNum; ++i) {
            mShapeStyles[i] = SS_Normal;
            mTimeShapeStyles[i] = SS_NoLine;
            mOrgShapeStyles[i] = SS_Rectangle;
            mFishShapeStyles[i] = SS_FishBone1;
        }
        mFishShapeStyles[0] = SS_FishBone1;

        // Id 0, name Classic, and every single-value style SS_Normal; mTextMode 0 is the
        // relationship PathText value.
        mId = 0;
        mName = "Classic";
        mRelation = SS_Normal;
        mBoundary = SS_Normal;
        mSummary = SS_Normal;
        mCallout = SS_Normal;
        mFloating = SS_Normal;
        mFishFloating = SS_Normal;
        mTimeFloating = SS_Normal;
        mSummaryTopic = SS_Normal;
        mTextMode = 0;
    }

    /**
     * Connector styles and thicknesses are kept for three levels and topic shapes for four;
     * applyThemeStyle makes deeper levels reuse the last slot.
     */
    public static final int ConnetNum = 3;
    public static final int TopicNum = 4;
    /**
     * Parallel arrays indexed by connector level; slot i of each is written as the i-th Connector
     * element and read back in that same order by parseConntScheme.
     */
    public int mCnntStyles[] = new int[ConnetNum];
    public float mThickness[] = new float[ConnetNum];

    /**
     * Per-level topic shapes for ordinary, time and fish layouts; applyThemeStyle picks one of
     * these arrays, or mOrgShapeStyles, according to the layout.
     */
    public int mShapeStyles[] = new int[TopicNum];
    public int mTimeShapeStyles[] = new int[TopicNum];
    public int mFishShapeStyles[] = new int[TopicNum];


    /**
     * Single styles for non-topic node kinds, each read from the same-named child of ShapeScheme;
     * mFishFloating and mTimeFloating replace mFloating under fish and time layouts, and mTextMode
     * is the relationship PathText setting.
     */
    public int mRelation;
    public int mBoundary;
    public int mSummary;
    public int mCallout;
    public int mFloating;
    public int mFishFloating;
    public int mTimeFloating;
    public int mSummaryTopic;
    public int mTextMode;

    /**
     * Package-private; mId is written as the ID attribute, and mName as Name only when it is
     * non-empty.
     */
    int mId;
    String mName;
    public int getId() {
        return mId;
    }

    /**
     * Compares connector styles, thicknesses (exact float equality) and the ordinary topic shapes,
     * plus the relation, boundary, summary, callout, floating, text-mode and summary-topic styles.
     * The org, time and fish arrays, the fish and time floating styles, id and name are not
     * compared, so two themes that differ only there count as the same. theme must be non-null.
     */
    public boolean sameStyleAs(EDThemeShape theme){
        for(int i = 0; i < ConnetNum; ++i) {
            if(mCnntStyles[i] != theme.mCnntStyles[i] || mThickness[i] != theme.mThickness[i])
                return false;
        }
        for(int i = 0; i < TopicNum; ++i) {
            if(mShapeStyles[i] != theme.mShapeStyles[i])
                return false;
        }
        if(mRelation!=theme.mRelation)
            return false;
        if(mBoundary!=theme.mBoundary)
            return false;
        if(mSummary!=theme.mSummary)
            return false;
        if(mCallout!=theme.mCallout)
            return false;
        if(mFloating!=theme.mFloating)
            return false;
        if (mTextMode!=theme.mTextMode)
            return false;
        if (mSummaryTopic!=theme.mSummaryTopic)
            return false;
        return true;
    }

    /**
     * Callback used by parseIntAttributes; it receives each attribute name together with its value
     * already parsed as an int.
     */
    public interface IntAttributeHandler {
        void handleAttribute(String name, int value);
    }

    /**
     * Relationship element: Style sets the line style and PathText the text mode; any other
     * attribute name is ignored, as in the other apply*Attr handlers.
     */
    private void applyRelatAttr(String name, int value) {
        if ("Style".equals(name))
            mRelation = value;
        else if ("PathText".equals(name))
            mTextMode = value;
    }

    private void applyBoundaryAttr(String name, int value) {
        if ("Style".equals(name))
            mBoundary = value;
    }

    private void applySummaryAttr(String name, int value) {
        if ("Style".equals(name))
            mSummary = value;
    }

    private void applyCalloutAttr(String name, int value) {
        if ("Style".equals(name))
            mCallout = value;
    }

    /**
     * Floating element: Style is the default floating shape, while Fish and Time are the shapes
     * used under fish and time layouts.
     */
    private void applyFloatingAttr(String name, int value) {
        if ("Style".equals(name))
            mFloating = value;
        else if ("Fish".equals(name))
            mFishFloating = value;
        else if ("Time".equals(name))
            mTimeFloating = value;
    }

    private void applySummaryTopicAttr(String name, int value) {
        if ("Style".equals(name))
            mSummaryTopic = value;
    }


    /**
     * 将图形样式转换为从0开始的图形名索引（eStyleName值减一）
     * @param nStyle 图形样式
     * @return 图形名索引，无效样式返回0
     */
    public static int getShapeIndex(int nStyle) {
        // Validating first means any out-of-band value becomes SS_Normal, falls to the default
        // branch and returns 0.
        nStyle = validateShapeStyle(nStyle);
        // Callout shapes share the index of their plain counterpart where one exists, e.g.
        // SS_CalloutDiamond (305) and SS_Diamond (7) both give 5. Styles with no case, including
        // SS_Normal, SS_CalloutRound, SS_CalloutRect and every relation, boundary, summary and
        // fishbone style, return 0 like rectangles.
        switch (nStyle){
            case SS_RoundRect:
            case SS_Rectangle:
                return 0;
            case SS_Ellipse:
            case SS_CalloutEllipse:
                return 1;
            case SS_Circle:
            case SS_CalloutCircle:
                return 2;
            case SS_Underline:
                return 3;
            case SS_NoLine:
                return 4;
            case SS_Diamond:
            case SS_CalloutDiamond:
                return 5;
            case SS_Parallelogram:
                return 6;
            case SS_Hexagon:
            case SS_CalloutHexagon:
                return 7;
            case SS_Octagon:
            case SS_CalloutOctagon:
                return 8;
            case SS_RoundBar:
            case SS_CalloutRoundBar:
                return 9;
            case SS_Cloud:
                return 10;
            case SS_Cloud2:
            case SS_CalloutCloud2:
                return 11;
            case SS_Bomb:
                return 12;
            case SS_Bomb2:
            case SS_CalloutBomb:
                return 13;
            case SS_Flower:
            case SS_CalloutFlower:
                return 14;
            case SS_Ginkgo:
                return 15;
            case SS_Heart:
                return 16;
            case SS_Apple:
                return 17;
            case SS_Head:
                return 18;
            case SS_CalloutRoundParal:
                return 19;
            case SS_CalloutCloud:
                return 20;
            case SS_CalloutRoundBomb:
                return 21;
            case SS_CalloutScreen:
                return 22;
            case SS_Hexagon2:
                return 23;
            case SS_Octagon2:
                return 24;
            case SS_PeakRect:
                return 25;
            case SS_HalfRound:
                return 26;
            case SS_Cloud4:
                return 27;
            case SS_Diamond2:
                return 28;
            case SS_Star:
                return 29;
            case SS_Point:
                return 30;
            case SS_Ring:
                return 31;
            case SS_RingPoint:
                return 32;
            default:
                return 0;
        }

    }
    /**
     * 应用主题样式到指定需求中。
     * @param styleData 输出参数，将应用后的结果保存在指定需求中
     * @param eType 节点实例类型
     * @param nLayout 结构图布局
     * @param nLevel 应用样式时所使用的层次
     * @return 始终为true
     */
    public boolean applyThemeStyle(ShapeStyle styleData, ID_Schema4 eType, LayoutMode nLayout, int nLevel){
        // MainIdea连接线样式特殊处理第一层和第二层使用不同的样式，第三层往下都统一使用最后一个样式
        boolean bTime = false;
        // Four layouts count as time layouts here for connector and thickness handling; the topic
        // shape selection further down lists only three of them, so OLyt_TimeTreeDown topics take
        // mShapeStyles.
        if(nLayout == LayoutMode.OLyt_TimeRight || nLayout == LayoutMode.OLyt_TimeRightTurn ||
                nLayout == LayoutMode.OLyt_TimeBottom || nLayout == LayoutMode.OLyt_TimeTreeDown)
            bTime = true;
        // Example: an MMConnector at level 1 uses slot 0; level 5 becomes 4 and is clamped to 2;
        // level 0 becomes -1 and is raised to 0 by the next check.
        if(eType == ID_Schema4.ID4_MMConnector) {
            --nLevel; // MMConnector层次控制从1开始，所以应该预处理减一
            if(nLevel >= EDThemeShape.ConnetNum)
                nLevel = EDThemeShape.ConnetNum - 1;
        }
        if(nLevel < 0)
            nLevel = 0;
        // Other node types arrive unclamped, so a topic at level 3 takes the last connector slot
        // here but keeps nLevel 3 for the topic arrays below.
        if(nLevel >= EDThemeShape.ConnetNum)
            styleData.cnntStyle = mCnntStyles[EDThemeShape.ConnetNum-1];
        else
            styleData.cnntStyle = mCnntStyles[nLevel];

        // Layout rules replace the theme's connector style: time layouts use 0 at level 0 and 4
        // deeper, top/bottom layouts use 4, fish layouts 0 and side-tree layouts 4; any other
        // layout keeps the theme value.
        if(bTime)
        {
            if (nLevel != 0)
            {
                styleData.cnntStyle = 4;
            }
            else
            {
                styleData.cnntStyle = 0;
            }
        }
        else if (nLayout == LayoutMode.OLyt_Bottom
                || nLayout == LayoutMode.OLyt_Top
                || nLayout == LayoutMode.OLyt_TopBottom)
        {
            // 上下结构中分支与主体的连接线样式
            styleData.cnntStyle = 4;
        }
        else
        {
            if(EDConst.isFishLayout(nLayout))
                styleData.cnntStyle = 0;
            else if(EDConst.isSideTreeLayout(nLayout))
                styleData.cnntStyle = 4;
        }


        // For connectors nLevel is already at most ConnetNum - 1, so indexing mThickness directly
        // stays in range.
        if(eType == ID_Schema4.ID4_MMConnector) {
            if(bTime)
                styleData.thickness = 0;
            else
                styleData.thickness = mThickness[nLevel];
        }
        else if(ID_Schema4.ID4_MainIdea.ordinal() <= eType.ordinal() && eType.ordinal() <= ID_Schema4.ID4_SubTopic.ordinal()) {
            // The topic branch tests an ordinal range, so it depends on ID_Schema4 declaring
            // MainIdea through SubTopic contiguously; topic levels are clamped to 3, so level 6,
            // for example, uses slot 3.
            if(nLevel >= EDThemeShape.TopicNum)
                nLevel = EDThemeShape.TopicNum - 1;

            if(nLayout == LayoutMode.OLyt_FishLeft || nLayout == LayoutMode.OLyt_FishRight)
                styleData.shapeStyle = mFishShapeStyles[nLevel];
            else if(nLayout == LayoutMode.OLyt_TimeRight || nLayout == LayoutMode.OLyt_TimeRightTurn || nLayout == LayoutMode.OLyt_TimeBottom)
                styleData.shapeStyle = mTimeShapeStyles[nLevel];
            else if (nLayout == LayoutMode.OLyt_Bottom
                    || nLayout == LayoutMode.OLyt_Top)
            {
                //上下结构
                styleData.shapeStyle = mOrgShapeStyles[nLevel];
            }
            else
            {
                styleData.shapeStyle = mShapeStyles[nLevel];
            }


            if(bTime)
                styleData.thickness = 0;
            else {
                // mThickness has three slots while topic levels reach 3, so level 3 reads slot 2
                // here; the length check covers an empty array.
                if(mThickness.length != 0)
                    styleData.thickness = mThickness[nLevel < mThickness.length ? nLevel : mThickness.length - 1];
                else
                    styleData.thickness = 0;
            }
        }
        else if(eType == ID_Schema4.ID4_RelatConnector){
            // Only relationships copy the text mode; every other type leaves styleData.textMode as
            // it was.
            styleData.shapeStyle = mRelation;
            styleData.textMode = mTextMode;
        }
        else if(eType == ID_Schema4.ID4_Callout)
            styleData.shapeStyle = mCallout;
        else if(eType == ID_Schema4.ID4_Floating){
            if(bTime)
                styleData.shapeStyle = mTimeFloating;
            else {
                if(nLayout == LayoutMode.OLyt_FishLeft || nLayout == LayoutMode.OLyt_FishRight)
                    styleData.shapeStyle = mFishFloating;
                else
                    styleData.shapeStyle = mFloating;
            }
        }
        else if(eType == ID_Schema4.ID4_Boundary)
            styleData.shapeStyle = mBoundary;
        else if(eType == ID_Schema4.ID4_Summary)
            styleData.shapeStyle = mSummary;
        else if(eType == ID_Schema4.ID4_SummaryTopic)
            styleData.shapeStyle = mSummaryTopic;

        // 框结构下统一连接线样式并去掉线宽
        if(EDConst.isBracketLayout(nLayout))
        {
            // This block runs last, so for any node type a bracket layout overrides the connector
            // style and thickness chosen above; types that match none of the branches above keep
            // their existing shapeStyle.
            styleData.cnntStyle = 13;
            styleData.thickness = 0;
        }
        return true;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public void writeTo(XmlNode parent){
        // Builds ThemeShape with ConntScheme and ShapeScheme children. Relationship, Boundary,
        // Summary, Callout, Floating and SummaryTopic go inside ShapeScheme after the four Topic
        // elements, which is where parseShapeScheme looks for them and the order its Floating
        // handling depends on.
        XmlNode themeNode = XmlNode.createNode("ThemeShape");
        parent.addChild(themeNode);
        themeNode.setStringAttribute("ID", String.valueOf(mId));
        if (!TextUtils.isEmpty(mName)){
            themeNode.setStringAttribute("Name", mName);
        }
        XmlNode cntScheme_Node = XmlNode.createNode("ConntScheme");
        themeNode.addChild(cntScheme_Node);
        // Exactly ConnetNum Connector elements are written, in level order, matching the counter
        // parseConntScheme uses to fill its slots.
        for (int i =0; i<ConnetNum;i++){
            XmlNode cnterNode = XmlNode.createNode("Connector");
            cntScheme_Node.addChild(cnterNode);
            cnterNode.setStringAttribute("Style", String.valueOf(mCnntStyles[i]));
            cnterNode.setStringAttribute("Thickness", String.valueOf(mThickness[i]));
        }
        XmlNode shp_Scheme = XmlNode.createNode("ShapeScheme");
        themeNode.addChild(shp_Scheme);
        for (int i =0; i<TopicNum;i++){
            XmlNode topic = XmlNode.createNode("Topic");
            shp_Scheme.addChild(topic);
            topic.setStringAttribute("Style", String.valueOf(mShapeStyles[i]));
            // Fish is always written. Org and Time are written only when they differ from the
            // compared value. On parse, a missing Org keeps SS_Rectangle, and a missing Time makes
            // levels 0 and 1 copy their Style.
            topic.setStringAttribute("Fish", String.valueOf(mFishShapeStyles[i]));
            if (mOrgShapeStyles[i]!=SS_Rectangle)
                topic.setStringAttribute("Org", String.valueOf(mOrgShapeStyles[i]));
            if (mTimeShapeStyles[i]!=SS_NoLine)
                topic.setStringAttribute("Time", String.valueOf(mTimeShapeStyles[i]));
        }
        XmlNode Relationship = XmlNode.createNode("Relationship");
        shp_Scheme.addChild(Relationship);
        Relationship.setStringAttribute("Style", String.valueOf(mRelation));
        Relationship.setStringAttribute("PathText", String.valueOf(mTextMode));
        XmlNode boundary = XmlNode.createNode("Boundary");
        shp_Scheme.addChild(boundary);
        boundary.setStringAttribute("Style", String.valueOf(mBoundary));
        XmlNode summary = XmlNode.createNode("Summary");
        shp_Scheme.addChild(summary);
        summary.setStringAttribute("Style", String.valueOf(mSummary));
        XmlNode callout = XmlNode.createNode("Callout");
        shp_Scheme.addChild(callout);
        callout.setStringAttribute("Style", String.valueOf(mCallout));
        XmlNode floating = XmlNode.createNode("Floating");
        shp_Scheme.addChild(floating);
        floating.setStringAttribute("Style", String.valueOf(mFloating));
        // Example: with mFishFloating 0 and mFishShapeStyles[0] 0 the attribute is dropped, and
        // parsing restores 0 from mFishShapeStyles[0]. With mFishFloating 0 but
        // mFishShapeStyles[0] 401, it is written as 0 so that parsing does not take 401.
        if (mFishFloating!=SS_Normal || mFishShapeStyles[0]!=SS_Normal)
            floating.setStringAttribute("Fish", String.valueOf(mFishFloating));
        // The same rule applies to the time floating style, checked against mTimeShapeStyles[0].
        if (mTimeFloating!=SS_Normal || mTimeShapeStyles[0]!=SS_Normal)
            floating.setStringAttribute("Time", String.valueOf(mTimeFloating));
        XmlNode orgSummary = XmlNode.createNode("SummaryTopic");
        shp_Scheme.addChild(orgSummary);
        orgSummary.setStringAttribute("Style", String.valueOf(mSummaryTopic));
    }

    /**
     * 解析ThemeShape数据
     * @param parser 位于ThemeShape节点的解析器
     * @return 解析成功返回true，出现解析或读取异常返回false
     */
    public boolean parseThemeShape(XmlPullParser parser){
        // Expects the parser at or before the ThemeShape start tag, and stops on its end tag
        // without advancing past it. Fields are assigned as they are read, so if an exception ends
        // parsing, the object keeps a mix of parsed and earlier values and the method returns
        // false.
        try {
            while (true){
                if(XmlPullParser.END_TAG == parser.getEventType()
                && "ThemeShape".equals(parser.getName())) {
                    break;
                }
                if(XmlPullParser.START_TAG == parser.getEventType()) {
                    if (parser.getName().equals("ThemeShape")){
                        //解析数据
                        int count = parser.getAttributeCount();
                        if (count < 0)
                            count = 0;
                        for(int i = 0; i < count; ++i) {
                            String name = parser.getAttributeName(i);
                            String value = parser.getAttributeValue(i);
                            if(name != null && value != null) {
                                try {
                                    switch (name){
                                        case "ID":
                                            mId = Integer.parseInt(value);
                                            break;
                                        case "Name":
                                            mName = value;
                                            break;
                                    }
                                }
                                catch (NumberFormatException e) {
                                    LogUtils.logDebug("EDThemeShape", "解析属性失败: " + name + "=" + value);
                                }
                            }
                        }
                    }
                    else if(parser.getName().equals("ConntScheme")){
                        // Each sub-parser returns with the parser on its own end tag, and the
                        // parser.next() below moves past it.
                        parseConntScheme(parser);
                    }
                    else if(parser.getName().equals("ShapeScheme")){
                        parseShapeScheme(parser);
                    }
                }
                parser.next();
            }
            return true;
        }catch (XmlPullParserException | IOException  e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fills connector slots from successive Connector start tags, counted by nCount; elements
     * after the third are skipped. A slot still advances when its Style fails to parse, so that
     * slot keeps its previous style and later Connectors still land on their own levels. Returns
     * on the ConntScheme end tag.
     */
    public final void parseConntScheme(XmlPullParser parser) throws IOException, XmlPullParserException {
        int nCount = 0;
        while (true){
            if(XmlPullParser.END_TAG == parser.getEventType() &&
                    "ConntScheme".equals(parser.getName())) {
                break;
            }
            if(XmlPullParser.START_TAG == parser.getEventType()) {
                if (parser.getName().equals("Connector") && nCount < ConnetNum){
                    //解析数据
                    int count = parser.getAttributeCount();
                    if (count < 0)
                        count = 0;
                    for(int i = 0; i < count; ++i) {
                        String name = parser.getAttributeName(i);
                        String value = parser.getAttributeValue(i);
                        if(name != null && value != null) {
                            try {
                                switch (name){
                                    case "Thickness":
                                        mThickness[nCount] = StringUtils.parseFloatSafe(value);
                                        break;
                                    case "Style":
                                        mCnntStyles[nCount] = Integer.parseInt(value);
                                        break;
                                }
                            } catch (NumberFormatException e) {
                                LogUtils.logDebug("EDThemeShape", "解析Connector属性失败: " + name + "=" + value);
                            }
                        }
                    }
                    nCount++;
                }
            }
            parser.next();
        }

    }

    /**
     * Parses every attribute of the current start tag as an int and passes it to handler in
     * attribute order. Non-numeric values are logged and never reach the handler, so the matching
     * field keeps its value. The parser is not moved.
     */
    public final void parseIntAttributes(XmlPullParser parser, IntAttributeHandler handler) {
        int count = parser.getAttributeCount();
        if (count < 0)
            count = 0;
        for(int i = 0; i < count; ++i) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if (name != null && value != null) {
                try {
                    handler.handleAttribute(name, Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    LogUtils.logDebug("EDThemeShape", "解析整数属性失败: " + name + "=" + value);
                }
            }
        }
    }
    /**
     * Reads Topic elements into level slots 0 to 3 in arrival order, ignoring any after the
     * fourth, and sends the other named children to their handlers. Arrays are not reset first, so
     * levels or attributes absent from the XML keep the object's current values. Returns on the
     * ShapeScheme end tag.
     */
    public final void parseShapeScheme(XmlPullParser parser) throws IOException, XmlPullParserException {
        int nCount = 0;
        while (true){
            if(XmlPullParser.END_TAG == parser.getEventType() &&
                    "ShapeScheme".equals(parser.getName())) {
                break;
            }
            if(XmlPullParser.START_TAG == parser.getEventType()) {
                switch (parser.getName()){
                    case "Topic":
                        if (nCount >= TopicNum)
                            break;
                        //解析数据
                        int count = parser.getAttributeCount();
                        if (count < 0)
                            count = 0;
                        // bSetTime records that a Time attribute was present, even a blank or
                        // unparsable one; a blank value keeps the existing time style.
                        boolean bSetTime = false;
                        for(int i = 0; i < count; ++i) {
                            String name = parser.getAttributeName(i);
                            String value = parser.getAttributeValue(i);
                            if(name != null && value != null) {
                                try {
                                    if ("Style".equals(name))
                                        mShapeStyles[nCount] = Integer.parseInt(value);
                                    else if ("Fish".equals(name))
                                        mFishShapeStyles[nCount] = Integer.parseInt(value);
                                    else if ("Org".equals(name))
                                        mOrgShapeStyles[nCount] = Integer.parseInt(value);
                                    else if ("Time".equals(name)) {
                                        bSetTime = true;
                                        if (!StringUtils.isBlank(value))
                                            mTimeShapeStyles[nCount] = Integer.parseInt(value);
                                    }
                                } catch (NumberFormatException e) {
                                    LogUtils.logDebug("EDThemeShape", "解析Topic属性失败: " + name);
                                }
                            }
                        }
                        // 未指定时间线样式时，前两层沿用普通样式
                        if (!bSetTime) {
                            // Runs after all attributes are read, so attribute order does not
                            // matter. Example: a level-0 Topic with Style=3 and no Time gets time
                            // style 3, while a level-2 Topic without Time keeps its existing
                            // value, which is SS_NoLine on a new object.
                            if (nCount < 2) {
                                mTimeShapeStyles[nCount] = mShapeStyles[nCount];
                            }
                        }
                        nCount++;
                        break;
                    case "Relationship":
                        // Each lambda is bound to this object, and each handler writes only the
                        // fields for its own element's known attribute names.
                        parseIntAttributes(parser, (name, value) -> applyRelatAttr(name, value));
                        break;
                    case "Boundary":
                        parseIntAttributes(parser, (name, value) -> applyBoundaryAttr(name, value));
                        break;
                    case "Summary":
                        parseIntAttributes(parser, (name, value) -> applySummaryAttr(name, value));
                        break;
                    case "Callout":
                        parseIntAttributes(parser, (name, value) -> applyCalloutAttr(name, value));
                        break;
                    case "Floating":
                        // Fish and time floating styles start from the level-0 topic styles before
                        // attributes are read, because writeTo leaves out the Fish and Time
                        // attributes only when they and the level-0 topic style both equal
                        // SS_Normal. This relies on Topic elements
                        // coming before Floating inside ShapeScheme, which is the order writeTo
                        // writes. A Floating element with no Fish attribute therefore reads back
                        // as mFishShapeStyles[0], not SS_Normal.
                        mFishFloating = mFishShapeStyles[0];
                        mTimeFloating = mTimeShapeStyles[0];
                        parseIntAttributes(parser, (name, value) -> applyFloatingAttr(name, value));
                        break;
                    case "SummaryTopic":
                        parseIntAttributes(parser, (name, value) -> applySummaryTopicAttr(name, value));
                        break;
                }
            }
            parser.next();
        }
    }
}
