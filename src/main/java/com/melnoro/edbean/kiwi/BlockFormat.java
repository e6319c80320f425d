/*
 * Paragraph format record whose numeric fields are boxed, so that each one can be left unset. Two
 * families of getters read them: the underscore getters return the raw value or null. The plain
 * getters map null to -1. The two colors have no sentinel and come back as null when unset.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * 文本段落格式。
 *
 */
public class BlockFormat extends KiwiBaseObject {

	/**
	 * 用于保存所引用段落格式的索引号。
	 */
	public Long        idx;
	/**
	 * 左边距离。
	 */
	public Float       leftMargin;
	/**
	 * 右边距离。
	 */
	public Float       rightMargin;
	/**
	 * 顶边距离。
	 */
	public Float       topMargin;
	/**
	 * 底下距离。
	 */
	public Float       bottomMargin;
	/**
	 * 缩进的距离。
	 */
	public Float       indent;
	/**
	 * 段落是如何对齐的。
	 */
	public Integer     align;
	/**
	 * 行距。
	 */
	public Integer     lineH;
	/**
	 * 文字颜色。
	 */
	public Color       color;
	/**
	 * 背景色颜色。
	 */
	public Color       bgColor;

	/**
	 * Raw getters return null for an unset field; use them wherever -1 could be a real value.
	 */
	public final Float _getBottomMargin() {
		return bottomMargin;
	}

	public final Float _getLeftMargin() {
		return leftMargin;
	}

	public final Float _getRightMargin() {
		return rightMargin;
	}

	public final Float _getTopMargin() {
		return topMargin;
	}

	public final Float _getIndent() {
		return indent;
	}

	public final Integer _getAlign() {
		return align;
	}

	public final Integer _getLineH() {
		return lineH;
	}

	public final Long _getIdx() {
		return idx;
	}

	/**
	 * 底下距离。
	 */
	public final float getBottomMargin() {
		// Unboxes the margin when it is set and returns -1 when it is null.
		return bottomMargin != null ? bottomMargin : -1;
	}

	/**
	 * 左边距离。
	 */
	public final float getLeftMargin() {
		return leftMargin != null ? leftMargin : -1;
	}

	/**
	 * 右边距离。
	 */
	public final float getRightMargin() {
		return rightMargin != null ? rightMargin : -1;
	}

	/**
	 * 顶边距离。
	 */
	public final float getTopMargin() {
		return topMargin != null ? topMargin : -1;
	}

	/**
	 * 缩进的距离。
	 */
	public final float getIndent() {
		return indent != null ? indent : -1;
	}

	/**
	 * 段落是如何对齐的。
	 */
	public final int getAlign() {
		return align != null ? align : -1;
	}

	/**
	 * 行距。
	 */
	public final int getLineH() {
		return lineH != null ? lineH : -1;
	}

	/**
	 * 文字颜色。
	 */
	public final Color getColor() {
		// No sentinel is substituted here, so callers must handle null.
		return color;
	}

	/**
	 * 背景色颜色。
	 */
	public final Color getBgColor() {
		return bgColor;
	}

	/**
	 * 用于保存所引用段落格式的索引号。
	 */
	public final long getIdx() {
		return idx != null ? idx : -1;
	}

	/**
	 * 底下距离。
	 */
	public final void setBottomMargin(float bottomMargin) {
		// The primitive argument is boxed, so after any setter the field is non-null; only a
		// direct write to the public field can make it null again.
		this.bottomMargin = bottomMargin;
	}

	/**
	 * 左边距离。
	 */
	public final void setLeftMargin(float leftMargin) {
		this.leftMargin = leftMargin;
	}

	/**
	 * 右边距离。
	 */
	public final void setRightMargin(float rightMargin) {
		this.rightMargin = rightMargin;
	}

	/**
	 * 顶边距离。
	 */
	public final void setTopMargin(float topMargin) {
		this.topMargin = topMargin;
	}

	/**
	 * 缩进的距离。
	 */
	public final void setIndent(float indent) {
		this.indent = indent;
	}

	/**
	 * 段落是如何对齐的。
	 */
	public final void setAlign(int align) {
		this.align = align;
	}

	/**
	 * 行距。
	 */
	public final void setLineH(int lineH) {
		this.lineH = lineH;
	}

	/**
	 * 文字颜色。
	 */
	public final void setColor(Color color) {
		this.color = color;
	}

	/**
	 * 背景色颜色。
	 */
	public final void setBgColor(Color bgColor) {
		this.bgColor = bgColor;
	}

	/**
	 * 用于保存所引用段落格式的索引号。
	 */
	public final void setIdx(long idx) {
		this.idx = idx;
	}
}
