/*
 * Color definition record: a boxed index, color index and tint, a Color value and a name. The
 * plain getters map unset numbers to -1; the value and the name are returned as stored.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * 颜色定义。
 *
 */
public class KWColor extends KiwiBaseObject {

	/**
	 * 用于保存所引用颜色的索引号。
	 */
	public Long        idx;
	/**
	 * 颜色值。
	 */
	public Color       clrVal;
	/**
	 * 颜色索引。
	 */
	public Long        clrIndex;
	/**
	 * 颜色名称。
	 */
	public String      name;
	/**
	 * 色调。
	 */
	public Integer     tint;

	/**
	 * Raw getters return null for unset fields.
	 */
	public final Long _getClrIndex() {
		return clrIndex;
	}

	public final Long _getIdx() {
		return idx;
	}

	public final Integer _getTint() {
		return tint;
	}

	/**
	 * 颜色索引。
	 */
	public final long getClrIndex() {
		return clrIndex != null ? clrIndex : -1;
	}

	/**
	 * 颜色值。
	 */
	public final Color getClrVal() {
		// Returns null when no Color was assigned.
		return clrVal;
	}

	/**
	 * 用于保存所引用颜色的索引号。
	 */
	public final long getIdx() {
		return idx != null ? idx : -1;
	}

	/**
	 * 颜色名称。
	 */
	public final String getName() {
		return name;
	}

	/**
	 * 色调。
	 */
	public final int getTint() {
		// An unset tint reads as -1, so use _getTint when -1 could be a stored tint.
		return tint != null ? tint : -1;
	}

	/**
	 * 颜色索引。
	 */
	public final void setClrIndex(long clrIndex) {
		this.clrIndex = clrIndex;
	}

	/**
	 * 颜色值。
	 */
	public final void setClrVal(Color clrVal) {
		this.clrVal = clrVal;
	}

	/**
	 * 用于保存所引用颜色的索引号。
	 */
	public final void setIdx(long idx) {
		this.idx = idx;
	}

	/**
	 * 颜色名称。
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * 色调。
	 */
	public final void setTint(int tint) {
		this.tint = tint;
	}
}
