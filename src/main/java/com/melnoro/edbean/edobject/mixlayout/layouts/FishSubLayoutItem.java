/*
 * Turns a flat sequence of layouts into a tree, then widens bracketed groups so their closing
 * connectors clear their contents. initLayouts splits the list: a spacer with no previous item
 * opens a group running to its mNextItem, which becomes a nested item flagged m_bNeedAdjust, while
 * every other element becomes a one-layout leaf. After positions are assigned, adjustSpacing
 * recurses through the tree, measures the children's outer edge with and without their X offsets,
 * and shifts the group's closing spacer, its link and its previous item by the difference.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutSpace;

import java.util.ArrayList;
import java.util.List;

public class FishSubLayoutItem {

    public List<EDLayout> mLayouts;
    public List<FishSubLayoutItem> mItems;
    public EDLayout.LayoutDirection mDirect = EDLayout.LayoutDirection.ldRightUp;
    /**
     * Set for a group bracketed by an opening spacer and its partner; only such items move their
     * closing spacer in adjustSpacing.
     */
    public boolean m_bNeedAdjust = false;

    public FishSubLayoutItem() {
        mLayouts = new ArrayList<>();
        mItems = new ArrayList<>();
    }

    /**
     * A closing spacer (no next item) that has a link layout yields the link, which adjustSpacing
     * then measures; an empty list gives null.
     */
    public EDLayout getLastLayout() {
        if (mLayouts.isEmpty()) {
            return null;
        }
        EDLayout item = mLayouts.get(mLayouts.size() - 1);
        if (item.isSpace()) {
            EDLayoutSpace spaceItem = (EDLayoutSpace) item;
            if (spaceItem.mNextItem != null) {
                return item;
            }
            if (spaceItem.mLinkLayout == null) {
                return item;
            }
            return spaceItem.mLinkLayout;
        }
        return item;
    }

    /**
     * Elements must be EDLayout. A copy of the given list becomes mLayouts, so finalize clears
     * only the copy. An empty list leaves this item unchanged.
     */
    public void initLayouts(List layouts, EDLayout.LayoutDirection direction) {
        if (layouts.isEmpty()) {
            return;
        }

        mDirect = direction;
        mLayouts = new ArrayList<>(layouts);

        int count = layouts.size();
        int i = 0;
        // When the first element opens a pair whose partner is the list's last element, the whole
        // list is one group: both ends are left out of the children and the item is flagged.
        EDLayout item = (EDLayout) layouts.get(0);
        if (item != null && item.isSpace()) {
            EDLayoutSpace spaceItem = (EDLayoutSpace) item;
            if (spaceItem.mPreItem == null && spaceItem.mNextItem == layouts.get(layouts.size() - 1)) {
                m_bNeedAdjust = true;
                i = 1;
                count--;
            }
        }

        while (i < count) {
            item = (EDLayout) layouts.get(i);
            // An opening spacer pulls in every element through its mNextItem, which must sit later
            // in layouts; the recursive call then sees that group's own wrapping pair.
            if (item.isSpace() && ((EDLayoutSpace) item).mPreItem == null) {
                FishSubLayoutItem subItem = new FishSubLayoutItem();
                EDLayoutSpace spaceItem = (EDLayoutSpace) item;
                List shapeList = new ArrayList<EDLayout>();
                if (spaceItem.mPreItem == null) {
                    int index = layouts.indexOf(spaceItem.mNextItem);
                    for (; i <= index; i++) {
                        shapeList.add((EDLayout) layouts.get(i));
                    }
                    i = index + 1;
                }
                subItem.initLayouts(shapeList, direction);
                subItem.m_bNeedAdjust = true;
                mItems.add(subItem);
            } else {
                FishSubLayoutItem subItem = new FishSubLayoutItem();
                subItem.mLayouts.add(item);
                subItem.mDirect = direction;
                mItems.add(subItem);
                i++;
            }
        }
    }

    public float adjustSpacing() {
        // Example walking right: a layout with anchor 100, width 30, mBaseX 10 and X offset 5
        // gives oldTargetX 120 and targetX 125, so spaceX is 5.
        float targetX = 0.f;
        float oldTargetX = 0.f;
        // Right directions start at 0, so edges below 0 never count; with no non-space layouts
        // both values stay equal and spaceX is 0.
        if (mDirect == EDLayout.LayoutDirection.ldLeftUp
                || mDirect == EDLayout.LayoutDirection.ldLeftDown) {
            targetX = Float.MAX_VALUE;
            oldTargetX = Float.MAX_VALUE;
        }
        for (FishSubLayoutItem item : mItems) {
            if (item.m_bNeedAdjust) {
                // Adjusting the child first sets the X offsets this loop then reads through
                // getXOffset.
                item.adjustSpacing();
                EDLayout layout = item.getLastLayout();
                if (layout == null) {
                    continue;
                }

                if (mDirect == EDLayout.LayoutDirection.ldLeftUp
                        || mDirect == EDLayout.LayoutDirection.ldLeftDown) {
                    targetX = Math.min(targetX, (layout.mAimPos.getFloatX() - layout.mBaseX) - layout.getXOffset());
                    oldTargetX = Math.min(oldTargetX, (layout.mAimPos.getFloatX() - layout.mBaseX));
                } else {
                    targetX = Math.max(targetX, (layout.mAimPos.getFloatX() + (layout.mWidth - layout.mBaseX)) + layout.getXOffset());
                    oldTargetX = Math.max(oldTargetX, layout.mAimPos.getFloatX() + (layout.mWidth - layout.mBaseX));
                }
            } else {
                for (EDLayout layout : item.mLayouts) {
                    if (layout.isSpace()) {
                        continue;
                    }

                    if (mDirect == EDLayout.LayoutDirection.ldLeftUp
                            || mDirect == EDLayout.LayoutDirection.ldLeftDown) {
                        targetX = Math.min(targetX, (layout.mAimPos.getFloatX() - layout.mBaseX) - layout.getXOffset());
                        oldTargetX = Math.min(oldTargetX, (layout.mAimPos.getFloatX() - layout.mBaseX));
                    } else {
                        targetX = Math.max(targetX, (layout.mAimPos.getFloatX() + (layout.mWidth - layout.mBaseX)) + layout.getXOffset());
                        oldTargetX = Math.max(oldTargetX, layout.mAimPos.getFloatX() + (layout.mWidth - layout.mBaseX));
                    }
                }
            }
        }

        float spaceX = 0.f;
        if (mDirect == EDLayout.LayoutDirection.ldLeftUp
                || mDirect == EDLayout.LayoutDirection.ldLeftDown) {
            spaceX = Math.max(0.f, oldTargetX - targetX);
        } else {
            spaceX = Math.max(0.f, targetX - oldTargetX);
        }

        // The link moves through moveTo, while the spacer and its previous item have mAimPos
        // rewritten; all three record spaceX as their X offset, shifting toward larger x for left
        // directions and smaller x otherwise.
        if (m_bNeedAdjust) {
            EDLayout item = mLayouts.get(mLayouts.size() - 1);
            if (item.isSpace()) {
                EDLayoutSpace spaceItem = (EDLayoutSpace) item;
                if (spaceItem.mNextItem == null) {
                    if (spaceItem.mLinkLayout != null) {
                        spaceItem.mLinkLayout.setXOffset(spaceX);
                        if (mDirect == EDLayout.LayoutDirection.ldLeftUp
                                || mDirect == EDLayout.LayoutDirection.ldLeftDown) {
                            spaceItem.mLinkLayout.moveTo(spaceItem.mLinkLayout.mAimPos.getFloatX() + spaceX, spaceItem.mLinkLayout.mAimPos.getFloatY());
                        } else {
                            spaceItem.mLinkLayout.moveTo(spaceItem.mLinkLayout.mAimPos.getFloatX() - spaceX, spaceItem.mLinkLayout.mAimPos.getFloatY());
                        }
                    }
                    spaceItem.setXOffset(spaceX);
                    if (mDirect == EDLayout.LayoutDirection.ldLeftUp
                            || mDirect == EDLayout.LayoutDirection.ldLeftDown) {
                        spaceItem.mAimPos.setX(spaceItem.mAimPos.getFloatX() + spaceX);
                    } else {
                        spaceItem.mAimPos.setX(spaceItem.mAimPos.getFloatX() - spaceX);
                    }
                    if (spaceItem.mPreItem != null) {
                        spaceItem.mPreItem.setXOffset(spaceX);
                        if (mDirect == EDLayout.LayoutDirection.ldLeftUp
                                || mDirect == EDLayout.LayoutDirection.ldLeftDown) {
                            spaceItem.mPreItem.mAimPos.setX(spaceItem.mPreItem.mAimPos.getFloatX() + spaceX);
                        } else {
                            spaceItem.mPreItem.mAimPos.setX(spaceItem.mPreItem.mAimPos.getFloatX() - spaceX);
                        }
                    }
                }
            }
        }
        return spaceX;
    }

    @Override
    public void finalize() throws Throwable {
        mLayouts.clear();
        for (FishSubLayoutItem o : mItems) {
            o.finalize();
        }
        mItems.clear();
        super.finalize();
    }
}
