/*
 * Declares an empty interface that has no methods.
 */
package com.melnoro.ednet.okhttp;

public interface URLConnRequestListener {
}
