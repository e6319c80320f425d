/*
 * Lays out the mind-map shapes of one EDPage and keeps the per-pass bookkeeping that the layout
 * objects read back through this manager. getLayoutManager hands out one manager per page, and
 * each layout mode is bound to an EDLayoutFactory in a static table that createLayoutUnder
 * consults. layoutPage clears the shared maps and lists, records which boundaries enclose each
 * shape, then builds a layout for each root topic and runs it as layout, applyPosition,
 * calcBoundaries, updateCallout, updateConnectors. It then moves floating topics clear of other
 * shapes and stores each topic's position relative to its anchor or to the first page shape.
 * relayoutShape repeats the tree pass for one shape, layoutBoundaries places boundary sub-shape
 * layouts beside the shapes they enclose, and tryAdsorbToLayouts asks the top-level layouts for a
 * drop target.
 */
package com.melnoro.edbean.edobject.mixlayout;

import static com.melnoro.edbean.edobject.Enum.LayoutMode.*;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDCallout;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDLayoutNormal;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDMultiSel;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.layouts.BiDirectMapLayout;
import com.melnoro.edbean.edobject.mixlayout.layouts.BiDirectOrganizationLayout;
import com.melnoro.edbean.edobject.mixlayout.layouts.BiDirectTreeLayout;
import com.melnoro.edbean.edobject.mixlayout.layouts.BracketLayout;
import com.melnoro.edbean.edobject.mixlayout.layouts.DownOrganizationLayout;
import com.melnoro.edbean.edobject.mixlayout.layouts.FishLayout;
import com.melnoro.edbean.edobject.mixlayout.layouts.FishSubLayout;
import com.melnoro.edbean.edobject.mixlayout.layouts.HorizontalTimeLayout;
import com.melnoro.edbean.edobject.mixlayout.layouts.LeftMapLayout;
import com.melnoro.edbean.edobject.mixlayout.layouts.LeftTreeLayout;
import com.melnoro.edbean.edobject.mixlayout.layouts.MatrixGraphLayout;
import com.melnoro.edbean.edobject.mixlayout.layouts.RightMapLayout;
import com.melnoro.edbean.edobject.mixlayout.layouts.RightTreeLayout;
import com.melnoro.edbean.edobject.mixlayout.layouts.SStyleTimeLayout;
import com.melnoro.edbean.edobject.mixlayout.layouts.TableTreeLayoutV2;
import com.melnoro.edbean.edobject.mixlayout.layouts.UpOrganizationLayout;
import com.melnoro.edbean.edobject.mixlayout.layouts.VerticalTimeLayout;
import com.melnoro.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Instances exist only through getLayoutManager, because the constructor is private. Most
 * collections below hold state for one layout pass and are cleared at the start of layoutPage or
 * relayoutShape.
 */
public class EDLayoutManager {

    /**
     * These four counters are static, so every manager shares them. Both reset() and layoutPage
     * zero all four.
     */
    public static long s_layoutTimes = 0;
    public static long s_movelineTimes = 0;
    public static long s_calloutSkipTimes = 0;
    public static long s_calcLinkPathTimes = 0;

    /** Zeroes the shared counters, as a new document is opened. */
    public static void reset() {
        s_layoutTimes = 0;
        s_movelineTimes = 0;
        s_calloutSkipTimes = 0;
        s_calcLinkPathTimes = 0;
    }

    /**
     * Set to true just after layoutPage's page check and back to false after its floating-topic
     * bookkeeping. relayoutShape does not touch it.
     */
    private boolean mIsLayouting;
    /**
     * Taken from the document's own setting when the page has a document, otherwise from the
     * application config default. It is read through isCalloutLayout.
     */
    private boolean calloutLayout;
    private boolean connectorToggleIgnored;
    /**
     * Refreshed from the global config on every setPage call, so it follows the config as of the
     * latest pass.
     */
    private int orgLayoutMode;
    /**
     * Fixed in the constructor and returned by getCalloutOffset. Nothing in this class changes it.
     */
    private float calloutOffset;
    private EDPage page;
    /**
     * Rebuilt on each tryAdsorbToLayouts call from the dragged source and its related shapes, so
     * isNotExcluded can tell layouts to ignore the shapes being moved.
     */
    private final Set<EDMMShape> excludeShapes;
    /**
     * Holds the spaces made by createLayoutSpace. It is cleared at the start of each layout pass.
     */
    private final List<EDLayout> tempLayouts;
    /**
     * Root layouts of the current pass, in creation order. Adsorption, syncAllAimPos and
     * getTopLayoutsRect all iterate this list, so a layout missing from it is invisible to them.
     */
    private final List<EDLayout> topLevelLayouts;
    private final List<EDMMShape> boundChangeShapes;
    /**
     * Shapes registered through addTableItemShape. getShapeRect answers for these from
     * mTableitemRects instead of their outline.
     */
    private final List<EDMMShape> tableitemShapes;
    public final Map<EDMMShape, RectF> mTableitemRects;
    /**
     * Per-shape override for getFloatPos. When a shape has no entry, its own ideal position is
     * used.
     */
    private final Map<EDMMShape, PointF> mFloatIdealPos;
    /**
     * At most one layout per shape in a pass. createLayoutUnder refuses any shape already present
     * here, and this refusal keeps a shape from being laid out twice.
     */
    private final Map<EDMMShape, EDLayout> mShapeLayouts;

    /**
     * Filled lazily through getBoundariesOf. layoutPage inserts each boundary at index 0, so a
     * shape's list ends up in reverse of the page's boundary collection order.
     */
    private final Map<EDMMShape, List<EDBoundary>> mShapeBoundarys;
    protected final Set<EDBoundary> mCalcedBoundarys;

    /**
     * Callouts that needsRelocation reports as movable even when their centre is not negative.
     * layoutPage clears this set when it finishes.
     */
    private final Set<EDCallout> mReLocationCallouts;


    /**
     * calloutOffset starts at 9 and every collection starts empty. The per-page map in
     * getLayoutManager is the only caller.
     */
    private EDLayoutManager() {
        mIsLayouting = false;
        calloutLayout = false;
        connectorToggleIgnored = false;
        orgLayoutMode = 0;
        calloutOffset = 9;
        excludeShapes = new HashSet<>();
        tempLayouts = new ArrayList<>();
        topLevelLayouts = new ArrayList<>();
        boundChangeShapes = new ArrayList<>();
        tableitemShapes = new ArrayList<>();
        mTableitemRects = new HashMap<>();
        mFloatIdealPos = new HashMap<>();
        mShapeLayouts = new HashMap<>();
        mShapeBoundarys = new HashMap<>();
        mCalcedBoundarys = new HashSet<>();
        mReLocationCallouts = new HashSet<>();
    }

    /**
     * Modes a root shape may keep in createLayoutUnder; any other setting is replaced by
     * OLyt_RightMap. OLyt_Circle, OLyt_Bubble and OLyt_Sector are accepted here but have no
     * registered factory, so createLayoutUnder yields null for them.
     */
    public static final List<LayoutMode> layoutTypes;

    static {
        layoutTypes = Arrays.asList(OLyt_Top, OLyt_Bottom, OLyt_TopBottom, OLyt_RightMap, OLyt_LeftMap,
                OLyt_Map, OLyt_MapACW, OLyt_MapDown, OLyt_TreeUp, OLyt_LeftTreeUp, OLyt_RightTreeUp,
                OLyt_Tree, OLyt_LeftTree, OLyt_RightTree, OLyt_TimeRight, OLyt_TimeLeft, OLyt_TimeTop,
                OLyt_TimeBottom, OLyt_TimeRightTurn, OLyt_FishLeft, OLyt_FishRight, OLyt_TreeTableTop,
                OLyt_TreeTableLeft, OLyt_BracketRight, OLyt_BracketLeft, OLyt_MatrixRow, OLyt_MatrixColumn,
                OLyt_Circle, OLyt_Bubble, OLyt_Sector);
    }


    ///////////////////////////////////////////////////////////////////////////
    // 分组布局模式
    ///////////////////////////////////////////////////////////////////////////
    public static final List<LayoutMode> rightSubLayouts =
            Arrays.asList(OLyt_RightMap, OLyt_BracketRight, OLyt_Tree, OLyt_TreeUp, OLyt_RightTree, OLyt_RightTreeUp,
                    OLyt_Top, OLyt_Bottom, OLyt_TopBottom, OLyt_TimeRight, OLyt_TimeRightTurn,
                    OLyt_TimeBottom, OLyt_TimeTop, OLyt_FishRight, OLyt_TreeTableTop, OLyt_TreeTableLeft,
                    OLyt_MatrixRow, OLyt_MatrixColumn);

