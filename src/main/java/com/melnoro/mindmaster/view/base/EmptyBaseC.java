/*
 * Memberless abstract class; it declares nothing and cannot be instantiated directly.
 */
package com.melnoro.mindmaster.view.base;

public abstract class EmptyBaseC
{


}
