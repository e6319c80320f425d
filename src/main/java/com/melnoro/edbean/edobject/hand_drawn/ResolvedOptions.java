/*
 * Carries float, boolean and string settings for rough drawing, plus shape size, two centre
 * points, a paint and a path hash, with defaults set in the constructor. Setters store arguments
 * as given. clone builds a fresh instance, copies values into it, makes new PointF objects and
 * calls EDPaint.clone. equalsOptions compares most fields. Several field names repeat RoughOptions
 * fields (roughness, bowing, stroke, seed) with other types or defaults, and these declarations
 * hide the inherited ones.
 */
package com.melnoro.edbean.edobject.hand_drawn;

import android.graphics.PointF;

import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.util.StringUtils;

import java.util.Objects;

/**
 * Fields hide rather than override, so code holding a RoughOptions reference reads the superclass
 * values, e.g. roughness 100 instead of this class's 1.
 */
public class ResolvedOptions extends RoughOptions implements Cloneable {
    //boolean case
    boolean disableMultiStroke, disableMultiStrokeFill, preserveVertices, highPathPoint;
    String stroke, fillStyle;
    PointF centerPoint, shapeCenterPoint;
    float width, height;
    EDPaint edPaint;
    int pathHashCode;

    //float case
    float maxRandomnessOffset, roughness, bowing, strokeWidth, curveFitting, curveTightness, fillWeight, hachureAngle,
            hachureGap, dashOffset, dashGap, zigzagOffset, seed;
    //int case
    int curveStepCount;


    /**
     * edPaint stays null, and width, height and pathHashCode stay 0, until their setters run; both
     * PointF fields start at (0, 0).
     */
    public ResolvedOptions() {
        maxRandomnessOffset = 2;
        roughness = 1;
        bowing = 1;
        strokeWidth = 1;
        curveFitting = 0.95f;
        curveTightness = 0;
        curveStepCount = 9;
        fillWeight = -1;
        hachureAngle = 0;
        hachureGap = -1;
        dashOffset = -1;
        dashGap = -1;
        zigzagOffset = -1;
        seed = 0;
        disableMultiStroke = false;
        disableMultiStrokeFill = false;
        preserveVertices = false;
        highPathPoint = true;
        stroke = "#000000";
        fillStyle = "hachure";
        centerPoint = new PointF();
        shapeCenterPoint = new PointF();
    }

    /**
     * Returns the stored object itself, so changing its x or y changes these options.
     */
    public PointF getCenterPoint() {
        return centerPoint;
    }