    /**
     * Like rightSubLayouts, this list begins with its own parent mode followed by the other
     * right-side and neutral modes. The lists differ mainly in which entry leads.
     */
    public static final List<LayoutMode> rightTreeUpSubLayouts =
            Arrays.asList(OLyt_RightTreeUp, OLyt_RightMap, OLyt_BracketRight,
                    OLyt_Tree, OLyt_TreeUp, OLyt_RightTree,
                    OLyt_Top, OLyt_Bottom, OLyt_TopBottom, OLyt_TimeRight, OLyt_TimeRightTurn,
                    OLyt_TimeBottom, OLyt_TimeTop, OLyt_FishRight, OLyt_TreeTableTop,
                    OLyt_TreeTableLeft, OLyt_MatrixRow, OLyt_MatrixColumn);

    public static final List<LayoutMode> rightTreeDownSubLayouts =
            Arrays.asList(OLyt_RightTree, OLyt_RightMap, OLyt_BracketRight,
                    OLyt_Tree, OLyt_TreeUp, OLyt_RightTreeUp,
                    OLyt_Top, OLyt_Bottom, OLyt_TopBottom, OLyt_TimeRight, OLyt_TimeRightTurn,
                    OLyt_TimeBottom, OLyt_TimeTop, OLyt_FishRight, OLyt_TreeTableTop,
                    OLyt_TreeTableLeft, OLyt_MatrixRow, OLyt_MatrixColumn);

    public static final List<LayoutMode> rightBracketSubLayouts =
            Arrays.asList(OLyt_BracketRight, OLyt_RightMap, OLyt_Tree, OLyt_TreeUp, OLyt_RightTree,
                    OLyt_RightTreeUp, OLyt_Top, OLyt_Bottom, OLyt_TopBottom,
                    OLyt_TimeRight, OLyt_TimeRightTurn, OLyt_TimeBottom, OLyt_TimeTop,
                    OLyt_FishRight, OLyt_TreeTableTop, OLyt_TreeTableLeft,
                    OLyt_MatrixRow, OLyt_MatrixColumn);

    public static final List<LayoutMode> leftSubLayouts =
            Arrays.asList(OLyt_LeftMap, OLyt_BracketLeft, OLyt_Tree, OLyt_TreeUp, OLyt_LeftTree, OLyt_LeftTreeUp,
                    OLyt_Top, OLyt_Bottom, OLyt_TopBottom, OLyt_TimeBottom, OLyt_TimeTop, OLyt_TimeLeft, OLyt_FishLeft,
                    OLyt_TreeTableTop, OLyt_TreeTableLeft, OLyt_MatrixRow, OLyt_MatrixColumn);

    public static final List<LayoutMode> leftTreeUpSubLayouts =
            Arrays.asList(OLyt_LeftTreeUp, OLyt_LeftMap, OLyt_BracketLeft, OLyt_Tree, OLyt_TreeUp,
                    OLyt_LeftTree, OLyt_Top, OLyt_Bottom, OLyt_TopBottom, OLyt_TimeBottom,
                    OLyt_TimeTop, OLyt_TimeLeft, OLyt_FishLeft, OLyt_TreeTableTop,
                    OLyt_TreeTableLeft, OLyt_MatrixRow, OLyt_MatrixColumn);

    public static final List<LayoutMode> leftTreeDownSubLayouts =
            Arrays.asList(OLyt_LeftTree, OLyt_LeftMap, OLyt_BracketLeft, OLyt_Tree, OLyt_TreeUp,
                    OLyt_LeftTreeUp, OLyt_Top, OLyt_Bottom, OLyt_TopBottom, OLyt_TimeBottom,
                    OLyt_TimeTop, OLyt_TimeLeft, OLyt_FishLeft, OLyt_TreeTableTop, OLyt_TreeTableLeft,
                    OLyt_MatrixRow, OLyt_MatrixColumn);

    public static final List<LayoutMode> leftBracketSubLayouts =
            Arrays.asList(OLyt_BracketLeft, OLyt_LeftMap, OLyt_Tree, OLyt_TreeUp, OLyt_LeftTree, OLyt_LeftTreeUp,
                    OLyt_Top, OLyt_Bottom, OLyt_TopBottom, OLyt_TimeBottom, OLyt_TimeTop,
                    OLyt_TimeLeft, OLyt_FishLeft, OLyt_TreeTableTop, OLyt_TreeTableLeft,
                    OLyt_MatrixRow, OLyt_MatrixColumn);

    /**
     * Mixes left and right modes but lists only the upward tree variants, mirroring
     * downSubLayouts, which lists only the downward ones.
     */
    public static final List<LayoutMode> upSubLayouts =
            Arrays.asList(OLyt_Top, OLyt_RightMap, OLyt_LeftMap, OLyt_TreeUp, OLyt_LeftTreeUp, OLyt_RightTreeUp,
                    OLyt_TimeRight, OLyt_TimeLeft, OLyt_TimeTop, OLyt_TimeRightTurn, OLyt_FishLeft, OLyt_FishRight,
                    OLyt_TreeTableTop, OLyt_TreeTableLeft, OLyt_BracketLeft, OLyt_BracketRight,
                    OLyt_MatrixRow, OLyt_MatrixColumn);

    public static final List<LayoutMode> downSubLayouts =
            Arrays.asList(OLyt_Bottom, OLyt_RightMap, OLyt_LeftMap, OLyt_Tree, OLyt_LeftTree, OLyt_RightTree,
                    OLyt_TimeRight, OLyt_TimeLeft, OLyt_TimeBottom, OLyt_TimeRightTurn, OLyt_FishLeft, OLyt_FishRight,
                    OLyt_TreeTableTop, OLyt_TreeTableLeft, OLyt_BracketLeft, OLyt_BracketRight,
                    OLyt_MatrixRow, OLyt_MatrixColumn);

    ///////////////////////////////////////////////////////////////////////////
    // 布局工厂创建
    ///////////////////////////////////////////////////////////////////////////

    private final static Map<LayoutMode,EDLayoutFactory> layoutFactoryMap;

    static {
        // Each mode gets its own EDLayoutFactory holding the concrete class and a creator lambda.
        // Modes that share a class, such as OLyt_Map, OLyt_MapACW and OLyt_MapDown, still pass
        // their own mode to the constructor. The four FishSub modes are registered although
        // layoutTypes leaves them out, so a root shape's own setting of one of them does not pass
        // createLayoutUnder's check.
        layoutFactoryMap = new HashMap<>();
        registerLayoutFactory(OLyt_RightMap, RightMapLayout.class, (mode -> createRightMapLayout(mode)));
        registerLayoutFactory(OLyt_LeftMap, LeftMapLayout.class, (mode -> createLeftMapLayout(mode)));
        registerLayoutFactory(OLyt_Map, BiDirectMapLayout.class, (mode -> createBiDirectMapLayout(mode)));
        registerLayoutFactory(OLyt_MapACW, BiDirectMapLayout.class, (mode -> createBiDirectMapLayout(mode)));
        registerLayoutFactory(OLyt_MapDown, BiDirectMapLayout.class, (mode -> createBiDirectMapLayout(mode)));

        registerLayoutFactory(OLyt_LeftTree, LeftTreeLayout.class, (mode -> createLeftTreeLayout(mode)));
        registerLayoutFactory(OLyt_LeftTreeUp, LeftTreeLayout.class, (mode -> createLeftTreeLayout(mode)));
        registerLayoutFactory(OLyt_RightTree, RightTreeLayout.class, (mode -> createRightTreeLayout(mode)));
        registerLayoutFactory(OLyt_RightTreeUp, RightTreeLayout.class, (mode -> createRightTreeLayout(mode)));
        registerLayoutFactory(OLyt_Tree, BiDirectTreeLayout.class, (mode -> createBiDirectTreeLayout(mode)));
        registerLayoutFactory(OLyt_TreeUp, BiDirectTreeLayout.class, (mode -> createBiDirectTreeLayout(mode)));

        registerLayoutFactory(OLyt_Top, UpOrganizationLayout.class, (mode -> createUpOrganizationLayout(mode)));
        registerLayoutFactory(OLyt_Bottom, DownOrganizationLayout.class, (mode -> createDownOrganizationLayout(mode)));
        registerLayoutFactory(OLyt_TopBottom, BiDirectOrganizationLayout.class, (mode -> createBiDirectOrganizationLayout(mode)));

        registerLayoutFactory(OLyt_TimeRight, HorizontalTimeLayout.class, (mode -> createHorizontalTimeLayout(mode)));
        registerLayoutFactory(OLyt_TimeLeft, HorizontalTimeLayout.class, (mode -> createHorizontalTimeLayout(mode)));
        registerLayoutFactory(OLyt_TimeBottom, VerticalTimeLayout.class, (mode -> createVerticalTimeLayout(mode)));
        registerLayoutFactory(OLyt_TimeTop, VerticalTimeLayout.class, (mode -> createVerticalTimeLayout(mode)));
        registerLayoutFactory(OLyt_TimeRightTurn, SStyleTimeLayout.class, (mode -> createSStyleTimeLayout(mode)));

        registerLayoutFactory(OLyt_FishRightUp, FishSubLayout.class, (mode -> createFishSubLayout(mode)));
        registerLayoutFactory(OLyt_FishRightDown, FishSubLayout.class, (mode -> createFishSubLayout(mode)));
        registerLayoutFactory(OLyt_FishLeftUp, FishSubLayout.class, (mode -> createFishSubLayout(mode)));
        registerLayoutFactory(OLyt_FishLeftDown, FishSubLayout.class, (mode -> createFishSubLayout(mode)));
        registerLayoutFactory(OLyt_FishRight, FishLayout.class, (mode -> createFishLayout(mode)));
        registerLayoutFactory(OLyt_FishLeft, FishLayout.class, (mode -> createFishLayout(mode)));

        registerLayoutFactory(OLyt_TreeTableTop, TableTreeLayoutV2.class, (mode -> createTableTreeLayout(mode)));
        registerLayoutFactory(OLyt_TreeTableLeft, TableTreeLayoutV2.class, (mode -> createTableTreeLayout(mode)));

        registerLayoutFactory(OLyt_BracketLeft, BracketLayout.class, (mode -> createBracketLayout(mode)));
        registerLayoutFactory(OLyt_BracketRight, BracketLayout.class, (mode -> createBracketLayout(mode)));

        registerLayoutFactory(OLyt_MatrixRow, MatrixGraphLayout.class, (mode -> createMatrixGraphLayout(mode)));
        registerLayoutFactory(OLyt_MatrixColumn, MatrixGraphLayout.class, (mode -> createMatrixGraphLayout(mode)));
    }

