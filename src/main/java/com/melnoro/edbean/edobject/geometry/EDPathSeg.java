/*
 * Models one segment of a path as a type code, an end point and a reference to the owning segment
 * list. Subclasses override the geometry, XML and conversion hooks. The base versions act only on
 * endPt. transform, translate, scaleBy, shiftBy, clone, loadFrom and saveTo all dereference endPt,
 * so setEndPt must have been called before any of them.
 */
package com.melnoro.edbean.edobject.geometry;

import android.graphics.Matrix;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.kiwi.PathSeg;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EDPathSeg implements Cloneable{

    public static final int SegNone = 0;
    public static final int SegClosePath = 1;
    public static final int SegMoveTo = 2;
    public static final int SegLineTo = 3;
    public static final int SegCurveTo = 4;
    public static final int SegEllipse = 5;

    int type;
    EDPoint endPt;

    EDPathSegList mList;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SegType{
    }

    public static int sanitizeType(@SegType int type){
        // Any code outside 0..5 becomes SegNone. For example, 7 or -1 map to 0, while 3 stays 3.
        if (type < 0 || type > 5) return 0;
        return type;
    }

    public EDPathSeg(@SegType int type, EDPathSegList list){
        this.type = type;
        mList = list;
    }

    /**
     * The base segment adds nothing and hands back the same path. Each subclass appends its own
     * geometry and also returns the path it was given.
     */
    public EDPath appendToPath(EDPath path){
        return path;
    }

    public void transform(Matrix matrix){
        endPt.transform(matrix);
    }

    public void release(){
        endPt = null;
        mList = null;
    }

    public EDPathSeg clone(){
        // The copy keeps the same owner list but receives endPt.clone() rather than the original
        // point.
        EDPathSeg edPathSeg = new EDPathSeg(type,mList);
        edPathSeg.setEndPt(endPt.clone());
        return edPathSeg;
    }

    public EDPoint getEndPt() {
        return endPt;
    }

    public EDPoint getEndPtRef() {
        return endPt;
    }

    public void offsetCtrlPts(float deltaX, float deltaY){}


    public int getType() {
        return type;
    }

    public void loadFrom(PathSeg seg){
        // When the source has no type, nothing is read and endPt keeps its current coordinates.
        if (seg._getType() == null)
            return;

        if (seg.getEndPtX() != null) {
            // Each coordinate that is present gets a fresh EDReal before reading, so any EDReal
            // shared with another holder is not written into.
            endPt.x = new EDReal();
            endPt.x.readFromKWReal(seg.getEndPtX());
        }
        if (seg.getEndPtY() != null) {
            endPt.y = new EDReal();
            endPt.y.readFromKWReal(seg.getEndPtY());
        }
    }

    public void writeXml(XmlNode node){}

    public void saveTo(PathSeg seg){
        // endPt and both of its coordinates must be non-null here.
        seg.setType(getSegType());
        seg.setEndPtX(getEndPt().x.toKWReal());
        seg.setEndPtY(getEndPt().y.toKWReal());
    }

    public void setEndPt(EDPoint endPt) {
        this.endPt = endPt;
    }

    public EDPathSegCurveTo asCurveTo() {
        return null;
    }

    public EDPathSegEllipse asEllipse() {
        return null;
    }

    public void translate(float dx, float dy) {
        endPt.x.offset(dx);
        endPt.y.offset(dy);
    }

    @SegType
    public int getSegType() {
        return type;
    }

    public void scaleBy(float scaleX, float scaleY) {
        endPt.updateRatio(scaleX, scaleY);
    }

    public void shiftBy(float deltaX, float deltaY) {
        endPt.resize(deltaX, deltaY);
    }
}
