/*
 * Lists the map layout modes and sorts them into direction groups. The predicates test whether a
 * mode is in a fixed set, and the two getLayout methods convert between a mode and its ordinal.
 * Because the int form is the ordinal, the declaration order fixes every stored number.
 */
package com.melnoro.edbean.edobject.Enum;

public enum LayoutMode {
    OLyt_Auto, OLyt_Top, OLyt_Bottom, OLyt_Tree, OLyt_LeftTree, OLyt_RightTree,
    OLyt_RightMap, OLyt_LeftMap, OLyt_Map, OLyt_MapACW, OLyt_MapCW, OLyt_MapDown, OLyt_TreeUp,
    OLyt_LeftTreeUp, OLyt_RightTreeUp, OLyt_TreeAlt, OLyt_TreeAltUp, OLyt_TimeRight,
    OLyt_TimeRightTurn, OLyt_TimeBottom, OLyt_TimeTreeUp, OLyt_TimeTreeDown, OLyt_TopBottom,
    OLyt_FishLeft, OLyt_FishRight, OLyt_FishLeftUp, OLyt_FishLeftDown, OLyt_FishRightUp,
    OLyt_FishRightDown, OLyt_Any,
    OLyt_Sector, OLyt_Bubble, OLyt_Circle, OLyt_Radial, OLyt_Wall, OLyt_Matrix,
    OLyt_TimeLeft, OLyt_TimeTop,
    OLyt_TreeTable, OLyt_TreeTableTop, OLyt_TreeTableLeft,
    OLyt_BracketRight, OLyt_BracketLeft,
    OLyt_MatrixRow, OLyt_MatrixColumn,
    /**
     * OLyt_Max is a real constant and the last one, so getLayout(int) accepts its ordinal as a
     * valid index.
     */
    OLyt_Max;

    /**
     * Returns a new array holding every constant in declaration order, the same content as
     * values(). A constant added to the enum must also be added here, or it will be missing from
     * this list.
     */
    public static LayoutMode[] getAllModes() {
        return new LayoutMode[]{OLyt_Auto, OLyt_Top, OLyt_Bottom, OLyt_Tree, OLyt_LeftTree, OLyt_RightTree,
                OLyt_RightMap, OLyt_LeftMap, OLyt_Map, OLyt_MapACW, OLyt_MapCW, OLyt_MapDown, OLyt_TreeUp,
                OLyt_LeftTreeUp, OLyt_RightTreeUp, OLyt_TreeAlt, OLyt_TreeAltUp, OLyt_TimeRight,
                OLyt_TimeRightTurn, OLyt_TimeBottom, OLyt_TimeTreeUp, OLyt_TimeTreeDown, OLyt_TopBottom,
                OLyt_FishLeft, OLyt_FishRight, OLyt_FishLeftUp, OLyt_FishLeftDown, OLyt_FishRightUp,
                OLyt_FishRightDown, OLyt_Any,
                OLyt_Sector, OLyt_Bubble, OLyt_Circle, OLyt_Radial, OLyt_Wall, OLyt_Matrix,
                OLyt_TimeLeft, OLyt_TimeTop,
                OLyt_TreeTable, OLyt_TreeTableTop, OLyt_TreeTableLeft,
                OLyt_BracketRight, OLyt_BracketLeft,
                OLyt_MatrixRow, OLyt_MatrixColumn,
                OLyt_Max};
    }

    /**
     * The direction predicates are plain identity checks, so null gives false. The sets also
     * overlap: OLyt_FishLeftDown is both a left and a bottom layout, and OLyt_FishLeftUp is both
     * left and top.
     */
    public static boolean isBottomLayout(LayoutMode aMode) {
        return aMode == OLyt_Bottom || aMode == OLyt_TimeBottom || aMode == OLyt_TopBottom || aMode == OLyt_MapDown || aMode == OLyt_TimeTreeDown || aMode == OLyt_FishLeftDown || aMode == OLyt_FishRightDown;
    }

    public static boolean isLeftLayout(LayoutMode aMode) {
        return aMode == OLyt_LeftTree || aMode == OLyt_LeftMap || aMode == OLyt_TreeUp || aMode == OLyt_FishLeft || aMode == OLyt_FishLeftUp || aMode == OLyt_FishLeftDown || aMode == OLyt_TreeTableLeft;
    }

    public static boolean isRightLayout(LayoutMode aMode) {
        return aMode == OLyt_RightTree || aMode == OLyt_RightMap || aMode == OLyt_RightTreeUp || aMode == OLyt_TimeRight || aMode == OLyt_TimeRightTurn || aMode == OLyt_FishRight || aMode == OLyt_FishRightUp || aMode == OLyt_FishRightDown;
    }

    public static boolean isTabletLayout(LayoutMode aMode) {
        return aMode == OLyt_TreeTable || aMode == OLyt_TreeTableLeft || aMode == OLyt_TreeTableTop;
    }

    public static boolean isTimelineLayout(LayoutMode aMode) {
        return aMode == OLyt_TimeLeft || aMode == OLyt_TimeTop || aMode == OLyt_TimeRight ||
                aMode == OLyt_TimeBottom || aMode == OLyt_TimeRightTurn;
    }

    public static boolean isTopLayout(LayoutMode aMode) {
        return aMode == OLyt_Top || aMode == OLyt_TreeUp || aMode == OLyt_LeftTreeUp || aMode == OLyt_RightTreeUp || aMode == OLyt_TreeAlt || aMode == OLyt_TimeTreeUp || aMode == OLyt_FishLeftUp || aMode == OLyt_FishRightUp || aMode == OLyt_TreeTableTop;
    }

    /**
     * Returns the ordinal, so inserting a constant before existing ones changes the number that
     * every later mode maps to.
     */
    public int getLayout() {
        return this.ordinal();
    }

    /**
     * Inverse of getLayout(). Any index outside 0 to OLyt_Max.ordinal() falls back to OLyt_Auto:
     * -1 gives OLyt_Auto, and 3 gives OLyt_Tree (Auto 0, Top 1, Bottom 2, Tree 3).
     */
    public static LayoutMode getLayout(int index) {
        if (index < OLyt_Auto.ordinal() || index > OLyt_Max.ordinal()) {
            return OLyt_Auto;
        }
        return values()[index];
    }
}
