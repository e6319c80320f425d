/*
 * Four color channels, each boxed so it can be unset. The constructors fill them either from a
 * packed int or with only alpha.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * 三原色
 *
 */
public class Color extends KiwiBaseObject {

	/**
	 * 红
	 */
	public Integer     red;
	/**
	 * 绿
	 */
	public Integer     green;
	/**
	 * 蓝
	 */
	public Integer     blue;
	/**
	 * 透明
	 */
	public Integer     alpha;

	/**
	 * Splits the packed int by byte. For 0x80FF0000 the shift sign-extends, but masking with 0xFF
	 * leaves alpha 128, red 255, green 0 and blue 0.
	 */
	public Color(int argb) {
		alpha = (argb >> 24) & 0xFF;
		red = (argb >> 16) & 0xFF;
		green = (argb >> 8) & 0xFF;
		blue = (argb) & 0xFF;
	}

	/**
	 * Only alpha is set, to 255, so getRed, getGreen and getBlue return -1 until their setters are
	 * called.
	 */
	public Color() {
		alpha = 255;
	}

	public final Integer _getAlpha() {
		return alpha;
	}

	public final Integer _getBlue() {
		return blue;
	}

	public final Integer _getGreen() {
		return green;
	}

	public final Integer _getRed() {
		return red;
	}

	/**
	 * 透明
	 */
	public final int getAlpha() {
		// Unset reads as -1, which lies outside the 0 to 255 range that the packed constructor
		// produces.
		return alpha != null ? alpha : -1;
	}

	/**
	 * 蓝
	 */
	public final int getBlue() {
		return blue != null ? blue : -1;
	}

	/**
	 * 绿
	 */
	public final int getGreen() {
		return green != null ? green : -1;
	}

	/**
	 * 红
	 */
	public final int getRed() {
		return red != null ? red : -1;
	}

	/**
	 * 透明
	 */
	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	/**
	 * 蓝
	 */
	public final void setBlue(int blue) {
		this.blue = blue;
	}

	/**
	 * 绿
	 */
	public final void setGreen(int green) {
		this.green = green;
	}

	/**
	 * 红
	 */
	public final void setRed(int red) {
		this.red = red;
	}
}
