/*
 * Positions one row of a fishbone layout. layoutItems walks mItems from a start point, placing
 * shapes and EDLayoutSpace spacers by writing their mAimPos, and centres each closing spacer's
 * link layout between the spacer and the item before it. The bRight argument picks the walking
 * direction, while mDirect picks whether items hang toward smaller or larger y from the start
 * line. getHorizontalSpan, getHorizontalEnd, getMaxTop and getMinTop read those positions back, so
 * their results only reflect the row after layoutItems has run.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;

import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutSpace;

import java.util.ArrayList;
import java.util.List;

// 鱼刺布局
public class FishLayoutItem {

    private int index = 0;
    public EDLayout.LayoutDirection mDirect = EDLayout.LayoutDirection.ldRightUp;
    private float mLeft = 0.f;
    private float mRight = 0.f;
    /**
     * Gap placed after each non-space item except the last, and taken back off a closing spacer's
     * link target while shapes still follow it.
     */
    private float mSpace = 0.f;
    /**
     * Shapes and spacers in walking order; wherever isSpace() is true the element is cast to
     * EDLayoutSpace.
     */
    public List<EDLayout> mItems = new ArrayList<>();

    private FishLayoutItem() {
    }

    public static FishLayoutItem create(int index, float space) {
        FishLayoutItem item = new FishLayoutItem();
        item.index = index;
        item.mSpace = space;
        return item;
    }

    /**
     * Returns the bone X of the last non-space item, or 0 when the list is empty or holds only
     * spacers; that item is cast to FishSubLayout, so it must be one.
     */
    public float getTailOffset(float spacing) {
        EDLayout lastLayout = null;
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (!mItems.get(i).isSpace()) {
                lastLayout = mItems.get(i);
                break;
            }
        }
        FishSubLayout fishSubShape = (FishSubLayout) lastLayout;
        if (fishSubShape == null) {
            return 0.f;
        }
        return fishSubShape.getBoneX(spacing);
    }

    public void layoutItems(PointF pt, boolean bRight) {
        // A copy, so the caller's pt is left untouched while current.x advances; current.y is
        // never changed and stays equal to pt.y.
        PointF current = new PointF(pt.x, pt.y);
        EDLayout lastItem = null;
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (!mItems.get(i).isSpace()) {
                lastItem = mItems.get(i);
                break;
            }
        }
        // lastIndex lets a closing spacer tell whether more shapes follow it.
        int lastIndex = mItems.indexOf(lastItem);
        for (int ii = 0; ii < mItems.size(); ii++) {
            EDLayout item = mItems.get(ii);
            if (item.isSpace()) {
                EDLayoutSpace spaceItem = (EDLayoutSpace) item;
                float floatX;
                float floatY;
                // floatX is the spacer's anchor: walking right, current.x is its left edge;
                // walking left, it is its right edge.
                if (bRight) {
                    floatX = current.x + spaceItem.mBaseX;
                } else {
                    floatX = current.x - (spaceItem.mWidth - spaceItem.mBaseX);
                }

                // An opening spacer also absorbs the width of the first later spacer that has
                // neither neighbour, skipping shapes on the way; e.g. walking right from 10 with
                // mBaseX 2 and such a spacer of width 8 ahead, the anchor becomes 20.
                if (spaceItem.mPreItem == null && spaceItem.mNextItem != null) {
                    EDLayoutSpace aimSpace = null;
                    for (int j = ii + 1; j < mItems.size(); j++) {
                        if (mItems.get(j) == null || !mItems.get(j).isSpace()) {
                            continue;
                        }

                        aimSpace = (EDLayoutSpace) mItems.get(j);
                        if (aimSpace.mPreItem != null || aimSpace.mNextItem != null) {
                            aimSpace = null;
                            continue;
                        }
                        break;
                    }

                    if (aimSpace != null) {
                        if (bRight) {
                            floatX += aimSpace.mWidth;
                        } else {
                            floatX -= aimSpace.mWidth;
                        }
                    }
                }
                spaceItem.mAimPos.setX(floatX);
                // Up directions put the far edge (anchor plus mHeight minus mBaseY) on pt.y; down
                // directions put the near edge there instead.
                if (mDirect == EDLayout.LayoutDirection.ldRightUp
                        || mDirect == EDLayout.LayoutDirection.ldLeftUp) {
                    floatY = pt.y - (item.mHeight - item.mBaseY);
                } else {
                    floatY = pt.y + item.mBaseY;
                }
                spaceItem.mAimPos.setY(floatY);

                // A closing spacer centres its link between the trailing edge of its previous item
                // and this spacer's leading edge. Walking right: previous anchor 10, width 20,
                // mBaseX 5 gives preX 25; this anchor 60 with mBaseX 0 gives nextX 60, so the link
                // X is 42.5, or 40 with an mSpace of 5 when shapes still follow.
                if (spaceItem.mPreItem != null && spaceItem.mNextItem == null && spaceItem.mLinkLayout != null) {
                    EDLayout linkItem = spaceItem.mLinkLayout;
                    float preX = 0.f, linkY = 0.f;
                    float nextX;
                    if (mDirect == EDLayout.LayoutDirection.ldLeftUp
                            || mDirect == EDLayout.LayoutDirection.ldRightUp) {
                        // The link's near edge lands at current.y minus mBoundHeight for up
                        // directions; its far edge lands at current.y plus mBoundHeight for down
                        // ones.
                        linkY = current.y - spaceItem.mBoundHeight + linkItem.mBaseY;
                    } else {
                        linkY = current.y + spaceItem.mBoundHeight - (linkItem.mHeight - linkItem.mBaseY);
                    }

                    if (bRight) {
                        preX = spaceItem.mPreItem.mAimPos.getFloatX() + (spaceItem.mPreItem.mWidth - spaceItem.mPreItem.mBaseX);
                        nextX = spaceItem.mAimPos.getFloatX() - spaceItem.mBaseX;
                    } else {
                        preX = spaceItem.mPreItem.mAimPos.getFloatX() - spaceItem.mPreItem.mBaseX;
                        nextX = spaceItem.mAimPos.getFloatX() + (spaceItem.mWidth - spaceItem.mBaseX);
                    }
                    if (mItems.indexOf(spaceItem) < lastIndex) {
                        if (bRight) {
                            nextX -= mSpace;
                        } else {
                            nextX += mSpace;
                        }
                    }
                    preX = (preX + nextX) * 0.5f;
                    if (linkItem.isRotated()) {
                        linkY -= linkItem.mShape.getExtraHeight() * 0.5f;
                    }
                    linkItem.moveTo(preX, linkY);
                }

                if (bRight) {
                    current.x += spaceItem.mWidth;
                } else {
                    current.x -= spaceItem.mWidth;
                }
            } else {
                float preX, preY;
                // The last non-space item gets no trailing mSpace, so the row ends flush with it.
                if (bRight) {
                    preX = current.x + item.mBaseX;
                    current.x += item.mWidth;
                    if (item != lastItem) {
                        current.x += mSpace;
                    }
                    item.setLayoutDirection(EDLayout.LayoutDirection.ldRight);
                } else {
                    preX = current.x - (item.mWidth - item.mBaseX);
                    current.x -= item.mWidth;
                    if (item != lastItem) {
                        current.x -= mSpace;
                    }
                    item.setLayoutDirection(EDLayout.LayoutDirection.ldLeft);
                }

                if (mDirect == EDLayout.LayoutDirection.ldRightUp
                        || mDirect == EDLayout.LayoutDirection.ldLeftUp) {
                    // Shapes with offset height shift by half their extra height toward smaller y;
                    // getMaxTop and getMinTop add that half back when measuring.
                    if (!item.mShape.hasOffsetHeight()) {
                        preY = pt.y - (item.mHeight - item.mBaseY);
                    } else {
                        preY = pt.y - (item.mHeight - item.mBaseY) - item.mShape.getExtraHeight() * 0.5f;
                    }
                } else {
                    if (!item.mShape.hasOffsetHeight()) {
                        preY = pt.y + item.mBaseY;
                    } else {
                        preY = pt.y + item.mBaseY - item.mShape.getExtraHeight() * 0.5f;
                    }
                }
                item.moveTo(preX, preY);
            }
        }
    }

    /**
     * Left edge of the row, taken from the first item for right directions and from the last for
     * left ones, since items are listed in walking order.
     */
    public float getHorizontalSpan() {
        if (mItems.isEmpty()) {
            return 0.f;
        }
        if (mDirect == EDLayout.LayoutDirection.ldRightUp || mDirect == EDLayout.LayoutDirection.ldRightDown) {
            EDLayout layout = mItems.get(0);
            return layout.mAimPos.getFloatX() - layout.mBaseX;
        }

        EDLayout layout = mItems.get(mItems.size() - 1);
        return layout.mAimPos.getFloatX() - layout.mBaseX;
    }

    /**
     * Right edge, taken from the last item for right directions and from the first for left ones.
     */
    public float getHorizontalEnd() {
        if (mItems.isEmpty()) {
            return 0.f;
        }
        if (mDirect == EDLayout.LayoutDirection.ldRightUp || mDirect == EDLayout.LayoutDirection.ldRightDown) {
            EDLayout layout = mItems.get(mItems.size() - 1);
            return layout.mAimPos.getFloatX() + (layout.mWidth - layout.mBaseX);
        }
        EDLayout layout = mItems.get(0);
        return layout.mAimPos.getFloatX() + (layout.mWidth - layout.mBaseX);
    }

    /**
     * Spacers with neither neighbour are skipped. An empty list gives 0, but a list of only such
     * spacers gives -Float.MAX_VALUE.
     */
    public float getMaxTop() {
        float value = 0.f;
        if (mItems.isEmpty()) {
            return value;
        }
        value = -Float.MAX_VALUE;
        for (int i = 0; i < mItems.size(); i++) {
            EDLayout layout = mItems.get(i);
            if (!layout.isSpace()) {
                if (!layout.mShape.hasOffsetHeight()) {
                    value = Math.max(value, layout.mAimPos.getFloatY() + (layout.mHeight - layout.mBaseY));
                } else {
                    float boundY = layout.mAimPos.getFloatY() + layout.mShape.getExtraHeight() * 0.5f + (layout.mHeight - layout.mBaseY);
                    value = Math.max(value, boundY);
                }
            } else {
                EDLayoutSpace spaceItem = (EDLayoutSpace) layout;
                if (spaceItem.mPreItem == null && spaceItem.mNextItem == null) {
                    continue;
                }
                value = Math.max(value, layout.mAimPos.getFloatY() + (layout.mHeight - layout.mBaseY));
            }
        }
        return value;
    }

    /**
     * Mirror of getMaxTop for the smallest near edge; a list of only unlinked spacers gives
     * Float.MAX_VALUE.
     */
    public float getMinTop() {
        float value = 0.f;
        if (mItems.isEmpty()) {
            return value;
        }
        value = Float.MAX_VALUE;
        for (int i = 0; i < mItems.size(); i++) {
            EDLayout layout = mItems.get(i);
            if (!layout.isSpace()) {
                if (!layout.mShape.hasOffsetHeight()) {
                    value = Math.min(value, layout.mAimPos.getFloatY() - layout.mBaseY);
                } else {
                    float boundY = layout.mAimPos.getFloatY() + layout.mShape.getExtraHeight() * 0.5f - layout.mBaseY;
                    value = Math.min(value, boundY);
                }
            } else {
                EDLayoutSpace spaceItem = (EDLayoutSpace) layout;
                if (spaceItem.mPreItem == null && spaceItem.mNextItem == null) {
                    continue;
                }
                value = Math.min(value, layout.mAimPos.getFloatY() - layout.mBaseY);
            }
        }
        return value;
    }
}
