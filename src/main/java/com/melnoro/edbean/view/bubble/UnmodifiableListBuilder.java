/*
 * Copies an array into a new list, throwing NullPointerException at the first null element, and
 * returns it wrapped read-only.
 */
package com.melnoro.edbean.view.bubble;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class UnmodifiableListBuilder {


	public static List unmodifiableListOf(Object[] objArr) {
		List ret = new ArrayList(objArr.length);
		for (Object obj : objArr) {
			Objects.requireNonNull(obj);
			ret.add(obj);
		}
		return Collections.unmodifiableList(ret);
	}
}
