/*
 * Hyperlink page holding an array of hyperlinks and a boxed icon position. Unset coordinates read
 * as null or -1, depending on the getter.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * 超链接页。
 *
 */
public class HyperlinkSheet extends KiwiBaseObject {

	/**
	 * 超链接的列表。
	 */
	public Hyperlink[]      hypers;
	/**
	 * 图标的位置。
	 */
	public Float            iconPosX;
	/**
	 * 图标的位置。
	 */
	public Float            iconPosY;

	/**
	 * Return the raw coordinate, null when unset.
	 */
	public final Float _getIconPosX() {
		return iconPosX;
	}

	public final Float _getIconPosY() {
		return iconPosY;
	}

	/**
	 * 超链接的列表。
	 */
	public final Hyperlink[] getHypers() {
		// Returns the stored array itself, which may be null.
		return hypers;
	}

	/**
	 * 图标的位置。
	 */
	public final float getIconPosX() {
		// An unset coordinate reads as -1.
		return iconPosX != null ? iconPosX : -1;
	}

	/**
	 * 图标的位置。
	 */
	public final float getIconPosY() {
		return iconPosY != null ? iconPosY : -1;
	}

	/**
	 * 超链接的列表。
	 */
	public final void setHypers(Hyperlink[] hypers) {
		this.hypers = hypers;
	}

	/**
	 * 图标的位置。
	 */
	public final void setIconPosX(float iconPosX) {
		this.iconPosX = iconPosX;
	}

	/**
	 * 图标的位置。
	 */
	public final void setIconPosY(float iconPosY) {
		this.iconPosY = iconPosY;
	}
}
