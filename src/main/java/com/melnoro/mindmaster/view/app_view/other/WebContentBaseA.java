/*
 * Empty abstract class; it declares no fields or methods to inherit.
 */
package com.melnoro.mindmaster.view.app_view.other;

public abstract class WebContentBaseA {
}
