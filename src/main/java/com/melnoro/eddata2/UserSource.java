/*
 * Declares no methods, so implementers take on no obligations.
 */
package com.melnoro.eddata2;

public interface UserSource {
}
