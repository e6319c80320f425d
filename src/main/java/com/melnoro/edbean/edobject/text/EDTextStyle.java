/*
 * Declares an empty public class with no fields or methods.
 */
package com.melnoro.edbean.edobject.text;

public class EDTextStyle {
}
