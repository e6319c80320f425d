/*
 * Mutable 2D float point that also serves as a vector. Arithmetic methods such as add, subtract,
 * scale, negate and rotate return new instances, while setXY, copyFrom and setLength modify this
 * one. Near-zero tests and approximate equality use egNumeric.isNearZero, a fixed 0.001 per axis.
 */
package com.melnoro.edbean.edobject.EDGraph;

import android.graphics.PointF;

public class egPoint {
    public float m_x;
    public float m_y;

    public egPoint() {
        this.m_x = 0.0f;
        this.m_y = 0.0f;
    }

    public egPoint(egPoint pt) {
        this.m_x = pt.m_x;
        this.m_y = pt.m_y;
    }

    public egPoint(float m_x, float m_y) {
        this.m_x = m_x;
        this.m_y = m_y;
    }

    /**
     * Tests parallelism with a tolerance relative to the lengths: |cross| ≤ |p1|·|p2|·1e-7. If
     * either vector is zero, both sides are 0 and the result is true.
     */
    public static boolean areParallel(float p1x, float p1y, float p2x, float p2y) {
        float det = p1x * p2y - p1y * p2x;
        float p1Lengthsqr = p1x * p1x + p1y * p1y;
        float p2Lengthsqr = p2x * p2x + p2y * p2y;
        double denom = Math.sqrt(p1Lengthsqr * p2Lengthsqr);
        return Math.abs(det) <= denom * 1e-7;
    }

    public egPoint add(egPoint other) {
        return new egPoint(this.m_x + other.m_x, this.m_y + other.m_y);
    }

    public float cross(egPoint other) {
        return this.m_x * other.m_y - this.m_y * other.m_x;
    }

    public float dot(egPoint other) {
        return this.m_x * other.m_x + this.m_y * other.m_y;
    }

    public boolean approxEquals(egPoint other) {
        return egNumeric.isNearZero(this.m_x - other.m_x) && egNumeric.isNearZero(this.m_y - other.m_y);
    }

    /**
     * Returns the angle of this vector in degrees.
     */
    public float angleDegrees() {
        return (float) (this.angle() * 180.0f / Math.PI);
    }

    /**
     * Returns the angle of this vector in radians, or 0 for a zero vector.
     */
    public float angle() {
        // "Zero" here means within 0.001 on both axes, not exactly zero.
        if (this.isZero()) {
            return 0.0f;
        }
        return (float) Math.atan2(this.m_y, this.m_x);
    }

    /**
     * 返回从当前向量点到other的角度
     */
    public float angleToDegrees(egPoint other) {
        // Signed angle from this vector to other, in (-180, 180], from atan2(cross, dot). Example:
        // (1,0) to (0,1) gives cross 1 and dot 0, so 90.
        return (float) (Math.atan2(this.cross(other), this.dot(other)) * 180 / Math.PI);
    }

    public float distanceTo(egPoint other) {
        float dx = other.m_x - this.m_x;
        float dy = other.m_y - this.m_y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public float distanceOrSquared(egPoint other, boolean squared) {
        float dx = other.m_x - this.m_x;
        float dy = other.m_y - this.m_y;
        float sqr = dx * dx + dy * dy;
        // Passing squared = true skips the square root, which is enough when only comparing
        // distances.
        return squared ? sqr : (float) Math.sqrt(sqr);
    }

    public float length() {
        return (float) Math.sqrt(this.m_x * this.m_x + this.m_y * this.m_y);
    }

    public boolean isWithin(egPoint other, float distance) {
        // The bound is inclusive: a point exactly at distance is within.
        return this.distanceTo(other) <= distance;
    }

    public boolean isParallelTo(egPoint other) {
        return areParallel(this.m_x, this.m_y, other.m_x, other.m_y);
    }

    public boolean isInside(egRect rect) {
        // egRect.contains uses strict inequalities, so a point on an edge counts as outside.
        return rect.contains(this);
    }

    public boolean isNaN() {
        return Float.isNaN(this.m_x) || Float.isNaN(this.m_y);
    }

    public boolean isZero() {
        return egNumeric.isNearZero(this.m_x) && egNumeric.isNearZero(this.m_y);
    }

    public egPoint scale(float factor) {
        return new egPoint(this.m_x * factor, this.m_y * factor);
    }

    public egPoint negate() {
        return new egPoint(-this.m_x, -this.m_y);
    }

    public egPoint rotate(float degrees) {
        // For a zero angle the same instance is returned rather than a copy, so later changes to
        // the result also change this point.
        if (degrees == 0.0f) {
            return this;
        }
        egPoint newPoint = new egPoint(this);
        double radians = (float) (degrees * Math.PI / 180.0);
        float sin = (float) Math.sin(radians);
        float cos = (float) Math.cos(radians);
        // Standard rotation by the angle; in y-up coordinates (1,0) rotated by 90 gives about
        // (0,1), since float cos(π/2) is not exactly 0.
        newPoint.setXY(newPoint.m_x * cos - newPoint.m_y * sin, newPoint.m_x * sin + newPoint.m_y * cos);
        return newPoint;
    }

    public void setXY(float x, float y) {
        this.m_x = x;
        this.m_y = y;
    }

    public void copyFrom(egPoint pt) {
        this.m_x = pt.m_x;
        this.m_y = pt.m_y;
    }

    /**
     * Adjusts the coordinates so that the length equals the parameter given
     *
     * @param length
     */
    public void setLength(float length) {
        // The current length is the divisor, so this needs a nonzero vector.
        float factor = length / this.length();
        this.m_x *= factor;
        this.m_y *= factor;
    }

    /**
     * Subtracts the coordinates of another point from this one
     *
     * @param other 要相减的另一个点
     */
    public egPoint subtract(egPoint other) {
        return new egPoint(this.m_x - other.m_x, this.m_y - other.m_y);
    }

    /**
     * Convert to PointF
     */
    public PointF toPointF() {
        return new PointF(this.m_x, this.m_y);
    }

    /**
     * Perform a point transformation on the point using a matrix
     */
    public egPoint transform(egMatrix matrix) {
        // With a null matrix this same instance is returned, not a copy.
        return matrix != null ? matrix.transformPoint(this) : this;
    }
}
