/*
 * Attachment page holding an array of attachments and an icon position. Each coordinate is boxed,
 * so it can be unset.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * 附件页。
 *
 */
public class AttachmentSheet extends KiwiBaseObject {

	/**
	 * 附件列表
	 */
	public Attachment[]      attachs;
	/**
	 * 图标的位置。
	 */
	public Float         iconPosX;
	/**
	 * 图标的位置。
	 */
	public Float         iconPosY;

	/**
	 * The underscore getters return the raw boxed value, which is null when the coordinate was
	 * never set.
	 */
	public final Float _getIconPosX() {
		return iconPosX;
	}

	public final Float _getIconPosY() {
		return iconPosY;
	}

	/**
	 * 附件列表
	 */
	public final Attachment[] getAttachs() {
		return attachs;
	}

	/**
	 * 图标的位置。
	 */
	public final float getIconPosX() {
		// An unset coordinate reads as -1, so an explicit -1 and an unset value cannot be told
		// apart here.
		return iconPosX != null ? iconPosX : -1;
	}

	/**
	 * 图标的位置。
	 */
	public final float getIconPosY() {
		return iconPosY != null ? iconPosY : -1;
	}

	/**
	 * 附件列表
	 */
	public final void setAttachs(Attachment[] attachs) {
		this.attachs = attachs;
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
