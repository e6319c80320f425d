/*
 * Lays out a selected tree of shapes as concentric ring sectors around the root, which is the
 * first selected shape. equalizeLevels first gives each tree level one ring thickness (ply).
 * layoutSector then walks the tree from the root, sharing each parent's arc among its children and
 * placing each child ring outside its parent's ring. applyResults copies angles, radii, positions
 * and geometry back to the shapes by selection index.
 */
package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.Enum.LayoutMode;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class EDLayoutSector extends EDLayoutSpecial {
    /**
     * Multiplies each child's arc when advancing the next sibling's start angle.
     */
    final int LayoutDir = 1;
    /**
     * Lower bound on a level's ply in equalizeLevels.
     */
    final int Sub_MinHeight = 60;
    final int Weight_Margin = 60;

    final int Sub_WeightDelta = 4;
    final int Min_Weight = 20;

    /**
     * Copied from the page; when true, every node of a level takes that level's largest ply.
     */
    boolean mIsAlign = true;
    PointF mCenter = new PointF();

    public EDLayoutSector() {
        mSpacing = 5;
    }

    @Override
    public void layoutShapes(Vector selShapes) {
        initShapes(selShapes);
        EDSpecialShape root = null;

        if (mShapes.size() > 0) {
            root = mShapes.get(0);
        }

        if (root != null) {

            // Ply must be settled before layout, because layoutSector builds the ring radii from
            // it.
            equalizeLevels(root);

            EDSector rs = (EDSector) root;
            if (rs != null) {
                mCenter.set(root.getPin());

                int i;
                // count all descendants of the root.
                i = countDescendants(root);
                rs.setChildNumSum(i);

                // The root gets its own weight and descendant count as totals, so its share (W +
                // 4n) / (W + 4n) * 360 is a full circle.
                layoutSector(root, null, 0, rs.getWeight(), i);
            }
        }

        applyResults(selShapes);
        clearShapes();
    }

    public void initShapes(Vector selShapes) {
        mShapes.clear();
        mIdObjectMap.clear();

        if (selShapes.size() > 0) {
            EDPage sPage = ((EDMMShape) selShapes.firstElement()).getHostPage();
            if (sPage != null) {
                // The gap is round(mHSpacing / 6), so 30 gives 5. Below Min_HSpacing + 3, it is
                // the excess over Min_HSpacing.
                mSpacing = Math.round(sPage.mHSpacing / 6.0);
                if (sPage.mHSpacing < EDConst.Min_HSpacing + 3)
                    mSpacing = sPage.mHSpacing - EDConst.Min_HSpacing;

                mIsAlign = sPage.isAlignEnabled();
            }

            Iterator it = selShapes.iterator();
            while (it.hasNext()) {
                EDMMShape shape = (EDMMShape) it.next();
                EDSector scNode = new EDSector(shape, this);
                mShapes.add(scNode);
                mIdObjectMap.put(shape.getObjectId(), scNode);

                shape.setLayoutMode(LayoutMode.OLyt_Sector, false);
            }
        }
    }

    /**
     * mRad is this ring's inner radius, totalAngle the siblings' summed weight and maxChildCount
     * their summed descendant counts. The share is taken of preChild's arc. Example: parent arc
     * 120, weights 20 and 20, descendants 3 and 0 give 32 / 52 * 120 ≈ 73.8 and 20 / 52 * 120 ≈
     * 46.2.
     */
    public void layoutSector(EDSpecialShape aShape, EDSector preChild, float mRad, float totalAngle, int maxChildCount) {
        EDSector rSector = (EDSector) aShape;
        if (rSector == null) {
            return;
        }

        float r = rSector.getPly() + mRad;
        PointF mC = new PointF(mCenter.x - r, mCenter.y - r);
        RectF rt = new RectF(mC.x, mC.y, mC.x + r * 2, mC.y + r * 2);
        rSector.setPin(mCenter);
        rSector.setRect(rt);

        // Sector arrange radial angle.
        float ia = 360;
        if (preChild != null && mShapes.get(0) != rSector) {
            ia = preChild.getAngle();
        }

        rSector.setAngle((rSector.getWeight() + rSector.getChildNumSum() * 4) / (totalAngle + maxChildCount * 4) * ia);
        rSector.buildGeometry();


        EDSector edSector;
        float sAngle = 0.0f;
        int ci = 0;
        int childCount = 0;
        Vector cVect = new Vector();
        edSector = null;
        Integer ptr;

        // Each child's descendant count is stored on it and summed, so all siblings share the same
        // totals.
        Iterator<Integer> ids = (aShape.getSubShapeIds()).iterator();
        while (ids.hasNext()) {
            ptr = ids.next();
            edSector = getShapeById(ptr);
            if (edSector != null) {
                cVect.add(edSector);
                ci = countDescendants(edSector);
                edSector.setChildNumSum(ci);
                childCount += ci;
            }
        }

        rSector.updateStartAngle();
        Iterator<EDSector> chit = cVect.iterator();
        float cumAngle = 0.0f;
        while (chit.hasNext()) {
            cumAngle += chit.next().getWeight();
        }

        // Children start at the parent's start angle, set just above, and follow one another.
        sAngle = rSector.getStartAngle();
        // Child rings begin outside this ring plus mSpacing.
        mRad += rSector.getPly() + mSpacing;
        chit = cVect.iterator();
        while (chit.hasNext()) {
            edSector = chit.next();
            edSector.setStartAngle(sAngle);
            edSector.setWidthOffset(mRad);

            layoutSector(edSector, rSector, mRad, cumAngle, childCount);
            sAngle += edSector.getAngle() * LayoutDir;
        }
    }

    /**
     * Counts every node below the given one; an id without a shape still counts as one. Example:
     * two children, one with three children, gives 5.
     */
    public int countDescendants(EDSpecialShape node) {
        if (node == null) {
            return 0;
        }
        int ci = 0;
        EDSector cNode;

        Iterator<Integer> ids = node.getSubShapeIds().iterator();
        while (ids.hasNext()) {
            cNode = getShapeById(ids.next());
            ci = ci + countDescendants(cNode) + 1;
        }

        return ci;
    }

    @Override
    public EDSector getShapeById(int aID) {
        return (EDSector) super.getShapeById(aID);
    }

    /**
     * mShapes element n is paired with selShapes element n.
     */
    public void applyResults(Vector selShapes) {
        EDMMShape mmShape;
        EDSector edSc = null;
        int n = 0;
        for (Object selShape : selShapes) {
            mmShape = (EDMMShape) selShape;
            if (null != (edSc = (EDSector) mShapes.get(n))) {
                mmShape.setAngle(0);
                mmShape.setPosition(edSc.getPin());
                mmShape.setWidth(edSc.getWidth());
                mmShape.setHeight(edSc.getHeight());
                mmShape.replaceGeometries(new Vector<>(List.of(edSc.getGeometry())));
                mmShape.setStartAngle(-edSc.getStartAngle());
                mmShape.setSectorAngle(edSc.getAngle());
                mmShape.setMinRadius(edSc.getWidthOffset());
                mmShape.setMaxRadius(edSc.getWidthOffset() + edSc.getPly());
                mmShape.layoutElements();
                mmShape.refresh();
                mmShape.setDirty(true);
            }


            ++n;
        }
    }

    /**
     * Breadth-first pass in which s holds the current level in its first n slots and collects the
     * next level behind them. A level's largest ply, at least Sub_MinHeight, is applied to every
     * member when aligned. Otherwise it applies only while the level has children or lies within
     * the first Sector_HorLevel levels.
     */
    public void equalizeLevels(EDSpecialShape hr) {
        Vector s = new Vector();
        Vector v = null;
        EDSector ns = null;
        int ic, nc, mh, n;
        int level = 0;

        n = ic = nc = 1; // 1: the root node.
        s.add(hr);

        while (0 != ic) {
            ic = 0;
            nc = 0;
            mh = 0;
            v = new Vector();
            int minHeight = 10000;
            for (int k = 0; k < n; ++k) {
                if (null == (ns = (EDSector) s.get(k))) {
                    nc = 30;
                } else
                    nc = (int) ns.getPly();

                if (nc > mh) {
                    mh = nc;
                }
                if (nc < minHeight) {
                    minHeight = nc;
                }
            }
            mh = Math.max(mh, Sub_MinHeight);
            for (int k = 0; k < n; ++k) {
                if (null != (ns = (EDSector) s.get(k))) {
                    if (mIsAlign)
                        ns.setPly(mh);
                    nc = 0;

                    for (Integer id : (List<Integer>) ns.getSubShapeIds()) {
                        EDSector cs = getShapeById(id);
                        if (null != cs) {
                            ++nc;
                            s.add(cs);
                        }
                    }

                    ic += nc;
                    v.add(ns);
                }
            }

            if (!mIsAlign) {
                ++level;
                if (ic > 0 || level < EDConst.Sector_HorLevel + 1) {
                    for (int k = 0; k < v.size(); ++k) {
                        ns = (EDSector) v.get(k);
                        ns.setPly(mh);
                    }
                }
            }

            // remove the previous level.
            for (int k = n - 1; k >= 0 && k < s.size(); --k) {
                // Removing from index n - 1 down keeps the lower indices valid, so the next level
                // moves to the front.
                s.remove(k);
            }
            n = ic;
        }
    }
}
