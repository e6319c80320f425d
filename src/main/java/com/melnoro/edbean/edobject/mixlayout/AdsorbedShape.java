/*
 * Mutable record of one adsorption candidate: a target shape, a source item, an index, a
 * rectangle, begin and end points, a connecting path and a distance. isComplete is true once both
 * target and source are set.
 */
package com.melnoro.edbean.edobject.mixlayout;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;

public class AdsorbedShape implements Cloneable {
    public EDMMShape mTarget = null;
    public EDItem mSource = null;
    public int mIndex = 0;
    @NonNull
    public RectF mRect = new RectF();
    @NonNull
    public PointF mBeginPt = new PointF();
    @NonNull
    public PointF mEndPt = new PointF();
    public EDPath mConnectPath = EDPath.obtain();
    public float mDistance = 0.0f;

    /**
     * Copies the rectangle and points into new objects but shares target, source and the
     * connecting path, so clearing the path on either object clears it on both.
     */
    public void copyFrom(AdsorbedShape as) {
        this.mTarget = as.mTarget;
        this.mSource = as.mSource;
        this.mIndex = as.mIndex;
        this.mRect = new RectF(as.mRect);
        this.mBeginPt = new PointF(as.mBeginPt.x, as.mBeginPt.y);
        this.mEndPt = new PointF(as.mEndPt.x, as.mEndPt.y);
        this.mConnectPath = as.mConnectPath;
        this.mDistance = as.mDistance;
    }

    /**
     * Builds the copy the same way as copyFrom, sharing the same connecting path.
     */
    @Override
    public AdsorbedShape clone() throws CloneNotSupportedException {
        super.clone();
        AdsorbedShape as = new AdsorbedShape();
        as.mTarget = this.mTarget;
        as.mSource = this.mSource;
        as.mIndex = this.mIndex;
        as.mRect = new RectF(this.mRect);
        as.mBeginPt = new PointF(this.mBeginPt.x, this.mBeginPt.y);
        as.mEndPt = new PointF(this.mEndPt.x, this.mEndPt.y);
        as.mConnectPath = this.mConnectPath;
        as.mDistance = this.mDistance;
        return as;
    }

    public PointF getBeginPt() {
        return this.mBeginPt;
    }

    public float getDistance() {
        return this.mDistance;
    }

    public PointF getEndPt() {
        return this.mEndPt;
    }

    public RectF getRect() {
        return this.mRect;
    }

    public EDItem getSource() {
        return this.mSource;
    }

    public EDMMShape getTarget() {
        return this.mTarget;
    }

    public boolean isComplete() {
        return this.mTarget != null && this.mSource != null;
    }

    /**
     * Zeros every field except mDistance, which keeps its value, and clears the path's segments in
     * place, affecting any copy that shares it.
     */
    public void reset() {
        this.mTarget = null;
        this.mSource = null;
        this.mIndex = 0;
        this.mRect.set(0.0f, 0.0f, 0.0f, 0.0f);
        this.mBeginPt.set(0.0f, 0.0f);
        this.mEndPt.set(0.0f, 0.0f);
        this.mConnectPath.clearSegments();
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    /**
     * Stores the caller's rectangle itself, so a later reset zeros that caller-owned object.
     */
    public void setRect(RectF rect) {
        this.mRect = rect;
    }

    public void setTarget(EDMMShape targetShape) {
        this.mTarget = targetShape;
    }
}
