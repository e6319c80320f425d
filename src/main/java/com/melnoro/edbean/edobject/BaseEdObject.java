/*
 * Declares an abstract base class with no fields or methods.
 */
package com.melnoro.edbean.edobject;

public abstract class BaseEdObject {
}