    /**
     * Keeps the reference, not a copy; passing null makes a later clone throw NullPointerException
     * when it reads centerPoint.x.
     */
    public void setCenterPoint(PointF centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setDashGap(float dashGap_) {
        dashGap = dashGap_;
    }

    public void setFillStyle(String fillStyle_) {
        fillStyle = fillStyle_;
    }

    public void setHachureAngle(float hachureAngle_) {
        hachureAngle = hachureAngle_;
    }

    public void setHachureGap(float hachureGap_) {
        hachureGap = hachureGap_;
    }

    public void setHeight(float height_) {
        height = height_;
    }

    /**
     * edPaint must be non-null before clone or equalsOptions, because both call a method on it.
     */
    public void setEdPaint(EDPaint paint_) {
        edPaint = paint_;
    }

    public void setPathHashCode(int pathHashCode_) {
        pathHashCode = pathHashCode_;
    }

    /**
     * The same reference rule as setCenterPoint applies, since clone reads shapeCenterPoint.x and
     * .y.
     */
    public void setShapeCenterPoint(PointF shapeCenterPoint_) {
        shapeCenterPoint = shapeCenterPoint_;
    }

    public void setStrokeWidth(float strokeWidth_) {
        strokeWidth = strokeWidth_;
    }

    public void setWidth(float width_) {
        width = width_;
    }


    /**
     * Starts from new ResolvedOptions(), so fields inherited from RoughOptions get constructor
     * defaults rather than this object's values. Strings are shared as references, while both
     * points are rebuilt, so edits to the copy's points leave the source alone.
     */
    @Override
    public ResolvedOptions clone() {
        ResolvedOptions cloneOptions = new ResolvedOptions();
        cloneOptions.maxRandomnessOffset = this.maxRandomnessOffset;
        cloneOptions.roughness = this.roughness;
        cloneOptions.bowing = this.bowing;
        cloneOptions.strokeWidth = this.strokeWidth;
        cloneOptions.curveFitting = this.curveFitting;
        cloneOptions.curveTightness = this.curveTightness;
        cloneOptions.curveStepCount = this.curveStepCount;
        cloneOptions.fillWeight = this.fillWeight;
        cloneOptions.hachureAngle = this.hachureAngle;
        cloneOptions.hachureGap = this.hachureGap;
        cloneOptions.dashOffset = this.dashOffset;
        cloneOptions.dashGap = this.dashGap;
        cloneOptions.zigzagOffset = this.zigzagOffset;
        cloneOptions.seed = this.seed;
        cloneOptions.disableMultiStroke = this.disableMultiStroke;
        cloneOptions.disableMultiStrokeFill = this.disableMultiStrokeFill;
        cloneOptions.preserveVertices = this.preserveVertices;
        cloneOptions.highPathPoint = this.highPathPoint;
        cloneOptions.stroke = this.stroke;
        cloneOptions.fillStyle = this.fillStyle;
        cloneOptions.centerPoint = new PointF(this.centerPoint.x, this.centerPoint.y);
        cloneOptions.shapeCenterPoint = new PointF(this.shapeCenterPoint.x, this.shapeCenterPoint.y);
        cloneOptions.width = this.width;
        cloneOptions.height = this.height;
        cloneOptions.edPaint = this.edPaint.clone();
        cloneOptions.pathHashCode = this.pathHashCode;
        return cloneOptions;
    }

    /**
     * Floats go through StringUtils.floatEquals, stroke through Objects.equals, and the paint
     * through isVisuallySame. The && chain stops at the first mismatch, so edPaint is reached only
     * when every earlier field matches. fillStyle, centerPoint and shapeCenterPoint are not
     * compared, so options that differ only in those return true. that must be non-null, because
     * its fields are read directly.
     */
    public boolean equalsOptions(ResolvedOptions that) {
        return StringUtils.floatEquals(this.maxRandomnessOffset, that.maxRandomnessOffset)
                && StringUtils.floatEquals(this.roughness, that.roughness)
                && StringUtils.floatEquals(this.bowing, that.bowing)
                && StringUtils.floatEquals(this.strokeWidth, that.strokeWidth)
                && StringUtils.floatEquals(this.curveFitting, that.curveFitting)
                && StringUtils.floatEquals(this.curveTightness, that.curveTightness)
                && StringUtils.floatEquals(this.curveStepCount, that.curveStepCount)
                && StringUtils.floatEquals(this.fillWeight, that.fillWeight)
                && StringUtils.floatEquals(this.hachureAngle, that.hachureAngle)
                && StringUtils.floatEquals(this.hachureGap, that.hachureGap)
                && StringUtils.floatEquals(this.dashOffset, that.dashOffset)
                && StringUtils.floatEquals(this.dashGap, that.dashGap)
                && StringUtils.floatEquals(this.zigzagOffset, that.zigzagOffset)
                && StringUtils.floatEquals(this.seed, that.seed)
                && this.disableMultiStroke == that.disableMultiStroke
                && this.disableMultiStrokeFill == that.disableMultiStrokeFill
                && this.preserveVertices == that.preserveVertices
                && this.highPathPoint == that.highPathPoint
                && Objects.equals(this.stroke, that.stroke)
                && StringUtils.floatEquals(this.width, that.width)
                && StringUtils.floatEquals(this.height, that.height)
                && this.edPaint.isVisuallySame(that.edPaint)
                && this.pathHashCode == that.pathHashCode;


    }


    public PointF getShapeCenterPoint() {
        return shapeCenterPoint;
    }

    public void setRoughness(float roughness_) {
        roughness = roughness_;
    }

    public void setBowing(float bowing_) {
        bowing = bowing_;
    }

    public void setMaxRandomnessOffset(float maxRandomnessOffset_) {
        maxRandomnessOffset = maxRandomnessOffset_;
    }
}
