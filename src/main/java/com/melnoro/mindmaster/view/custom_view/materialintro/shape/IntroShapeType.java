package com.melnoro.mindmaster.view.custom_view.materialintro.shape;

/**
 * The shape of the hole cut around an intro's target.
 */
public enum IntroShapeType {
    CIRCLE, RECTANGLE
}
