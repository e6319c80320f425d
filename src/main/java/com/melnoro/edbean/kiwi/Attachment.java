/*
 * Attachment entry holding a resource index and a name; the index is boxed so it can be unset.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * 附件
 *
 */
public class Attachment extends KiwiBaseObject {

	public Long        resIdx;
	/**
	 * 附件的名称。
	 */
	public String      name;

	public final Long _getResIdx() {
		return resIdx;
	}

	/**
	 * 附件的名称。
	 */
	public final String getName() {
		return name;
	}

	/**
	 * An unset index reads as -1 here.
	 */
	public final long getResIdx() {
		return resIdx != null ? resIdx : -1;
	}

	/**
	 * 附件的名称。
	 */
	public final void setName(String name) {
		this.name = name;
	}

	public final void setResIdx(long resIdx) {
		this.resIdx = resIdx;
	}
}
