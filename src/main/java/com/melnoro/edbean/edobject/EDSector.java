/*
 * Models one ring-shaped sector of a sector layout for a shape. The constructor runs
 * computeLayout, which derives the sector's weight and thickness (mPly) from the parent's depth
 * and measured text. A caller then sets the rectangle, start angle, sweep and inner offset, and
 * buildGeometry turns those into a closed path kept as the first entry of mGeometries.
 * balanceSubSectors redistributes weight among the child sectors it resolves through mParent.
 * mStartAngle is shared state: buildGeometry shifts it while drawing and then restores it, while
 * updateStartAngle adds mExtraAngle to it permanently.
 */
package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.edbean.edobject.geometry.GeometryConst;
import com.melnoro.edbean.edobject.text.EDText;

import java.util.Vector;

/**
 * 扇形布局中的扇区。
 */

public class EDSector extends EDSpecialShape {

    /**
     * Text wrap widths chosen in computeLayout: depths below EDConst.Sector_HorLevel wrap at 150,
     * deeper ones at 230.
     */
    final int MinWrapWidth = 150;
    final int MaxWrapWidth = 230;
    
    /**
     * Used as a sign multiplier on every sweep in buildGeometry; with 1 the outer arc sweeps by
     * +mAngle and the inner arc comes back by -mAngle.
     */
    final int LayoutDir = 1;//扇区绘制方向,固定为 顺时针

    ///子扇区的最小分配重量
    final int Sub_MinHeight = 60;
    
    /**
     * Min_Weight is integer division, 60 / 3 = 20; balanceSubSectors lifts any child whose weight
     * plus its child-count term falls below it.
     */
    final int Weight_Margin = 60;
    final int Sub_WeightDelta = 1;
    final int Min_Weight = Weight_Margin / 3;

    /**
     * Bounding rectangle of the whole figure; setRect keeps it at least 10 by 10, and the
     * partial-sweep drawing uses its width for both axes of the circle.
     */
    RectF mRcf = new RectF();
    float mAngle = 0;
    float mStartAngle = 0;//起始角度
    float mWidthOffset = 0;//内径偏移

    int mChildNumSum = 0;//孩子数总和
    float mWeight = 0;//本扇区分配的重量
    float mPly = 0;//扇区厚度
    
    float mExtraAngle = 0;
    
    /**
     * Holds at most one segment list that is reused; buildGeometry refills the first element
     * instead of appending another.
     */
    Vector<EDPathSegList> mGeometries = new Vector<EDPathSegList>();

    /**
     * Layout sizes are computed immediately, so weight and ply are ready before any balancing;
     * computeLayout returns early if the argument or the inherited mParent is null.
     */
    public EDSector(EDMMShape parent, EDLayoutSpecial specialObj) {
        super(parent, specialObj);

        computeLayout(parent);
    }


