/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.melnoro.custom_view.cropper;

public abstract class CropperBase {
}