    /**
     * Uses a HashMap put, so registering a mode a second time replaces its earlier factory.
     */
    public static void registerLayoutFactory(LayoutMode mode, Class c, EDLayoutFactory.OnLayoutCreateListener creator)
    {
        layoutFactoryMap.put(mode,new EDLayoutFactory(mode, c, creator));
    }

    /**
     * Each create* method below is a single constructor call passing the mode through. The
     * registration lambdas call these methods.
     */
    public static BiDirectMapLayout createBiDirectMapLayout(LayoutMode mode)
    {
        return new BiDirectMapLayout(mode);
    }

    public static BiDirectOrganizationLayout createBiDirectOrganizationLayout(LayoutMode mode)
    {
        return new BiDirectOrganizationLayout(mode);
    }

    public static BiDirectTreeLayout createBiDirectTreeLayout(LayoutMode mode)
    {
        return new BiDirectTreeLayout(mode);
    }

    public static BracketLayout createBracketLayout(LayoutMode mode)
    {
        return new BracketLayout(mode);
    }

    public static DownOrganizationLayout createDownOrganizationLayout(LayoutMode mode)
    {
        return new DownOrganizationLayout(mode);
    }

    public static FishLayout createFishLayout(LayoutMode mode)
    {
        return new FishLayout(mode);
    }

    public static FishSubLayout createFishSubLayout(LayoutMode mode)
    {
        return new FishSubLayout(mode);
    }

    public static HorizontalTimeLayout createHorizontalTimeLayout(LayoutMode mode)
    {
        return new HorizontalTimeLayout(mode);
    }

    public static LeftMapLayout createLeftMapLayout(LayoutMode mode) {
        return new LeftMapLayout(mode);
    }

    public static LeftTreeLayout createLeftTreeLayout(LayoutMode mode)
    {
        return new LeftTreeLayout(mode);
    }

    public static MatrixGraphLayout createMatrixGraphLayout(LayoutMode mode)
    {
        return new MatrixGraphLayout(mode);
    }

    public static RightMapLayout createRightMapLayout(LayoutMode mode) {

        return new RightMapLayout(mode);
    }

    public static RightTreeLayout createRightTreeLayout(LayoutMode mode)
    {
        return new RightTreeLayout(mode);
    }

    public static SStyleTimeLayout createSStyleTimeLayout(LayoutMode mode)
    {
        return new SStyleTimeLayout(mode);
    }

    public static TableTreeLayoutV2 createTableTreeLayout(LayoutMode mode)
    {
        return new TableTreeLayoutV2(mode);
    }

    public static UpOrganizationLayout createUpOrganizationLayout(LayoutMode mode)
    {
        return new UpOrganizationLayout(mode);
    }

