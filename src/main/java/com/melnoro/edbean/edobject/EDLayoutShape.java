package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Layout box of one topic and its laid-out subtree, used by EDLayoutNormal. mAimPos is where the
 * topic's centre goes, mOutline the topic's outline at that place. mWidth and mHeight span the
 * whole subtree, and (mBaseX, mBaseY) is the topic centre measured from the box's left-top
 * corner. Children are laid out first around their own aim position and then moved as a whole
 * by their parent; applyAimPos finally writes every aim position back to the shapes.
 */
public class EDLayoutShape {
    public EDMMShape mShape;
    public final Vector<EDLayoutShape> mSubShapes = new Vector<>();
    public final Vector<EDLayoutShape> mCallouts = new Vector<>();
    public EDBoundary mBoundary;
    public PointF mAimPos;
    public RectF mOutline;
    public float mWidth;
    public float mHeight;
    public float mBaseX;
    public float mBaseY;

    // Position the topic had before the pass, used to sort free-positioned children.
    private final PointF mCapturedPos = new PointF();
    // Totals kept by the measure calls: column height, row width.
    private float mColumnHeight;
    private float mRowWidth;

    public EDLayoutShape(EDMMShape shape) {
        mShape = shape;
        mAimPos = shape.getCenterPoint().toPointF();
        mOutline = new RectF(shape.getOutlineRect(true));
        mWidth = mOutline.width();
        mHeight = mOutline.height();
        mBaseX = mAimPos.x - mOutline.left;
        mBaseY = mAimPos.y - mOutline.top;
        mCapturedPos.set(mAimPos);
    }

    public boolean hasSubShapes() {
        return !mSubShapes.isEmpty();
    }

    public void resetChildren() {
        mSubShapes.clear();
        mCallouts.clear();
    }

    public void captureCurrentPos() {
        mCapturedPos.set(mShape.getCenterPoint().getX(), mShape.getCenterPoint().getY());
    }

    /**
     * Index before the first child lying lower than item, by the captured positions or by the aim
     * positions; the size when none does.
     */
    public int findInsertIndex(EDLayoutShape item, boolean byCapturedPos) {
        float y = byCapturedPos ? item.mCapturedPos.y : item.mAimPos.y;
        for (int i = 0; i < mSubShapes.size(); i++) {
            EDLayoutShape sub = mSubShapes.get(i);
            if (y < (byCapturedPos ? sub.mCapturedPos.y : sub.mAimPos.y)) {
                return i;
            }
        }
        return mSubShapes.size();
    }

    // Moves the whole subtree so that the topic centre lands on (x, y).
    public void moveTo(float x, float y) {
        translate(x - mAimPos.x, y - mAimPos.y);
    }

    public void translate(float dx, float dy) {
        mAimPos.offset(dx, dy);
        mOutline.offset(dx, dy);
        for (EDLayoutShape sub : mSubShapes) {
            sub.translate(dx, dy);
        }
        for (EDLayoutShape callout : mCallouts) {
            callout.translate(dx, dy);
        }
    }

    public RectF getBox() {
        float left = mAimPos.x - mBaseX;
        float top = mAimPos.y - mBaseY;
        return new RectF(left, top, left + mWidth, top + mHeight);
    }

    private RectF unionBox(boolean withCallouts) {
        RectF box = new RectF(mOutline);
        for (EDLayoutShape sub : mSubShapes) {
            box.union(sub.getBox());
        }
        if (withCallouts) {
            for (EDLayoutShape callout : mCallouts) {
                box.union(callout.getBox());
            }
        }
        return box;
    }

    private void fitHorizontal(RectF box) {
        mWidth = box.width();
        mBaseX = mAimPos.x - box.left;
    }

    private void fitVertical(RectF box) {
        mHeight = box.height();
        mBaseY = mAimPos.y - box.top;
    }

    // ---- columns (map and tree layouts) ----

    public void measureColumn(float gap) {
        float total = 0;
        for (EDLayoutShape sub : mSubShapes) {
            total += sub.mHeight;
        }
        if (!mSubShapes.isEmpty()) {
            total += gap * (mSubShapes.size() - 1);
        }
        mColumnHeight = total;
    }

    /**
     * Returns the height of the stacked children; span[0] gets the distance from the first
     * child's centre to the last one's.
     */
    public float columnHeight(float[] span, float gap) {
        measureColumn(gap);
        if (!mSubShapes.isEmpty()) {
            EDLayoutShape first = mSubShapes.firstElement();
            EDLayoutShape last = mSubShapes.lastElement();
            span[0] = mColumnHeight - first.mBaseY - (last.mHeight - last.mBaseY);
        } else {
            span[0] = 0;
        }
        return mColumnHeight;
    }

