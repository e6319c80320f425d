/*
 * Wraps seven values in an array and returns the read-only list built from it, rejecting any null
 * value.
 */
package com.melnoro.edbean.view.bubble;

import java.util.List;

public abstract class EmptySevenArgList {


	public static List listOf(Object item0, Object item1, Object item2, Object item3, Object item4, Object item5, Object item6) {
		Object[] objArr = new Object[]{item0, item1, item2, item3, item4, item5, item6};
		return UnmodifiableListBuilder.unmodifiableListOf(objArr);
	}
}
