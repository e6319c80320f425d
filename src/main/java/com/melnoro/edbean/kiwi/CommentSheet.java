/*
 * Comment page holding an array of comments and a boxed icon position. Unset coordinates read as
 * null or -1, depending on the getter.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * 评论页。
 *
 */
public class CommentSheet extends KiwiBaseObject {

	/**
	 * 评论的集合。
	 */
	public Comment[]      comments;
	/**
	 * 图标的位置。
	 */
	public Float          iconPosX;
	/**
	 * 图标的位置。
	 */
	public Float          iconPosY;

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
	 * 评论的集合。
	 */
	public final Comment[] getComments() {
		// Returns the stored array itself, which may be null.
		return comments;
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
	 * 评论的集合。
	 */
	public final void setComments(Comment[] comments) {
		this.comments = comments;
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