    /**
     * Rebuilds the outline from mRcf, mPly, mWidthOffset, mStartAngle and mAngle, replaces the
     * contents of the cached segment list, and sets this shape's size to mRcf.
     */
    public void buildGeometry() {
        EDPath path = EDPath.obtain();

        // A sweep within 0.1 degree of 360 is drawn as a whole figure: super id 0 gets a single
        // ellipse, any other sector an outer and an inner closed outline.
        if (Math.abs(getAngle()-360)<0.1) {
            if (getSuperId() == 0) {
                RectF rcf = new RectF(0, 0, mRcf.width(), mRcf.width());
                path.addEllipse(rcf);
            } else {
                // Outer outline: four cubic curves from edge midpoint to edge midpoint around
                // mRcf, starting at the left middle and passing through top, right and bottom.
                path.moveToPoint(new PointF(0, mRcf.height() * 0.5f));
                path.cubicTo(
                        new PointF(0, mRcf.height() * 0.223858f),
                        new PointF(mRcf.width() * 0.223858f, 0),
                        new PointF(mRcf.width() * 0.5f, 0)
                );
                path.cubicTo(
                        new PointF(mRcf.width() * 0.776142f, 0),
                        new PointF(mRcf.width(), mRcf.height() * 0.223858f),
                        new PointF(mRcf.width(), mRcf.height() * 0.5f)
                );
                path.cubicTo(
                        new PointF(mRcf.width(), mRcf.height() * 0.776142f),
                        new PointF(mRcf.width() * 0.776142f, mRcf.height()),
                        new PointF(mRcf.width() * 0.5f, mRcf.height())
                );
                path.cubicTo(
                        new PointF(mRcf.width() * 0.223858f, mRcf.height()),
                        new PointF(0, mRcf.height() * 0.776142f),
                        new PointF(0, mRcf.height() * 0.5f)
                );

                // Inner outline repeats the four-curve figure in a square inset by mPly on every
                // side; both sides take the width, so width 300 and ply 60 give a 180 by 180
                // square at (60, 60).
                float[] rfcSize2 = new float[] { mRcf.width() - mPly * 2, mRcf.width() - mPly * 2 };
                path.moveToPoint(new PointF(mPly, mPly + rfcSize2[1] * 0.5f));

                path.cubicTo(
                        new PointF(mPly, mPly + rfcSize2[1] * 0.223858f),
                        new PointF(mPly + rfcSize2[0] * 0.223858f, mPly),
                        new PointF(mPly + rfcSize2[0] * 0.5f, mPly)
                );
                path.cubicTo(
                        new PointF(mPly + rfcSize2[0] * 0.776142f, mPly),
                        new PointF(mPly + rfcSize2[0], mPly + rfcSize2[1] * 0.223858f),
                        new PointF(mPly + rfcSize2[0], mPly + rfcSize2[1] * 0.5f)
                );
                path.cubicTo(
                        new PointF(mPly + rfcSize2[0], mPly + rfcSize2[1] * 0.776142f),
                        new PointF(mPly + rfcSize2[0] * 0.776142f, mPly + rfcSize2[1]),
                        new PointF(mPly + rfcSize2[0] * 0.5f, mPly + rfcSize2[1])
                );
                path.cubicTo(
                        new PointF(mPly + rfcSize2[0] * 0.223858f, mPly + rfcSize2[1]),
                        new PointF(mPly, mPly + rfcSize2[1] * 0.776142f),
                        new PointF(mPly, mPly + rfcSize2[1] * 0.5f)
                );
                path.closePath();
            }
        } else {
            // Partial sweep: points are placed on rays from the centre (radius, radius), with
            // radius half the width.
            float radius = mRcf.width()/2;
            float a1 = mStartAngle;
            // The start angle is turned 180 degrees only while drawing and is restored from a1 at
            // the end, so a start of 0 is drawn from 180 while callers still read 0.
            mStartAngle +=180;

            // Begins on the start ray at distance mWidthOffset from the centre, then steps out by
            // mPly along the same ray.
            path.moveTo(GeometryConst.cosDegrees(mStartAngle) * mWidthOffset + radius, GeometryConst.sinDegrees(mStartAngle) * mWidthOffset + radius);
            path.lineTo(GeometryConst.cosDegrees(mStartAngle) * (mWidthOffset + mPly) + radius, GeometryConst.sinDegrees(mStartAngle) * (mWidthOffset + mPly) + radius);
            RectF r0 = new RectF(0, 0, mRcf.width(), mRcf.width());

            // The full square r0 with the start angle and a sweep of mAngle * LayoutDir gives the
            // outer edge.
            path.addRoundRect(r0, mStartAngle, mAngle * LayoutDir);

            // Drops back to distance mWidthOffset on the end ray at start plus sweep.
            path.lineTo(GeometryConst.cosDegrees(mStartAngle + mAngle * LayoutDir) * mWidthOffset + radius, GeometryConst.sinDegrees(mStartAngle + mAngle * LayoutDir) * mWidthOffset + radius);

            // The inner edge uses the square shrunk by mPly and runs from the end angle back by
            // the negative sweep, so the outline returns toward the start ray before closePath.
            RectF r1 = new RectF(r0);
            r1.inset(mPly, mPly);

            path.addRoundRect(r1, mStartAngle + mAngle * LayoutDir, -mAngle * LayoutDir);

            path.closePath();
            mStartAngle = a1;
        }

        // Reuses the first cached list when there is one, so repeated builds keep a single
        // geometry entry; reset clears its old segments before fromPath reads the new path.
        EDPathSegList segList = null;
        if (mGeometries.size() > 0) {
            segList = mGeometries.firstElement();
        }
        if (segList == null) {
            segList = new EDPathSegList();
            mGeometries.add(segList);
        }

        segList.reset();
        segList.fromPath(path);

        setWidth(mRcf.width());
        setHeight(mRcf.height());

        // The path came from EDPath.obtain and is handed back through recycle after fromPath has
        // read it, so it must not be used past this point.
        path.recycle();
    }

