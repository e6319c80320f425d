/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.melnoro.util;

public class TempTimeLimit {
}