    /**
     * Stacks the children downwards with the first centre at rootPos[0], their boxes starting at x
     * (to the right) or ending at x (to the left). rootPos[0] is left after the last child. When
     * reordered is given it is set if the resulting order no longer runs top to bottom.
     */
    public void layoutColumn(float x, float[] rootPos, float gap, float columnHeight, boolean toRight, AtomicBoolean reordered) {
        float y = rootPos[0];
        for (int i = 0; i < mSubShapes.size(); i++) {
            EDLayoutShape sub = mSubShapes.get(i);
            if (i > 0) {
                y += sub.mBaseY;
            }
            sub.moveTo(toRight ? x + sub.mBaseX : x - (sub.mWidth - sub.mBaseX), y);
            y += sub.mHeight - sub.mBaseY + gap;
        }
        rootPos[0] = y;
        if (reordered != null) {
            for (int i = 1; i < mSubShapes.size(); i++) {
                if (mSubShapes.get(i - 1).mAimPos.y > mSubShapes.get(i).mAimPos.y) {
                    reordered.set(true);
                    break;
                }
            }
        }
        RectF box = unionBox(false);
        fitVertical(box);
        mHeight = Math.max(mHeight, columnHeight);
    }

    // Stacks the children from startY, boxes starting (toRight) or ending at startX.
    public void layoutTreeColumn(float startX, float startY, float gap, boolean toRight) {
        float y = startY;
        for (EDLayoutShape sub : mSubShapes) {
            sub.moveTo(toRight ? startX + sub.mBaseX : startX - (sub.mWidth - sub.mBaseX), y + sub.mBaseY);
            y += sub.mHeight + gap;
        }
    }

    public void fitWidth(float gap, boolean leftSide) {
        fitHorizontal(unionBox(false));
    }

    public void fitHeight(float gap) {
        fitVertical(unionBox(false));
    }

    // ---- rows (top and bottom layouts) ----

    public void measureRow(float gap) {
        float total = 0;
        for (EDLayoutShape sub : mSubShapes) {
            total += sub.mWidth;
        }
        if (!mSubShapes.isEmpty()) {
            total += gap * (mSubShapes.size() - 1);
        }
        mRowWidth = total;
    }

    public float rowWidth(float gap) {
        measureRow(gap);
        return mRowWidth;
    }

    // Lines the children up from startX, their boxes below y or above it.
    public void layoutRow(float startX, float y, float gap, boolean below) {
        float x = startX;
        for (EDLayoutShape sub : mSubShapes) {
            sub.moveTo(x + sub.mBaseX, below ? y + sub.mBaseY : y - (sub.mHeight - sub.mBaseY));
            x += sub.mWidth + gap;
        }
        fitVertical(unionBox(false));
    }

    // ---- fish bones ----

    public void measureFish(float gap) {
        measureColumn(gap);
        measureRow(gap);
    }

    public void prepareFishBranches(float gap) {
        measureFish(gap);
    }

    // Extent of the children along the bone: stacked heights, or widths when lying across.
    public float fishExtent(boolean alongHeight, float gap) {
        measureFish(gap);
        return alongHeight ? mColumnHeight : mRowWidth;
    }

    // Reach of the children off the bone: the widest child plus the gap, or the tallest.
    public float fishLength(boolean alongHeight, float xGap, float yGap) {
        float max = 0;
        for (EDLayoutShape sub : mSubShapes) {
            max = Math.max(max, alongHeight ? sub.mWidth : sub.mHeight);
        }
        return max + (alongHeight ? xGap : yGap);
    }

    public float fishOffset() {
        return mSubShapes.isEmpty() ? 0 : mSubShapes.firstElement().mBaseX;
    }

    /**
     * Places the children of a bone from (startX, startY): stacked down (up for upper bones) when
     * vertical, otherwise in a row leading away from the topic.
     */
    public void layoutFishBranches(float startX, float startY, float gap, boolean vertical) {
        boolean right = EDConst.isRightFishLayout(mShape.getLayout2());
        boolean up = EDConst.isUpFishLayout(mShape.getLayout2());
        float x = startX;
        float y = up && vertical ? startY - mShape.getRawHeight() : startY;
        for (EDLayoutShape sub : mSubShapes) {
            float ax = right ? x + sub.mBaseX : x - (sub.mWidth - sub.mBaseX);
            if (vertical) {
                sub.moveTo(ax, up ? y - (sub.mHeight - sub.mBaseY) : y + sub.mBaseY);
                y += up ? -(sub.mHeight + gap) : sub.mHeight + gap;
            } else {
                sub.moveTo(ax, y + sub.mBaseY);
                x += right ? sub.mWidth + gap : -(sub.mWidth + gap);
            }
        }
    }

    // Main bones along the spine at y, going right from x; upper bones above it, lower below.
    public void layoutFishRight(float x, float y, float gap) {
        for (EDLayoutShape sub : mSubShapes) {
            sub.moveTo(x + sub.mBaseX, fishBoneY(sub, y));
            x += sub.mWidth + gap;
        }
    }