    public static VerticalTimeLayout createVerticalTimeLayout(LayoutMode mode)
    {
        return new VerticalTimeLayout(mode);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 布局类型
    ///////////////////////////////////////////////////////////////////////////
    public static final int Curve_Dist = 6;
    public static final int Slash_Dist = 18;
    public static final int Slash_Dist_Sub = 12;
    public static final int Toggle_Ofst = 11;
    public static final int Toggle_Dist = 13;

    /**
     * Groups modes into categories. OLyt_TimeTreeUp and OLyt_TimeTreeDown count as tree layouts
     * even though no factory is registered for them. Any unlisted mode, such as OLyt_Auto, gives
     * elcUnknow, and a null mode makes the enum switch throw NullPointerException.
     */
    public static LayoutCategory getLayoutCategory(LayoutMode layoutMode)
    {
        switch (layoutMode)
        {
            case OLyt_LeftMap:
            case OLyt_RightMap:
                return LayoutCategory.elcLogic;

            case OLyt_Map:
            case OLyt_MapACW:
            case OLyt_MapDown:
                return LayoutCategory.elcMindMap;

            case OLyt_LeftTree:
            case OLyt_LeftTreeUp:
            case OLyt_RightTreeUp:
            case OLyt_RightTree:
            case OLyt_TreeUp:
            case OLyt_Tree:
            case OLyt_TimeTreeUp:
            case OLyt_TimeTreeDown:
                return LayoutCategory.elcTree;

            case OLyt_Top:
            case OLyt_Bottom:
            case OLyt_TopBottom:
                return LayoutCategory.elcOrganization;

            case OLyt_TimeLeft:
            case OLyt_TimeRight:
            case OLyt_TimeTop:
            case OLyt_TimeBottom:
            case OLyt_TimeRightTurn:
                return LayoutCategory.elcTimeLine;

            case OLyt_FishLeft:
            case OLyt_FishRight:
            case OLyt_FishLeftUp:
            case OLyt_FishLeftDown:
            case OLyt_FishRightUp:
            case OLyt_FishRightDown:
                return LayoutCategory.elcFishBone;

            case OLyt_TreeTableTop:
            case OLyt_TreeTableLeft:
                return LayoutCategory.elcTreeTable;

            case OLyt_Circle:
                return LayoutCategory.elcCircle;

            case OLyt_Bubble:
                return LayoutCategory.elcBubble;

            case OLyt_Sector:
                return LayoutCategory.elcSector;

            case OLyt_BracketLeft:
            case OLyt_BracketRight:
                return LayoutCategory.elcBracket;

            case OLyt_MatrixRow:
            case OLyt_MatrixColumn:
                return LayoutCategory.elcMatrix;

            default:
                return LayoutCategory.elcUnknow;
        }
    }

    /**
     * A multi-selection expands to its shapes; any other item contributes its own MMShape. Each of
     * those shapes is added together with what collectRelated returns for it. A null item leaves
     * the set untouched, so callers that clear the set first get an empty set.
     */
    public static void collectItemShapes(EDItem seld, final Set shapes) {
        if (seld == null) {
            return;
        }
        // Raw Vector, so the loop below relies on every collected element being an EDMMShape.
        Vector vShapes = new Vector();
        EDMultiSel pMultiSel = seld.asMultiSel();
        if (pMultiSel != null) {
            pMultiSel.collectShapes(vShapes);
        } else {
            vShapes.add(seld.asMMShape());
        }
        for (EDMMShape pShape : (Vector<EDMMShape>) vShapes) {
            shapes.add(pShape);
            Vector vRelated = new Vector();
            pShape.collectRelated(vRelated, true, 3, false);
            shapes.addAll(vRelated);
        }
    }

    /**
     * Keyed by page identity through HashMap, and entries stay until clearManagers is called.
     */
    private static final Map<EDPage, EDLayoutManager> s_manager = new HashMap<>();

    /**
     * Returns the cached manager for the page, or creates one, binds it with setPage and caches
     * it. Repeated calls with the same page return the same instance; a null page gives null and
     * caches nothing.
     */
    public static EDLayoutManager getLayoutManager(EDPage page)
    {
        if(page == null)
        {
            return null;
        }

        if(s_manager.containsKey(page))
        {
            return s_manager.get(page);
        }

        EDLayoutManager lm = new EDLayoutManager();
        lm.setPage(page);
        s_manager.put(page,lm);
        return lm;
    }

    /**
     * Returns true if the shape has a toggler, a driller or operation flag 256 set. A null shape
     * gives false. layoutBoundaries and placeFloatingShape use it to leave such shapes out.
     */
    public static boolean isTogglerOrDriller(EDShape seld) {
        if (seld == null) {
            return false;
        }
        if (seld.hasToggler()) {
            return true;
        }
        if (seld.hasDriller()) {
            return true;
        }
        if (seld.hasFlag(256)) {
            return true;
        }
        return false;
    }

    public static void clearManagers()
    {
        s_manager.clear();
    }

    ///////////////////////////////////////////////////////////////////////////
    // api
    ///////////////////////////////////////////////////////////////////////////

    public EDLayout createLayout(EDMMShape shape) {
        return createLayoutUnder(shape, null);
    }

    /**
     * Returns null for a null shape, for a shape already laid out in this pass, or for a mode with
     * no factory; only a returned layout is recorded. With a parent, the parent decides the
     * child's mode through applyLayoutType. Without one, the explicit setting is used unless it is
     * OLyt_Auto, in which case getLayout2 is used. For example, setting OLyt_Auto with getLayout2
     * OLyt_Tree keeps OLyt_Tree, while a setting outside layoutTypes becomes OLyt_RightMap.
     */
    public EDLayout createLayoutUnder(EDMMShape shape, EDLayout pParent) {
        EDLayout pLayout = null;

        do {

            if (shape == null) {
                pLayout = null;
                break;
            }
            // This check makes a second call for the same shape return null. layoutPage's root
            // loop depends on it to skip shapes already claimed earlier in the pass.
            if (mShapeLayouts.containsKey(shape)) {

                pLayout = null;
                break;
            }
            LogUtils.logInfo("loadPage","createLayout start shape id = " + shape.getId());

            if (pParent != null) {
                pParent.applyLayoutType(shape);
            } else {
                LayoutMode nLayout = shape.getLayoutSet() == LayoutMode.OLyt_Auto ? shape.getLayout2() : shape.getLayoutSet();
                if (layoutTypes.contains(nLayout)) {
                    shape.setLayoutMode(nLayout, false);
                } else {
                    shape.setLayout(LayoutMode.OLyt_RightMap);
                }
            }
            // Reads getLayout2 after the mode was applied above, so the factory matches the mode
            // the shape now carries.
            EDLayoutFactory pLayoutFactory = layoutFactoryMap.get(shape.getLayout2());
            pLayout = pLayoutFactory == null? null : pLayoutFactory.create();
            if(pLayout == null) {
                break;
            }
            // Manager and shape are set before the layout is attached to its parent and recorded,
            // so the parent never holds a layout without its shape.
            pLayout.setManager(this);
            pLayout.setShape(shape);
            if (pParent != null) {
                pLayout.setParent(pParent);
                pParent.addItem(pLayout);
            }
            mShapeLayouts.put(shape, pLayout);
        } while (false);
        return pLayout;
    }

    /**
     * The base point is the centre measured from the space's own origin, while the aim position is
     * the absolute centre. For r = (10,20,110,60) that gives width 100, height 40, base (50,20)
     * and aim (60,40). The caller's RectF object is stored as the outline itself.
     */
    public EDLayoutSpace createLayoutSpace(RectF r) {
        EDLayoutSpace pSpace = new EDLayoutSpace();
        pSpace.mWidth = r.width();
        pSpace.mHeight = r.height();
        pSpace.mBaseX = 0.5f * r.width();
        pSpace.mBaseY = 0.5f * r.height();
        pSpace.mOutline = r;
        pSpace.mAimPos.setX(r.centerX());
        pSpace.mAimPos.setY(r.centerY());
        tempLayouts.add(pSpace);
        return pSpace;
    }

    /**
     * 吸附函数
     */
    public boolean tryAdsorbToLayouts(EDPage page, PointF pt, AdsorbedShape context) {
        boolean drop = false;

        do {
            if (page == null) {
                break;
            }
            EDDocument doc = page.getDocument2();
            if (doc == null) {
                break;
            }
            EDObject pSeld = doc.getDocAider().getActiveItem();
            // A drag source in the context takes precedence over the document's active item when
            // choosing the shape passed to pickDropTarget.
            if (context.getSource() != null) {
                pSeld = context.getSource();
            }
            if (pSeld == null) {
                break;
            }

            // The exclusion set comes from the context source only, so with no source it stays
            // empty even though the active item was chosen above.
            excludeShapes.clear();
            collectItemShapes(context.getSource(), excludeShapes);
            // Resizes the probe rect to 80 by 14 while keeping its top-left corner. For example,
            // left 5 and top 7 become (5,7,85,21).
            context.getRect().set(new RectF(context.getRect().left, context.getRect().top, context.getRect().left + 80f, context.getRect().top + 14f));

            for(EDLayout pLayout : topLevelLayouts)
            {
                if (pLayout.findAdsorbTarget(pt, context)) {
                    drop = true;
                    break;
                }
            }

            if (drop) {
                break;
            }

            Vector shapes = new Vector();
            page.collectShapes(shapes);
            for (EDMMShape pShape : (Vector<EDMMShape>) shapes) {
                // Only radial-layout shapes get the pickDropTarget fallback; the others are
                // skipped.
                if (!EDConst.isRadialLayout(pShape.getLayout2())) {
                    continue;
                }
                LayoutMode nLayout = LayoutMode.OLyt_Any;

                RectF rSuper = new RectF();
                // The selected shape itself, or the primary shape of a multi-selection. Any other
                // item passes null.
                EDMMShape pSuper = pSeld.asMMShape() != null ? pSeld.asMMShape() :
                        (pSeld.asMultiSel() != null ? pSeld.asMultiSel().getPrimaryShape() : null);
                // The single-element arrays act as output slots. Only rSuper is read back, and the
                // index is always set to 0.
                EDMMShape pDropped = EDLayoutMindmap.pickDropTarget(page, pt, rSuper, new int[]{0},
                        new LayoutMode[]{nLayout}, pSuper, false);
                if (pDropped != null) {
                    context.setTarget(pDropped);
                    context.setIndex(0);
                    context.setRect(rSuper);
                    drop = true;
                }
                // Stops after the first radial-layout shape whether or not it produced a target.
                break;
            }
            break;
        } while (false);
        return drop;
    }

    /**
     * Does nothing unless the shape's page has a main idea and the shape is floating. It builds
     * the shape's rectangle at its ideal position and tests it against every other page MMShape,
     * each inflated by EDConst.Overlap_Dist. When they overlap, it shifts the shape along one axis
     * out of the crowd, then moves the shape and its selectable sub-items by the same offset.
     */
    public void placeFloatingShape(EDMMShape shape) {
        EDOpeObject pMainIdea = null;

        EDPage page = shape != null ? shape.getHostPage() : null;
        if (page != null) {
            pMainIdea = page.findMainIdea(false);
        }
        if (pMainIdea == null) {
            return;
        }
        if (shape.isFloating()) {
            PointF idealPos = getFloatPos(shape);
            RectF r, rExclude;

            PointF adjusted = new PointF(idealPos.x, idealPos.y);
            EDLayoutItem item = getLayoutOf(shape);
            // With no layout, the bounding rect is centred on the ideal position. With a layout,
            // the layout's base point is placed on it instead. For example, size 100x40, base
            // (20,20) and position (300,200) give r = (280,180,380,220).
            if (item == null) {
                RectF rShape = shape.getBoundingRect(true, false);
                r = new RectF(adjusted.x - 0.5f * rShape.width(), adjusted.y - 0.5f * rShape.height(),
                        adjusted.x + 0.5f * rShape.width(), adjusted.y + 0.5f * rShape.height());
            } else {
                r = new RectF(0.0f, 0.0f, item.mWidth, item.mHeight);
                double dx = adjusted.x - item.mBaseX;
                double dy = adjusted.y - item.mBaseY;
                // For shape style 5 the rectangle is pushed down by half the raw height before the
                // test.
                if (shape.getShapeStyle() == 5) {
                    dy += 0.5 * shape.getRawHeight();
                }
                r.offsetTo((float) dx, (float) dy);
            }
            int nDistance = EDConst.Overlap_Dist;
            boolean overlapped = false;
            Vector shapes = new Vector();
            shapes.add(shape);
            // The shape's related shapes join the skip list, so the shape's own group never counts
            // as an obstacle.
            shape.collectRelated(shapes, true, 3, true);
            for (int i = 0; i < page.getChildCount(); i++) {
                EDMMShape pShape = page.getChild(i).asMMShape();

                if (pShape == null || shapes.contains(pShape) || isTogglerOrDriller(pShape)) {
                    continue;
                }
                rExclude = getShapeRect(pShape);
                rExclude.inset(-nDistance, -nDistance);
                if (rExclude.intersects(r.left, r.top, r.right, r.bottom)) {
                    // With a layout, touching the inflated rect is not enough: the overlap counts
                    // only if one of the group's own shape rects also meets it.
                    if (item != null) {
                        for (EDMMShape pSub : (Vector<EDMMShape>) shapes) {
                            RectF rSub = getShapeRect(pSub);
                            if (rSub.intersects(rExclude.left, rExclude.top, rExclude.right, rExclude.bottom)) {
                                overlapped = true;
                                break;
                            }
                        }
                    } else {
                        overlapped = true;
                    }
                    if (overlapped) {
                        break;
                    }
                }
            }
            if (overlapped) {
                // The side is judged against the main idea's centre, and it decides which
                // horizontal neighbour group counts as near.
                boolean onRight = adjusted.x > pMainIdea.getCenterPointRef().getX();
                RectF rLeftAround = new RectF();
                RectF rRightAround = new RectF();
                RectF rTopAround = new RectF();
                RectF rBottomAround = new RectF();
                RectF rVAround = new RectF();
                RectF rHAround = new RectF();

                for (int i = 0; i < page.getChildCount(); i++) {
                    EDMMShape pShape = page.getChild(i).asMMShape();

                    if (pShape == null || shapes.contains(pShape) || isTogglerOrDriller(pShape)) {
                        continue;
                    }
                    rExclude = getShapeRect(pShape);
                    rExclude.inset(-(float) nDistance, -(float) nDistance);
                    // Obstacles sharing vertical extent with r feed the horizontal groups. On the
                    // right side, anything starting left of r.right joins rLeftAround; on the left
                    // side, only obstacles lying wholly left of r join it.
                    if (rExclude.top < r.bottom && rExclude.bottom > r.top) {
                        if (onRight && rExclude.left < r.right
                                || !onRight && rExclude.right < r.left) {
                            rLeftAround.union(rExclude);
                        } else {
                            rRightAround.union(rExclude);
                        }
                    }
                    // Obstacles sharing horizontal extent with r feed the vertical groups.
                    // rTopAround and rBottomAround split on whether an obstacle starts above
                    // r.bottom, and rVAround and rHAround split on whether it ends above r.top.
                    if (rExclude.left < r.right && rExclude.right > r.left) {
                        if (rExclude.top < r.bottom) {
                            rTopAround.union(rExclude);
                        } else {
                            rBottomAround.union(rExclude);
                        }
                        if (rExclude.bottom < r.top) {
                            rVAround.union(rExclude);
                        } else {
                            rHAround.union(rExclude);
                        }
                    }
                }
                float dx, dy, fd, fu;
                dx = 0.0f;

                // On the right side, push r past rLeftAround first. If that hits rRightAround, try
                // the shift back, and if that would re-enter rLeftAround, jump so r.left meets
                // rRightAround.right instead.
                if (onRight) {
                    if (!rLeftAround.isEmpty()) {
                        if (r.left < rLeftAround.right) {
                            dx += (rLeftAround.right - r.left);
                        }
                    }
                    if (!rRightAround.isEmpty()) {
                        if (r.right + dx > rRightAround.left) {
                            fd = (rRightAround.left - dx - r.right);
                            if (!rLeftAround.isEmpty()) {
                                if (r.left + dx + fd > rLeftAround.right) {
                                    dx += fd;
                                } else {
                                    dx = (rRightAround.right - r.left);
                                }
                            } else {
                                dx += fd;
                            }
                        }
                    }
                } else {
                    // Mirror of the right-side case: push r left of rRightAround first, and if it
                    // then meets rLeftAround with no room, jump so r.right meets rLeftAround.left.
                    if (!rRightAround.isEmpty()) {
                        if (r.right > rRightAround.left) {
                            dx += (rRightAround.left - r.right);
                        }
                    }
                    if (!rLeftAround.isEmpty()) {
                        if (r.left + dx < rLeftAround.right) {
                            fd = (rLeftAround.right - dx - r.left);
                            if (!rRightAround.isEmpty()) {
                                if (r.right + dx + fd < rRightAround.left) {
                                    dx += fd;
                                } else {
                                    dx = (rLeftAround.left - r.right);
                                }
                            } else {
                                dx += fd;
                            }
                        }
                    }
                }
                // dy is the upward escape: move above rHAround, and if that lands inside rVAround
                // with no room, put r.bottom on rVAround.top.
                dy = 0.0f;

                if (!rHAround.isEmpty()) {
                    if (r.bottom > rHAround.top) {
                        dy += (rHAround.top - r.bottom);
                    }
                }
                if (!rVAround.isEmpty()) {
                    if (r.top + dy < rVAround.bottom) {
                        fd = (rVAround.bottom - dy - r.top);
                        if (!rHAround.isEmpty()) {
                            if (r.bottom + dy + fd < rHAround.top) {
                                dy += fd;
                            } else {
                                dy = (rVAround.top - r.bottom);
                            }
                        } else {
                            dy += fd;
                        }
                    }
                }
                // fu is the downward escape: move below rTopAround, and if that reaches
                // rBottomAround with no room, put r.top on rBottomAround.bottom.
                fu = 0.0f;

                if (!rTopAround.isEmpty()) {
                    if (r.top < rTopAround.bottom) {
                        fu += (rTopAround.bottom - r.top);
                    }
                }
                if (!rBottomAround.isEmpty()) {
                    if (r.bottom + fu > rBottomAround.top) {
                        fd = (rBottomAround.top - fu - r.bottom);
                        if (!rTopAround.isEmpty()) {
                            if (r.top + fu + fd > rTopAround.bottom) {
                                fu += fd;
                            } else {
                                fu = (rBottomAround.bottom - r.top);
                            }
                        } else {
                            fu += fd;
                        }
                    }
                }
                // take the smaller vertical shift, then move along only one axis
                if (!(Math.abs(dy) < Math.abs(fu))) {
                    // Reached when fu is no larger in magnitude, so a tie favours the downward
                    // shift.
                    dy = fu;
                }
                // For example, dx 30 and dy -50 move the shape 30 to the right only. Equal
                // magnitudes keep the vertical shift.
                if (Math.abs(dx) < Math.abs(dy)) {
                    dy = 0;
                } else {
                    dx = 0;
                }
                adjusted.x += dx;
                adjusted.y += dy;
            }
            // The offset is measured from the shape's current centre, so moving every sub-item by
            // the same offset keeps their relative placement.
            PointF diff = new PointF(adjusted.x - shape.getCenterPointRef().getX(), adjusted.y - shape.getCenterPointRef().getY());
            shape.moveItem(diff.x, diff.y);

            Vector vSubs = new Vector();
            shape.collectSelectableItems(vSubs, true, false);
            // The shape is removed from the list so the loop below does not move it a second time.
            vSubs.remove(shape);
            int ns = vSubs.size();
            for (int i = 0; i < ns; i++) {
                EDShape pSub = (EDShape) vSubs.get(i);
                // MMShape sub-items move through moveItem; other items are re-centred at their
                // offset centre.
                if (pSub.asMMShape() != null) {
                    pSub.asMMShape().moveItem(diff.x, diff.y);
                } else {
                    PointF orig = pSub.getCenterPointRef().toPointF();
                    orig.offset(diff.x, diff.y);
                    pSub.moveCenterTo(orig);
                }
            }
        }
    }

    /**
     * Unions the area covered by the given shapes. A laid-out shape contributes its layout bounds
     * plus the layouts of sub-shapes of its other boundaries; an un-laid shape contributes its
     * bounding rect. An empty shape list gives an empty RectF.
     */
    public RectF computeBoundaryRect(EDBoundary bound, Vector layouts, List shapes) {
        RectF r = new RectF();

        for (int i = 0; i < shapes.size(); i++) {
            EDMMShape pShape = (EDMMShape) shapes.get(i);
            EDLayout pLayout = getLayoutOf(pShape);
            if (pLayout != null) {
                r.union(pLayout.getBounds());
                Vector boundaries = new Vector();
                pShape.collectBoundaries(boundaries);
                for (EDBoundary pBound : (Vector<EDBoundary>) boundaries) {
                    // The boundary being placed is skipped, so its own sub-shape layout does not
                    // widen the area it is measured against.
                    if (pBound == bound) {
                        continue;
                    }
                    EDMMShape ps = pBound.getFirstSubShape();
                    if (ps != null) {
                        pLayout = getLayoutOf(ps);
                        if (pLayout != null) {
                            r.union(pLayout.getBounds());
                        }
                    }
                }
            } else {
                r.union(pShape.getBoundingRect(true, false));
            }
            Vector boundaries = new Vector();
            pShape.collectBoundaries(boundaries);
            for (EDBoundary pBound : (Vector<EDBoundary>) boundaries) {
                Vector tops = pBound.getTopShapes();
                // Covers nested boundaries headed by this shape that enclose fewer shapes than the
                // outer one. For example, with outer shapes A, B, C and an inner boundary over A
                // and B, the inner boundary's sub-shape layout is added once it is already in the
                // layouts vector.
                if (tops.size() > 1 && tops.firstElement() == pShape) {
                    EDMMShape pSub = pBound.getFirstSubShape();
                    if (pSub != null) {
                        if (tops.size() < shapes.size()) {
                            int nIndex;
                            for (nIndex = 0; nIndex < layouts.size(); nIndex++) {
                                if (((EDLayout) layouts.get(nIndex)).mShape == pSub) {
                                    break;
                                }
                            }
                            // A sub-shape with no entry in layouts is mapped to -1 and adds
                            // nothing.
                            if (nIndex == layouts.size()) {
                                nIndex = -1;
                            }
                            if (nIndex != -1) {
                                r.union(((EDLayout) layouts.get(nIndex)).getBounds());
                            }
                        }
                    }
                }
            }
        }
        return r;
    }

    public float getCalloutOffset() {
        return calloutOffset;
    }

    /**
     * layoutPage records a snapshot for every shape that is neither main idea nor subtopic, and
     * drops it for anchored floating topics so their freshly set ideal position is used.
     */
    public PointF getFloatPos(EDMMShape shape) {
        PointF idealPos = mFloatIdealPos.get(shape);
        return null == idealPos ? shape.getIdealPos() : idealPos;
    }

    /**
     * Only layouts made by createLayoutUnder since the last pass reset are found; anything else
     * gives null.
     */
    public EDLayout getLayoutOf(EDMMShape shape) {
        if (shape == null) {
            return null;
        }
        EDLayout pLayout = mShapeLayouts.get(shape);
        return (pLayout != null ? pLayout : null);
    }

    /**
     * Direction codes 0 to 3 map to left, right, up and down, and any other value falls back to
     * down. layoutBoundaries uses the same numbering when placing layouts and when calling
     * setLayoutDir.
     */
    public EDLayout.LayoutDirection getShapeDirection(EDMMShape shape) {
        switch (shape.getLayoutDir()) {
            case 0:
                return EDLayout.LayoutDirection.ldLeft;
            case 1:
                return EDLayout.LayoutDirection.ldRight;
            case 2:
                return EDLayout.LayoutDirection.ldUp;
            case 3:
                return EDLayout.LayoutDirection.ldDown;
            default:
                return EDLayout.LayoutDirection.ldDown;
        }
    }

    /**
     * Fills items only when the shape is a matrix title whose layout in this pass is a
     * MatrixGraphLayout. Otherwise the list is left untouched.
     */
    public void setMatrixItems(EDMMShape shape, List items) {
        do {
            if (shape == null) {
                break;
            }
            if (shape.isMatrixTitle()) {
                EDLayout pLayout = getLayoutOf(shape);
                if (pLayout instanceof MatrixGraphLayout) {
                    ((MatrixGraphLayout) pLayout).collectItems(items);
                }
                break;
            }
        } while (false);
    }

    /**
     * Creates and stores an empty list on first request, so later calls return the same live list
     * and additions to it persist until layoutPage clears the map.
     */
    public final List getBoundariesOf(EDMMShape shape) {
        List boundaries = mShapeBoundarys.get(shape);
        if (boundaries == null) {
            boundaries = new ArrayList();
            mShapeBoundarys.put(shape, boundaries);
        }
        return boundaries;
    }

    public int getOrgLayoutMode() {
        return orgLayoutMode;
    }

    public EDPage getPage() {
        return page;
    }

    /**
     * A null shape gives an empty rect. Callouts use their callout outline, and registered table
     * items use the rect recorded in mTableitemRects.
     */
    public RectF getShapeRect(EDMMShape shape) {
        if ( shape==null) {
            return new RectF();
        }

        return ( shape.getType()== ID_Schema4.ID4_Callout)
                ? shape.asCallout().getOutlineRect(true)
                : (tableitemShapes.contains(shape)
                    ? getTableItemRect(shape)
                    : shape.getOutlineRect(true));
    }

    /**
     * Returns the outermost tree-table shape in the unbroken tree-table chain above and including
     * the shape. For example, if S has a tree-table parent P whose parent G is not tree-table, the
     * result is P. If S's parent is not tree-table, the result is S when S itself is tree-table
     * and null otherwise; shapes from another page also give null.
     */
    public EDMMShape getTopLayoutShape(EDMMShape shape) {
        if (shape == null) {
            return null;
        }
        if (shape.getHostPage() != page) {
            return null;
        }
        EDMMShape pSuper = shape.getSuperMMShape();
        if (pSuper != null) {
            while (pSuper != null) {
                EDMMShape pNext;
                if (!EDConst.isTreeTableLayout(pSuper.getLayout2())) {
                    break;
                }
                pNext = pSuper.getSuperMMShape();
                shape = pSuper;
                pSuper = pNext;
            }
            return (EDConst.isTreeTableLayout(shape.getLayout2()) ? shape : null);
        } else if (EDConst.isTreeTableLayout(shape.getLayout2())) {
            return shape;
        }
        return null;
    }

    public RectF getTableItemRect(EDMMShape shape)
    {
        return mTableitemRects.get(shape);
    }

    /**
     * Prefers a fresh copy of the page's tree-item map values. When that map is empty, it returns
     * the live tableitemShapes list.
     */
    public List getTreeItemShapes() {
        EDPage pPage = page;
        return (pPage != null && !pPage.m_treeitems.isEmpty()) ? new ArrayList(page.m_treeitems.values()) : tableitemShapes;
    }

    public boolean isCalloutLayout() {
        return calloutLayout;
    }

    /**
     * A callout with a negative x or y centre always needs relocation; otherwise membership in
     * mReLocationCallouts decides.
     */
    public boolean needsRelocation(EDCallout callout) {
        if (callout == null) {
            return false;
        }
        if (callout.getCenterPointRef().getX() < 0.0 || callout.getCenterPointRef().getY() < 0.0) {
            return true;
        }
        return mReLocationCallouts.contains(callout);
    }

    public boolean isNotExcluded(EDMMShape shape) {
        if (shape == null) {
            return false;
        }
        return !excludeShapes.contains(shape);
    }

    /**
     * Iterates a copy of the top-level list and unions each layout's bounds. With no layouts the
     * result is an empty rect.
     */
    public RectF getTopLayoutsRect(int type) {
        RectF r = new RectF();
        ArrayList<EDLayout> temp = new ArrayList<>(topLevelLayouts);
        for (EDLayout it : temp) {
            r.union(it.getBounds());
        }
        return r;
    }

    /**
     * Places a layout for the sub-shape of each boundary whose top shapes come from more than one
     * parent, directly beside the area those shapes cover. Boundaries touching a toggler or
     * driller are flagged 256 and skipped. Each placed layout is run through the same five steps
     * as a tree root and added to topLevelLayouts, and every unflagged boundary gets
     * updateLayout(true) at the end.
     */
    public void layoutBoundaries() {

        Vector boundaries;
        Vector vBounds;
        int i, j;

        EDPage pPage = page;
        if (pPage == null) {
            return;
        }
        List list = new ArrayList();
        EDOpeObject pObj;

        pPage.collectPageBoundaries(list);

        boundaries = new Vector();
        do {
            for (i = 0; i < list.size(); i++) {
                EDBoundary pBound = (EDBoundary)list.get(i);
                if (pBound.hasFlag(256)) {
                    continue;
                }
                Vector tops = pBound.getTopShapes();
                if (tops.isEmpty()) {
                    continue;
                }
                // Counts distinct parents, using a shape itself when it has no parent. For
                // example, tops A and B under P give {P} and the boundary is skipped, while tops
                // from P and Q give two and it is kept.
                Set bounds = new HashSet();
                j = 0;
                do {
                    if (j >= tops.size()) {
                        break;
                    }
                    EDMMShape pShape = (EDMMShape)tops.get(j);
                    EDMMShape pSup = pShape.getSuperMMShape();
                    if (pSup != null) {
                        bounds.add(pSup);
                    } else {
                        bounds.add(pShape);
                    }
                    j++;
                } while (true);
                if (bounds.size() > 1) {
                    boundaries.add(pBound);
                }
            }
            if (boundaries.isEmpty()) {
                break;
            }
            // Lower levels are placed first, with ties broken by type ordinal. Collections.sort is
            // stable, so full ties keep collection order.
            Collections.sort(boundaries, new Comparator<EDBoundary>() {
                @Override
                public int compare(EDBoundary lhs, EDBoundary rhs) {
                    if (lhs.getLevel() != rhs.getLevel()) {
                        return (Integer.compare(lhs.getLevel(), rhs.getLevel()));
                    } else {
                        return (Integer.compare(lhs.getType().ordinal(), rhs.getType().ordinal()));
                    }
                }
            });
            for (EDBoundary pBound : (Vector<EDBoundary>) boundaries) {
                Vector shapes = pBound.getTopShapes();
                int index = -1;
                for (j = 0; j < shapes.size(); j++) {
                    if (isTogglerOrDriller((EDShape) shapes.get(j))) {
                        index = j;
                        break;
                    }
                }
                // A boundary over a toggler or driller is flagged 256 together with its first
                // sub-shape and that shape's flagged objects, which makes the loop below and the
                // final update pass skip it.
                if (index != -1) {
                    pBound.addOpeFlags(256, false);
                    EDMMShape ps = pBound.getFirstSubShape();
                    if (ps != null) {
                        ps.addOpeFlags(256, false);
                        vBounds = new Vector();
                        ps.collectFlaggedObjectsSimple(vBounds, false);
                        for (EDShape pObj2 : (Vector<EDShape>) vBounds) {
                            pObj2.addOpeFlags(256, false);
                        }
                    }
                }
            }
            Vector layouts = new Vector();
            for (i = 0; i < boundaries.size(); i++) {
                EDBoundary pBound = (EDBoundary) boundaries.get(i);
                if (pBound.hasFlag(256)) {
                    continue;
                }
                EDMMShape pShape = pBound.getFirstSubShape();
                vBounds = pBound.getTopShapes();
                if (pShape == null || vBounds.size() <= 1) {
                    continue;
                }
                EDLayout pLayout;
                EDMMShape pFirst = (EDMMShape) vBounds.firstElement();
                pLayout = getLayoutOf(pFirst);
                // The first top shape's layout chooses the sub-shape's mode. With no such layout,
                // the side of the main idea decides: right of its centre gives OLyt_RightMap with
                // direction 1, otherwise OLyt_LeftMap with direction 0.
                if (pLayout != null) {
                    pLayout.assignMode(pShape);
                } else {
                    pObj = page.getMainIdea();
                    if (pObj != null) {
                        if (pFirst.getCenterPointRef().getX() > pObj.getCenterPointRef().getX()) {
                            pShape.setLayoutMode(OLyt_RightMap, true);
                            pShape.setLayoutDir(1);
                        } else {
                            pShape.setLayoutMode(OLyt_LeftMap, true);
                            pShape.setLayoutDir(0);
                        }
                    }
                }
                pLayout = createLayout(pShape);
                if (pLayout == null) {
                    continue;
                }
                pLayout.setLayoutDirection(getShapeDirection(pShape));
                pLayout.setBoundary(pBound);
                pLayout.layout();
                // Added before computeBoundaryRect runs, so this layout already appears in the
                // vector that the nested-boundary lookup searches.
                layouts.add(pLayout);
                RectF rBounds = computeBoundaryRect(pBound, layouts, vBounds);
                // The gap is the boundary margin plus an offset that differs between boundaries
                // and summaries.
                float dist = pBound.getBoundMargin(false) + (pBound.getType() ==
                        ID_Schema4.ID4_Boundary ? EDConst.Boundary_Offset : EDConst.Summary_Offset);
                float dx = 0.0f, dy = 0;
                switch (pShape.getLayoutDir()) {
                    case 0: {
                        // Puts the layout's far edge dist away from the covered area. For left:
                        // rBounds.left 100, dist 10, width 80 and baseX 20 give dx = 30, so the
                        // layout spans 10 to 90. Right, up and down are built the same way from
                        // the matching edge.
                        dx = rBounds.left - (dist + (pLayout.mWidth - pLayout.mBaseX));
                        dy = rBounds.centerY();
                        break;
                    }
                    case 1: {
                        dx = rBounds.right + (dist + pLayout.mBaseX);
                        dy = rBounds.centerY();
                        break;
                    }
                    case 2: {
                        dx = rBounds.centerX();
                        dy = rBounds.top - (dist + (pLayout.mHeight - pLayout.mBaseY));
                        break;
                    }
                    case 3: {
                        dx = rBounds.centerX();
                        dy = rBounds.bottom + (dist + pLayout.mBaseY);
                        break;
                    }
                }
                // Moving before applyPosition means shapes receive the final placement, and the
                // boundaries, callouts and connectors that follow are computed from it.
                pLayout.moveTo(dx, dy);
                pLayout.applyPosition();
                pLayout.calcBoundaries();
                pLayout.updateCallout();
                pLayout.updateConnectors();

                topLevelLayouts.add(pLayout);
            }
        } while (false);

        for (i = 0; i < boundaries.size(); i++) {
            EDBoundary pBound = (EDBoundary) boundaries.get(i);
            if (pBound.hasFlag(256)) {
                continue;
            }
            pBound.updateLayout(true);
        }
    }

    /**
     * Lays out only the tree rooted at the given shape, first following driller ids until a shape
     * without a driller or a failed lookup. Returns false for a null, page-less, unresolved or
     * hidden shape, and true otherwise even when no layout could be created. Unlike layoutPage, it
     * keeps the boundary map, the float positions and the page's tree items from the previous
     * pass.
     */
    public boolean relayoutShape(EDMMShape shape) {
        boolean laid = false;
        do {
            if (shape == null) {
                break;
            }
            EDPage page = shape != null ? shape.getHostPage() : null;
            if (page == null) {
                break;
            }
            while (shape != null && shape.hasDriller()) {
                shape = page.getShapeById(shape.getDrillerID());
            }
            if (shape == null || shape.isHiddenInView()) {
                break;
            }

            setPage(page);

            topLevelLayouts.clear();
            tempLayouts.clear();
            boundChangeShapes.clear();
            tableitemShapes.clear();

            mTableitemRects.clear();
            mShapeLayouts.clear();

            // Flag 256 is cleared on the shape's flagged objects and on its connector to the
            // parent, the same way layoutPage clears it for each root before laying it out.
            Vector froms = new Vector<>();
            shape.collectFlaggedObjectsSimple(froms, false);
            for (Iterator it = froms.iterator(); it.hasNext(); )
            {
                EDShape shape1 = (EDShape) it.next();
                shape1.clearOpeFlags(256);
            }

            EDOpeObject pConnector = shape.getToSuperConnector();

            if(pConnector != null)
            {
                pConnector.clearOpeFlags(256);
            }

            // Returns null if the shape's mode has no factory, and then nothing is laid out or
            // added.
            EDLayout layout = createLayout(shape);

            if(layout != null)
            {
                layout.layout();

                layout.applyPosition();

                topLevelLayouts.add(layout);


                layout.calcBoundaries();

                layout.updateCallout();

                layout.updateConnectors();
            }

            EDOpeObject pMainIdea = null;

            // Stores the shape's offset from the main idea centre after the move. The main idea
            // itself keeps its stored value.
            if (!shape.isMainIdea()) {
                 pMainIdea = page.getMainIdea();
                if (pMainIdea != null) {
                    shape.relativePos = shape.getCenterPointRef().minus(pMainIdea.getCenterPointRef());
                }
            }

            laid = true;
            break;
        } while (false);
        if (laid) {
            return true;
        }
        return false;
    }

    /**
     * Full pass over the page: it resets per-pass state and counters, records boundary membership,
     * collects candidate topics with the main idea first, and lays out each root. It then
     * repositions floating topics and records relative positions. Returns false only for a null
     * page.
     */
    public boolean layoutPage(EDPage page) {
        boolean laid = false;
        do {
            if (page == null) {

                break;
            }
            mIsLayouting = true;
            setPage(page);

            topLevelLayouts.clear();
            tempLayouts.clear();
            boundChangeShapes.clear();
            tableitemShapes.clear();

            // The page's tree-item and matrix-title maps are emptied too, so entries from an
            // earlier pass do not remain.
            page.m_treeitems.clear();
            page.m_matrixTitles.clear();
            mTableitemRects.clear();
            mShapeLayouts.clear();

            mShapeBoundarys.clear();

            mCalcedBoundarys.clear();

            mFloatIdealPos.clear();

            s_calcLinkPathTimes = 0;
            s_layoutTimes = 0;
            s_movelineTimes = 0;
            s_calloutSkipTimes = 0;

            // The application default is read on every pass but used only when the page has no
            // document.
            boolean defaultCalloutLayout = EDDocument.getConfig().isAppCalloutLayout();
            EDDocument doc = page.getDocument2();
            if (doc != null) {
                setCalloutLayout(doc.isCalloutLayout());
            } else {
                setCalloutLayout(defaultCalloutLayout);
            }
            List list = new ArrayList();

            page.collectPageBoundaries(list);

            Iterator it = list.iterator();
            while (it.hasNext()) {
                EDBoundary bound = (EDBoundary) it.next();
                if (bound == null) {
                    continue;
                }
                // Each enclosed shape gets this boundary at the front of its list, so later
                // boundaries in the collection come first.
                Vector shapes = new Vector();
                bound.fillShapes(shapes, false);
                for (EDMMShape pShape : (Vector<EDMMShape>) shapes) {
                    List boundaries = getBoundariesOf(pShape);
                    boundaries.add(0, bound);
                }
            }
            EDLayoutNormal.initLayoutSpacing(page, false);

            Vector shapes = new Vector();
            page.collectShapes(shapes);
            Vector topics = new Vector();
            for (int i = 0; i < shapes.size(); i++) {
                EDMMShape pShape = (EDMMShape) shapes.get(i);
                if(!pShape.isMainIdea() && !pShape.isSubTopic())
                {
                    // Snapshots the ideal position into a new PointF so the value getFloatPos
                    // returns does not change with the shape's own point.
                    setFloatIdealPos(pShape, new PointF(pShape.getIdealPos().x, pShape.getIdealPos().y));
                }
                // Radial-layout shapes never enter the topic list. The main idea is put at index 0
                // so its tree is built before any other candidate.
                if(!EDConst.isRadialLayout(pShape.getLayout2()))
                {
                    if (pShape.isMainIdea()) {
                        topics.add(0, pShape);
                    }
                    else {
                        topics.add(pShape);
                    }
                }

                // collectMarks is used here as a test on a throwaway vector, and the outline is
                // refreshed only when it returns true.
                if (pShape.collectMarks(new java.util.Vector<>())) {
                    pShape.updateOutline(false);
                }


            }
            // tree layout
            for (EDMMShape pShape : (Vector<EDMMShape>) topics) {
                // a matrix's head and cell topics, and a sheet's cells, are laid out by the matrix's or sheet's layout (which hides their lines), never as roots
                if(EDConst.isRadialLayout(pShape.getLayout2()) || pShape.isMatrixHead() || pShape.isMatrixContent() || pShape.isTableCell())
                {
                    continue;
                }
                Vector vBounds = new Vector();
                pShape.collectFlaggedObjectsSimple(vBounds, false);
                for (int i = 0; i < vBounds.size(); i++) {
                    EDShape tempPShape = (EDShape) vBounds.get(i);
                    tempPShape.clearOpeFlags(256);

                }
                EDOpeObject pConnector = pShape.getToSuperConnector();
                if(pConnector != null)
                {
                    pConnector.clearOpeFlags(256);
                }
                // A shape that already received a layout earlier in this pass, for example through
                // createLayoutUnder from a parent layout, gets null here and produces no top-level
                // layout.
                EDLayout pLayout = createLayout(pShape);
                if (pLayout != null) {
                    pLayout.layout();
                    pLayout.applyPosition();
                    topLevelLayouts.add(pLayout);


                    pLayout.calcBoundaries();
                    pLayout.updateCallout();

                    pLayout.updateConnectors();

                }
            }

            EDOpeObject tempOb = null;
            // floating topic
            for (EDMMShape pShape : (Vector<EDMMShape>) topics) {
                // An anchored floating topic gets its ideal position from the anchor's centre plus
                // its stored relative offset. For example, anchor (400,300) and offset (120,-40)
                // give (520,260). Its recorded snapshot is removed so getFloatPos uses the new
                // value.
                if (pShape.isFloating() && pShape.getAnchorTopicId() > 0) {
                    EDOpeObject pAnchor = page.getShapeById(pShape.getAnchorTopicId());
                    if (pAnchor != null) {
                        mFloatIdealPos.remove(pShape);
                        PointF pt = new PointF(pAnchor.getCenterPointRef().getX() + pShape.getRelativePos().x,
                                pAnchor.getCenterPointRef().getY() + pShape.getRelativePos().y);
                        pShape.setIdealPos(pt);
                    }
                }
                if (!pShape.isMainIdea()) {
                    // placeFloatingShape moves only floating topics. On a free-floating page none
                    // of them are moved.
                    if (!page.isFreeFloating()) {
                        placeFloatingShape(pShape);
                    }
                }
            }
            for (EDMMShape pShape : (Vector<EDMMShape>) topics) {
                if (pShape == null || pShape.isMainIdea()) {
                    continue;
                }
                // Anchored topics store their offset from the anchor. Others store it from the
                // first shape page.collectShapes returned, which is not necessarily the main idea.
                // For example, centre (500,260) minus (400,300) gives (100,-40).
                if (pShape.getAnchorTopicId() > 0) {
                    tempOb = page.getShapeById(pShape.getAnchorTopicId());
                    if (tempOb != null) {
                        pShape.getRelativePos().set(pShape.getCenterPointRef().getX() - tempOb.getCenterPointRef().getX(),
                                pShape.getCenterPointRef().getY() - tempOb.getCenterPointRef().getY());
                    }
                } else {
                    pShape.getRelativePos().set(pShape.getCenterPointRef().getX() - ((EDMMShape) shapes.firstElement()).getCenterPointRef().getX(),
                            pShape.getCenterPointRef().getY() - ((EDMMShape) shapes.firstElement()).getCenterPointRef().getY());
                }
            }
            laid = true;

            mIsLayouting = false;
            mReLocationCallouts.clear();
        }
        while (false);
        if (laid) {
            return true;
        }
        return false;
    }

    public void setCalloutLayout(boolean calloutLayout) {
        this.calloutLayout = calloutLayout;
    }

    /**
     * A null page is ignored. Otherwise the org layout mode is refreshed from the config on every
     * call.
     */
    public void setPage(EDPage page) {
        if (page == null) {
            return;
        }
        this.page = page;
        orgLayoutMode  = EDDocument.getConfig().getOrgLayoutMode();
    }

    /**
     * Accepts a non-empty list only when its first shape belongs to this manager's page; the
     * remaining elements are added unchecked.
     */
    public void addBoundChangeShapes(List shapes) {
        do {
            if (shapes != null && !shapes.isEmpty()) {
                EDMMShape pShape = (EDMMShape) shapes.get(0);
                if (pShape.getHostPage() != page) {
                    break;
                }
            } else {
                break;
            }
            boundChangeShapes.addAll(shapes);
        } while (false);
    }

    public void syncAllAimPos() {
        for(EDLayout pLayout : topLevelLayouts)
        {
            pLayout.syncAimPos();
        }
    }


    /**
     * Stores the caller's PointF object itself, so later changes to it are seen by getFloatPos. A
     * null shape is ignored.
     */
    public void setFloatIdealPos(EDMMShape shape, PointF pt) {
        if (shape==null) {
            return;
        }
        mFloatIdealPos.put(shape,pt);
    }

    /**
     * Shapes from other pages are ignored. The list does not reject duplicates, so a shape
     * registered twice appears twice.
     */
    public void addTableItemShape(EDMMShape shape) {
        if (shape==null) {
            return;
        }
        if (shape.getHostPage()!=page) {
            return;
        }
        tableitemShapes.add(shape);
    }
}
