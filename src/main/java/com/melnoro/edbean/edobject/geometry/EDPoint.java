/*
 * Represents a two-dimensional point whose coordinates are EDReal values; new points get
 * width-ratio behavior for x and height-ratio behavior for y, so they can follow a container's
 * size. updateRatio stores each coordinate as a fraction of the given width or height, and resize
 * recomputes the values from those fractions. For example, (50, 20) after updateRatio(200, 100)
 * holds ratios 0.25 and 0.2, and resize(400, 300) then gives (100, 60). initPool creates a static
 * pool of points and releasePool shuts it down.
 */
package com.melnoro.edbean.edobject.geometry;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.melnoro.edbean.pool.EDPool;
import com.melnoro.edbean.pool.PoolFactory;
import com.melnoro.edbean.pool.factory.EDPointFactory;
import com.melnoro.edbean.pool.factory.EDPointValidator;

import java.util.Vector;

public class EDPoint implements Cloneable {

    private static EDPool<EDPoint> pool;
    EDReal x;
    EDReal y;
    boolean inUse;

    public EDPoint() {
        this(0.0f, 0.0f);
    }

    public EDPoint(float x, float y) {
        this.x = new EDReal(x, EDReal.eBv_WR);
        this.y =  new EDReal(y, EDReal.eBv_HR);
    }



    public static void initPool(){
        pool = PoolFactory.createPool(20, new EDPointFactory(), new EDPointValidator());
    }

    /**
     * initPool must have run first, because pool is null until then.
     */
    public static void releasePool(){
        pool.shutdown();
    }

    /**
     * copy and clone both return a point with its own EDReal objects: copy swaps in clones of x
     * and y, and clone copies behavior, ratio and value into the fresh ones.
     */
    public EDPoint copy() {
        EDPoint result = new EDPoint();
        result.setX(x.clone());
        result.setY(y.clone());
        return result;
    }

    /**
     * Copies behavior, ratio and value into this point's existing reals rather than sharing p's
     * objects.
     */
    public void set(EDPoint p) {
        x.set(p.x);
        y.set(p.y);
    }

    /**
     * Leaves both coordinates null; every getter, float setter and serializer here then fails
     * until setX and setY with EDReal supply new ones.
     */
    public void clearValues() {
        x = null;
        y = null;
    }

    @Override
    public EDPoint clone() {
        EDPoint result = new EDPoint();
        result.set(this);
        return result;
    }

    public void readFromVectors(Vector integers, Vector reals, int[] ip, int[] rp) {
        x.readFromVectors(integers, reals, ip, rp);
        y.readFromVectors(integers, reals, ip, rp);
    }

    public float getX() {
        return x.getValue();
    }

    public float getY() {
        return y.getValue();
    }

    public EDReal getRealX() {
        return x;
    }

    public EDReal getRealY() {
        return y;
    }

    public boolean isInUse() {
        return inUse;
    }

    /**
     * Maps only the values; the stored ratios are unchanged, so a later resize recomputes
     * ratio-based coordinates from the old ratios unless updateRatio runs first.
     */
    public void transform(Matrix matrix) {
        float polyPts[] = new float[]{getFloatX(), getFloatY()};
        matrix.mapPoints(polyPts);
        x.setValue(polyPts[0]);
        y.setValue(polyPts[1]);
    }

    public void offset(float offx, float offy){
        x.offset(offx);
        y.offset(offy);
    }

    public void markFree() {
        inUse = false;
    }

    public float getFloatX() {
        return x.getValue();
    }

    public float getFloatY() {
        return y.getValue();
    }

    public void setXY(float v1, float v2) {
        setX(v1);
        setY(v2);
    }

    public void setX(float v) {
        x.setValue(v);
    }

    public void setY(float v) {
        y.setValue(v);
    }

    public void setX(EDReal x_) {
        x = x_;
    }

    public void setY(EDReal y_) {
        y = y_;
    }

    /**
     * Returns a new point whose values are this point's minus p1's; this point is unchanged and
     * the result keeps its behaviors and ratios.
     */
    public  EDPoint minus(EDPoint p1){
        EDPoint p0 = this.copy();
        p0.x.subtract(p1.getFloatX());
        p0.y.subtract(p1.getFloatY());
        return p0;
    }

    public void writeToVectors(Vector integers, Vector reals) {
        x.writeToVectors(integers, reals);
        y.writeToVectors(integers, reals);
    }

    public void updateRatio(float w, float h) {
        x.updateRatio(w, h);
        y.updateRatio(w, h);
    }

    public void resize(float Width, float Height) {
        x.resolveValue(Width, Height);
        y.resolveValue(Width, Height);
    }

    @Override
    public String toString() {
        return "EDPoint{" +
                "x=" + x.getValue() +
                ", y=" + y.getValue() +
                '}';
    }

    public PointF toPointF() {
        return new PointF(x.getValue(), y.getValue());
    }
}
