/*
 * Pairs a resource id with a name; the two-argument constructor leaves index at zero.
 */
package com.melnoro.edbean.data;

public class BlockTemplate {
	public int resId;
	public String name;
	public int index;
	
	public BlockTemplate(int resId, String name) {
		super();
		this.resId = resId;
		this.name = name;
	}

	public BlockTemplate(int resId, String name, int index) {
		super();
		this.resId = resId;
		this.name = name;
		this.index = index;
	}
}
