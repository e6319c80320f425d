/*
 * Layout categories, each with a fixed int code from 1 to 12, plus elcUnknow at 255.
 */
package com.melnoro.edbean.edobject.mixlayout;

/**
 * 布局大类 （如思维导图; 组织结构图; 逻辑结构图;...）
 */
public enum LayoutCategory {

    elcMindMap(1),
    elcLogic(2),
    elcTree(3),
    elcOrganization(4),
    elcTimeLine(5),
    elcFishBone(6),
    elcTreeTable(7),
    elcBubble(8),
    elcCircle(9),
    elcSector(10),
    elcBracket(11),
    elcMatrix(12),
    elcUnknow(255);

    /**
     * Codes are explicit, not ordinals, and visible only within the package.
     */
    final int value;

    LayoutCategory(int value) {
        this.value = value;
    }

    /**
     * Returns a new array in declaration order on each call.
     */
    public static LayoutCategory[] getAllCategories() {
        return new LayoutCategory[]{elcMindMap, elcLogic, elcTree, elcOrganization, elcTimeLine, elcFishBone, elcTreeTable, elcBubble, elcCircle
                , elcSector, elcBracket, elcMatrix, elcUnknow};
    }
}
