/*
 * Declares an empty abstract class with no fields or methods to extend.
 */
package com.melnoro.custom_view.cropper;

public abstract class CropperMarker {
}
