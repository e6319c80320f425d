/*
 * Hyperlink record with a boxed index, type and default flag, plus several address and description
 * strings. The underscore getters expose the raw boxed values. The plain getters map an unset
 * index or type to -1 and an unset default flag to false. The strings are returned as stored and
 * may be null.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * 超链接。
 *
 */
public class Hyperlink extends KiwiBaseObject {

	/**
	 * 超链接的索引号。
	 */
	public Long        idx;
	/**
	 * 链接的类型。
	 */
	public Integer     type;
	/**
	 * 是否被默认。
	 */
	public Boolean     isDefault;
	/**
	 * 名称。
	 */
	public String      name;
	/**
	 * 简要说明。
	 */
	public String      description;
	/**
	 * 超链接的地址。
	 */
	public String      addr;
	/**
	 * 相对地址。
	 */
	public String      relatAddr;
	/**
	 * 子地址。
	 */
	public String      subAddr;
	/**
	 * 这个链接的额外信息。
	 */
	public String      extraInfo;

	/**
	 * Return null for unset fields, unlike the plain getters below.
	 */
	public final Long _getIdx() {
		return idx;
	}

	public final Integer _getType() {
		return type;
	}

	public final Boolean _getIsDefault() {
		return isDefault;
	}

	/**
	 * 超链接的地址。
	 */
	public final String getAddr() {
		return addr;
	}

	/**
	 * 简要说明。
	 */
	public final String getDescription() {
		return description;
	}

	/**
	 * 这个链接的额外信息。
	 */
	public final String getExtraInfo() {
		return extraInfo;
	}

	/**
	 * 超链接的索引号。
	 */
	public final long getIdx() {
		// An unset index reads as -1.
		return idx != null ? idx : -1;
	}

	/**
	 * 是否被默认。
	 */
	public final boolean getIsDefault() {
		// Null is treated as false, so an unset flag and an explicit false look the same here; use
		// _getIsDefault to tell them apart.
		return isDefault != null ? isDefault : false;
	}

	/**
	 * 名称。
	 */
	public final String getName() {
		return name;
	}

	/**
	 * 相对地址。
	 */
	public final String getRelatAddr() {
		return relatAddr;
	}

	/**
	 * 子地址。
	 */
	public final String getSubAddr() {
		return subAddr;
	}

	/**
	 * 链接的类型。
	 */
	public final int getType() {
		// An unset type reads as -1.
		return type != null ? type : -1;
	}

	/**
	 * 超链接的地址。
	 */
	public final void setAddr(String addr) {
		this.addr = addr;
	}

	/**
	 * 简要说明。
	 */
	public final void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 这个链接的额外信息。
	 */
	public final void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * 超链接的索引号。
	 */
	public final void setIdx(long idx) {
		this.idx = idx;
	}

	/**
	 * 是否被默认。
	 */
	public final void setIsDefault(boolean isDefault) {
		// Boxes the flag, so _getIsDefault is non-null afterwards.
		this.isDefault = isDefault;
	}

	/**
	 * 名称。
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * 相对地址。
	 */
	public final void setRelatAddr(String relatAddr) {
		this.relatAddr = relatAddr;
	}

	/**
	 * 子地址。
	 */
	public final void setSubAddr(String subAddr) {
		this.subAddr = subAddr;
	}

	/**
	 * 链接的类型。
	 */
	public final void setType(int type) {
		this.type = type;
	}
}
