/*
 * Declares an empty abstract class; it can only be extended, never instantiated.
 */
package com.melnoro.eddata2.util;

public abstract class UtilMarkerBase {
}
