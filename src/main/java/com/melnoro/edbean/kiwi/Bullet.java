/*
 * Bullet label record with boxed index, indent and style; each is unset when null.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * 项目编号标签。
 *
 */
public class Bullet extends KiwiBaseObject {

	/**
	 * 索引。
	 */
	public Long        index;
	/**
	 * 缩进。
	 */
	public Integer     buIndent;
	/**
	 * 项目的样式。
	 */
	public Integer     bullet;

	/**
	 * Raw getters give null for unset fields, so callers can separate unset from -1.
	 */
	public final Long _getIndex() {
		return index;
	}

	public final Integer _getBuIndent() {
		return buIndent;
	}

	public final Integer _getBullet() {
		return bullet;
	}

	/**
	 * 缩进。
	 */
	public final int getBuIndent() {
		// An unset indent reads as -1.
		return buIndent != null ? buIndent : -1;
	}

	/**
	 * 项目的样式。
	 */
	public final int getBullet() {
		return bullet != null ? bullet : -1;
	}

	/**
	 * 索引。
	 */
	public final long getIndex() {
		return index != null ? index : -1;
	}

	/**
	 * 缩进。
	 */
	public final void setBuIndent(int buIndent) {
		this.buIndent = buIndent;
	}

	/**
	 * 项目的样式。
	 */
	public final void setBullet(int bullet) {
		this.bullet = bullet;
	}

	/**
	 * 索引。
	 */
	public final void setIndex(long index) {
		this.index = index;
	}
}
