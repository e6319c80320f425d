/*
 * Computes two anchor points for placing a child shape in tree-style layouts and writes them into
 * PointF objects supplied by the caller. The translate point comes from the child's initial
 * rectangle, shifted sideways by half the subtree width less a fixed 28-unit allowance. The
 * destination point lies on the side of the parent's rectangle that faces the child.
 */
package com.melnoro.edbean.edobject.layout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.Enum.LayoutMode;

public class TreeLayoutManager {
    /**
     * Downward variants anchor at the child's bottom and upward variants at its top; for any other
     * layout translate is left unchanged, while destPoint is set in every case.
     */
    public static void layoutNode(EDMMShape parent, EDMMShape child, PointF translate
            , PointF destPoint, RectF parentIniRect, RectF childIniRect) {
        //是否允许紧凑模式
        boolean allowCompact = parent.usesCompactBranch();

        LayoutMode layout = child.getLayout2();

        float width = child.getWidthWithSub();

        boolean isRightTree = LayoutMode.OLyt_RightTree == layout || LayoutMode.OLyt_RightTreeUp == layout;

        // 仅决定是否需要减去 width 的一般。
        if (layout == LayoutMode.OLyt_Tree || layout == LayoutMode.OLyt_RightTree || layout == LayoutMode.OLyt_LeftTree) {
            setPosition(translate, childIniRect.centerX(), childIniRect.bottom, width, isRightTree);
        } else if (layout == LayoutMode.OLyt_TreeUp || layout == LayoutMode.OLyt_RightTreeUp || layout == LayoutMode.OLyt_LeftTreeUp) {
            setPosition(translate, childIniRect.centerX(), childIniRect.top, width, isRightTree);
        }

        // 目标点：父矩形的左/右边，紧凑模式取底边，否则取垂直中点
        destPoint.set(
                isRightTree ? parentIniRect.left : parentIniRect.right,
                allowCompact ? parentIniRect.bottom : parentIniRect.top + parentIniRect.height() * 0.5f
        );
    }

    public static void setPosition(PointF pointF, float left, float top, float width, boolean isRightTree) {
        pointF.set(computeTranslateX(left, width, isRightTree), top);
    }

    static final float DEFAULT_BEGIN_TRANS_X = 28f;

    /**
     * The offset is half the width minus at most 28 and is never negative: width 100 gives h 50
     * and offset 22, so center 200 becomes 222, or 178 for a right tree, while width 40 gives
     * offset 0.
     */
    public static float computeTranslateX(float curCenterX, float currentWidth, boolean isRightTree) {
        float h = currentWidth * 0.5f;
        float valueOffset = h - Math.min(h, DEFAULT_BEGIN_TRANS_X);

        return curCenterX + valueOffset * (isRightTree ? -1 : 1);
    }


    /**
     * Uses the same two right-growing variants that layoutNode tests.
     */
    public static boolean isRightTree(LayoutMode layoutMode) {
        return layoutMode == LayoutMode.OLyt_RightTree ||
                layoutMode == LayoutMode.OLyt_RightTreeUp;
    }
}