    /**
     * Raises every child sector's weight by a shared minimum, lifts children still under
     * Min_Weight up to it, and takes the total added amount (ff) back from the larger children in
     * proportion to their weight. Does nothing without a parent; ids in mSubShapeIDs that resolve
     * to null are skipped.
     */
    public void balanceSubSectors() {
        if (mParent == null) return;
        // Radius of the ring the children sit on: half this sector's width plus the parent's
        // spacing.
        float _Radius = mRcf.width() * 0.5f + mParent.mSpacing;
        float ply = 0;
        Vector<EDSector> subList = new Vector<EDSector>();
        float weightSum = 0;
        for (Integer id : mSubShapeIDs) {
            EDSector sub = (EDSector)mParent.getShapeById(id);
            if (sub != null) {
                subList.add(sub);
                weightSum += sub.getWeight();
                // Only the last resolved child's ply survives the loop and goes into the
                // circumference below.
                ply = sub.getPly();
            }
        }
        
        /*****************Sector balance ****************/
        float minSubHeight = Sub_MinHeight;
        
        // Weight that each grandchild counts for when a child is tested against Min_Weight.
        float deta = 1;
        
        if (getSubShapeCount() > 0) {
            // Circumference 2π(_Radius + ply) minus the current weights, split evenly per child;
            // radius 100, ply 50, weights summing 600 and 3 children give (942.5 - 600) / 3 ≈ 114,
            // which beats the floor of 60.
            float theoryHeight = (float)(6.283185307179586 * (_Radius + ply));
            float subMinHeight = (theoryHeight-weightSum) / getSubShapeCount();
            minSubHeight = Math.max(minSubHeight, subMinHeight);
        }
        
        for(EDSector sec : subList) {
            sec.setWeight(sec.getWeight() + minSubHeight);
        }

        float sum = 0;
        float ff = 0;
        Vector<EDSector> binSubList = new Vector<EDSector>();
        for (EDSector sec : subList) {
            // 防止子扇区太窄而影响美观；
            if (sec.getWeight() + sec.getChildNumSum() * deta < Min_Weight)
            {
                // ff collects the shortfall of each lifted child: weight 5 with 2 grandchildren
                // gives 5 + 2 = 7 < 20, so ff grows by 13 and the weight becomes 20 - 2 = 18.
                ff += Math.abs(sec.getWeight() + sec.getChildNumSum() * deta - Min_Weight);
                sec.setWeight(Min_Weight - sec.getChildNumSum() * deta);
            }
            else
            {
                binSubList.add(sec);
                sum += sec.getWeight();
            }
        }

        //平分后仍过小的扇区，其重量不计入总和；
        for (int cnt = 0; cnt < binSubList.size(); ++cnt)
        {
            // Children that would fall under Min_Weight after their proportional cut are removed
            // from sum, so the others carry a larger share; sum shrinks while this loop runs, so
            // later children are tested against a smaller total.
            float weight2 = binSubList.get(cnt).getWeight() / sum;
            //平分后是否也会过小；
            if (binSubList.get(cnt).getWeight() - weight2 * ff + binSubList.get(cnt).getChildNumSum() * deta < Min_Weight)
            {
                sum -= binSubList.get(cnt).getWeight();
            }
        }

        // Every child in binSubList loses ff times weight / sum; ff 13 with weights 100 and 160
        // (sum 260) cuts 5 and 8.
        for (int cnt = 0; cnt < binSubList.size(); ++cnt)
        {
            float weight2 = binSubList.get(cnt).getWeight() / sum;
            float newWeight = binSubList.get(cnt).getWeight() - weight2 * ff;
            binSubList.get(cnt).setWeight(newWeight);
        }
        /*****************end Sector balance ****************/
    }

    public float getWeight() {
        return mWeight;
    }

    public float getWidthOffset() {
        return mWidthOffset;
    }

    public float getAngle() {
        return mAngle;
    }
    
    public int getChildNumSum() {
        return mChildNumSum;
    }
    
    public Vector getGeometries() {
        return mGeometries;
    }

