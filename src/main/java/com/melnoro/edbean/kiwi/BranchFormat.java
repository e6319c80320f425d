/*
 * Branch format record with boxed numeric fields that may be unset, plus two Color objects. The
 * underscore getters return raw values or null, while the plain getters turn null into -1. Colors
 * are kept both as an ID and as a Color object, and widths as both int and float. No method keeps
 * these pairs in step.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * 分支格式。
 *
 */
public class BranchFormat extends KiwiBaseObject {

	/**
	 * 线段颜色。
	 */
	public Long        colorID;
	/**
	 * Held beside colorID; neither setter touches the other field, so the two can disagree.
	 */
	public Color       color;
	/**
	 * 填充色颜色。
	 */
	public Long        fillColorID;
	/**
	 * Held beside fillColorID with the same independence as the line color pair.
	 */
	public Color       fill;
	/**
	 * 线条的粗细。
	 */
	public Integer     width;
	/**
	 * Separate from width; setting one never updates the other, and each getter reads only its own
	 * field.
	 */
	public Float       widthF;
	/**
	 * 线段的粗细。
	 */
	public Integer     thickness;
	/**
	 * 线段的粗细。
	 */
	public Float       thicknessF;
	/**
	 * 线的样式。
	 */
	public Long        linePattern;
	/**
	 * 用于保存所引用格式的索引号。
	 */
	public Long        idx;
	/**
	 * 箭头样式。
	 */
	public Long        arrowID;
	/**
	 * 大小。
	 */
	public Float       size;

	/**
	 * Raw getters return null for unset fields; the plain getters further down return -1 instead.
	 */
	public final Long _getArrowID() {
		return arrowID;
	}

	public final Long _getColorID() {
		return colorID;
	}

	public final Long _getFillColorID() {
		return fillColorID;
	}

	public final Float _getSize() {
		return size;
	}

	public final Integer _getThickness() {
		return thickness;
	}

	public final Float _getThicknessF() {
		return thicknessF;
	}

	public final Integer _getWidth() {
		return width;
	}

	public final Float _getWidthF() {
		return widthF;
	}

	public final Long _getIdx() {
		return idx;
	}

	public final Long _getLinePattern() {
		return linePattern;
	}

	/**
	 * 箭头样式。
	 */
	public final long getArrowID() {
		// Unset reads as -1, which cannot be told apart from a stored -1; use _getArrowID when
		// that matters.
		return arrowID != null ? arrowID : -1;
	}

	/**
	 * 线段颜色。
	 */
	public final long getColorID() {
		return colorID != null ? colorID : -1;
	}

	/**
	 * 填充色颜色。
	 */
	public final long getFillColorID() {
		return fillColorID != null ? fillColorID : -1;
	}

	/**
	 * 大小。
	 */
	public final float getSize() {
		return size != null ? size : -1;
	}

	/**
	 * 线段的粗细。
	 */
	public final int getThickness() {
		return thickness != null ? thickness : -1;
	}

	/**
	 * 线段的粗细。
	 */
	public final float getThicknessF() {
		return thicknessF != null ? thicknessF : -1;
	}

	/**
	 * 线条的粗细。
	 */
	public final int getWidth() {
		return width != null ? width : -1;
	}

	/**
	 * 线条的粗细。
	 */
	public final float getWidthF() {
		return widthF != null ? widthF : -1;
	}

	/**
	 * 用于保存所引用格式的索引号。
	 */
	public final long getIdx() {
		return idx != null ? idx : -1;
	}

	/**
	 * 线的样式。
	 */
	public final long getLinePattern() {
		return linePattern != null ? linePattern : -1;
	}

	/**
	 * 线段颜色。
	 */
	public final Color getColor() {
		// Returns null when no Color was assigned; there is no fallback to colorID.
		return color;
	}

	/**
	 * 填充色颜色。
	 */
	public final Color getFill() {
		return fill;
	}

	/**
	 * 箭头样式。
	 */
	public final void setArrowID(long arrowID) {
		// Boxing the argument makes the field non-null from here on.
		this.arrowID = arrowID;
	}

	/**
	 * 线段颜色。
	 */
	public final void setColorID(long colorID) {
		this.colorID = colorID;
	}

	/**
	 * 填充色颜色。
	 */
	public final void setFillColorID(long fillColorID) {
		this.fillColorID = fillColorID;
	}

	/**
	 * 大小。
	 */
	public final void setSize(float size) {
		this.size = size;
	}

	/**
	 * 线段的粗细。
	 */
	public final void setThickness(int thickness) {
		this.thickness = thickness;
	}

	/**
	 * 线段的粗细。
	 */
	public final void setThicknessF(float thicknessF) {
		this.thicknessF = thicknessF;
	}

	/**
	 * 线条的粗细。
	 */
	public final void setWidth(int width) {
		this.width = width;
	}

	/**
	 * 线条的粗细。
	 */
	public final void setWidthF(float widthF) {
		this.widthF = widthF;
	}

	/**
	 * 用于保存所引用格式的索引号。
	 */
	public final void setIdx(long idx) {
		this.idx = idx;
	}

	/**
	 * 线的样式。
	 */
	public final void setLinePattern(long linePattern) {
		this.linePattern = linePattern;
	}

	/**
	 * 线段颜色。
	 */
	public final void setColor(Color color) {
		this.color = color;
	}

	/**
	 * 填充色颜色。
	 */
	public final void setFill(Color fill) {
		this.fill = fill;
	}
}
