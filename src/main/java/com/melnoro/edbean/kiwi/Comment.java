/*
 * Comment record with author name, email, text and boxed date, width and height. Unset boxed
 * values read as null through the underscore getters and as -1 through the plain getters.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * 评论。
 *
 */
public class Comment extends KiwiBaseObject {

	/**
	 * 评论者的名字。
	 */
	public String      name;
	/**
	 * 用户的Email地址。
	 */
	public String      email;
	/**
	 * 日期。
	 */
	public Long        date;
	/**
	 * 宽度。
	 */
	public Float       width;
	/**
	 * 高度。
	 */
	public Float       height;
	/**
	 * 评论的文字。
	 */
	public String      text;

	/**
	 * Raw getters return null for unset fields.
	 */
	public final Long _getDate() {
		return date;
	}

	public final Float _getHeight() {
		return height;
	}

	public final Float _getWidth() {
		return width;
	}

	/**
	 * 日期。
	 */
	public final long getDate() {
		// An unset date reads as -1.
		return date != null ? date : -1;
	}

	/**
	 * 用户的Email地址。
	 */
	public final String getEmail() {
		// The string getters return null when unset; no sentinel is applied.
		return email;
	}

	/**
	 * 高度。
	 */
	public final float getHeight() {
		return height != null ? height : -1;
	}

	/**
	 * 评论者的名字。
	 */
	public final String getName() {
		return name;
	}

	/**
	 * 评论的文字。
	 */
	public final String getText() {
		return text;
	}

	/**
	 * 宽度。
	 */
	public final float getWidth() {
		return width != null ? width : -1;
	}

	/**
	 * 日期。
	 */
	public final void setDate(long date) {
		// Boxing makes the field non-null after this call.
		this.date = date;
	}

	/**
	 * 用户的Email地址。
	 */
	public final void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 高度。
	 */
	public final void setHeight(float height) {
		this.height = height;
	}

	/**
	 * 评论者的名字。
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * 评论的文字。
	 */
	public final void setText(String text) {
		this.text = text;
	}

	/**
	 * 宽度。
	 */
	public final void setWidth(float width) {
		this.width = width;
	}
}
