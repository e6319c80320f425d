/*
 * Character format record: boxed size, style and index that may be unset, a font family string,
 * and two Color references.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * 指定文字格式
 *
 */
public class CharFormat extends KiwiBaseObject {

	/**
	 * 字体大小
	 */
	public Integer     fontSize;
	/**
	 * 字体。
	 */
	public String      family;
	/**
	 * 字体颜色。
	 */
	public Color       color;
	/**
	 * 背景色颜色。
	 */
	public Color       bgColor;
	/**
	 * 风格类型
	 */
	public Long        style;
	/**
	 * 用于保存所引用字体格式的索引号。
	 */
	public Long        idx;

	/**
	 * Return the raw boxed value, null when unset.
	 */
	public final Integer _getFontSize() {
		return fontSize;
	}

	public final Long _getStyle() {
		return style;
	}

	public final Long _getIdx() {
		return idx;
	}

	/**
	 * 风格类型
	 */
	public final long getStyle() {
		// Maps an unset style to -1; use _getStyle when -1 could be a real value.
		return style != null ? style : -1;
	}

	/**
	 * 字体大小
	 */
	public final int getFontSize() {
		// Maps an unset size to -1.
		return fontSize != null ? fontSize : -1;
	}

	/**
	 * 字体。
	 */
	public final String getFamily() {
		// Returns null when no family was set.
		return family;
	}

	/**
	 * 字体颜色。
	 */
	public final Color getColor() {
		return color;
	}

	/**
	 * 背景色颜色。
	 */
	public final Color getBgColor() {
		return bgColor;
	}

	/**
	 * 用于保存所引用字体格式的索引号。
	 */
	public final long getIdx() {
		return idx != null ? idx : -1;
	}

	/**
	 * 风格类型
	 */
	public final void setStyle(long style) {
		this.style = style;
	}

	/**
	 * 字体大小
	 */
	public final void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * 字体。
	 */
	public final void setFamily(String family) {
		this.family = family;
	}

	/**
	 * 字体颜色。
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
	 * 用于保存所引用字体格式的索引号。
	 */
	public final void setIdx(long idx) {
		this.idx = idx;
	}
}
