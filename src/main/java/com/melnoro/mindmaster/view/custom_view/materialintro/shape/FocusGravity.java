package com.melnoro.mindmaster.view.custom_view.materialintro.shape;

/**
 * Which part of the target the hole centres on.
 */
public enum FocusGravity {
    LEFT, CENTER, RIGHT
}