    /**
     * Sizes the sector from the parent shape's depth and content: the label is remeasured against
     * a wrap width, then weight and ply are taken from the content size and clamped by level, and
     * the parent's sector weight is added last.
     */
    public void computeLayout(EDMMShape parent) {
        if (parent == null || mParent == null) return;
        parent.setLayoutMode(LayoutMode.OLyt_Sector, false);
        float maxRenderPly = 0;
        int _MaxWrapWidth = MinWrapWidth;

        int level = parent.getDepth();
        _MaxWrapWidth = (level < EDConst.Sector_HorLevel) ? MinWrapWidth : MaxWrapWidth;

        EDText label = parent.getOrCreateText();
        // Remeasuring is skipped only when the label already used this wrap width and is no wider
        // than that width plus 2.
        boolean fastDraw = (label.mWrapSector == _MaxWrapWidth);

        label.mWrapSector = _MaxWrapWidth;
        if (label.getWidth() > _MaxWrapWidth + 2 || !fastDraw) {
            label.measureEditSize();
            label.setWidth(label.getEditSize()[0]);
            label.setHeight(label.getEditSize()[1]);
        }
        float[] contentSize = parent.computeContentSize(true);

        if (level == 0)
        {
            // For the root, shape style 4 is applied only for measureWithMargins, then the old
            // style is put back together with the mask's 2 bit.
            int fmt = parent.getBranchFormat().getStyleMask();
            int style = parent.getBranchFormat().getShapeStyle();
            parent.branchFormat.setShapeStyle(4, false);

            float[] ret = new float[4];
            parent.measureWithMargins(contentSize, ret);
            parent.branchFormat.setShapeStyle(style, (fmt & 2) > 0);

            // Root ply is at least 100 for a main idea (85 otherwise) and at least half the
            // content height or width plus 30; content 300 by 40 gives max(50, 100) = 100, then
            // max(180, 100) = 180.
            maxRenderPly = (parent.getType() == ID_Schema4.ID4_MainIdea) ? 100.0f : 85.0f;
            mWeight = contentSize[0];
            mPly = Math.max(contentSize[1] * 0.5f + 30.0f, maxRenderPly);
            mPly = Math.max(contentSize[0] * 0.5f + 30.0f, mPly);
        }
        else if (level == 1)
        {
            // Level 1 ply is the content height clamped between the type's base ply and twice that
            // value.
            maxRenderPly = (parent.getType() == ID_Schema4.ID4_MainTopic) ? EDConst.Sector_MainPly : EDConst.Sector_SubPly;
            mWeight = contentSize[0];
            mPly = Math.max(contentSize[1], maxRenderPly);
            mPly = Math.min(mPly, maxRenderPly * 2);
        }
        else
        {
            // Below Sector_HorLevel, ply is the height plus 15 clamped to 60..120; at or past it
            // the axes swap: weight is the content height and ply is the width plus 10, capped at
            // 230 + 10 = 240.
            if (level < EDConst.Sector_HorLevel)
            {
                mWeight = contentSize[0];
                mPly = Math.max(contentSize[1] + 15.0f, 60.0f);
                mPly = Math.min(mPly, 120.0f);
            }
            else
            {
                mWeight = contentSize[1];
                mPly = contentSize[0] + 10.0f;
                mPly = Math.min(mPly, _MaxWrapWidth + 10.0f);
            }
        }

        mWeight += parent.getSectorWeight();
    }

    public float getPly() {
        return mPly;
    }

    public void setAngle(float angle) {
        mAngle = angle;
    }

    /**
     * Negative counts are stored as 0.
     */
    public void setChildNumSum(int child_num_sum) {
        mChildNumSum = Math.max(0, child_num_sum);
    }

    public void setPly(float ply) {
        mPly = ply;
    }

    /**
     * Enforces a 10 by 10 minimum by moving right or bottom, which also changes the rect object
     * the caller passed in.
     */
    public void setRect(RectF rect) {
        if (rect.width() < 10) rect.right = rect.left + 10;
        if (rect.height() < 10) rect.bottom = rect.top + 10;
        mRcf.set(rect);
    }

    public void setStartAngle(float angle) {
        mStartAngle = angle;
    }

    public void setWeight(float weight) {
        mWeight = weight;
    }

    /**
     * Negative offsets are stored as 0.
     */
    public void setWidthOffset(float weidth) {
        mWidthOffset = Math.max(0, weidth);
    }
    public float getStartAngle() {
        return mStartAngle;
    }

    /** Shifts the start angle by the sector's extra angle before its children are placed. */
    public void updateStartAngle() {
        mStartAngle += mExtraAngle;
    }

    /**
     * Null until buildGeometry has run at least once.
     */
    public EDPathSegList getGeometry() {
        return mGeometries.isEmpty() ? null : mGeometries.firstElement();
    }
}
