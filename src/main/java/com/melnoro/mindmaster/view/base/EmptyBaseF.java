/*
 * Abstract holder of a static noOp method whose body does nothing.
 */
package com.melnoro.mindmaster.view.base;

public abstract class EmptyBaseF
{
	public static void noOp()
	{
		// do nothing
	}

}