    public void layoutFishLeft(float x, float y, float gap) {
        for (EDLayoutShape sub : mSubShapes) {
            sub.moveTo(x - (sub.mWidth - sub.mBaseX), fishBoneY(sub, y));
            x -= sub.mWidth + gap;
        }
    }

    private static float fishBoneY(EDLayoutShape sub, float y) {
        return EDConst.isUpFishLayout(sub.mShape.getLayout2()) ? y - (sub.mHeight - sub.mBaseY) : y + sub.mBaseY;
    }

    public void finishFish(boolean vertical) {
        RectF box = unionBox(true);
        fitHorizontal(box);
        fitVertical(box);
    }

    // ---- timelines ----

    // Children down the line at x, alternately right and left of it.
    public void layoutTimeBottom(float x, float y, float gap) {
        float cursor = y + gap;
        for (int i = 0; i < mSubShapes.size(); i++) {
            EDLayoutShape sub = mSubShapes.get(i);
            float ax = i % 2 == 0 ? x + gap + sub.mBaseX : x - gap - (sub.mWidth - sub.mBaseX);
            sub.moveTo(ax, cursor + sub.mBaseY);
            cursor += sub.mHeight + gap;
        }
    }

    // Children along the line at y going right from x, alternately above and below it.
    public void layoutTimeRight(float x, float y, float gap) {
        float cursor = x;
        for (int i = 0; i < mSubShapes.size(); i++) {
            EDLayoutShape sub = mSubShapes.get(i);
            float ay = i % 2 == 0 ? y - gap * 0.5f - (sub.mHeight - sub.mBaseY) : y + gap * 0.5f + sub.mBaseY;
            sub.moveTo(cursor + sub.mBaseX, ay);
            cursor += sub.mWidth + gap;
        }
    }

    // A turning timeline runs its children in rows; this keeps the rows apart by the gap.
    public void measureTurn(float gap) {
        measureRow(gap);
        mColumnHeight = 0;
        for (EDLayoutShape sub : mSubShapes) {
            mColumnHeight = Math.max(mColumnHeight, sub.mHeight);
        }
        mColumnHeight += gap;
    }

    // Children of a time-tree item, stacked from y past the line gap, downwards or upwards.
    public void layoutTimeTree(float x, float y, float gap, float lineGap, boolean up) {
        float cursor = up ? y - lineGap : y + lineGap;
        for (EDLayoutShape sub : mSubShapes) {
            if (up) {
                sub.moveTo(x + sub.mBaseX, cursor - (sub.mHeight - sub.mBaseY));
                cursor -= sub.mHeight + gap;
            } else {
                sub.moveTo(x + sub.mBaseX, cursor + sub.mBaseY);
                cursor += sub.mHeight + gap;
            }
        }
    }

    // ---- callouts and finishing ----

    // Callouts stand above the topic, centred on it, one over the other.
    public void layoutCallouts() {
        float gap = EDLayoutNormal.sSubDistY;
        float y = mOutline.top - gap;
        for (EDLayoutShape callout : mCallouts) {
            callout.moveTo(mAimPos.x - callout.mWidth * 0.5f + callout.mBaseX, y - (callout.mHeight - callout.mBaseY));
            y -= callout.mHeight + gap;
        }
    }

    public void updateBounds() {
        if (!mCallouts.isEmpty()) {
            layoutCallouts();
        }
    }

    public void finishLayout() {
        RectF box = unionBox(true);
        fitHorizontal(box);
        fitVertical(box);
    }

    public void applyAimPos() {
        mShape.setPosition(mAimPos);
        for (EDLayoutShape sub : mSubShapes) {
            sub.applyAimPos();
        }
        for (EDLayoutShape callout : mCallouts) {
            callout.applyAimPos();
        }
    }

    public void updateLayout() {
        mShape.updateLayout();
        for (EDLayoutShape sub : mSubShapes) {
            sub.updateLayout();
        }
        for (EDLayoutShape callout : mCallouts) {
            callout.updateLayout();
        }
    }

    public void clearCaches() {
        mColumnHeight = 0;
        mRowWidth = 0;
        for (EDLayoutShape sub : mSubShapes) {
            sub.clearCaches();
        }
        for (EDLayoutShape callout : mCallouts) {
            callout.clearCaches();
        }
    }

    // Forgets the captured positions of the whole tree once the pass is over.
    public void clearFlagsRecursive() {
        mCapturedPos.set(mAimPos);
        for (EDLayoutShape sub : mSubShapes) {
            sub.clearFlagsRecursive();
        }
        for (EDLayoutShape callout : mCallouts) {
            callout.clearFlagsRecursive();
        }
    }
}
